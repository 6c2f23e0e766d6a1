/*
 * Runs four card pre-authorization operations (start, completion request, cancel, completion
 * cancel) by handing each off to an external payment app chosen by device model, then reporting
 * the outcome to the server. A click sets client_type to "1"–"4" and launches the app;
 * onActivityResult reads amount, authorization or trace number and card number from the reply and
 * calls one of the two sync methods, which post them and toast a message picked by client_type. On
 * N910/N900 models a start first opens an amount screen, then getoutOrderNo fetches an order
 * number from the server before launching the terminal app, and a successful start also prints a
 * slip on a background thread. client_type, outOrderNo and the transaction fields are shared
 * fields written by one step and read by the next, so these steps must run in this order.
 */
package com.yl.shuazhanggui.activity.homePage.preLicensing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.TxndetailTResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.EStringUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 预授权
 */
public class PreLicensingActivity extends BaseActivity implements View.OnClickListener {
	private Button button_back;
	private ImageView record_white;
	private LinearLayout pre_licensing1, pre_licensing2, pre_licensing3, pre_licensing4;

	/**
	 * Transaction fields filled from the payment app's reply in onActivityResult and read by the
	 * sync methods and slip builders; client_type holds "1" to "4" and picks both the operation
	 * sent to the server and the success message shown.
	 */
	private String amount, cardNo, traceNo, card_passageway, client_type, referenceNo, total_fee, termid;
	/**
	 * outOrderNo starts from the launching intent, is replaced by getoutOrderNo on a new start,
	 * and is reset to "" once synchronorder2's parameters are built; time holds the reply
	 * timestamp reformatted as yyyy-MM-dd HH:mm:ss.
	 */
	private String outOrderNo = "", time;

