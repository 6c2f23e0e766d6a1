/*
 * Bare Activity that only runs the default onCreate and sets no content view.
 */
package com.yl.shuazhanggui.activity.RNTest;

import android.app.Activity;
import android.os.Bundle;

public class MyReactActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
