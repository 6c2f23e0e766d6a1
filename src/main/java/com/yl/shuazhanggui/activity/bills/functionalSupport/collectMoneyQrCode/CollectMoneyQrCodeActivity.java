/*
 * Runs the QR-code collection screen for a fixed amount. It asks the server to create a scan order
 * for the selected channel and draws the returned QR text as a bitmap. A daemon Timer then polls
 * the order status through a main-thread Handler every five seconds. On a paid result it stops
 * polling, fetches a print template and hands it to a printer routine chosen by the device model
 * strings in CacheInstance, then opens CollectMoneyQrCodeEndActivity. Device-specific printer
 * objects are set up in onCreate and onResume, the service is unbound in onPause, and polling is
 * torn down in onBackPressed and onDestroy.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.i9100.I9100Printer;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.N900Printer;
import com.yl.shuazhanggui.differentModelsPrinters.n910pro.N910ProPrinter;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.json.EarnResult;
import com.yl.shuazhanggui.json.PayResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps, through onClick, only for the back button; the QR image's touch listener is
 * attached separately in initView.
 */
@SuppressWarnings("ALL")
public class CollectMoneyQrCodeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Taken once in onCreate and set to null in onDestroy, so a request started after onDestroy
	 * would hit a null helper.
	 */
	private OkHttpHelper mHttpHelper;
	private Button button_back;
	private ImageView not_open;
	private ImageView scan;
	private ImageView show;
	private TextView capture_price2;
	/**
	 * Read only by the no-argument goToPrintN900Data, which recycles the bitmap and clears this
	 * field after printing it.
	 */
	private Bitmap printPicture;

	/**
	 * Amount as the caller passed it in the "total_fee" extra; it is sent unchanged to the
	 * precreate service and shown with a "￥" prefix.
	 */
	private String total_fee;
	/**
	 * Order number from the latest successful precreate; each poll queries this value, so
	 * switching channels makes polling follow the newest order.
	 */
	private String trace_num;
	/**
	 * These three strings are only read, as text substituted into the receipt templates;
	 * dynamicType also picks the logo bitmap in goToPrintQueryN900Data.
	 */
	private String trans_amount;
	private String dynamicType;
	private String transType;

	private N900Device n900Device;
	private Printer printer;
	private PrinterImpl printer2;
	/**
	 * Epoch milliseconds taken in onCreate; getQueryStatusData measures the 30-second timeout from
	 * here.
	 */
	private long waiting_time = 0;
	/**
	 * Current channel state: "1" and "2" are live orders sent as dynamic_type, while "PayTreasure"
	 * and "WeChat" only switch placeholder images when no order can be created.
	 */
	private String dynamic_type = "";
	/**
	 * Touch-down and touch-up coordinates written by the QR image's touch listener.
	 */
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	/**
	 * Used only to read the display size when sizing the QR bitmap.
	 */
	private WindowManager manager = null;
	/**
	 * Both are nulled by stopTimer, because a cancelled Timer or TimerTask cannot be scheduled
	 * again and startTimer rebuilds whichever is null.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * One Intent instance serves first for the printer service bind in onCreate and later for
	 * launching the end screen, with extras added on top.
	 */
	private Intent intent = new Intent();

	/**
	 * Created on the UI thread, so timer ticks from the Timer's background thread are moved here
	 * before any view or network callback work.
	 */
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What value 1 is the only message posted, by the TimerTask in startTimer; each one
			// triggers a single status query.
			if (msg.what == 1){
				getQueryStatusData();
			}
		}
	};

	/**
	 * Wires the screen in a fixed order: reads the amount, builds views, prepares model-specific
	 * printers, then creates the first order and starts polling if a channel is enabled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_payment_code);

		mHttpHelper=OkHttpHelper.getInstance();
		manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// Must be read before initView, which writes "￥" plus this value into the price label.
		total_fee = getIntent().getStringExtra("total_fee");
		// Sets the timeout reference once; later channel switches create new orders but do not
		// restart the 30-second window.
		waiting_time = System.currentTimeMillis();

		initView();

		/* 新大陆N900、N910需要初始化 **/
		if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
			// The printer fetched here is shared by the background-thread print routines that call
			// getStatus and print on it.
			n900Device = N900Device.getInstance(this);
			printer = n900Device.getPrinter();		}else if((CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") ||
				CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1")
			|| CacheInstance.getBrandModel().equals("SUNMI-P1N")) && !Syt.hasSYT && !Lakala.hasLakala){
			// Only for the listed brand-model strings, and only when neither Syt.hasSYT nor
			// Lakala.hasLakala is set; the service is both started and bound through connService.
			intent.setPackage("woyou.aidlservice.jiuiv5");
			intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
			startService(intent);
			bindService(intent, connService, Context.BIND_AUTO_CREATE);
		}

		// WeChat takes priority: with weixin == 1 the state is "1"; with weixin == 0 and alipay ==
		// 1 it is "2"; with neither, the else branch shows placeholders and never starts the
		// timer.
		if(CacheInstance.getInstance().getWeixin() == 1){
			dynamic_type = "1";
			getCreateAndEarnData();
			startTimer();
		}else if(CacheInstance.getInstance().getWeixin() == 0 && CacheInstance.getInstance().getAlipay() ==1){
			dynamic_type = "2";
			getCreateAndEarnData();
			startTimer();
		}else{
			// No order is created and no polling starts, so this screen stays static until the
			// user leaves.
			dynamic_type="PayTreasure";
			not_open.setImageResource(R.drawable.not_open);
			scan.setImageResource(R.drawable.scan_paytreasure);
			show.setImageResource(R.drawable.show_paytreasure);
		}
	}

	/**
	 * Finds the views, installs the click and touch listeners on the QR image, and sizes it with
	 * Adapter_content_Adapter.setViewPagerLayout.
	 */
	private void initView() {
		button_back = findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		capture_price2 = findViewById(R.id.capture_price2);
		// Shows "￥null" if the caller passed no "total_fee" extra, since total_fee is read just
		// before this call.
		capture_price2.setText("￥" + total_fee);
		not_open = findViewById(R.id.not_open);
		Adapter_content_Adapter.setViewPagerLayout(not_open);
		not_open.setOnClickListener(this);
		// Returns false so the view still receives its click; channel switching happens on
		// ACTION_DOWN, while the up coordinates are recorded without further effect.
		not_open.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();//手指按下时的 x ，y 坐标
					y1 = event.getY();
					getImageViewOnTouch();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();//手指离开时的 x ，y 坐标
					y2 = event.getY();
					if (x1 - x2 > 50) {//当手指向屏幕左边滑动时
					} else if (x2 - x1 > 50) {//当手指向屏幕右边滑动时
					}
				}
				return false;
			}
		});
		scan=findViewById(R.id.scan);
		show=findViewById(R.id.show);
	}

	/* 触摸二维码时切换支付方式 **/
	private void getImageViewOnTouch() {
		// Toggles between "1" and "2" and requests a new order when the target channel is enabled;
		// otherwise it keeps the new state but shows the not-open image, so the next touch toggles
		// back.
		switch (dynamic_type) {
			case "1":
				dynamic_type = "2";
				// Example: from "1" with alipay == 0, dynamic_type becomes "2" and the Alipay
				// placeholders appear; the previous WeChat order's trace_num is kept, so polling
				// continues on it.
				if (CacheInstance.getInstance().getAlipay() == 1) {
					getCreateAndEarnData();
				} else {
					not_open.setImageResource(R.drawable.not_open);
					scan.setImageResource(R.drawable.scan_paytreasure);
					show.setImageResource(R.drawable.show_paytreasure);
				}
				break;
			case "2":
				dynamic_type = "1";
				if (CacheInstance.getInstance().getWeixin() == 1) {
					getCreateAndEarnData();
				} else {
					not_open.setImageResource(R.drawable.not_open);
					scan.setImageResource(R.drawable.scan_wechat);
					show.setImageResource(R.drawable.show_wechat);
				}
				break;
			// Both placeholder states just swap images with each other, with no network request.
			case "PayTreasure":
				if (dynamic_type.equals("PayTreasure")) {
					dynamic_type = "WeChat";
					not_open.setImageResource(R.drawable.not_open);
					scan.setImageResource(R.drawable.scan_wechat);
					show.setImageResource(R.drawable.show_wechat);
				}
				break;
			case "WeChat":
				if (dynamic_type.equals("WeChat")) {
					dynamic_type = "PayTreasure";
					not_open.setImageResource(R.drawable.not_open);
					scan.setImageResource(R.drawable.scan_paytreasure);
					show.setImageResource(R.drawable.show_paytreasure);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Back goes through onBackPressed, so the timer is cancelled before the activity finishes.
		switch (v.getId()) {
			case R.id.button_back:
				onBackPressed();
				break;
		}
	}

	/* 获取生成扫码订单数据 */
	private void getCreateAndEarnData(){
		// Precreate request: posts service "unipay.acquire.precreate" with the merchant, cashier,
		// terminal and model fields plus dynamic_type, which selects the channel.
		String mUrl=HttpPath.httpPath()+"?";
		Map<String,String> map=new HashMap<>();
		map.put("service","unipay.acquire.precreate");
		map.put("total_fee",total_fee);
		map.put("check_code","");
		map.put("merchant_num",CacheInstance.getInstance().getMerchant_num());
		map.put("cashier_num",CacheInstance.getInstance().getCashier_num());
		map.put("terminal_unique_no",CacheInstance.getInstance().getTerminal_unique_no(this));
		map.put("macModel",CacheInstance.getmodel());
		map.put("client_type",CacheInstance.getInstance().getClient_type());
		map.put("dynamic_type",dynamic_type);
		// onFail and onRequestBefore are empty, so a network failure leaves the previous QR image
		// and trace_num in place.
		mHttpHelper.post(mUrl, map, new FBSimpleCallBack<EarnResult>(this) {
			@Override
			public void onRequestBefore(Request request) {	}

			@Override
			public void onFail(Request request, IOException e) {}

			@Override
			public void onSuccess(Response response, EarnResult e) {
				if(e.isSuccess()){
					// Replacing trace_num here redirects the next timer-driven query to this new
					// order.
					trace_num=e.getTrace_num();
					/* 根据屏幕大小自适应二维码尺寸 **/
					Display disp = manager.getDefaultDisplay();
					Point p = new Point();
					disp.getSize(p);
					int width = p.x;
					int height = p.y;
					// Uses the shorter screen side so the code fits in either orientation; for
					// example 1080x1920 gives c_width 1080 and a 810-pixel square.
					int c_width = width >=  height?height:width;
					int IMAGE_HALFWIDTH = c_width * 3 / 4;
					try {
						// encodeQR returns null for a null qr_code or an IllegalArgumentException
						// from the writer, and a null bitmap clears the image.
						not_open.setImageBitmap(encodeQR(e.getQr_code(), IMAGE_HALFWIDTH));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// The hint images follow the channel just ordered: "2" shows the Alipay pair
					// and "1" the WeChat pair.
					if (dynamic_type.equals("2")) {
						scan.setImageResource(R.drawable.scan_paytreasure);
						show.setImageResource(R.drawable.show_paytreasure);
					} else if (dynamic_type.equals("1")) {
						scan.setImageResource(R.drawable.scan_wechat);
						show.setImageResource(R.drawable.show_wechat);
					}
				}else{
					BToast.show(e.getResult_msg());
				}
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				CustomToast.showToast(CollectMoneyQrCodeActivity.this,msg,1000);
			}
		});
	}

	/* 查询扫码订单数据 */
	private void getQueryStatusData(){
		// Status query with service "unipay.acquire.query"; an empty trace_num is sent when no
		// precreate has succeeded yet, such as a tick before the first response.
		String mUrl=HttpPath.httpPath()+"?";
		Map<String,String> map=new HashMap<>();
		map.put("service","unipay.acquire.query");
		map.put("merchant_num",CacheInstance.getInstance().getMerchant_num());
		if (trace_num!= null){
			map.put("trace_num",trace_num);
		}else {
			map.put("trace_num","");
		}
		map.put("terminal_unique_no",CacheInstance.getInstance().getTerminal_unique_no(this));
		mHttpHelper.post(mUrl, map, new FBSimpleCallBack<PayResult>(this) {
			@Override
			public void onRequestBefore(Request request) {}

			@Override
			public void onFail(Request request, IOException e) {}

			@Override
			public void onSuccess(Response response, PayResult e) {
				// A null result or a result that is not a success falls through to the timeout
				// check instead of returning.
				if (e!=null){
					if(e.isSuccess()){
						// Polling stops before anything else, so later ticks cannot start a second
						// print or navigation for the same order.
						stopTimer();
						// The print request runs on its own callback, independent of the
						// navigation that follows.
						goToGetPic(e.getTrace_num());
						if (!CacheInstance.getmodel().equals("APOS A7") || !CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") < 0) {
							intent.setClass(CollectMoneyQrCodeActivity.this, CollectMoneyQrCodeEndActivity.class);
							intent.putExtra("total_fee", e.getTotal_fee());
							intent.putExtra("trace_num", e.getTrace_num());
							intent.putExtra("trans_time", e.getTrans_time());
							startActivity(intent);
							// Closes this screen after starting the end screen; onBackPressed also
							// runs stopTimer again, which is harmless on null fields.
							onBackPressed();
						}
						return;
					}
				}
				// Elapsed time is truncated to whole seconds and must exceed 30; with 5-second
				// ticks starting 5 seconds in, the first poll past the limit is the one near 35
				// seconds, since at 30.9 seconds (30999 ms → 30) it is not yet over.
				if (waiting_time != 0){
					long currentTime = System.currentTimeMillis();
					long re_wating_time = (currentTime - waiting_time)/1000;
					if (re_wating_time > 30) {
						BToast.show("已超时！");
						onBackPressed();
					}
				}
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				CustomToast.showToast(CollectMoneyQrCodeActivity.this,msg,1000);
			}
		});
	}

	/**
	 * Prints the merchant copy through printer2, then shows a dialog that cannot be cancelled; the
	 * cardholder copy, the end screen and closing this activity all wait until "确定" is pressed.
	 */
	private void goToPrintQueryA8Data(final PayResult e) {
		String printDataTop = dynamicType + "支付签购单(商户存根)\n" + "商户名称:" + e.getMerchant_name() + "\n" +
				"商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
				"终端编号:" + CacheInstance.getImieNumber() + "\n" +
				"操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n" +
				"订单编号:" + e.getTrace_num() + "\n" +
				"交易类型:" + transType + "\n" +
				"支付卡号:" + e.getTrans_card_num() + "\n" +
				"日期时间:" + e.getTrans_time() + "\n" +
				"应收金额(元):" + trans_amount + "\n" +
				"实收金额(元):" + e.getTotal_fee() + "\n" +
				"付款人签名：" + "\n\n\n" +
				"-------------------------" + "\n"+
				"本人确认以上交易,同意将其计入本卡账户" + "\n\n\n" +
				"-------------------------" +"\n\n\n\n\n";

		// printer2 is assigned only in onResume for certain brand models, so this call relies on
		// that path having run.
		printer2.startPrint(printDataTop);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false)
				.setTitle("打印小票")
				.setMessage("请撕下小票，按确定键打印第二张")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String printDataDown = dynamicType + "支付签购单(持卡人存根) 请妥善保管\n" +
								"请使用" + dynamicType +"扫码:\n" +
								"商户名称:"+ e.getMerchant_name() + "\n" +
								"商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
								"终端编号:" + CacheInstance.getImieNumber() + "\n" +
								"操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n" +
								"订单编号:" + e.getTrace_num() +"\n" +
								"交易类型:"+transType+"\n" +
								"支付卡号:" + e.getTrans_card_num() + "\n" +
								"日期时间:" + e.getTrans_time() + "\n" +
								"应收金额(元):" + trans_amount + "\n" +
								"实收金额(元):" + e.getTotal_fee() + "\n\n\n\n\n";

						printer2.startPrint(printDataDown);
						intent.setClass(CollectMoneyQrCodeActivity.this, CollectMoneyQrCodeEndActivity.class);
						intent.putExtra("total_fee", e.getTotal_fee());
						intent.putExtra("trace_num", e.getTrace_num());
						intent.putExtra("trans_time", e.getTrans_time());
						startActivity(intent);
						onBackPressed();
					}
				}).create().show();
	}

	/**
	 * Sends both the merchant and cardholder copies as one sequence of printText calls on
	 * woyouService after printerInit, all reporting to mCallback.
	 */
	private void goToPrintQueryV1Data(PayResult e) {
		try {
			woyouService.printerInit(mCallback);
			woyouService.printText(dynamicType + "支付签购单(商户存根)\n", mCallback);
			woyouService.printText("商户名称:" + e.getMerchant_name(), mCallback);
			woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
			woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
			woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
			woyouService.printText("\n订单编号:" + e.getTrace_num(), mCallback);
			woyouService.printText("\n交易类型:"+transType, mCallback);
			woyouService.printText("\n支付卡号:" + e.getTrans_card_num(), mCallback);
			woyouService.printText("\n日期时间:" + e.getTrans_time(), mCallback);
			woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
			woyouService.printText("\n实收金额(元):" + e.getTotal_fee(), mCallback);
			// Blank lines after the signature label and after the confirmation text leave room to
			// sign and to tear off the first copy.
			woyouService.printText("\n付款人签名：" + "\n\n\n" +
					"-------------------------" + "\n" +
					"本人确认以上交易,同意将其计入本卡账户" + "\n\n\n" +
					"-------------------------" +"\n\n\n", mCallback);

			woyouService.printText(dynamicType + "支付签购单(持卡人存根) 请妥善保管\n", mCallback);
			woyouService.printText("请使用" + dynamicType + "扫码:", mCallback);
			woyouService.printText("\n商户名称:"+ e.getMerchant_name(), mCallback);
			woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
			woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
			woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
			woyouService.printText("\n订单编号:" + e.getTrace_num(), mCallback);
			woyouService.printText("\n交易类型:"+transType, mCallback);
			woyouService.printText("\n支付卡号:" + e.getTrans_card_num(), mCallback);
			woyouService.printText("\n日期时间:" + e.getTrans_time(), mCallback);
			woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
			woyouService.printText("\n实收金额(元):" + e.getTotal_fee(), mCallback);
			// Four extra line feeds push the end of the cardholder copy past the tear bar.
			woyouService.lineWrap(4, mCallback);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Runs on a new thread because each printer call blocks for up to 60 seconds; status is
	 * checked first and the job is abandoned when it is not NORMAL.
	 */
	private void goToPrintQueryN900Data(final PayResult e) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					showMessage("打印失败！打印机状态不正常", 1);
				} else {
					try {
						showMessage("打印中......", 0);
						String orderContent = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" +
								"订单类型:" + transType + "\n" +
								"支付方式:" + dynamicType + "\n" +
								"交易时间:" + e.getTrans_time() + "\n" +
								"=============================" + "\n" +
								"订单号:" + e.getTrace_num() + "\n" +
								"-----------------------------" + "\n" +
								"应收金额(元):" + trans_amount + "\n" +
								"实收金额(元):" + e.getTotal_fee() + "\n" +
								"=============================";

						String memberDada = "=============================" + "\n" +
								"收银员:" + CacheInstance.getInstance().getCashier_num() + "\n" +
								"门店编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
								"打印时间:" + DateFormat.getFakeStringDate() + "\n";

						printer.init();
						// The title goes through printByScript as GBK-encoded script text, while
						// the body below uses plain print after the word stock is set to PIX_24.
						printer.printByScript(PrintContext.defaultContext(), ("!hz l\n !asc l\n!yspace 10\n*text l      支付签购单\n").getBytes("GBK"), 60, TimeUnit.SECONDS);
						// Only the exact strings "微信" and "支付宝" add a logo; any other dynamicType
						// prints no image.
						if ("微信".equals(dynamicType)) {
							printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60, TimeUnit.SECONDS);
						} else if ("支付宝".equals(dynamicType)) {
							printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60, TimeUnit.SECONDS);
						}
						printer.setWordStock(WordStockType.PIX_24);
						printer.print(orderContent, 60, TimeUnit.SECONDS);
						// The order-number QR code is printed only while the stored
						// "print_qrcode_options" value is empty.
						if(CacheInstance.getInstance().getStoredData(CollectMoneyQrCodeActivity.this,"print_qrcode_options").isEmpty()){
							printer.print(60, BarCodeGenerateUtils.generateQRCode(e.getTrace_num()), 60, TimeUnit.SECONDS);
						}
						printer.print(memberDada, 60, TimeUnit.SECONDS);
						// Feeds paper by one line after the last block.
						printer.paperThrow(ThrowType.BY_LINE, 1);


					} catch (Exception e1) {
						e1.printStackTrace();
						showMessage("打印字符串异常：" + e1, 1);
					}
				}
			}
		}).start();
	}

	/**
	 * Joins both copies into one string, wraps it with PrintUtils.setStringContent in an array
	 * under the "spos" key, and sends the JSON with a PrintInfo to the plugin print call.
	 */
	private void goToPrintQueryP2000LData(PayResult e) {
		JSONObject result = new JSONObject();
		JSONArray result2 = new JSONArray();
		String printDataTop = dynamicType + "支付签购单(商户存根)\n" + "商户名称:" + e.getMerchant_name() + "\n" +
				"商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
				"终端编号:" + CacheInstance.getImieNumber() + "\n" +
				"操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n" +
				"订单编号:" + e.getTrace_num() + "\n" +
				"交易类型:"+transType+"\n" +
				"支付卡号:" + e.getTrans_card_num() + "\n" +
				"日期时间:" + e.getTrans_time() + "\n" +
				"应收金额(元):" + trans_amount + "\n" +
				"实收金额(元):" + e.getTotal_fee() + "\n" +
				"付款人签名：" + "\n\n\n" +
				"-------------------------" + "\n" +
				"本人确认以上交易,同意将其计入本卡账户" + "\n\n\n" +
				"-------------------------" +"\n\n\n\n\n";
		String printDataDown = dynamicType + "支付签购单(持卡人存根) 请妥善保管\n" +
				"请使用" + dynamicType +"扫码:\n" +
				"商户名称:" + e.getMerchant_name() + "\n" +
				"商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
				"终端编号:" + CacheInstance.getImieNumber() + "\n" +
				"操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n" +
				"订单编号:" + e.getTrace_num() +"\n" +
				"交易类型:"+transType+"\n" +
				"支付卡号:" + e.getTrans_card_num() + "\n" +
				"日期时间:" + e.getTrans_time() + "\n" +
				"应收金额(元):" + trans_amount + "\n" +
				"实收金额(元):" + e.getTotal_fee() + "\n\n\n\n\n";
		try {
			String printDataAll = printDataTop +printDataDown;
			// A JSONException leaves result without "spos", and the print call still runs with
			// that object's text.
			result2.put(PrintUtils.setStringContent(printDataAll, 1, 2));
			result.put("spos", result2);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Printing uses font file "simsun.ttc", line spacing 4 and printGary 0, with no image
		// path.
		final PrintInfo info = new PrintInfo();
		info.imagePath = null;
		info.fontType = "simsun.ttc";
		info.lineSpace = 4;
		info.printGary = 0;
		// The callbacks only write to standard output, so plugin errors are not shown to the user.
		DallaNex.getInstance().print(result.toString(), info, new BasePrintCallback() {

			@Override
			public void onReBind(int cmd, String msg) {
				System.out.println("onReBind");
			}

			@Override
			public void onStart() {
				System.out.println("onStart");
			}

			@Override
			public void onFinish() {
				System.out.println("onFinish");
			}

			@Override
			public void onError(int errorCode, String msg) {
				System.out.println("onError");
			}
		});
	}

	/**
	 * Encodes contents as a square QR matrix of the requested side using ZXing with UTF-8 and a
	 * zero margin, then copies it pixel by pixel into an ARGB_8888 bitmap.
	 */
	public Bitmap encodeQR(String contents, int IMAGE_HALFWIDTH) throws WriterException {
		Hashtable hst = new Hashtable();// 定义hashTable
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");   // 指定字符编码为“utf-8”
		// A zero margin drops the quiet zone, so the code fills the whole square and the
		// ImageView's background must supply the border.
		hst.put(EncodeHintType.MARGIN, 0);

		// Null contents give a null bitmap instead of an exception.
		if (contents == null) {
			return null;
		}
		BitMatrix matrix = null;
		try {
			matrix = new MultiFormatWriter().encode(contents,
					BarcodeFormat.QR_CODE, IMAGE_HALFWIDTH, IMAGE_HALFWIDTH, hst);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Set modules become opaque black and unset modules opaque white, stored row by
				// row at index y * width + x.
				pixels[offset + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/* 启动定时器功能 **/
	public void startTimer() {
		// Timer(true) makes a daemon thread, so a pending timer alone does not keep the process
		// alive.
		if (timer == null) {
			timer = new Timer(true);
		}
		/* 初始化定时器任务函数 **/
		if (timerTask == null) {
			// The task only posts a message; the network query runs later on the handler's thread,
			// not on the Timer thread.
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					myhandler.sendMessage(message);
				}
			};
		}

		if (timer != null && timerTask != null) {
			// The first tick comes 5 s after the call and the next ones every 5 s, with no stop
			// other than stopTimer.
			timer.schedule(timerTask, 5000,5000);//延时5s，每隔5000毫秒执行一次timerTask
		}
	}

	/* 停止定时器功能 **/
	private void stopTimer() {
		// Cancels the Timer and the task and nulls both, so startTimer can build fresh ones.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Polling stops here, after a successful query and in onDestroy.
		stopTimer();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Messages already queued before cancel are removed too, so no query starts after the
		// screen is gone.
		stopTimer();
		myhandler.removeCallbacksAndMessages(null);
		mHttpHelper=null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For the listed brand models without the Syt or Lakala flags, it binds the device service
		// and builds a fresh PrinterImpl on each resume, with empty info and crash handlers.
		if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
			CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
			bindDeviceService();
			printer2 = new PrinterImpl(this) {
				@Override
				protected void displayInfo(String msg) {

				}

				@Override
				protected void onDeviceServiceCrash() {

				}
			};
			printer2.init();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unbinding is skipped when the stored "self_help_pay_voice" value is not empty, so the
		// bind from onResume stays active in that case.
		if(!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host")
		|| CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) && CacheInstance.getInstance().getStoredData(
		CollectMoneyQrCodeActivity.this,"self_help_pay_voice").isEmpty()){
			unbindDeviceService();
		}
	}

	/* 获取打印数据并按机型打印 **/
	private void goToGetPic(String orderid) {
		// Requests print template type "5" for the paid order, with quickMark, picturePrint and
		// machineType set as shown.
		String mUrl =  HttpPath.httpPath5()+"checkstand/v3/print";
		Map<String, String> map = new HashMap<>();
		map.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
		map.put("orderNum", orderid);
		map.put("type", "5");
		map.put("quickMark", "1");
		map.put("picturePrint", "1");
		map.put("machineType", "pos");

		mHttpHelper.post(mUrl, map, new FBSimpleCallBack<PrintPictureResult>(this) {
			@Override
			public void onRequestBefore(Request request) {}

			@Override
			public void onFail(Request request, IOException e) {	}

			@Override
			public void onSuccess(Response response, PrintPictureResult e) {
				// Only a non-null result with resultCode "SUCCESS" and non-null data prints
				// anything; a null printstr would fail at the replace call.
				if (e!=null && e.getResultCode().equals("SUCCESS") && e.getResultData()!=null){
					String pstr = e.getResultData().getPrintstr();  /*拿到打印字符串数组*/
					pstr = pstr.replace("{split}", "");
					// Drops every "{split}" marker and cuts the text at CRLF, for example
					// "A{split}\r\n{qrcode}X" gives ["A", "{qrcode}X"].
					String[] split = pstr.split("\r\n");
					// Model checks run in this order, so an APOS match wins over the brand-model
					// branches; under APOS, Lakala is tried first, then HuiFuPos, then Syt.
					if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
						/* 爱铂斯A7  A8打印*/
						if (Lakala.hasLakala) {
							Lakala.goToPrintSYTData(CollectMoneyQrCodeActivity.this, split, null);
						} else if (HuiFuPos.hasHuiFuPos){
							HuiFuPos.doPrint(CollectMoneyQrCodeActivity.this, split, null);
						}else {
							Syt.goToPrintSYTData(CollectMoneyQrCodeActivity.this,split, null);
						}
					} else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2")||
						CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1")
					|| CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
						/* 商米v1打印 */
						goToPrintV1Data(split);
					} else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
						N900Printer.print(CollectMoneyQrCodeActivity.this, split, printer, null);
					} else if (CacheInstance.getmodel().equals("i9100")) {
						I9100Printer.goToPrintN900Data(split, null);
					} else if (CacheInstance.getmodel().equals("N910 Pro")) {
						N910ProPrinter.diyPrintBitmap(CollectMoneyQrCodeActivity.this, split, null);
					} else if (CacheInstance.getmodel().equals("P2000L")) {
						/* 优博讯P2000L 此处不打印*/
					} else {
						// Any model matched above falls to the blue printer routine.
						FormatTextActivity.goToPrintBlueData(split, null);
					}
				}
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				CustomToast.showToast(CollectMoneyQrCodeActivity.this,msg,1000);
			}
		});
	}

	/* A8  数据打印*/
	private void goToPrintA8Data(final String[] split) {
		// Queues each line on printer2 by its prefix, "{qrcode}" as a QR, "{barcode}" as a barcode
		// between blank lines, "{enlarge}" as addText2, and plain text, then starts printing and
		// feeds one line.
		try {
			for (int i = 0; i < split.length; i++) {
				if (split[i].startsWith("{qrcode}")) {
					String repalce = split[i].replace("{qrcode}", "").trim();
					printer2.addQR(repalce);
					printer2.addText("\n");
				} else if (split[i].startsWith("{barcode}")) {
					String repalce = split[i];
					printer2.addText("\n");
					printer2.addBR(repalce.replace("{barcode}", "").trim());
					printer2.addText("\n");
				} else if (split[i].startsWith("{enlarge}")) {
					printer2.addText2(split[i].replace("{enlarge}", "").trim() + "\n");
				} else {
					printer2.addText(split[i]);
					printer2.addText("\n");
				}
			}
			printer2.start();//开始打印
			printer2.feedLine();//走纸一行
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Turns template lines into text and bitmap items, merges neighbouring text into runs, and
	 * prints each run at 24 pt or 32 pt for "{enlarge}" lines on woyouService.
	 */
	private void goToPrintV1Data(final String[] split) {
		try {
			/* 商米打印初始化 **/
			woyouService.printerInit(mCallback);
			List<Object> list = new ArrayList<>();
			/* 对字符串处理解析成集合 **/
			for (int i = 0; i < split.length; i++) {
				if (split[i].startsWith("{qrcode}")) {
					String repalce = split[i].replace("{qrcode}", "").trim();
					Bitmap qrcode = BarCodeGenerateUtils.generateQRCode(repalce);
					list.add(qrcode);
					list.add("\n");
				} else if (split[i].startsWith("{barcode}")) {
					String repalce = split[i];
					list.add("\n");
					list.add(BarCodeGenerateUtils.generateBarCode(repalce.replace("{barcode}", "").trim()));
					list.add("\n");
				} else if (split[i].startsWith("{enlarge}")) {
					// The marker is kept on the string so the grouping and printing loops below
					// can tell enlarged lines apart.
					String replace = "{enlarge}" + split[i].replace("{enlarge}", "").trim() + "\n";
					list.add(replace);
				} else {
					list.add(split[i]);
					list.add("\n");
				}
			}
			/* 将图片跟字符串分开打印 **/
			List<Object> data = new ArrayList<>();
			// Bitmaps and "{enlarge}" strings close the current run; for example
			// ["a","\n",QR,"\n","{enlarge}b\n","c","\n"] becomes ["a\n", QR, "\n", "{enlarge}b\n",
			// "c\n"], and empty runs can be added.
			String result = "";
			for (Object obj : list) {
				if (obj instanceof Bitmap) {
					data.add(result);
					data.add(obj);
					result = "";
				} else {
					String str = (String) obj;
					if (str.startsWith("{enlarge}")) {
						data.add(result);
						data.add(str);
						result = "";
						continue;
					}
					result += str;
				}
			}
			// The final run is added only when not empty, while runs closed by a bitmap or
			// enlarged line can be empty.
			if (result.length() > 0) {
				data.add(result);
			}

			for (Object obj : data) {
				if (obj instanceof Bitmap) {
					woyouService.printBitmap((Bitmap) obj, mCallback);
				} else {
					String rendering = (String) obj;
					// Skips the empty runs the grouping loop can produce, such as one before a
					// bitmap at the start.
					if (rendering.length() == 0) {
						continue;
					}
					// The 32 pt size stays set only until the next normal run, which sets 24 pt
					// again before printing.
					if (rendering.startsWith("{enlarge}")) {
						String split1 = rendering.substring("{enlarge}".length());
						woyouService.setFontSize(32.0f, mCallback);
						woyouService.printText(split1, mCallback);
						continue;
					}
					woyouService.setFontSize(24.0f, mCallback);
					woyouService.printText(rendering, mCallback);
				}
			}
			woyouService.lineWrap(4, mCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/* 打印图片**/
	private void goToPrintN900Data() {
		// Runs on a new thread, prints printPicture if present, feeds one line, then recycles the
		// bitmap and clears the field so it is not printed twice.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					BToast.show("打印机不正常！");
				} else {
					try {
						printer.init();
						if (printPicture != null) {
							printer.print(0, printPicture, 60, TimeUnit.SECONDS);
							printer.paperThrow(ThrowType.BY_LINE, 1);

							/* 打印结束后释放图片资源 */
							if (printPicture != null && !printPicture.isRecycled()) {
								// Recycling happens only after a print without error; an exception
								// leaves the bitmap in place.
								printPicture.recycle();
								printPicture = null;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/*新大陆N900  数据打印*/
	private void goToPrintN900Data(final String[] split) {
		// Same parse and group flow as goToPrintV1Data, but on a background thread with the
		// printer object, checking its status before starting.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					// The status failure toast is posted to the UI thread because this code runs
					// on the worker thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BToast.show("打印机不正常！");
						}
					});
				} else {
					try {
						List<Object> list = new ArrayList();

						/* 对字符串处理解析成集合 **/
						for (int i = 0; i < split.length; i++) {
							if (split[i].startsWith("{qrcode}")) {
								String repalce = split[i].replace("{qrcode}", "").trim();
								Bitmap qrcode = BarCodeGenerateUtils.generateQRCode(repalce);
								list.add(qrcode);
								list.add("\n");
							} else if (split[i].startsWith("{barcode}")) {
								String repalce = split[i];
								list.add("\n");
								list.add(BarCodeGenerateUtils.generateBarCode(repalce.replace("{barcode}", "").trim()));
								list.add("\n");
							} else if (split[i].startsWith("{enlarge}")) {
								// Enlarged lines carry a print-script header after the marker, so
								// they can later go through printByScript as GBK bytes.
								String replace = "{enlarge}" + "!hz l\n !asc l\n!yspace 10\n*text l  "
										+ split[i].replace("{enlarge}", "").trim() + "\n";
								list.add(replace);
							} else {
								// Plain lines get one leading space before printing.
								list.add(" " + split[i]);
								list.add("\n");
							}
						}

							/* 将图片跟字符串分开打印 **/
						List<Object> data = new ArrayList<>();
						// Grouping matches goToPrintV1Data, runs of text closed by each bitmap or
						// enlarged entry, with possibly empty runs skipped later.
						String result = "";
						for (Object obj : list) {
							if (obj instanceof Bitmap) {
								data.add(result);
								data.add(obj);
								result = "";
							} else {
								String str = (String) obj;
								if (str.startsWith("{enlarge}")) {
									data.add(result);
									data.add(obj);
									result = "";
									continue;
								}
								result += str;
							}
						}
						if (result.length() > 0) {
							data.add(result);
						}

						/* 打印集合中的内容 **/
						printer.init();
						for (Object obj : data) {
							if (obj instanceof Bitmap) {
								// Every bitmap, QR code or barcode, is printed with 65 as the
								// first argument and a 60-second wait.
								printer.print(65, (Bitmap) obj, 60, TimeUnit.SECONDS);
							} else {
								String str = (String) obj;
								if (str.length() == 0) {
									continue;
								}
								if (str.startsWith("{enlarge}")) {
									String textContent = str.substring("{enlarge}".length());
									printer.printByScript(PrintContext.defaultContext(), textContent.getBytes("GBK"), 60, TimeUnit.SECONDS);
									// The printer is initialised again after each script block,
									// before the next item is printed.
									printer.init();
									continue;
								}
								printer.print(str, 60, TimeUnit.SECONDS);
							}
						}
						// Ends the job by throwing paper two lines.
						printer.paperThrow(ThrowType.BY_LINE, 2);  //走纸
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