	private OkHttpHelper mHttpHelper;
	private Printer printer;
	/**
	 * One intent is reused by every first-branch launch, so a component or extra set by an earlier
	 * click or attempt stays on it; the "version" extra from the first app's attempt is still
	 * present when the fallback app is launched.
	 */
	private Intent intent = new Intent();
	/**
	 * Assigned only in onCreate and only for the N910 and N900 models; on other models printer
	 * stays null.
	 */
	private N900Device n900Device;
	private String trans_time;
	/**
	 * Raw txndetail JSON from the terminal app's reply, sent Base64-encoded by the synchronorder2
	 * request.
	 */
	private String detail = "";
	/**
	 * Slip footer; it is built on the UI thread before the print thread starts and is then read by
	 * that thread.
	 */
	private String print_contents_left;
	/**
	 * Created lazily by StartHintDialog and reused for every later call.
	 */
	HintDialog hintDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_pre_licensing);
		mHttpHelper = OkHttpHelper.getInstance();

		// Seeds outOrderNo with the caller's order number, which the completion and cancel
		// branches pass to the terminal app.
		outOrderNo = this.getIntent().getStringExtra("outOrderNo");

		// The printer is fetched up front so that goToPrintN900Data can use it after the terminal
		// app returns.
		if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
			n900Device = N900Device.getInstance(PreLicensingActivity.this);
			printer = n900Device.getPrinter();
		}

		initView();

	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		record_white = (ImageView) findViewById(R.id.record_white);
		record_white.setOnClickListener(this);
		pre_licensing1 = (LinearLayout) findViewById(R.id.pre_licensing1);
		pre_licensing1.setOnClickListener(this);
		pre_licensing2 = (LinearLayout) findViewById(R.id.pre_licensing2);
		pre_licensing2.setOnClickListener(this);
		pre_licensing3 = (LinearLayout) findViewById(R.id.pre_licensing3);
		pre_licensing3.setOnClickListener(this);
		pre_licensing4 = (LinearLayout) findViewById(R.id.pre_licensing4);
		pre_licensing4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All four option rows follow one pattern: throttle the tap, then branch on the model,
		// with a first app, a fallback app, or the terminal app.
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.record_white:
			intent.setClass(this, PreLicensingRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.pre_licensing1:// 预授权
			// 不能快速重复点击
			if (ClickIntervalUtils.isClickAllowed()) {
				// On APOS-type models (model "APOS A7" or "APOS A8", or a brand string containing
				// "APOS") the first external app is launched with request 9; if launching throws,
				// for example because it is not installed, the fallback app is tried with request
				// 10, and if that also throws a toast reports it.
				if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8")
						|| CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
					try {
						client_type = "1";
						intent.setComponent(
								new ComponentName("com.fuyousf.android.fuious", "com.fuyousf.android.fuious.MainActivity"));
						intent.putExtra("transName", "预授权");
						intent.putExtra("version", "1.0.7");
						startActivityForResult(intent, 9);
					} catch (Exception e) {
						try {
							client_type = "1";
							intent.setComponent(new ComponentName("cn.fengfu.zhejiang.fengfupay",
									"cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity"));
							intent.putExtra("transName", "预授权");
							startActivityForResult(intent, 10);
						} catch (Exception e1) {
							BToast.show("找不到活动");
						}
					}

				} else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
					try {
						Intent intent = new Intent();
						intent.setClass(this, InputAmountActivity.class);
						intent.putExtra("payment_method", 5);
						startActivityForResult(intent, 12);
					} catch (ActivityNotFoundException e) {

					} catch (Exception e) {

					}
				}
			}
			break;
		case R.id.pre_licensing2:// 预授权完成（请求）
			// 不能快速重复点击
			if (ClickIntervalUtils.isClickAllowed()) {
				if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8")
						|| CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
					try {
						client_type = "2";
						intent.setComponent(
								new ComponentName("com.fuyousf.android.fuious", "com.fuyousf.android.fuious.MainActivity"));
						intent.putExtra("transName", "预授权完成（请求）");
						intent.putExtra("version", "1.0.7");
						startActivityForResult(intent, 9);
					} catch (Exception e) {
						try {
							client_type = "2";
							intent.setComponent(new ComponentName("cn.fengfu.zhejiang.fengfupay",
									"cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity"));
							intent.putExtra("transName", "预授权完成（请求）");
							startActivityForResult(intent, 10);
						} catch (Exception e1) {
							BToast.show("找不到活动");
						}
					}
				} else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
					try {
						client_type = "2";
						// Completion request on N910/N900: the terminal app is launched with
						// request 11 and receives the current order number.
						ComponentName componetName = new ComponentName("com.newland.caishen",
								"com.newland.caishen.ui.activity.MainActivity");

						Intent intent = new Intent();
						intent.setComponent(componetName);
						Bundle data = new Bundle();
						data.putString("msg_tp", "0200"); // 消息类型
						data.putString("pay_tp", "0"); // 支付类型
						data.putString("proc_tp", "00"); // 交易处理类型
						data.putString("proc_cd", "330000"); // 交易处理码
						if (EStringUtils.isNotBlank(outOrderNo)) {
							data.putString("order_no", outOrderNo); // 订单号
						}
						// When the order number has 15 or more characters, the part from index 15
						// on becomes both the QR content and the print text; for example a
						// 20-character number passes its last 5 characters, and a 15-character one
						// passes "".
						if (outOrderNo.length() >= 15) {
							data.putString("customize_pre_auth_qr", outOrderNo.substring(15));
							data.putString("print_info", outOrderNo.substring(15));
						}
						data.putString("appid", getPackageName());
						intent.putExtras(data);
						startActivityForResult(intent, 11);
					} catch (ActivityNotFoundException e) {

					} catch (Exception e) {

					}
				}
			}
			break;
		case R.id.pre_licensing3:// 预授权撤销
			// 不能快速重复点击
			if (ClickIntervalUtils.isClickAllowed()) {

				if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8")
						|| CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
					try {
						client_type = "3";
						intent.setComponent(
								new ComponentName("com.fuyousf.android.fuious", "com.fuyousf.android.fuious.MainActivity"));
						intent.putExtra("transName", "预授权撤销");
						intent.putExtra("version", "1.0.7");
						startActivityForResult(intent, 9);
					} catch (Exception e) {
						try {
							client_type = "3";
							intent.setComponent(new ComponentName("cn.fengfu.zhejiang.fengfupay",
									"cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity"));
							intent.putExtra("transName", "预授权撤销");
							startActivityForResult(intent, 10);
						} catch (Exception e1) {
							BToast.show("找不到活动");
						}
					}
				} else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
					try {
						client_type = "3";
						ComponentName componetName = new ComponentName("com.newland.caishen",
								"com.newland.caishen.ui.activity.MainActivity");

						Intent intent = new Intent();
						intent.setComponent(componetName);
						Bundle data = new Bundle();
						data.putString("msg_tp", "0200"); // 消息类型
						data.putString("pay_tp", "0"); // 支付类型
						data.putString("proc_tp", "00"); // 交易处理类型
						// Same launch as the completion request except for the processing code
						// passed in proc_cd.
						data.putString("proc_cd", "400000"); // 交易处理码
						if (EStringUtils.isNotBlank(outOrderNo)) {
							data.putString("order_no", outOrderNo); // 订单号
						}
						data.putString("appid", getPackageName());
						if (outOrderNo.length() >= 15) {
							data.putString("customize_pre_auth_qr", outOrderNo.substring(15));
							data.putString("print_info", outOrderNo.substring(15));
						}
						intent.putExtras(data);
						startActivityForResult(intent, 11);
					} catch (ActivityNotFoundException e) {

					} catch (Exception e) {

					}
				}
			}
			break;
		case R.id.pre_licensing4:// 预授权完成撤销
			// 不能快速重复点击
			if (ClickIntervalUtils.isClickAllowed()) {
				if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8")
						|| CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
					try {
						client_type = "4";
						intent.setComponent(
								new ComponentName("com.fuyousf.android.fuious", "com.fuyousf.android.fuious.MainActivity"));
						intent.putExtra("transName", "预授权完成撤销");
						intent.putExtra("version", "1.0.7");
						startActivityForResult(intent, 9);
					} catch (Exception e) {
						try {
							client_type = "4";
							intent.setComponent(new ComponentName("cn.fengfu.zhejiang.fengfupay",
									"cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity"));
							intent.putExtra("transName", "预授权完成撤销");
							startActivityForResult(intent, 10);
						} catch (Exception e1) {
							BToast.show("找不到活动");
						}
					}
				} else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
					try {
						client_type = "4";
						ComponentName componetName = new ComponentName("com.newland.caishen",
								"com.newland.caishen.ui.activity.MainActivity");

						Intent intent = new Intent();
						intent.setComponent(componetName);
						Bundle data = new Bundle();
						data.putString("msg_tp", "0200"); // 消息类型
						data.putString("pay_tp", "0"); // 支付类型
						data.putString("proc_tp", "00"); // 交易处理类型
						// Completion cancel sends only the fixed codes and appid, with no order
						// number or print text.
						data.putString("proc_cd", "440000"); // 交易处理码
						data.putString("appid", getPackageName());
						intent.putExtras(data);
						startActivityForResult(intent, 11);
					} catch (Exception e) {

					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the cancelled branch of request 11 and the failure branches of requests 9 and 10
		// set display, which is then shown as a toast.
		String display = null;
		// Requests 9 and 10 come back from the two external apps on APOS-type models, 11 from the
		// terminal app on N910/N900, and 12 from the amount screen.
		switch (requestCode) {
		case 9:
			try {
				if (resultCode == Activity.RESULT_OK) {
					amount = data.getStringExtra("amount");
					// The returned amount string is divided by 100 and turned back into a double
					// string, so "1250" becomes "12.5" and "100" becomes "1.0".
					amount = String.valueOf(Double.valueOf(amount).doubleValue() / 100).toString().trim();
					traceNo = data.getStringExtra("traceNo");
					referenceNo = data.getStringExtra("referenceNo");
					cardNo = data.getStringExtra("cardNo");
					card_passageway = "APOS A8 fuyou";
					getPreLicensingData();

				} else {
					display = data.getStringExtra("reason");
					if (display != null)
						BToast.show(display);
				}
			} catch (Exception e) {

			}
			break;
		case 10:
			try {
				if (resultCode == Activity.RESULT_OK) {
					Bundle exworkResult = data.getExtras();
					if (HttpPath.isDebug) {
						Set<String> keys = exworkResult.keySet();
						Iterator it = keys.iterator();
						while (it.hasNext()) {
							String key = (String) it.next();
							Log.d("丰付", "Key=" + key + ", content=" + exworkResult.getString(key));
						}
					}
					amount = data.getStringExtra("amount");
					amount = String.valueOf(Double.valueOf(amount).doubleValue() / 100).toString().trim();
					// This app's reply supplies the trace value under "authCode", not "traceNo".
					traceNo = data.getStringExtra("authCode");
					referenceNo = data.getStringExtra("referenceNo");
					cardNo = data.getStringExtra("cardNo");
					// The mch_type tag tells the server which of the two apps handled the card.
					card_passageway = "APOS A8 fengfu";
					getPreLicensingData();
				} else {
					display = data.getStringExtra("reason");
					if (display != null)
						BToast.show(display);
				}
			} catch (Exception e) {

			}
			break;
		case 11:// 预授权
			// A reply without extras is ignored entirely, with no toast and no sync.
			if (data != null && data.getExtras() != null) {
				Bundle Content = data.getExtras();
				switch (resultCode) {
				case Activity.RESULT_OK:// 支付成功
					// 输出日志
					if (HttpPath.isDebug) {
						Set<String> keys = Content.keySet();
						Iterator it = keys.iterator();
						while (it.hasNext()) {
							String key = (String) it.next();
							Log.d("Bundle Content", "Key=" + key + ", content=" + Content.getString(key));
						}
					}
					String msg_tp = Content.getString("msg_tp"); // 业务类型
					String timeStamp = data.getStringExtra("time_stamp"); // 时间戳
					// Only message type "0210" is treated as success; any other type leaves the
					// reply unhandled with no message.
					if (TextUtils.equals(msg_tp, "0210")) { // 业务成功类型
						Gson gson = new Gson();
						detail = Content.getString("txndetail");
						// 获取付款成功结果信息
						TxndetailTResult tradeStatusResult = gson.fromJson(Content.getString("txndetail"),
								TxndetailTResult.class);
						// Unlike requests 9 and 10, the amount is taken as given by txndetail, not
						// divided by 100.
						amount = tradeStatusResult.getTransamount();
						traceNo = tradeStatusResult.getAuthcode();
						termid = data.getStringExtra("termid");
						cardNo = tradeStatusResult.getPriaccount();
						card_passageway = "N910";
						// The slip is printed only for a start, and its parts are built before
						// getPreLicensingData(timeStamp) runs, because that call resets
						// outOrderNo, which the slip header and the QR content both read from
						// index 15.
						if (client_type.equals("1")) {
							String print_contents_front = getPrintCotentFront(timeStamp);
							print_contents_left = getPrintCotentleft();
							goToPrintN900Data(print_contents_front, outOrderNo.substring(15));
						}
						getPreLicensingData(timeStamp);

					}
					break;
				case Activity.RESULT_CANCELED:// 支付失败
					display = Content.getString("reason");
					break;
				default:
					break;
				}
				if (display != null) {
					BToast.show(display);
				}
			}
			break;
		case 12:
			// The amount screen signals success with result code 12 rather than RESULT_OK.
			if (resultCode == 12) {
				total_fee = data.getStringExtra("total_fee");
				getoutOrderNo();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	// 预授权-获取订单号
	private void getoutOrderNo() {
		String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
		Map<String, String> params = new HashMap<>();
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("total_fee", total_fee);
		params.put("create_status", "000");
		params.put("trans_status", "0");
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
		params.put("payType", "freeze_0");
		params.put("freezeVersion", "2");

		StartHintDialog("正在发起预授权！");

		if (HttpPath.isDebug) {
			System.out.println("Bundle===" + url + params);
		}

		mHttpHelper.post(url, params, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {

			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, PayByCardGetOrderNumResult result) {
				if (result != null && "SUCCESS".equals(result.getResult_code())) {
					ShutHintDialog();
					outOrderNo = result.getOut_transaction_id();
					// A blank transaction id is treated as a failure and the server's message is
					// shown instead.
					if (!outOrderNo.trim().isEmpty()) {
						// 请求预授权
						try {
							client_type = "1";
							ComponentName componetName = new ComponentName("com.newland.caishen",
									"com.newland.caishen.ui.activity.MainActivity");

							Intent intent = new Intent();
							intent.setComponent(componetName);
							Bundle data = new Bundle();
							data.putString("msg_tp", "0200"); // 消息类型
							data.putString("pay_tp", "0"); // 支付类型
							data.putString("proc_tp", "00"); // 交易处理类型
							data.putString("proc_cd", "300000"); // 交易处理码
							data.putString("amt", total_fee);
							data.putString("order_no", outOrderNo); // 订单号
							data.putString("appid", getPackageName());

							// The print text and discount text both carry the order number from
							// index 15 onward, prefixed with a label.
							data.putString("print_info", "订单号：" + outOrderNo.substring(15));
							data.putString("discount_infos", "订单号：" + outOrderNo.substring(15));

							intent.putExtras(data);
							startActivityForResult(intent, 11);
						} catch (Exception e) {
						}
					} else {
						BToast.show(result.getResult_msg());
					}

				} else {
					ShutHintDialog();
					if (result != null && result.getResult_msg() != null)
						BToast.show(result.getResult_msg());
					else {
						BToast.show("发起预授权失败！");
					}
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				BToast.show(msg);
				ShutHintDialog();
			}

			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();
			}

		});

	}

	// 接口数据处理-预授权
	private void getPreLicensingData() {
		String url = HttpPath.httpPath3() + "unipay/synchronorder?";
		Map<String, String> params = new HashMap<>();
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("total_fee", amount);
		params.put("out_transaction_id", traceNo);
		params.put("trans_card_num", cardNo);
		params.put("trans_time", DateUtils.getCurrentTime());
		params.put("client_type", client_type);
		params.put("refund_id", "");
		params.put("refund_fee", amount);
		params.put("mch_type", card_passageway);

		if (HttpPath.isDebug) {
			Log.d("预授权接口信息：", url + params);
		}

		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()) {
					// A client_type outside "1" to "4" shows no message even on success.
					switch (client_type) {
						case "1":
							BToast.show("预授权成功");
							break;
						case "2":
							BToast.show("预授权完成请求成功");
							break;
						case "3":
							BToast.show("预授权撤销成功");
							break;
						case "4":
							BToast.show("预授权完成撤销成功");
							break;
					}

				} else {
					BToast.show(result.getResult_msg());
				}

			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				BToast.show(msg != null ? msg : "交易同步失败！");
			}

			@Override
			public void onFail(Request request, IOException e) {

			}

		});

	}

	/**
	 * Sync for terminal-app replies (request 11): posts to synchronorder2 with the terminal id,
	 * order number, the reply's own timestamp and the Base64 txndetail, instead of the device
	 * clock.
	 */
	private void getPreLicensingData(String timeStamp) {
		// The reply timestamp, in yyyyMMddHHmmss form, is reformatted into time; if parsing throws
		// ParseException, time keeps whatever value it already had.
		SimpleDateFormat sdfd = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date d = sdfd.parse(timeStamp);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time = format.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String url = HttpPath.httpPath3() + "unipay/synchronorder2?";
		Map<String, String> params = new HashMap<>();
		params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
		params.put("consume_fee", amount);
		params.put("out_transaction_id", traceNo);
		params.put("out_trade_no", outOrderNo);
		params.put("termid", termid);
		// outOrderNo is reset right after being placed in the request, so a later completion or
		// cancel does not reuse this order number.
		outOrderNo = "";
		params.put("trans_card_num", cardNo);
		params.put("trans_time", time);
		params.put("client_type", client_type);
		params.put("refund_id", "");
		params.put("mch_type", card_passageway);
		// detail is encoded with the platform default charset, and Base64.DEFAULT inserts line
		// breaks into long output.
		params.put("message", Base64.encodeToString(detail.getBytes(), Base64.DEFAULT));
		params.put("freezeVersion", "2");

		if (HttpPath.isDebug) {
			System.out.println("===" + url + params);
		}

		mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, Result result) {
				if (result.isSuccess()) {
					switch (client_type) {
						case "1":
							BToast.show("预授权成功");
							break;
						case "2":
							BToast.show("预授权完成请求成功");
							break;
						case "3":
							BToast.show("预授权撤销成功");
							break;
						case "4":
							BToast.show("预授权完成撤销成功");
							break;
					}
				} else {
					BToast.show(result.getResult_msg());
				}

			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				BToast.show(msg != null ? msg : "交易同步失败！");
			}

			@Override
			public void onFail(Request request, IOException e) {

			}

		});

	}

	/**
	 * The dialog is created only once. Later calls change the title and show it again, so it
	 * reappears after ShutHintDialog has dismissed it.
	 */
	private void StartHintDialog(String sting) {
		if (this.hintDialog == null) {
			this.hintDialog = new HintDialog(this);
			this.hintDialog.setTitle(sting).show();
		} else {
			this.hintDialog.setTitle(sting).show();
		}
	}
	
	/**
	 * Does nothing if the dialog was never created.
	 */
	private void ShutHintDialog() {
		if (this.hintDialog != null) {
			this.hintDialog.dismiss();
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		ShutHintDialog();
	}


	/**
	 * Prints the start slip on a new thread because each printer call may block for up to 60
	 * seconds. The order is a status check, init, a GBK title script, an image, a 24-pixel font,
	 * the front text (first parameter), a QR code of ordernum, the footer, and a one-line paper
	 * feed. The status of the front-text print is reported, and exceptions are reported through
	 * showMessage rather than thrown.
	 */
	private void goToPrintN900Data(final String card, final String ordernum) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					showMessage("打印失败！打印机状态不正常", 1);
					return;
				}
				try {
					showMessage("打印中......", 0);
					printer.init();
					// 打印顶部标题
					printer.printByScript(PrintContext.defaultContext(),
							("!hz l\n !asc l\n!yspace 10\n*text l       预授权签购单\n").getBytes("GBK"), 60L,
							TimeUnit.SECONDS);
					// Prints the bundled card image with 160 as its first argument.
					printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_card), 60L,
							TimeUnit.SECONDS);
					printer.setWordStock(WordStockType.PIX_24);
					PrinterResult printStatus1 = printer.print(card, 60L,
							TimeUnit.SECONDS);
					// Prints a QR code generated from ordernum, with 60 as its first argument.
					printer.print(60, BarCodeGenerateUtils.generateQRCode(ordernum), 60L, TimeUnit.SECONDS); // 打印二维码

					printer.print(print_contents_left, 60L, TimeUnit.SECONDS);

					showMessage("打印结果：" + printStatus1.toString(), 3);
					// 切纸一行
					printer.paperThrow(ThrowType.BY_LINE, 1);
				} catch (Exception e) {
					e.printStackTrace();
					showMessage("打印字符串异常：" + e, 1);

				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Only this activity's reference is dropped; the shared instance returned by getInstance
		// is untouched.
		mHttpHelper = null;
		super.onDestroy();
	}

	// 组装小票内容--前半部分
	private String getPrintCotentFront(String timeStamp) {
		SimpleDateFormat sdfd = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date d = sdfd.parse(timeStamp);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time = format.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String settleStatus = "";
		switch (client_type) {
		case "1":
			settleStatus = "预授权成功";
			break;
		case "2":
			settleStatus = "预授权完成请求成功";
			break;
		case "3":
			settleStatus = "预授权撤销成功";
			break;
		case "4":
			settleStatus = "预授权完成撤销成功";
			break;
		}
		return "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" + "订单类型:" + settleStatus + "\n"
				+ "支付方式:POS刷卡预授权" + "\n" + "交易时间:" + time + "\n" + "=============================" + "\n" + "订单号:"
				+ outOrderNo.substring(15) + "\n" + "-----------------------------" + "\n"
				+ "交易金额(元):" + amount + "\n" + "=============================";
	}

	// 组装小票内容--后半部分
	private String getPrintCotentleft() {
		return "=============================" + "\n" + "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n" + "门店编号:"
				+ CacheInstance.getInstance().getMerchant_num() + "\n" + "打印时间:" + DateFormat.getFakeStringDate() + "\n\n";
	}

}
