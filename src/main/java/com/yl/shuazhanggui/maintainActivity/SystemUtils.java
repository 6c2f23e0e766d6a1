/*
 * Reports whether a process with the given name is among the running processes that
 * ActivityManager returns. The list is scanned in order: the first exact match on processName
 * returns true, and no match returns false.
 */
package com.yl.shuazhanggui.maintainActivity;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {
    /**
     * 判断指定名称的进程是否正在运行
     *
     * @param mContext 上下文
     * @param packageName 进程名称（包名）
     */
    public static boolean isAPPALive(Context mContext, String packageName) {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : mList) {
            // equals is called on packageName, so a null argument throws instead of returning
            // false.
            if (packageName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }
}
