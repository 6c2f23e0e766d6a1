/*
 * Keeps a flag in PostarUtils in step with this service's lifetime, setting it on create and
 * clearing it on destroy; the service offers no binding.
 */
package cn.sellalix.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.sellalix.sdk.PostarUtils;

/**
 * 与 Postar 收单应用通讯的桥接服务：运行期间 PostarUtils 不再重复启动它，结果由 PostarReceiver 广播接收。
 */
public class PostarService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PostarUtils.setServiceStarted(this, true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        PostarUtils.setServiceStarted(this, false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
