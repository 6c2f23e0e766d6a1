/*
 * When the user opens a push notification from the system tray, and only while the stored
 * "sound_options" value is empty, this wakes the screen, posts a local notification with the same
 * title and summary, and speaks the summary through BaiDuSpeechSynthesizer. The three steps run in
 * that order on this activity's context. Any non-empty stored value makes the callback do nothing.
 */
package com.yl.shuazhanggui.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.mytools.BaiDuSpeechSynthesizer;

import java.util.Map;

public class HuaWeiActivity extends AndroidPopupActivity {
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        if(CacheInstance.getInstance().getStoredData(this,"sound_options").isEmpty()){
        	 checkScreenOn(this);
        	 initNotification(this,title,summary);
             BaiDuSpeechSynthesizer.getinstance(this).speak(summary);
        }
    }
    
    /**
     * 唤醒屏幕
     */
    public void checkScreenOn(Context context){
      try {
       PowerManager pm= (PowerManager) context.getSystemService(Context.POWER_SERVICE);
         final boolean screenOn = pm.isScreenOn();
        // The wake lock is only requested when the screen is off; an already lit screen needs no
        // action.
        if (!screenOn) {
          int SCREEN_BRIGHT_WAKE_LOCK = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
          int ACQUIRE_CAUSES_WAKEUP = 0x10000000;
          PowerManager.WakeLock wakeLock = pm.newWakeLock(SCREEN_BRIGHT_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP, context.getPackageName());
            // The lock is released right after it is acquired, so it is never held beyond this
            // call.
            wakeLock.acquire();
            wakeLock.release();
          }
      } catch (Exception e) {
 
        // Failures here are only printed, so the caller still posts the notification and speaks
        // the summary.
        e.printStackTrace();
      }
    }

	private void initNotification(Context context, String title, String summary) {
		// 获取NotificationManager实例
		NotificationManager notifyManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder =null;
		// From Android O on, a builder needs a channel id; "yl" is created below, before notify is
		// called.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(context,"yl");
		} else {
			builder = new Notification.Builder(context);
		}
		//设置点击通知自动消失
		builder.setContentTitle(title)
        .setContentText(summary)
        .setSmallIcon(R.drawable.alicloud_notification_smallicon)
        .setDefaults(Notification.DEFAULT_ALL)
        .setAutoCancel(true)
        .setPriority(Notification.PRIORITY_HIGH);
		// Creating a channel whose id already exists reuses it, so running this on every opened
		// notice is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        //创建通知渠道
			NotificationChannel channel = new NotificationChannel("yl", "yl", NotificationManager.IMPORTANCE_DEFAULT);
			channel.enableLights(true);
			channel.setLightColor(Color.GREEN);
			channel.setShowBadge(false);
			notifyManager.createNotificationChannel(channel);
		}
        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        notifyManager.notify(1, builder.build());
	}
	
}
