/*
 * Opens the system app-details settings screen for this package, either as a new task from any
 * Context or for a result from an Activity.
 */
package com.yl.shuazhanggui.mytools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的系统设置页（权限管理）
 */
public class permissionUtil {

    public static void GoToSetting(Context context) {
        Intent intent = settingIntent(context);
        // NEW_TASK lets the screen start from a non-Activity context such as a Service or the
        // Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 带请求码打开，返回时在 onActivityResult 里收到 requestCode
     */
    public static void GoToSetting(Context context, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(settingIntent(context), requestCode);
        } else {
            // Without an Activity no result can come back, so this falls back to a plain launch
            // and the request code is dropped.
            GoToSetting(context);
        }
    }

    private static Intent settingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: Uri tells the settings screen which app to show.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
