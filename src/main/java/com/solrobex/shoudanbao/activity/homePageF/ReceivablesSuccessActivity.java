/*
 * Shows the result of a scan-code payment and prints a two-part receipt when it succeeds. onCreate
 * reads the scanned code and amount from the Intent and, when a code is present, posts a
 * create-and-pay request. The reply ends in one of three ways: a failure dialog, an immediate
 * success, or, for PAYING, a stored trace_num and a timer that fires every five seconds. Each tick
 * goes through handler to getQueryStatusData on the main thread, and the first SUCCESS reply stops
 * the timer and runs the same display, sound and print steps as an immediate success. The print
 * path depends on CacheInstance.getmodel(): V1 uses the bound woyouService, N900 uses the Newland
 * printer on a worker thread, and other models below SDK 23 use FormatTextActivity.
 */
package com.solrobex.shoudanbao.activity.homePageF;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.json.PayResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener, and all three buttons lead to onBackPressed, so each
 * exit runs the same cleanup of dialog and timer.
 */
public class ReceivablesSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Result labels start empty in initView. Only a SUCCESS reply fills them, and the failure
	 * paths clear them again.
	 */
	private TextView but_jiaoyi, shoukuan_jiaoyi_jine, shoukuan_dingdan_id,
			shoukuan_shouyin_yuan, shoukuan_time, show_text;
	private Button button_back, button_wancheng, btn_shoukuan;
	/**
	 * timer and timerTask are both null whenever polling is off. stopTimer resets them so
	 * startTimer builds fresh objects, because a cancelled Timer or TimerTask cannot be scheduled
	 * again.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private OkHttpHelper mHttpHelper;
	/**
	 * total_fee and pay_code come from the launching Intent. trace_num is the order number the
	 * status query sends. Dynamic_type, transType and trans_amount hold receipt-ready text built
	 * from a successful reply.
	 */
	private String total_fee = "", pay_code = "", Dynamic_type, trace_num, transType, trans_amount;
	private MediaPlayer mMediaPlayer;
	/**
	 * Built during construction on the main thread, so the no-argument Handler delivers there.
	 * what 1 is the only message handled, and each one triggers a single status query.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				getQueryStatusData();
			}
		}
	};
	/**
	 * Set only when the model is N900, and read only inside the N900 print branches.
	 */
	private N900Device n900Device;
	private Printer printer;
	/**
	 * Kept in a field so the dialog's own button listener can dismiss it.
	 */
	private Dialog alertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoukuan_wancheng_jiaoyi);
		mHttpHelper = OkHttpHelper.getInstance(); // 网络请求初始化
		// getStringExtra returns null for an absent key, so pay_code may be null;
		// TextUtils.isEmpty treats null and "" alike and then no request is sent.
		if (getIntent() != null) {
			pay_code = getIntent().getStringExtra("codedContent");
			total_fee = getIntent().getStringExtra("total_fee");
		}
		if (!TextUtils.isEmpty(pay_code)) {
			// The reply callback writes into views that initView binds below and hides the dialog
			// that StartHintDialog shows, so those must exist before it runs.
			getCreateAndPayData(); // 发送网络请求
		}
		// Shows the loading dialog while sendDelayedBegin is 0. ShutHintDialog in the
		// create-and-pay callbacks closes it.
		StartHintDialog();
		initView(); // 初始化控件
		
		if(CacheInstance.getmodel().equals("N900")){
			// Fetches the printer handle up front so the print thread in a success callback can
			// check its status and print without setup.
			n900Device = N900Device.getInstance(ReceivablesSuccessActivity.this);
			printer = n900Device.getPrinter();
		}
		
		// For V1 the print service is started and bound through connService. The V1 print branches
		// call woyouService directly and catch only RemoteException.
		if (CacheInstance.getmodel().equals("V1")) {
			// 打印服务
			Intent intent = new Intent();
			intent.setPackage("woyou.aidlservice.jiuiv5");
			intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
			startService(intent);
			bindService(intent, connService, Context.BIND_AUTO_CREATE);
		}
	}

	private void initView() {
		// Loads the success sound once so each success only calls start. MediaPlayer.create can
		// return null, which is why every start call checks for null.
		mMediaPlayer = MediaPlayer.create(ReceivablesSuccessActivity.this,
				R.raw.single_voice_prompt);
		show_text = (TextView) findViewById(R.id.show_text);
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_wancheng = (Button) findViewById(R.id.button_wancheng);
		button_wancheng.setOnClickListener(this);
		btn_shoukuan = (Button) findViewById(R.id.btn_shoukuan);
		btn_shoukuan.setOnClickListener(this);
		but_jiaoyi = (TextView) findViewById(R.id.but_jiaoyi);
		// Every label is emptied so nothing appears until a reply fills it.
		but_jiaoyi.setText("");
		shoukuan_jiaoyi_jine = (TextView) findViewById(R.id.shoukuan_jiaoyi_jine);
		shoukuan_jiaoyi_jine.setText("");
		shoukuan_dingdan_id = (TextView) findViewById(R.id.shoukuan_dingdan_id);
		shoukuan_dingdan_id.setText("");
		shoukuan_shouyin_yuan = (TextView) findViewById(R.id.shoukuan_shouyin_yuan);
		shoukuan_shouyin_yuan.setText("");
		shoukuan_time = (TextView) findViewById(R.id.shoukuan_time);
		shoukuan_time.setText("");
	}

	@Override
	public void onClick(View v) {
		// All three buttons do the same thing. Routing through onBackPressed makes each one close
		// the dialog and stop polling before the activity finishes.
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.button_wancheng:
			onBackPressed();
			break;
		case R.id.btn_shoukuan:
			onBackPressed();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Dialog and timer are shut before super.onBackPressed, so no further five-second ticks
		// post queries while the activity finishes.
		ShutHintDialog();
		stopTimer();
		super.onBackPressed();
	}

	/**
	 * Schedules with delay 0 and period 5000 ms, so the first status query is posted at once after
	 * a PAYING reply, then one every five seconds.
	 */
	public void startTimer() {
		if (timer == null) {
			timer = new Timer(true);
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// run executes on the Timer's daemon thread, so it only posts what 1 to
					// handler; the network call and view updates then happen on the main thread.
					android.os.Message msg = new android.os.Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			};
		}
		if (timer != null && timerTask != null)
			timer.schedule(timerTask, 0, 5000);
	}

	/**
	 * Besides cancelling, the nulls serve as the not-polling flag that the query callback checks
	 * through timer before acting on a SUCCESS reply.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	private void getCreateAndPayData() {
		// Sends the scanned code and amount to the createandpay service. Merchant, terminal and
		// cashier identifiers come from CacheInstance, and check_code is sent empty.
		String url = HttpPath.httpPath() + "index.php?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.acquire.createandpay");
		params.put("total_fee", total_fee);// 价格
		params.put("dynamic_id", pay_code);// 动态ID
		params.put("merchant_num", CacheInstance.getInstance()
				.getMerchant_num()); // 商户编号
		params.put("terminal_unique_no", CacheInstance.getInstance()
				.getTerminal_unique_no(ReceivablesSuccessActivity.this)); // 终端唯一表示
		params.put("cashier_num", CacheInstance.getInstance()
				.getCashier_num()); // 收银员编号
		params.put("check_code", ""); // 识别校验码
		params.put("client_type", CacheInstance.getInstance().getClient_type());

		mHttpHelper.post(url, params, new FBSimpleCallBack<PayResult>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, PayResult result) {
				// The loading dialog is closed first on every reply, whatever the result code.
				ShutHintDialog();
				// result_code picks the path. UNKNOWN and any unlisted code both show the failure
				// state and a blocking dialog, PAYING starts polling, and SUCCESS fills the
				// receipt. Each equals call needs result and its code to be non-null.
				if (result.getResult_code().equals("UNKNOWN")) {
					but_jiaoyi.setText(" 交易失败！");
					but_jiaoyi.setTextColor(getResources().getColor(
							R.color.sales_volume));
					show_text.setText("收款失败");
					shoukuan_jiaoyi_jine.setText("");
					shoukuan_dingdan_id.setText("");
					shoukuan_shouyin_yuan.setText("");
					shoukuan_time.setText("");
					alertDialog(result.getResult_msg());
				} else if (result.getResult_code().equals("PAYING")) {
					// trace_num must be stored before polling starts, because the first tick fires
					// immediately and its query sends trace_num.
					trace_num = result.trace_num;
					startTimer();
					but_jiaoyi.setText(" 等待支付！");
					but_jiaoyi.setTextColor(getResources().getColor(
							R.color.sales_volume));
					show_text.setText("等待支付");
					shoukuan_jiaoyi_jine.setText("");
					shoukuan_dingdan_id.setText("");
					shoukuan_shouyin_yuan.setText("");
					shoukuan_time.setText("");
				} else if (result.getResult_code().equals("SUCCESS")) {
					but_jiaoyi.setText(" 交易成功！");
					trace_num = result.trace_num;
					// The label shows total_fee with a ¥ prefix as returned, while the receipt's
					// receivable line uses trans_amount converted below.
					shoukuan_jiaoyi_jine.setText("￥" + result.total_fee);
					shoukuan_dingdan_id.setText(result.trace_num);
					shoukuan_shouyin_yuan.setText(CacheInstance.getInstance()
							.getCashier_num());
					shoukuan_time.setText(result.trans_time);
					if (mMediaPlayer != null)
						mMediaPlayer.start();
					Dynamic_type = result.dynamic_type;
					// Maps dynamic_type codes "1", "2" and "3" to the wallet names used in the
					// receipt headings. Any other code is printed unchanged.
					if (Dynamic_type.equals("1"))
						Dynamic_type = "微信";
					if (Dynamic_type.equals("2"))
						Dynamic_type = "支付宝";
					if (Dynamic_type.equals("3"))
						Dynamic_type = "百度";
					transType = result.transType;
					// transType codes S1 and S4 become readable labels; any other code passes
					// through as received.
					if (transType.equals("S1"))
						transType = "条码支付";
					if (transType.equals("S4"))
						transType = "扫描支付";
					// trans_amount arrives in cents: "1234" parses to 1234.0, divided by 100 gives
					// 12.34 and prints as "12.34", while "100" prints as "1.0". parseFloat throws
					// on a null or non-numeric value.
					float ftrans_amount = Float.parseFloat(result.trans_amount) / 100;
					trans_amount = String.valueOf(ftrans_amount);
					// Only models that are neither V1 nor N900 and run below SDK 23 hand the
					// fields to FormatTextActivity. Other models on SDK 23 or later print nothing
					// from here.
					if (!CacheInstance.getmodel().equals("V1") && !CacheInstance.getmodel().equals("N900") && Build.VERSION.SDK_INT < 23) {
						FormatTextActivity.goToScanPrintData(
								result.merchantName, result.trace_num,
								result.trans_card_num, result.trans_time,
								transType, trans_amount, result.total_fee,
								Dynamic_type);
					}
					// V1 sends the merchant stub and then the cardholder stub as separate
					// printText calls, with lineWrap(3) after each stub.
					if (CacheInstance.getmodel().equals("V1")) {
						try {
							woyouService.printerInit(mCallback);
							woyouService.printText(Dynamic_type
									+ "支付签购单(商户存根)\n", mCallback);
							woyouService.printText("商户名称:"
									+ result.merchantName, mCallback);
							woyouService.printText("\n商户编号:"
									+ CacheInstance.getInstance()
											.getMerchant_num(), mCallback);
							woyouService.printText("\n终端编号:"
									+ CacheInstance.getImieNumber(), mCallback);
							woyouService.printText("\n操作员号:"
									+ CacheInstance.getInstance()
											.getCashier_num(), mCallback);
							woyouService.printText("\n订单编号:"+result.trace_num, mCallback);
							woyouService.printText("\n交易类型:"+transType, mCallback);
							woyouService.printText("\n支付卡号:"+result.trans_card_num, mCallback);
							woyouService.printText("\n日期时间:"+result.trans_time, mCallback);
							woyouService.printText("\n应收金额(元):"+trans_amount, mCallback);
							woyouService.printText("\n实收金额(元)"+result.total_fee, mCallback);
							// Only the merchant stub carries the signature line and consent text;
							// the cardholder stub omits them.
							woyouService.printText("\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户", mCallback);
							woyouService.lineWrap(3, mCallback);
									
							woyouService.printText(Dynamic_type
									+ "支付签购单(持卡人存根) 请妥善保管\n", mCallback);
							woyouService.printText("请使用" + Dynamic_type
									+ "扫码:", mCallback);
							woyouService.printText("\n商户名称:"
									+ result.merchantName, mCallback);
							woyouService.printText("\n商户编号:"
									+ CacheInstance.getInstance()
											.getMerchant_num(), mCallback);
							woyouService.printText("\n终端编号:"
									+ CacheInstance.getImieNumber(), mCallback);
							woyouService.printText("\n操作员号:"
									+ CacheInstance.getInstance()
											.getCashier_num(), mCallback);
							woyouService.printText("\n订单编号:"+result.trace_num, mCallback);
							woyouService.printText("\n交易类型:"+transType, mCallback);
							woyouService.printText("\n支付卡号:"+result.trans_card_num, mCallback);
							woyouService.printText("\n日期时间:"+result.trans_time, mCallback);
							woyouService.printText("\n应收金额(元):"+trans_amount, mCallback);
							woyouService.printText("\n实收金额(元)"+result.total_fee, mCallback);
							woyouService.lineWrap(3, mCallback);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					// Printing runs on a new thread because printer.print may block for up to 30
					// seconds. The bad-status, printed and exception outcomes each call
					// processingUnLock after processingLock.
					if(CacheInstance.getmodel().equals("N900")){
						new Thread(new Runnable() {
							@Override
					        	public void run() {
								processingLock();
					        	if (printer.getStatus() != PrinterStatus.NORMAL) {
					        			showMessage("打印失败！打印机状态不正常\r\n", 1);
					        			processingUnLock();
					        	} else {
					        			try {
					        				showMessage("打印中......\r\n", 0);
					        				printer.setLineSpace(Integer.parseInt("1"));
					        				// Both stubs are built into one string so a single
					        				// print call sends the whole receipt. The trailing
					        				// newlines feed paper after each stub.
					        				String strText = "\n"+Dynamic_type+"支付签购单(商户存根)\n";
					        					strText += "商户名称:" + result.merchantName;
					        					strText += "\n商户编号:"
															+ CacheInstance
																	.getInstance()
																	.getMerchant_num();
					        					strText += "\n终端编号:"
															+ CacheInstance.getImieNumber();
					        					strText += "\n操作员号:"
															+ CacheInstance.getInstance().getCashier_num();										
					        					strText += "\n订单编号:" + result.trace_num;
					        					strText += "\n交易类型:" + transType;
					        					strText += "\n支付卡号:" + result.trans_card_num;
					        					strText += "\n日期时间:" + result.trans_time;
					        					strText += "\n应收金额(元):" + trans_amount;
					        					strText += "\n实收金额(元)" + result.total_fee;										
					        					strText += "\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户\n\n\n";
					        					
					        					strText +=	Dynamic_type+"支付签购单(持卡人存根) 请妥善保管\n";
					        					strText += "请使用"+ Dynamic_type+ "扫码:";
					        					strText += "\n商户名称:" + result.merchantName;
					        					strText += "\n商户编号:"
															+ CacheInstance.getInstance().getMerchant_num();
					        					strText += "\n终端编号:" + CacheInstance.getImieNumber();
					        					strText += "\n操作员号:"
															+ CacheInstance.getInstance().getCashier_num();
					        					strText += "\n订单编号:" + result.trace_num;
					        					strText += "\n交易类型:" + transType;
					        					strText += "\n支付卡号:" + result.trans_card_num;
					        					strText += "\n日期时间:" + result.trans_time;
					        					strText += "\n应收金额(元):" + trans_amount;
					        					strText += "\n实收金额(元)" + result.total_fee+"\n\n\n\n";
							        
											// Waits up to 30 seconds, then reports the
											// PrinterResult text through showMessage.
											PrinterResult printerResult = printer.print(strText, 30L, TimeUnit.SECONDS);
											showMessage("打印结果：" + printerResult.toString() + "\r\n", 3);
											processingUnLock();
										} catch (Exception e) {
											e.printStackTrace();
											showMessage("打印字符串异常："+e, 1);
											processingUnLock();
										}										
								}
							}
						}).start();						
					}
					
				}else {
					but_jiaoyi.setText(" 交易失败！");
                    but_jiaoyi.setTextColor(getResources().getColor(
                            R.color.sales_volume));
                    show_text.setText("收款失败");
                    shoukuan_jiaoyi_jine.setText("");
                    shoukuan_dingdan_id.setText("");
                    shoukuan_shouyin_yuan.setText("");
                    shoukuan_time.setText("");
                    alertDialog(result.getResult_msg());
				}
			}

			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
				ShutHintDialog();
				CustomToast.showToast(ReceivablesSuccessActivity.this, msg,
						1000);
			}

			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();
			}
		});
	}

	// 创建提示框
	private void alertDialog(String result_msg) {
		 // Non-cancelable, so the only way out is the button, which dismisses the dialog and
		 // leaves through onBackPressed.
		 alertDialog = new AlertDialog.Builder(ReceivablesSuccessActivity.this)  
		            .setCancelable(false)
		            .setMessage(result_msg)
		            .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		                  
		                @Override  
		                public void onClick(DialogInterface dialog, int which) {  
		                	alertDialog.dismiss();
		                	onBackPressed();
		                }  
		            }).create();  
		alertDialog.show();
	}

	/**
	 * Queries the status of trace_num once per timer tick delivered by handler.
	 */
	private void getQueryStatusData() {
		// With sendDelayedBegin at 0, the same HintDialog is shown again with a waiting title on
		// each tick.
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在等待支付...").show();
		}
		String url = HttpPath.httpPath() + "index.php?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.acquire.query");
		params.put("merchant_num", CacheInstance.getInstance()
				.getMerchant_num()); // 商户编号
		params.put("trace_num", trace_num); // 订单号
		params.put("terminal_unique_no", CacheInstance.getInstance()
				.getTerminal_unique_no(ReceivablesSuccessActivity.this)); // 终端唯一表示
		mHttpHelper.post(url, params, new FBSimpleCallBack<PayResult>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, PayResult result) {
				// Acts only while timer is non-null. Once stopTimer has run, a late SUCCESS reply
				// from an earlier tick is ignored, so the sound and print happen once. Any other
				// code leaves polling running for the next tick.
				if (result != null && timer != null
						&& result.getResult_code().equals("SUCCESS")) {
					// Polling stops before the receipt work so no further ticks queue queries
					// while printing runs.
					stopTimer();
					ShutHintDialog();
					but_jiaoyi.setText(" 交易成功！");
					trace_num = result.trace_num;
					shoukuan_jiaoyi_jine.setText("￥" + result.total_fee);
					shoukuan_dingdan_id.setText(result.trace_num);
					shoukuan_shouyin_yuan.setText(CacheInstance.getInstance()
							.getCashier_num());
					shoukuan_time.setText(result.trans_time);
					if (mMediaPlayer != null)
						mMediaPlayer.start();
					// Repeats the mapping, conversion and printing of the immediate SUCCESS path
					// in getCreateAndPayData. A change to the receipt layout has to be made in
					// both places.
					Dynamic_type = result.dynamic_type;
					if (Dynamic_type.equals("1"))
						Dynamic_type = "微信";
					if (Dynamic_type.equals("2"))
						Dynamic_type = "支付宝";
					if (Dynamic_type.equals("3"))
						Dynamic_type = "百度";
					transType = result.transType;
					if (transType.equals("S1"))
						transType = "条码支付";
					if (transType.equals("S4"))
						transType = "扫描支付";
					float ftrans_amount = Float.parseFloat(result.trans_amount) / 100;
					trans_amount = String.valueOf(ftrans_amount);
					if (!CacheInstance.getmodel().equals("V1") && !CacheInstance.getmodel().equals("N900") && Build.VERSION.SDK_INT < 23) {
						FormatTextActivity.goToScanPrintData(
								result.merchantName, result.trace_num,
								result.trans_card_num, result.trans_time,
								transType, trans_amount, result.total_fee,
								Dynamic_type);
					}
					if (CacheInstance.getmodel().equals("V1")) {
						try {
							woyouService.printerInit(mCallback);
							woyouService.printText(Dynamic_type
									+ "支付签购单(商户存根)\n", mCallback);
							woyouService.printText("商户名称:"
									+ result.merchantName, mCallback);
							woyouService.printText("\n商户编号:"
									+ CacheInstance.getInstance()
											.getMerchant_num(), mCallback);
							woyouService.printText("\n终端编号:"
									+ CacheInstance.getImieNumber(), mCallback);
							woyouService.printText("\n操作员号:"
									+ CacheInstance.getInstance()
											.getCashier_num(), mCallback);
							woyouService.printText("\n订单编号:"+result.trace_num, mCallback);
							woyouService.printText("\n交易类型:"+transType, mCallback);
							woyouService.printText("\n支付卡号:"+result.trans_card_num, mCallback);
							woyouService.printText("\n日期时间:"+result.trans_time, mCallback);
							woyouService.printText("\n应收金额(元):"+trans_amount, mCallback);
							woyouService.printText("\n实收金额(元)"+result.total_fee, mCallback);
							woyouService.printText("\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户", mCallback);
							woyouService.lineWrap(3, mCallback);
									
							woyouService.printText(Dynamic_type
									+ "支付签购单(持卡人存根) 请妥善保管\n", mCallback);
							woyouService.printText("请使用" + Dynamic_type
									+ "扫码:", mCallback);
							woyouService.printText("\n商户名称:"
									+ result.merchantName, mCallback);
							woyouService.printText("\n商户编号:"
									+ CacheInstance.getInstance()
											.getMerchant_num(), mCallback);
							woyouService.printText("\n终端编号:"
									+ CacheInstance.getImieNumber(), mCallback);
							woyouService.printText("\n操作员号:"
									+ CacheInstance.getInstance()
											.getCashier_num(), mCallback);
							woyouService.printText("\n订单编号:"+result.trace_num, mCallback);
							woyouService.printText("\n交易类型:"+transType, mCallback);
							woyouService.printText("\n支付卡号:"+result.trans_card_num, mCallback);
							woyouService.printText("\n日期时间:"+result.trans_time, mCallback);
							woyouService.printText("\n应收金额(元):"+trans_amount, mCallback);
							woyouService.printText("\n实收金额(元)"+result.total_fee, mCallback);
							woyouService.lineWrap(3, mCallback);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					if(CacheInstance.getmodel().equals("N900")){
						new Thread(new Runnable() {
							@Override
					        	public void run() {
								processingLock();
					        	if (printer.getStatus() != PrinterStatus.NORMAL) {
					        			showMessage("打印失败！打印机状态不正常\r\n", 1);
					        			processingUnLock();
					        	} else {
					        			try {
					        				showMessage("打印中......\r\n", 0);
					        				printer.setLineSpace(Integer.parseInt("1"));
					        				String strText = "\n"+Dynamic_type+"支付签购单(商户存根)\n";
					        					strText += "商户名称:" + result.merchantName;
					        					strText += "\n商户编号:"
															+ CacheInstance
																	.getInstance()
																	.getMerchant_num();
					        					strText += "\n终端编号:"
															+ CacheInstance.getImieNumber();
					        					strText += "\n操作员号:"
															+ CacheInstance.getInstance().getCashier_num();										
					        					strText += "\n订单编号:" + result.trace_num;
					        					strText += "\n交易类型:" + transType;
					        					strText += "\n支付卡号:" + result.trans_card_num;
					        					strText += "\n日期时间:" + result.trans_time;
					        					strText += "\n应收金额(元):" + trans_amount;
					        					strText += "\n实收金额(元)" + result.total_fee;										
					        					strText += "\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户\n\n\n";
					        					
					        					strText +=	Dynamic_type+"支付签购单(持卡人存根) 请妥善保管\n";
					        					strText += "请使用"+ Dynamic_type+ "扫码:";
					        					strText += "\n商户名称:" + result.merchantName;
					        					strText += "\n商户编号:"
															+ CacheInstance.getInstance().getMerchant_num();
					        					strText += "\n终端编号:" + CacheInstance.getImieNumber();
					        					strText += "\n操作员号:"
															+ CacheInstance.getInstance().getCashier_num();
					        					strText += "\n订单编号:" + result.trace_num;
					        					strText += "\n交易类型:" + transType;
					        					strText += "\n支付卡号:" + result.trans_card_num;
					        					strText += "\n日期时间:" + result.trans_time;
					        					strText += "\n应收金额(元):" + trans_amount;
					        					strText += "\n实收金额(元)" + result.total_fee+"\n\n\n\n";
							        
											PrinterResult printerResult = printer.print(strText, 30L, TimeUnit.SECONDS);
											showMessage("打印结果：" + printerResult.toString() + "\r\n", 3);
											processingUnLock();
										} catch (Exception e) {
											e.printStackTrace();
											showMessage("打印字符串异常："+e, 1);
											processingUnLock();
										}										
								}
							}
						}).start();						
					}
				}
			}

			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
				// Query errors only show a toast; the timer is left running, so polling continues.
				CustomToast.showToast(ReceivablesSuccessActivity.this, msg,
						1000);
			}

			// Network failures are ignored here, and the next tick sends the query again.
			@Override
			public void onFail(Request request, IOException e) {
			}
		});
	}
	/**
	 * Created lazily and shared by the loading and waiting messages, so getHintDialog always
	 * returns an instance.
	 */
	HintDialog hintDialog = null;
	/**
	 * sendDelayedBegin is a start time in milliseconds, with 0 meaning no timing is in progress.
	 * delayedTimes keeps the last elapsed span in whole seconds.
	 */
	private long sendDelayedBegin = 0, sendDelayedEnd = 0,delayedTimes = 0;	
	public HintDialog getHintDialog() {
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}
	private void StartHintDialog() {
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在加载数据...").show();
		}
	}

	private void ShutHintDialog() {
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			// Integer division truncates, so an elapsed 4999 ms gives 4. Both timestamps are then
			// reset to 0.
			delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
			sendDelayedEnd = 0;
			sendDelayedBegin = 0;
		}
		if (getHintDialog() != null) {
			getHintDialog().dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and drops any queued what 1 message so no query starts after
		// destruction. Releasing the MediaPlayer frees its native resources.
		stopTimer();
		handler.removeMessages(1);
		mHttpHelper = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

}
