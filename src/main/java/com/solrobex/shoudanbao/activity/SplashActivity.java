/*
 * Shows a launch screen whose background follows the time of day, with an animated GIF in a
 * transparent WebView below it, then moves on after a three-second delay. When a cashier number is
 * stored in the "account" preferences, initView asks the server whether a gesture password is set.
 * A "success" answer leads to LockActivity and anything else leads to LoginActivity. With no
 * stored number it goes straight to login. Each route starts the next activity through the shared
 * intent field and finishes this one.
 */
package com.solrobex.shoudanbao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.Result;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	private WebView runWebView = null;
	private LinearLayout start_bg;
	private Intent intent = new Intent();
	/**
	 * Static flag set true in onResume and false in onPause, so other code can tell whether this
	 * screen is in front.
	 */
	public static boolean isForeground = false;
	private OkHttpHelper mHttpHelper;
	private String str_account;

	private static final String TAG = "Umeng";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_splash);
		mHttpHelper = OkHttpHelper.getInstance();
		initView();
	}

	private void initView() {
		start_bg = (LinearLayout) findViewById(R.id.start_bg);
		// java获取时间
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);// 小时
		int minute = cal.get(Calendar.MINUTE);// 分
		// Minutes since midnight; the inclusive range 420 to 1140 covers 07:00 to 19:00, so 19:00
		// gives 1140 and the day image, while 19:01 gives 1141 and the night image.
		int number = hour * 60 + minute;
		if (number >= 420 && number <= 1140) {
			start_bg.setBackgroundResource(R.drawable.start_early);
		} else {
			start_bg.setBackgroundResource(R.drawable.start_night);
		}
		runWebView = (WebView) this.findViewById(R.id.runWebView);

		// 屏幕长度高度
		WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		int getScreenHeight = wm.getDefaultDisplay().getHeight();
		// Integer division happens before the multiply, so a 1920-pixel screen gives 240 * 3 = 720
		// and the GIF starts three-eighths of the way down.
		int top = getScreenHeight / 8 * 3;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lp.setMargins(0, top, 0, 0);
		runWebView.setLayoutParams(lp);
		// The version check is needed because setLayerType only exists from API level 11.
		if (Build.VERSION.SDK_INT >= 11) {
			runWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭硬件加速
		}
		runWebView.setBackgroundColor(0); // 设置背景透明
		String data = "<HTML><body><div align = center><IMG src='file:///android_asset/start_text.gif' width=\"80%\" /></div></body></html>";
		runWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

		// Only a non-null, non-empty cashier number counts as a remembered account.
		str_account = getSharedPreferences("account", Activity.MODE_PRIVATE).getString("cashierNumber", null);
		if (str_account != null && !str_account.isEmpty()) {
			getGesturesPasswordData();
		} else {
			
			goToLoginLater();
		}
	}

	/**
	 * 3秒后进入登录界面
	 */
	private void goToLoginLater() {
		// The task runs on the Timer's own background thread after 3000 ms, not on the UI thread.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// 登陆
				intent.setClass(SplashActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();

			}
		};
		timer.schedule(task, 3000);
	}

	/**
	 * 判断手势密码是否已设置
	 */
	private void getGesturesPasswordData() {
		String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=Login&a=gesturePassword";
		Map<String, String> params = new HashMap<String, String>();
		// Queries with type 4 and an empty gesture_password; a result_code of "success" is taken
		// to mean this account has a gesture password set.
		params.put("type", String.valueOf(4));
		params.put("account", str_account);
		params.put("gesture_password", "");

		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.getResult_code().equals("success")) {
					// 锁屏
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {

						@Override
						public void run() {
							// 锁屏
							intent.setClass(SplashActivity.this, LockActivity.class);
							startActivity(intent);
							finish();

						}
					};
					timer.schedule(task, 3000);
				} else {
					goToLoginLater();
				}
				
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				// Shows the server message for 1000 ms, then falls back to login like the other
				// failure paths.
				CustomToast.showToast(SplashActivity.this, msg, 1000);
				goToLoginLater();
			}

			@Override
			public void onFail(Request request, IOException e) {
				goToLoginLater();
			}
		});
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
	}

}
