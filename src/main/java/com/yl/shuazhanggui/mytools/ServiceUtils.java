/*
 * Starts a service by class, using startForegroundService on Android 8.0 and above and
 * startService before that.
 */
package com.yl.shuazhanggui.mytools;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * 启动服务
 */
public class ServiceUtils {

    private static final String TAG = "ServiceUtils";

    /**
     * Android O 起用前台服务方式启动（服务内会调用 startForeground），启动失败只记日志
     */
    public static void safeStartService(Context context, Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A service started this way must call startForeground soon after starting, or the
                // system stops it with an error.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            // Any exception from the start call is logged and swallowed, so the caller gets no
            // signal of failure.
            Log.e(TAG, "启动服务失败：" + serviceClass.getName(), e);
        }
    }
}
