/*
 * Logs a cashier into the checkout app and opens the main screen, with a second path that enters
 * the gesture-lock screen. The password path checks the typed account and password and posts them
 * to the login service. On success it fills the shared CacheInstance with merchant data, saves the
 * account and an AES-encrypted password in the "account" preferences, and opens MainActivity. For
 * users whose level is not 2 it also fetches the shop's cashier and merchant lists into the
 * "cashierList" preferences. The JPush helpers send alias or tag requests through mHandler, which
 * re-queues a request after 60 seconds when the push service reports timeout code 6002.
 */
package com.solrobex.shoudanbao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.SdbApplication;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.Cashier_numList;
import com.solrobex.shoudanbao.json.Result;
import com.solrobex.shoudanbao.myView.BToast;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.myView.HintDialog;
import com.solrobex.shoudanbao.mytools.EncryptionAES;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.solrobex.shoudanbao.push.ExampleUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends Activity implements OnClickListener {

	private EditText text_account;
	private EditText text_password;
	private TextView gestures_login;
	/**
	 * Filled by isCheck and read later by getLoginData and savaCurrentUser, so isCheck must run
	 * before either of them.
	 */
	private String mtext_account;
	private String mtext_password;
	private OkHttpHelper mHttpHelper;
	/**
	 * Holds the keys "cashierNumber", "password", "encryptionKey" and "number", all written
	 * together by savaCurrentUser.
	 */
	private SharedPreferences sp;
	private Editor ed;
	private Button loginBtn;
	/**
	 * Holds the string sets "token", "cashier_set" and "cashierNumber" written by
	 * getShopsCashierNumbersData.
	 */
	private SharedPreferences cashiers = null;
	private Editor edCashier = null;

	/**
	 * These sets are fields, not locals, so a second shop-list response in the same activity adds
	 * to what the first one collected.
	 */
	private HashSet<String> token_set = new HashSet<String>();
	private HashSet<String> cashier_set = new HashSet<String>();
	private HashSet<String> set = new HashSet<String>();

	private Intent intent = new Intent();

	/**
	 * Static so other classes can read the size without an instance; each onCreate overwrites it.
	 */
	public static int getScreenWidth;// 获取屏幕宽度
	public static int getScreenHeight;// 获取屏幕高度

	HintDialog hintDialog = null;
	/**
	 * StartHintDialog shows the dialog only while this is zero, and ShutHintDialog resets it to
	 * zero.
	 */
	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	@SuppressWarnings("unused")
	private long delayedTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_login_new);
		mHttpHelper = OkHttpHelper.getInstance();

		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		getScreenWidth = wm.getDefaultDisplay().getWidth();
		getScreenHeight = wm.getDefaultDisplay().getHeight();

		// These values must be set before getLoginData, which copies them into the request
		// parameters.
		CacheInstance.getInstance().setTerminalUniqueno(SdbApplication.getInstance().getMAC());
		CacheInstance.getInstance().setClient_type("AND");
		CacheInstance.getInstance().setDynamic_type("2");

		sp = getSharedPreferences("account", Context.MODE_PRIVATE);
		ed = sp.edit();

		cashiers = getSharedPreferences("cashierList", Context.MODE_PRIVATE);
		edCashier = cashiers.edit();
		initView();
	}

	private void initView() {
		gestures_login = (TextView) findViewById(R.id.gestures_login);
		gestures_login.setOnClickListener(this);
		text_account = (EditText) findViewById(R.id.text_account);
		text_password = (EditText) findViewById(R.id.text_password);
		// Prefills the account field with the last account saved by a successful password login.
		if (sp.getString("cashierNumber", null) != null) {
			text_account.setText(sp.getString("cashierNumber", null));
		}
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gestures_login:
			// Gesture login needs an account saved by an earlier password login. The counter
			// "number" reads as 0 when absent, so 5 still allows a gesture attempt and 6 refuses
			// it; savaCurrentUser resets the counter to 0.
			if (sp.getString("cashierNumber", null) != null) {
				if (sp.getInt("number", 0) < 6) {
					String str_account = sp.getString("cashierNumber", null);
					getGesturesPasswordData(str_account);

				} else {
					BToast.show("手势密码错误达到6次，请重新用账号密码登陆！");
				}
			} else {
				BToast.show("第一次请先输入密码登录！");
			}

			break;
		case R.id.login_btn:
			// isCheck also loads the trimmed field values that getLoginData sends.
			if (isCheck()) {
				getLoginData();
			}
			break;
		default:
			break;
		}
	}

	private void getLoginData() {
		// The dialog opened here is closed in each of the three callbacks below.
		StartHintDialog();
		final String url = HttpPath.httpPath() + "index.php?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.checkstand.login");
		params.put("username", mtext_account);
		params.put("password", mtext_password);
		params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
		params.put("terminal_unique_no", CacheInstance.getInstance().getTerminalUniqueno());
		params.put("client_type", CacheInstance.getInstance().getClient_type());

		mHttpHelper.post(url, params, new FBSimpleCallBack<Cashier_numList.LoginResult>(LoginActivity.this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, Cashier_numList.LoginResult result) {
				ShutHintDialog();
				// The login reply is compared against "SUCCESS" in upper case, and any other code
				// shows the wrong account or password message.
				if (result.getResult_code().equals("SUCCESS")) {

					// Level 2 users skip the shop-list request. Levels 0 and 1 get cashier lists
					// in its callback, and any other level stores only the merchant tokens.
					if (result.getUser_level() != 2) {
						getShopsCashierNumbersData(result.getParentid());
					}

					// The cache is filled before savaCurrentUser and the login call so that both
					// see the new merchant and cashier numbers.
					CacheInstance.getInstance().setMerchantNumber(result.getMerchant_num());
					CacheInstance.getInstance().setMerchantName(result.getMerchant_name());
					CacheInstance.getInstance().setCashierNumber(result.getCashier_num());
					CacheInstance.getInstance().setToken(result.getToken());
					CacheInstance.getInstance().setUserLevel(result.getUser_level());
					CacheInstance.getInstance().setMerchant_img(result.getMerchant_img());
					CacheInstance.getInstance().setOpen_jukecrm(result.getOpen_jukecrm());

					// Copies the open state of each payment channel from the reply into the cache.
					Cashier_numList.LoginResult.Open_state openstate = result.getOpen_state();
					CacheInstance.getInstance().setAlipay(openstate.getAlipay());
					CacheInstance.getInstance().setWeixin(openstate.getWeixin());
					CacheInstance.getInstance().setBaidu(openstate.getBaidu());
					CacheInstance.getInstance().setYizhifu(openstate.getYizhifu());
					CacheInstance.getInstance().setQq(openstate.getQq());

					savaCurrentUser();

					CacheInstance.getInstance().login(LoginActivity.this, result.getMerchant_num(), result.getCashier_num());
					Toast.makeText(LoginActivity.this, "登入成功", Toast.LENGTH_SHORT).show();

					// Reuses the single intent field, which the gesture path also uses for
					// LockActivity.
					intent.setClass(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(LoginActivity.this, "账号/密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				// A server error shows the returned message for 1000 ms, while a network failure
				// in onFail only closes the dialog.
				ShutHintDialog();
				CustomToast.showToast(LoginActivity.this, msg, 1000);
			}

			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();
			}
		});
	}

	/**
	 * Returns true only when both trimmed fields are non-empty. The account is checked first, so
	 * an input of "  " for the account shows only the account message.
	 */
	private boolean isCheck() {
		boolean isCheck = false;
		mtext_account = text_account.getText().toString().trim();
		mtext_password = text_password.getText().toString().trim();

		if (mtext_account.isEmpty()) {
			BToast.show("用户账号不能为空!");
		} else if (mtext_password.isEmpty()) {
			BToast.show("用户密码不能为空!");
		} else {
			isCheck = true;
		}
		return isCheck;
	}

	/**
	 * The key comes from EncryptionAES.Md5() and the password bytes are AES-encrypted with the
	 * key's bytes. The result is Base64-encoded with NO_WRAP so it is stored as one line, and the
	 * key is stored next to it.
	 */
	private void savaCurrentUser() {
		String eKey = EncryptionAES.Md5();
		byte[] cleartext = mtext_password.getBytes();
		String base64str = Base64.encodeToString(EncryptionAES.aesEncrypt(cleartext, eKey.getBytes()), Base64.NO_WRAP);
		// Clearing first removes every older key before the four new values are written, which
		// also resets the gesture failure counter to 0.
		ed.clear().commit();
		ed.putString("cashierNumber", mtext_account);
		ed.putString("password", base64str);
		ed.putString("encryptionKey", eKey);
		ed.putInt("number", 0);
		ed.commit();
	}

	private void getShopsCashierNumbersData(String parentid) {
		String url = HttpPath.httpPath() + "index.php?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.checkstand.shops");
		params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
		params.put("parentid", parentid);

		mHttpHelper.post(url, params, new FBSimpleCallBack<Cashier_numList>(LoginActivity.this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, Cashier_numList result) {

				// Level 0 records every cashier as "merchant+cashier" (merchant M1 with cashier C2
				// becomes "M1+C2") and also collects the cashiers of its own merchant.
				if (CacheInstance.getInstance().getUserLevel() == 0) {

					for (int i = 0; i < result.cashiers.size(); i++) {
						cashier_set
								.add(result.cashiers.get(i).getMerchant_num() + "+" + result.cashiers.get(i).getCashier_num());
						if (result.cashiers.get(i).getMerchant_num().equals(CacheInstance.getInstance().getMerchantNumber())) {
							set.add(result.cashiers.get(i).getCashier_num());
						}
					}
				}
				// Level 1 collects only the cashier numbers whose merchant matches the logged-in
				// merchant number.
				if (CacheInstance.getInstance().getUserLevel() == 1) {
					for (int i = 0; i < result.cashiers.size(); i++) {
						if (result.cashiers.get(i).getMerchant_num().equals(CacheInstance.getInstance().getMerchantNumber())) {
							set.add(result.cashiers.get(i).getCashier_num());
						}
					}
				}
				// Each merchant becomes one "number+name+token" string in token_set.
				for (int i = 0; i < result.merchants.size(); i++) {
					token_set.add(result.merchants.get(i).getMerchant_num() + "+" + result.merchants.get(i).getMerchant_name()
							+ "+" + result.merchants.get(i).getToken());
				}
				// The commit after clear wipes the previous lists before the three sets are
				// stored. These are HashSets, so the stored order is not kept.
				edCashier.clear().commit();
				edCashier.putStringSet("token", token_set);
				edCashier.putStringSet("cashier_set", cashier_set);
				edCashier.putStringSet("cashierNumber", set);
				edCashier.commit();
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				CustomToast.showToast(LoginActivity.this, msg, 1000);
			}

			@Override
			public void onFail(Request request, IOException e) {

			}
		});
	}

	private void getGesturesPasswordData(String str_account) {
		// Asks the gesture endpoint about the saved account with type 4.
		String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=Login&a=gesturePassword";
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(4));
		params.put("account", str_account);
		params.put("gesture_password", "");

		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(LoginActivity.this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, Result result) {
				// This endpoint's reply is compared against "success" in lower case, unlike the
				// login reply. Any other code means the account has no gesture password, and the
				// user stays here.
				if (result.getResult_code().equals("success")) {
					intent.setClass(LoginActivity.this, LockActivity.class);
					startActivity(intent);
					finish();
				} else {
					BToast.show("账号没有设置手势密码！");
				}
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				CustomToast.showToast(LoginActivity.this, msg, 1000);
			}

			@Override
			public void onFail(Request request, IOException e) {
			}
		});
	}

	// 实例化加载进度对话框
	public HintDialog getHintDialog() {
		// Created lazily and reused, so every call works on the same dialog instance.
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}

		return hintDialog;
	}

	// 启动加载进度对话框
	private void StartHintDialog() {
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在登录...").show();
		}
	}

	/**
	 * 关闭加载进度对话框
	 */
	private void ShutHintDialog() {
		// When a start time is recorded, the elapsed seconds are computed and both stamps reset; a
		// begin of 10000 and an end of 13500 give 3.
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
			sendDelayedEnd = 0;
			sendDelayedBegin = 0;
		}

		// getHintDialog creates the dialog if needed, so dismiss is always reached.
		if (getHintDialog() != null) {
			getHintDialog().dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
	}

	// jpush接口

	private static final String TAG = "JPush";

	/**
	 * The message codes that mHandler uses to tell an alias request from a tag request.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 is success. Code 6002 re-queues the same alias after 60000 ms only when a
			// network is connected, and any other code is logged as an error. The toast shows the
			// log text in every case.
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

			ExampleUtil.showToast(logs, getApplicationContext());
		}

	};

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			// Same handling as the alias callback, but on timeout it re-queues the tag set under
			// MSG_SET_TAGS.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

			ExampleUtil.showToast(logs, getApplicationContext());
		}

	};

	/**
	 * Each message calls setAliasAndTags with either the alias or the tag set and passes null for
	 * the other. It pairs the request with its matching callback, so a timeout keeps re-queuing
	 * until another code arrives or the network drops.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.::" + (String) msg.obj);
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	@SuppressWarnings("unused")
	private void setTag() {
		// 检查 tag 的有效性
		String tag = "";
		if (TextUtils.isEmpty(tag)) {
			Toast.makeText(this, "tag不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// ","隔开的多个 转换成 Set
		String[] sArray = tag.split(",");
		// LinkedHashSet keeps the comma order and drops repeated tags. A single item that fails
		// validation aborts the call without sending any tags.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(this, "格式不对", Toast.LENGTH_SHORT).show();
				return;
			}
			tagSet.add(sTagItme);
		}

		// 调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

	}

	@SuppressWarnings("unused")
	private void setAlias(String alias) {

		System.out.println("-----------" + alias);
		// The alias is checked for emptiness first and then for format; only if both checks pass
		// is it posted to mHandler.
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(this, "alias不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(this, "格式不对", Toast.LENGTH_SHORT).show();
			return;
		}
		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

}
