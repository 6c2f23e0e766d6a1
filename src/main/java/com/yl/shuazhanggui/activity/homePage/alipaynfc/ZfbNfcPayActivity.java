/*
 * Screen that, on creation, only calls the base onCreate and sets the activity_zfb_nfc_pay layout;
 * it starts no payment call and keeps no state.
 */
package com.yl.shuazhanggui.activity.homePage.alipaynfc;

import android.os.Bundle;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

public class ZfbNfcPayActivity extends BaseActivity {
    private final static String TAG = ZfbNfcPayActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfb_nfc_pay);

    }
}
