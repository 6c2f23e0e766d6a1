/*
 * Runs a foreground service with a low-importance notification and tries to keep itself running.
 * onCreate() builds the notification in one of three ways, chosen by API level, and calls
 * startForeground(). onStartCommand() returns START_STICKY, so the system may recreate the service
 * after killing its process. onDestroy() removes the notification and calls startService() on
 * itself. No binding is offered.
 */
package com.yl.shuazhanggui.maintainActivity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.yl.shuazhanggui.R;

/**
 * 前台service，被销毁时会重新启动自身
 */
public class DaemonService extends Service {
    private static final String TAG = "DaemonService";
    /**
     * startForeground() and the cancel() in onDestroy() share this id, so both must use the same
     * value.
     */
    public static final int NOTICE_ID = 100345;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "DaemonService---->onCreate被调用，启动前台service");

        // On API 26 and above a notification needs a channel, so the channel is created before the
        // notification is built; the string id "100345" given here must match setChannelId.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 构建一个渠道实例
            NotificationChannel channel = new NotificationChannel("100345", "其他通知", NotificationManager.IMPORTANCE_LOW);
            // 立即创建此渠道
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            Notification notification = new Notification.Builder(this)
                    .setChannelId("100345")
                    .setSmallIcon(R.drawable.icon_sdb)
                    .setContentTitle("其他通知")
                    .setContentText("用于及时接受通知并播报语音，请不要关闭！")
                    .build();
            // If entering the foreground fails here, the exception is only printed and onCreate()
            // finishes normally.
            try {
                // 将服务置于前台 NOTICE_ID指的是创建的通知的ID
                startForeground(NOTICE_ID,notification);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(Build.VERSION.SDK_INT >= 18)
        {
            // API 18 to 25 needs no channel, and its failures are not caught.
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.icon_sdb);
            builder.setContentTitle("其他通知");
            builder.setContentText("用于及时接受通知并播报语音，请不要关闭！");
            startForeground(NOTICE_ID, builder.build());
        }
        else
            startForeground(NOTICE_ID, new Notification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(Build.VERSION.SDK_INT >= 18) {
            NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 18 and above, the notification posted by startForeground() is cancelled
            // through the shared NOTICE_ID.
            mgr.cancel(NOTICE_ID);
        }
        Log.d(TAG, "DaemonService---->onDestroy，前台service被杀死");
        // Every destroy path reaches this line, including an explicit stopService(), so the
        // service always asks to be started again.
        startService(new Intent(getApplicationContext(), DaemonService.class));
    }
}
