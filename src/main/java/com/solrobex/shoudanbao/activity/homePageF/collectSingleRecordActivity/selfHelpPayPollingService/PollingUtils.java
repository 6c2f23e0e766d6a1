/*
 * Schedules a repeating alarm that starts the given service with the given action, and cancels it
 * by rebuilding a matching PendingIntent.
 */
package com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity.selfHelpPayPollingService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 轮询工具：用 AlarmManager 每隔 seconds 秒启动一次服务（每次启动查询一次），停止时取消同一闹钟
 */
public class PollingUtils {

    // 开启轮询服务
    public static void startPollingService(Context context, int seconds, Class<? extends Service> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, cls, action);
        // The first alarm is due at once; ELAPSED_REALTIME does not wake the device, so alarms
        // that fall during sleep wait until it wakes.
        long triggerAtTime = SystemClock.elapsedRealtime();
        // seconds is widened to long before multiplying, so 30 seconds gives 30000 ms.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000L, pendingIntent);
    }

    // 停止轮询服务
    public static void stopPollingService(Context context, Class<? extends Service> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(getPendingIntent(context, cls, action));
    }

    private static PendingIntent getPendingIntent(Context context, Class<? extends Service> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // Request code 0, with the same class and action, makes start and stop resolve to an equal
        // PendingIntent, which cancel needs in order to match.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
