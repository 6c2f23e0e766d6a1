/*
 * Unlocks a saved session by gesture. The drawn pattern is reduced to a digit string and compared
 * with the string stored for the account. A stored failure counter allows up to six wrong
 * drawings, and a match sends the decoded stored password to the login service. onPatternDetected
 * makes every decision; getLoginData posts the request and, on success, copies the reply into the
 * CacheInstance singleton before opening MainActivity. Each move to another screen reuses the one
 * intent field and then calls onBackPressed, and the progress dialog opened before the request is
 * dismissed in every callback and in onPause.
 */
package com.yl.shuazhanggui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.LockPatternView;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LockActivity extends BaseActivity implements LockPatternView.OnPatternListener {

	private LockPatternView lockPatternView;
	private List<LockPatternView.Cell> lockPattern;
	private TextView gestures_login;
	private TextView account_lock;
	private TextView Input_error;
	/**
	 * Account passed in the login_account extra; outside the splash path it is also the storage
	 * key under which the saved gesture digits are looked up.
	 */
	private String edit_account;
	/**
	 * Value of the COMEFROM extra; only SPLASHACTIVITY selects the branch that looks the gesture
	 * up under the stored login_account value.
	 */
	private String comefrom;
	private static final String TAG = "LockActivity";
	/**
	 * Shared by every navigation in this class; each use only sets the target class before
	 * starting it, so no extras are added here.
	 */
	private Intent intent = new Intent();
	private OkHttpHelper mHttpHelper;
	HintDialog hintDialog = null;
	/**
	 * sendDelayedBegin gates the dialog: it is shown only while this is 0, and when it is non-zero
	 * ShutHintDialog turns the span into whole seconds in delayedTimes, for example 3500 ms gives
	 * 3, then resets both to 0.
	 */
	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	private long delayedTimes = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHttpHelper = OkHttpHelper.getInstance();
		// MandatorySettingsGesturesPasswordActivity sets this same shared flag to false, so
		// whichever of the two screens ran last decides its value.
		CacheInstance.getInstance().setLock_color(true);
		setContentView(R.layout.activity_lock);
		lockPatternView = (LockPatternView) super.findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(this);
		//适配T1
		if (CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getmodel().equals("eagle-pos"))
			Adapter_content_Adapter.setLockPatternView(lockPatternView);
		account_lock = (TextView) findViewById(R.id.account_lock);
		edit_account = getIntent().getStringExtra("login_account");
		// The passed account is shown only when the extra is non-null and non-empty; otherwise the
		// layout's own text stays.
		if (edit_account != null && edit_account.length() > 0)
			account_lock.setText(edit_account);
		Input_error = (TextView) findViewById(R.id.Input_error);
		gestures_login = (TextView) findViewById(R.id.gestures_login);
		gestures_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(LockActivity.this, LoginActivity.class);
				startActivity(intent);
				// Here and at each later navigation, onBackPressed follows startActivity so this
				// screen is left once the next one is opened.
				onBackPressed();
			}
		});
		comefrom = getIntent().getStringExtra("COMEFROM");
	}

	@Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
	}

	@Override
	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternCellAdded");

	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternDetected");

		// Drawings of fewer than 4 cells are rejected before the failure counter is read, so a
		// too-short drawing never uses up an attempt; the view shows the wrong state and is
		// cleared 500 ms later.
		if (pattern.size() < 4) {
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			// 延迟500毫秒 清空密码
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lockPatternView.clearPattern();
				}
			}, 500);

			Input_error.setText("至少连接4个点，请重试");
			Input_error.setVisibility(View.VISIBLE);
			return;
		} else {
			// The stored string number counts wrong drawings, and checking runs only while it is
			// below 6; once it reaches 6, every drawing, even a correct one, goes to the else
			// branch that redirects to LoginActivity.
			if (Integer.valueOf(CacheInstance.getInstance().getStoredData(this, "number")) < 6) {
				// Stripping every non-digit character from the cell list's string form gives the
				// same digit string that MandatorySettingsGesturesPasswordActivity saved, so the
				// two compare as plain strings.
				Pattern regEx = Pattern.compile("[^0-9]");
				Matcher m = regEx.matcher(pattern.toString());

				// From the splash screen the gesture is read under the key equal to the stored
				// login_account value; otherwise it is read under the account passed in the
				// intent.
				if (comefrom != null && comefrom.equals("SPLASHACTIVITY")) {
					if (m.replaceAll("").trim().equals(CacheInstance.getInstance().getStoredData(this, CacheInstance.getInstance().getStoredData(this, "login_account")))) {

						// The stored password is Base64 with NO_WRAP and is decoded to a String
						// before being sent for login.
						byte[] bytes = Base64.decode(CacheInstance.getInstance().getStoredData(this, "password").getBytes(), Base64.NO_WRAP);
						String password = new String(bytes);
						getLoginData(password);
					} else {
						// Worked example: a stored "2" gives num 3, the message reports 6 - 3 = 3
						// attempts left, and "3" is saved; a stored "5" gives num 6, 0 is reported
						// and the user is sent to LoginActivity.
						int num = Integer.valueOf(CacheInstance.getInstance().getStoredData(this, "number")) + 1;
						lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								lockPatternView.clearPattern();
							}
						}, 500);

						Input_error.setText("密码输入错误，您还可以输入" + (6 - num) + "次");
						Input_error.setVisibility(View.VISIBLE);
						// The counter is written back before the limit check, so later drawings
						// see the incremented value.
						CacheInstance.getInstance().setStoredData(this, "number", String.valueOf(num));
						if (num >= 6) {
							BToast.show("手势密码错误达到" + num + "次，请重新用账号密码登陆！");
							intent.setClass(LockActivity.this, LoginActivity.class);
							startActivity(intent);
							onBackPressed();
						}
					}
				}
				//切换到该账号
				else {
					// Same comparison and counter handling as the splash branch; only the lookup
					// key differs.
					if (m.replaceAll("").trim().equals(CacheInstance.getInstance().getStoredData(this, edit_account))) {
						byte[] bytes = Base64.decode(CacheInstance.getInstance().getStoredData(this, "password").getBytes(), Base64.NO_WRAP);
						String password = new String(bytes);
						getLoginData(password);
					} else {
						int num = Integer.valueOf(CacheInstance.getInstance().getStoredData(this, "number")) + 1;
						lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								lockPatternView.clearPattern();
							}
						}, 500);

						Input_error.setText("密码输入错误，您还可以输入" + (6 - num) + "次");
						Input_error.setVisibility(View.VISIBLE);
						CacheInstance.getInstance().setStoredData(this, "number", String.valueOf(num));
						if (num >= 6) {
							BToast.show("手势密码错误达到" + num + "次，请重新用账号密码登陆！");
							intent.setClass(LockActivity.this, LoginActivity.class);
							startActivity(intent);
							onBackPressed();
						}
					}
				}

			} else {
				//达到6次弹出吐司
				if (Integer.valueOf(CacheInstance.getInstance().getStoredData(this, "number")) >= 6) {
					// Reached only when the counter is already 6 or more; the drawing itself is
					// never compared.
					BToast.show("手势密码错误达到6次，请重新用账号密码登陆！");
					intent.setClass(LockActivity.this, LoginActivity.class);
					startActivity(intent);
					onBackPressed();
				}
			}
		}

	}

	/**
	 * Records the login fields in CacheInstance, shows the progress dialog and posts a form login
	 * with service unipay.checkstand.login; the username is read again from the stored
	 * login_account value rather than from edit_account.
	 */
	private void getLoginData(String password) {
		super.onevent("login_gestures");
		StartHintDialog();
		// The terminal number, client_type AND and dynamic_type 2 set here are read back from
		// CacheInstance for the request parameters below, so these setters must run first.
		CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
		CacheInstance.getInstance().setClient_type("AND");
		CacheInstance.getInstance().setDynamic_type("2");
		CacheInstance.getInstance().setUsername(CacheInstance.getInstance().getStoredData(this, "login_account"));
		CacheInstance.getInstance().setStoredData(this, "aaa", password);
		CacheInstance.getInstance().setPassword(password);

		// A trailing ? is appended to the base path before the parameter map is handed to the
		// helper.
		String httpPath = HttpPath.httpPath() + "?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.checkstand.login");
		params.put("username", CacheInstance.getInstance().getStoredData(this, "login_account"));
		params.put("password", password);
		params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
		params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
		params.put("client_type", CacheInstance.getInstance().getClient_type());
		mHttpHelper.post(httpPath, params, new FBSimpleCallBack<Cashier_numList.LoginResult>(this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			// Network failures and server errors only close the dialog; no message is shown and
			// the failure counter is left unchanged.
			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();

			}

			@Override
			public void onSuccess(Response response, Cashier_numList.LoginResult response1) {
				ShutHintDialog();
				Cashier_numList.LoginResult loginResult = response1;
				// A successful reply's account, merchant, token, level and print fields are copied
				// into CacheInstance, followed by the per-channel flags from the nested Open_state
				// object.
				if (loginResult.isSuccess()) {
					CacheInstance.getInstance().setId(loginResult.getId());
					CacheInstance.getInstance().setSerial_no(loginResult.getSerial_no());
					CacheInstance.getInstance().setCashier_num(loginResult.getCashier_num());
					CacheInstance.getInstance().setCompany_name(loginResult.getCompany_name());
					CacheInstance.getInstance().setOpen_jukecrm(loginResult.getOpen_jukecrm());
					CacheInstance.getInstance().setParentid(loginResult.getParentid());
					CacheInstance.getInstance().setIs_admin(loginResult.getIs_admin());
					CacheInstance.getInstance().setMerchant_name(loginResult.getMerchant_name());
					CacheInstance.getInstance().setMerchant_num(loginResult.getMerchant_num());
					CacheInstance.getInstance().setMerchant_img(loginResult.getMerchant_img());
					CacheInstance.getInstance().setMerchant_key(loginResult.getMerchant_key());
					CacheInstance.getInstance().setToken(loginResult.getToken());
					CacheInstance.getInstance().setUserLevel(loginResult.getUser_level());
					CacheInstance.getInstance().setPrint_status(loginResult.getPrint_status());


					Cashier_numList.LoginResult.Open_state Open_state = loginResult.getOpen_state();

					CacheInstance.getInstance().setAlipay(Open_state.getAlipay());
					CacheInstance.getInstance().setWeixin(Open_state.getWeixin());
					CacheInstance.getInstance().setBaidu(Open_state.getBaidu());
					CacheInstance.getInstance().setYizhifu(Open_state.getYizhifu());
					CacheInstance.getInstance().setQq(Open_state.getQq());

					// A missing brandid is stored as an empty string, so readers of CacheInstance
					// get "" rather than null.
					if (loginResult.getBrandid() == null) {
						CacheInstance.getInstance().setBrandid("");
					} else {
						CacheInstance.getInstance().setBrandid(loginResult.getBrandid());
					}

					// The login time is stored under current_time as milliseconds since the epoch.
					CacheInstance.getInstance().setStoredData(LockActivity.this, "current_time", String.valueOf(System.currentTimeMillis()));
					intent.setClass(LockActivity.this, MainActivity.class);
					startActivity(intent);
					onBackPressed();
				} else {
					// A rejected login shows an error but leaves the failure counter unchanged,
					// since only gesture mismatches increase it.
					BToast.show("账号/密码不正确，请重新输入");
				}
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {

				ShutHintDialog();

			}
		});
	}

	/**
	 * Creates the dialog on first use and reuses it afterwards, so the null check in
	 * ShutHintDialog always passes.
	 */
	public HintDialog getHintDialog() {
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}

	private void StartHintDialog() {
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在登录...").show();
		}
	}

	private void ShutHintDialog() {
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
			sendDelayedEnd = 0;
			sendDelayedBegin = 0;
		}
		if (getHintDialog() != null) {
			getHintDialog().dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the dialog whenever the screen is paused, for example when MainActivity is
		// started after a successful login.
		ShutHintDialog();
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
	}
}
