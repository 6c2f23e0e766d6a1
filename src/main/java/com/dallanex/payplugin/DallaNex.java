/*
 * Singleton bridge to a card payment plugin: bind records the caller's appId and signing SHA1 and
 * binds PluginService, and then each request is sent as Gson JSON. Each reply is posted to the
 * main thread, parsed, and routed to one callback method by its result code. Requests made while
 * no service is bound get onReBind instead.
 */
package com.dallanex.payplugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dallanex.payplugin.bean.BackShopInfo;
import com.dallanex.payplugin.bean.BankCardPayRequest;
import com.dallanex.payplugin.bean.BankCardPayResponse;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.bean.RefundRequest;
import com.dallanex.payplugin.bean.RefundResponse;
import com.dallanex.payplugin.callback.BaseCallBack;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.callback.UMBankCardPayCallback;
import com.dallanex.payplugin.callback.UMBindCallBack;
import com.dallanex.payplugin.callback.UMCancelCardCallback;
import com.dallanex.payplugin.callback.UMMerInfoCallBack;
import com.dallanex.payplugin.callback.UMRefundCallback;
import com.dallanex.payplugin.code.PrintCode;
import com.dallanex.payplugin.code.ShopInfoCode;
import com.dallanex.payplugin.code.UMCardCode;
import com.dallanex.payplugin.service.PluginService;
import com.dallanex.payplugin.util.DallaNexLog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * P2000L 支付插件入口：绑定插件服务，把请求转成 json 交给插件，按返回码分发回调（都在主线程）。
 * 返回码分段：xxxx02xx 为交易结果（xxxx0200 成功，其余结果未知），xxxx01xx 为进度，xxxx00xx 为失败；
 * 银行卡消费为 6002xxxx，退款为 6005xxxx。
 */
public class DallaNex {

	/** 应用在支付平台的 appId，写在 AndroidManifest 的 meta-data 里 */
	private static final String META_APP_ID = "DALLANEX_APPID";
	private static final int NOT_BIND = -1;
	/** 返回码的结果类型 */
	private static final int SUCCESS = 0, PROGRESS = 1, UNKNOWN = 2, FAIL = 3;

	private static DallaNex instance;

	/**
	 * Replies and onReBind reach callbacks through this main-looper handler; bind calls its
	 * callback directly on the calling thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();
	private Application application;
	private String appId;
	private String sha1;
	private PluginService service;

	private DallaNex() {
	}

	public static synchronized DallaNex getInstance() {
		if (instance == null) {
			instance = new DallaNex();
		}
		return instance;
	}

	public String getAppId() {
		return appId;
	}

	public Application getApplication() {
		return application;
	}

	public String getSha1() {
		return sha1;
	}

	/**
	 * 绑定支付插件服务
	 */
	public void bind(Context context, UMBindCallBack callBack) {
		application = (Application) context.getApplicationContext();
		// appId and sha1 are read before binding and stay set even if binding fails; either may be
		// null.
		appId = readAppId(application);
		sha1 = readSha1(application);
		try {
			service = PluginService.bind(application);
			callBack.bindSuccess();
		} catch (Exception e) {
			// A failed bind leaves service null, so later requests go to onReBind.
			service = null;
			callBack.bindException(e);
		}
	}

	public void unBind() {
		if (service != null) {
			service.unbind();
			service = null;
		}
	}

	/**
	 * 银行卡消费
	 */
	public void cardPay(BankCardPayRequest request, final UMBankCardPayCallback callback) {
		if (notBound(callback)) return;
		service.cardPay(gson.toJson(request), reply -> handler.post(() -> {
			// An unparsable reply becomes a response coded PAY_RESULT_JSON_PARSE_FAIL, which still
			// passes through the code switch below.
			BankCardPayResponse response = parse(reply, BankCardPayResponse.class);
			if (response == null) {
				response = new BankCardPayResponse();
				response.code = UMCardCode.PAY_RESULT_JSON_PARSE_FAIL;
			}
			// Only a missing message is filled from the code table, and it stays null if the table
			// has no entry for the code.
			if (response.message == null) {
				response.message = UMCardCode.cardInfos.get(response.code);
			}
			// Traced through kind: 60020200 goes to onPaySuccess, 60020201 to onPayUnknown,
			// 60020105 to onProgressUpdate and 60020003 to onPayFail.
			switch (kind(response.code)) {
				case SUCCESS:
					callback.onPaySuccess(response);
					break;
				case PROGRESS:
					callback.onProgressUpdate(response);
					break;
				case UNKNOWN:
					callback.onPayUnknown(response);
					break;
				default:
					callback.onPayFail(response);
					break;
			}
		}));
	}

