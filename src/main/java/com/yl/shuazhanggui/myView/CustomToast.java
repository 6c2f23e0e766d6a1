/*
 * Shows text in one shared static Toast and cancels it after the given number of milliseconds
 * through a main-looper Handler; a cancelled Toast is dropped so the next call builds a new one.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可指定显示时长（毫秒）的提示，连续调用时复用同一个 Toast
 */
public class CustomToast {

    private static Toast mToast;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final Runnable r = new Runnable() {
        public void run() {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        }
    };

    public static void showToast(Context mContext, String text, int duration) {
        // Removing the pending cancel first means the new duration is counted from this call, not
        // from an earlier one.
        mHandler.removeCallbacks(r);
        if (mToast != null) {
            mToast.setText(text);
        } else {
            // The application context keeps the static field from holding on to an Activity.
            mToast = Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_LONG);
        }
        mHandler.postDelayed(r, duration);
        mToast.show();
    }
}
