/*
 * Shrinks its own window to one pixel in the top-left corner as soon as it is created and hands
 * itself to the ScreenManager instance, which per the class note starts and finishes it; onDestroy
 * only logs.
 */
package com.yl.shuazhanggui.maintainActivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 息屏时显示的1像素透明Activity，让进程保持前台优先级（由ScreenManager启动和关闭）
 */
public class SinglePixelActivity extends Activity {
    private static final String TAG = "SinglePixelActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Contants.DEBUG) Log.d(TAG, "onCreate--->启动1像素保活");
        // 窗口放在左上角，大小1像素
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        // Editing the current attributes and writing them back keeps the other window settings; x
        // and y are offsets from the START|TOP gravity, so 0,0 is the corner itself.
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        ScreenManager.getScreenManagerInstance(this).setSingleActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (Contants.DEBUG) Log.d(TAG, "onDestroy--->1像素保活被终止");
        super.onDestroy();
    }
}