	/**
	 * 银行卡退款
	 */
	public void refund(RefundRequest request, final UMRefundCallback callback) {
		if (notBound(callback)) return;
		service.refund(gson.toJson(request), reply -> handler.post(() -> {
			RefundResponse response = parse(reply, RefundResponse.class);
			// Here only the parse-failure response gets a table message; a parsed response without
			// a message keeps message null.
			if (response == null) {
				response = new RefundResponse();
				response.code = UMCardCode.PAY_RESULT_JSON_PARSE_FAIL;
				response.message = UMCardCode.cardInfos.get(response.code);
			}
			switch (kind(response.code)) {
				case SUCCESS:
					callback.onRefundSuccess(response);
					break;
				case PROGRESS:
					callback.onProgressUpdate(response);
					break;
				case UNKNOWN:
					callback.onRefundUnknown(response);
					break;
				default:
					callback.onRefundFail(response);
					break;
			}
		}));
	}

	/**
	 * 获取商户信息
	 */
	public void getMerInfo(final UMMerInfoCallBack callBack) {
		if (notBound(callBack)) return;
		service.getMerInfo(reply -> handler.post(() -> {
			BackShopInfo info = parse(reply, BackShopInfo.class);
			// Success needs a parsed body and a code of GET_SUCCESS read from the raw JSON, since
			// BackShopInfo has no code field.
			if (info != null && code(reply) == ShopInfoCode.GET_SUCCESS) {
				callBack.onSuccess(info);
			} else {
				// onError gets an empty BackShopInfo when parsing failed.
				callBack.onError(info != null ? info : new BackShopInfo());
			}
		}));
	}

	/**
	 * 停止搜卡
	 */
	public void stopSearchCard(final UMCancelCardCallback callback) {
		if (notBound(callback)) return;
		service.stopSearchCard(reply -> handler.post(() -> {
			// An unreadable reply yields 0 from code().
			int code = code(reply);
			if (code == UMCardCode.STOP_SEARCH_CARD_SUCCESS) {
				callback.onCancelSuccess();
			} else {
				callback.onCancelFail(String.valueOf(code));
			}
		}));
	}

	/**
	 * 打印小票
	 *
	 * @param content {"spos":[PrintUtils 生成的行]}
	 */
	public void print(String content, PrintInfo printInfo, final BasePrintCallback callback) {
		if (notBound(callback)) return;
		// onStart is queued before the request is sent, so on the main thread it comes before
		// onFinish or onError.
		handler.post(callback::onStart);
		service.print(content, gson.toJson(printInfo), reply -> handler.post(() -> {
			int code = code(reply);
			if (code == PrintCode.ERROR_NONE) {
				callback.onFinish();
			} else {
				// The table message wins; the reply's own message is used only when the table has
				// no entry for the code.
				String msg = PrintCode.printCodeInfo.get(code);
				callback.onError(code, msg != null ? msg : message(reply));
			}
		}));
	}

	/**
	 * 按返回码分段判断结果类型
	 */
	private static int kind(int code) {
		// The hundreds and thousands digits pick the range: 60050210 / 100 = 600502, and % 100 =
		// 2; the last two digits, 10, are non-zero, so the result is UNKNOWN.
		switch (code / 100 % 100) {
			case 2:
				return code % 100 == 0 ? SUCCESS : UNKNOWN;
			case 1:
				return PROGRESS;
			default:
				return FAIL;
		}
	}

	/**
	 * Returns true after logging and posting onReBind(NOT_BIND, ...); callers then return at once,
	 * so the plugin is not called with a null service.
	 */
	private boolean notBound(final BaseCallBack callback) {
		if (service != null) {
			return false;
		}
		DallaNexLog.e("支付插件未绑定");
		handler.post(() -> callback.onReBind(NOT_BIND, "支付插件未绑定，请重新绑定"));
		return true;
	}

	/**
	 * Any Gson failure is logged with the raw reply and returned as null, which each caller
	 * handles.
	 */
	private <T> T parse(String reply, Class<T> type) {
		try {
			return gson.fromJson(reply, type);
		} catch (Exception e) {
			DallaNexLog.e("返回数据解析失败：" + reply);
			return null;
		}
	}

	/**
	 * Returns 0 when the reply cannot be parsed or has no integer code field.
	 */
	private static int code(String reply) {
		try {
			return new JSONObject(reply).getInt("code");
		} catch (JSONException | NullPointerException e) {
			return 0;
		}
	}

	private static String message(String reply) {
		try {
			return new JSONObject(reply).optString("message", null);
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	private static String readAppId(Application application) {
		try {
			ApplicationInfo info = application.getPackageManager()
					.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
			// Null when the manifest has no meta-data or no DALLANEX_APPID entry.
			return info.metaData == null ? null : info.metaData.getString(META_APP_ID);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 应用签名证书的 SHA1，大写十六进制，冒号分隔
	 */
	private static String readSha1(Application application) {
		try {
			PackageInfo info = application.getPackageManager()
					.getPackageInfo(application.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed; any failure is logged and gives null.
			byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// A colon goes before every byte but the first, so bytes 0x0A and 0xFF give 0A:FF.
				if (sb.length() > 0) sb.append(':');
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			DallaNexLog.e("读取应用签名失败：" + e.getMessage());
			return null;
		}
	}
}
