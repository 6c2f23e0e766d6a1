/*
 * Returns the application label declared in the manifest, read through PackageManager.
 */
package com.yl.shuazhanggui.mytools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class AppUtils {

    /**
     * 获取应用名称（取清单里 application 的 label）
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        // String.valueOf turns the CharSequence label into a String. ImageUtils.saveAppFile uses
        // this label as the album folder name.
        return String.valueOf(pm.getApplicationLabel(info));
    }
}
