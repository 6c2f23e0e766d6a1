/*
 * Application class that, on process start, stores itself as the static instance, makes the
 * analytics agent's resume and pause calls, and starts JPush with its logging off. It also offers
 * helpers for the version name, the Wi-Fi MAC string, push channel registration and ending the
 * process.
 */
package com.yl.shuazhanggui;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public class SdbApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so getInstance returns this running object from here on.
		instance = this;

		MobclickAgent.onResume(this);
		MobclickAgent.onPause(this);

		JPushInterface.setDebugMode(false); 	// 关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
	
	}

	
	private static final String TAG = "JPush";
	
	private static SdbApplication instance;

	/**
	 * 阿里云推送通道是否已注册成功
	 */
	public static boolean inited = false;

	public static synchronized SdbApplication getInstance() {
		if (instance == null) {
			instance = new SdbApplication();
		}
		return instance;
	}


	// 获得当前的版本
	public String getVersion() {
		// Holds versionName despite its name; any failure returns the fixed fallback text instead.
		String versionCode = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = "没有获取到当前版本号";
		}	
		return versionCode;
	}

	
	
	
	// 获得MAC地址
	public String getMAC(Context context) {
		// Uses the application context to get the WifiManager and returns the MAC string from the
		// current connection info.
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		return wi.getMacAddress();
	}

	/**
	 * 初始化阿里云推送：注册推送通道，成功后 inited 为 true，结果交给 callback
	 */
	public void initPushService(final Application application, final CommonCallback callback) {
		// init must come before getCloudPushService. Success sets inited and then forwards the
		// response; failure only forwards, leaving inited unchanged. callback must not be null.
		PushServiceFactory.init(application);
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.register(application, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				inited = true;
				callback.onSuccess(response);
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				callback.onFailed(errorCode, errorMessage);
			}
		});
	}

	/**
	 * 退出应用：结束当前进程
	 */
	public void exit() {
		// Ends this process at once, without finishing activities first.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 获取图片的url
	 */
	public String getLoadImageUrl(String picurl, int width, int height) {
		// Returns picurl unchanged; width and height are ignored.
		return picurl;
	}

}
