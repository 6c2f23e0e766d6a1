/*
 * Keeps one process-wide manager: startActivity launches the activity, which registers itself
 * through setSingleActivity, and finishActivity closes it through the weak reference.
 */
package com.yl.shuazhanggui.maintainActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 1像素Activity管理：息屏时启动SinglePixelActivity提高进程优先级，亮屏时关闭
 */
public class ScreenManager {
    private static final String TAG = "ScreenManager";
    private static ScreenManager mScreenManager;
    private final Context mContext;
    private WeakReference<Activity> mActivityRef;

    private ScreenManager(Context context) {
        // Holds the application context so the singleton keeps no activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Created on the first call; later calls return the same instance and ignore their context
     * argument.
     */
    public static ScreenManager getScreenManagerInstance(Context context) {
        if (mScreenManager == null) {
            mScreenManager = new ScreenManager(context);
        }
        return mScreenManager;
    }

    // SinglePixelActivity创建时登记自己
    void setSingleActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    // 启动1像素Activity
    public void startActivity() {
        if (Contants.DEBUG) Log.d(TAG, "准备启动SinglePixelActivity...");
        Intent intent = new Intent(mContext, SinglePixelActivity.class);
        // Needed because the launch goes through the application context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    // 结束1像素Activity
    public void finishActivity() {
        if (Contants.DEBUG) Log.d(TAG, "准备结束SinglePixelActivity...");
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                activity.finish();
            }
            // Cleared even when the activity was already collected, so a second call does nothing.
            mActivityRef = null;
        }
    }
}
