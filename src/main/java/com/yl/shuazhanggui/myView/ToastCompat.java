/*
 * Wraps an Android Toast built by makeText so that show catches WindowManager.BadTokenException
 * instead of letting it crash the app.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Toast 包装：显示时窗口已失效（BadTokenException）不让应用崩溃
 */
public class ToastCompat {

    private final Toast toast;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public void show() {
        try {
            toast.show();
        } catch (WindowManager.BadTokenException e) {
            // The toast is then simply not shown; the error is only printed.
            e.printStackTrace();
        }
    }
}
