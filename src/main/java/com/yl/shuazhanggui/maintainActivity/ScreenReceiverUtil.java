/*
 * Registers one runtime receiver for screen-on, screen-off and unlock broadcasts and forwards each
 * to the listener's matching method. setScreenReceiverListener both stores the listener and
 * registers the receiver, and stopScreenReceiverListener undoes the registration.
 */
package com.yl.shuazhanggui.maintainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 监听屏幕亮、灭和解锁广播
 */
public class ScreenReceiverUtil {
    private static final String TAG = "ScreenReceiverUtil";
    private final Context mContext;
    private SreenBroadcastReceiver mScreenReceiver;
    private SreenStateListener mStateReceiverListener;

    public ScreenReceiverUtil(Context context) {
        // Keeps the given context as is, so the registration lives on that context and has to be
        // undone before it is destroyed.
        mContext = context;
    }

    public void setScreenReceiverListener(SreenStateListener listener) {
        // Each call builds and registers a new receiver and overwrites the stored one, so only the
        // latest can be unregistered.
        mStateReceiverListener = listener;
        // 动态注册屏幕状态广播（这几个广播不能在清单中静态注册）
        mScreenReceiver = new SreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    // 注销屏幕状态广播，与 setScreenReceiverListener 成对调用
    public void stopScreenReceiverListener() {
        // Android throws if this receiver is not currently registered, so call it once per
        // registration.
        mContext.unregisterReceiver(mScreenReceiver);
    }

    private class SreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Contants.DEBUG) Log.d(TAG, "屏幕广播：" + action);
            // A null listener turns every broadcast into a no-op.
            if (mStateReceiverListener == null) return;
            if (Intent.ACTION_SCREEN_ON.equals(action)) {         // 亮屏
                mStateReceiverListener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 息屏
                mStateReceiverListener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                mStateReceiverListener.onUserPresent();
            }
        }
    }

    // 屏幕状态回调
    public interface SreenStateListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }
}
