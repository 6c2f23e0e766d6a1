/*
 * Runs the payment screen for a scanned payment code: onCreate reads the code and amount from the
 * launching Intent and sends one signed create-and-pay request, and the reply shows a success
 * panel or a failure panel. When the reply reports the payment as still in progress, a Timer posts
 * message 1 to a main-looper Handler every 5 seconds, and each message sends a signed status query
 * until a query succeeds or more than 30 seconds have passed. On success the amount is spoken and
 * goToGetPic fetches the receipt text. That text is split into lines and handed to a printer
 * routine chosen by device model. Print-completion callbacks raise the shared page counter and
 * post message 2, which asks the user whether to print a second copy.
 */
package com.yl.shuazhanggui.activity.homePage.sweepCollectMoney;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.tool.StringUtils;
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
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.huifupos.HuiFuPos;
import com.yl.shuazhanggui.differentModelsPrinters.i9100.I9100Printer;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.n900.N900Printer;
import com.yl.shuazhanggui.differentModelsPrinters.n910pro.N910ProPrinter;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.json.PayResult;
import com.yl.shuazhanggui.json.PayResult3;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BaiDuSpeechSynthesizer;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.MoneyUtil;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SweepQrCodeEndActivity extends BaseActivity implements View.OnClickListener {

	private Button button_back;
	private ScrollView successful, failure;
	private TextView transaction_amount, order_no, cashier, time_payment;
	private Button continue_payment, view_order, continue_payment2;
	/**
	 * Wall-clock start of the wait, in milliseconds, taken in onCreate. checkWaitingTimeout
	 * measures the 30-second polling limit from this value, and a value of 0 turns that check off.
	 */
	private long waiting_time = 0;

	private String pay_code, total_fee;
	/**
	 * trace_num holds the server's order number from the create or query reply, and the status
	 * query both sends and signs it. The other three fields are read only by the receipt text
	 * builders further down.
	 */
	private String trace_num, trans_amount, Dynamic_type, transType;

	/**
	 * A single Intent is reused by every navigation path, so extras put on it by one path stay on
	 * it for later uses.
	 */
	private Intent intent = new Intent();
	/**
	 * True while the activity is resumed. onPause clears it, so the second-copy prompt is not
	 * built while the screen is paused.
	 */
	private boolean isJumpAlertDialog = true;
	/**
	 * Bitmap printed by the no-argument goToPrintN900Data, which recycles it and sets it to null
	 * afterwards.
	 */
	private Bitmap printPicture;
	/**
	 * Device printer, taken from N900Device only when the model is N910 or N900. On other models
	 * it stays null.
	 */
	private Printer printer;

	/**
	 * Printer wrapper that onResume creates for the listed brand models. The A8 print routines
	 * draw on it.
	 */
	private PrinterImpl printer2;
	/**
	 * Bound to the main looper, so work posted from the Timer thread or from printer threads runs
	 * on the UI thread. Message 1 runs one status query. Message 2 carries the receipt lines as a
	 * String[] and offers a reprint. Any exception is shown as a toast instead of reaching the
	 * looper.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.what == 1) {//定时器5s
					getQueryStatusData();
				} else if (msg.what == 2) {
					String[] str = (String[]) msg.obj;
					jumpIsPrintAnotherOneOrNot(str);

				}
			} catch (Exception e) {
				BToast.show(e.toString());
				e.printStackTrace();
			}
		}
	};
	/**
	 * Guards against sending the create-and-pay request more than once per activity instance. It
	 * is cleared before the request goes out.
	 */
	boolean first = true;
	/**
	 * A single slot shared by every dialog in this class, so each new dialog replaces the
	 * reference to the last one. onPause dismisses whatever the slot holds and clears it.
	 */
	private Dialog alertDialog = null;

	/**
	 * Order matters here. The view fields must exist before any reply arrives, and the printer or
	 * its service binding is set up before the payment request, so that a quick success can print.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivables_success);
		mHttpHelper = OkHttpHelper.getInstance();
		pay_code = getIntent().getStringExtra("codedContent");
		total_fee = getIntent().getStringExtra("total_fee");
		// Starts the timeout clock before any request is sent, so the 30 seconds include the
		// create-and-pay round trip.
		waiting_time = System.currentTimeMillis();
		initView();
		//百度语音播报
		sound_options = CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this, "sound_options");
		Log.i("百度语音播报", "sound_options==" + sound_options);
		speechSynthesizer = BaiDuSpeechSynthesizer.getinstance(SweepQrCodeEndActivity.this);
		if (!StringUtils.isEmpty(sound_options)) {
			speechSynthesizer = BaiDuSpeechSynthesizer.getinstance(SweepQrCodeEndActivity.this);
		}
		//搜索对应机型的打印机方式
		if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
			n900Device = N900Device.getInstance(SweepQrCodeEndActivity.this);
			printer = n900Device.getPrinter();
		} else if ((CacheInstance.getBrandModel().equals("SUNMI-V1") ||
				CacheInstance.getBrandModel().equals("SUNMI-V2") ||
				CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
				CacheInstance.getBrandModel().equals("SUNMI-P1") ||
				CacheInstance.getBrandModel().equals("SUNMI-P1N"))
				&& !Syt.hasSYT && !Lakala.hasLakala
				) {
			// Starts and then binds the printer service for the listed brands, except when the Syt
			// or Lakala flags are set. Binding completes asynchronously, but printing only starts
			// after at least one network reply, which leaves time for the connection.
			Intent intent = new Intent();
			intent.setPackage("woyou.aidlservice.jiuiv5");
			intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
			startService(intent);
			bindService(intent, connService, Context.BIND_AUTO_CREATE);
		}

		// Both extras are required. If either is missing, no request is sent and both result
		// panels stay hidden.
		if (!TextUtils.isEmpty(pay_code) && !TextUtils.isEmpty(total_fee)) {
			getCreateAndPayData();
		}
	}

	/**
	 * Caches the views and hides both result panels, so neither appears until a reply selects one.
	 */
	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		successful = (ScrollView) findViewById(R.id.successful);
		successful.setVisibility(View.GONE);
		transaction_amount = (TextView) findViewById(R.id.transaction_amount);
		order_no = (TextView) findViewById(R.id.order_no);
		order_no.setText(trace_num);
		cashier = (TextView) findViewById(R.id.cashier);
		time_payment = (TextView) findViewById(R.id.time_payment);
		continue_payment = (Button) findViewById(R.id.continue_payment);
		continue_payment.setOnClickListener(this);
		view_order = (Button) findViewById(R.id.view_order);
		view_order.setOnClickListener(this);
		failure = (ScrollView) findViewById(R.id.failure);
		failure.setVisibility(View.GONE);
		continue_payment2 = (Button) findViewById(R.id.continue_payment2);
		continue_payment2.setOnClickListener(this);
	}

	/**
	 * Both "continue" buttons open amount entry with payment_method 0. "View order" opens
	 * MainActivity with bill 1. Every path then calls onBackPressed, which closes this screen and
	 * stops polling.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
				onBackPressed();
				break;
			case R.id.continue_payment://成功
				intent.setClass(SweepQrCodeEndActivity.this, InputAmountActivity.class);
				intent.putExtra("payment_method", 0);
				startActivity(intent);
				onBackPressed();
				break;
			case R.id.continue_payment2://失败
				intent.setClass(SweepQrCodeEndActivity.this, InputAmountActivity.class);
				intent.putExtra("payment_method", 0);
				startActivity(intent);
				onBackPressed();
				break;
			case R.id.view_order:
				intent.setClass(SweepQrCodeEndActivity.this, MainActivity.class);
				intent.putExtra("bill", 1);
				startActivity(intent);
				onBackPressed();
				break;
			default:
				break;
		}

	}

	/**
	 * The hint dialog is dismissed and the poll timer cancelled before finishing, so no query
	 * fires after the user leaves.
	 */
	@Override
	public void onBackPressed() {//返回
		ShutHintDialog();
		stopTimer();
		super.onBackPressed();
	}

	/**
	 * Shows a non-cancelable prompt to tear off the receipt. Confirming prints the same lines
	 * again on the printer for the current model. The routines are checked in this order: i9100,
	 * brand containing APOS, N900/N910, the brand list, then the fallback. Every reprint passes a
	 * null or absent completion callback, so the second copy does not raise page again or open
	 * another prompt. On APOS brands the reprint always goes through Syt, whatever route
	 * goToGetPic took for the first copy.
	 */
	private void jumpIsPrintAnotherOneOrNot(final String[] pre) {
		try {
			// Skipped while paused or finishing, because a dialog cannot be shown for an activity
			// that is not in front.
			if (isJumpAlertDialog && !isFinishing()) {
				alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, 3).setCancelable(false).setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (CacheInstance.getmodel().equals("i9100")) {
							I9100Printer.goToPrintN900Data(pre, null);
						} else if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
							Syt.goToPrintSYTData(SweepQrCodeEndActivity.this, pre, null);
						} else if (CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910")) {//N900打印
							N900Printer.print(SweepQrCodeEndActivity.this, pre, printer, null);
						} else if (CacheInstance.getBrandModel().equals("SUNMI-V1") ||
								CacheInstance.getBrandModel().equals("SUNMI-V2") ||
								CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
								CacheInstance.getBrandModel().equals("SUNMI-P1") ||
								CacheInstance.getBrandModel().equals("SUNMI-P1N"))
								{
							goToPrintV1Data(pre);//v1打印
						} else {
							FormatTextActivity.goToPrintBlueData(pre, null);
						}

						alertDialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				}).create();
				alertDialog.show();
			}

		} catch (Exception e) {
			Toast.makeText(SweepQrCodeEndActivity.this, e.toString(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	private TimerTask timerTask;
	private Timer timer;

	/**
	 * Creates a daemon Timer, so it does not keep the process alive. It is scheduled with no delay
	 * and a 5000 ms period, so the first status query runs at once and the rest follow every 5
	 * seconds. The task only posts message 1, and the network query itself is started from the
	 * main-looper handler.
	 */
	public void startTimer() {
		if (timer == null) {
			timer = new Timer(true);
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
		}
		if (timer != null && timerTask != null){
			timer.schedule(timerTask, 0, 5000);
		}
	}
	/**
	 * Cancels the Timer and drops it. With the timer already null, a later call does nothing.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Static, so it outlives this activity. It holds the MD5 of pay code plus amount for the last
	 * order whose reply was in progress or successful. A new screen opened with the same code and
	 * amount returns before sending anything. Failed replies never set it, so a failed attempt can
	 * be sent again.
	 */
	private static String last;

	private void getCreateAndPayData() {
		// The key is the MD5 of the pay code followed directly by the amount string, for example
		// code "X" with fee "100" hashes the string "X100".
		String md5_order = SysUtils.MD5(pay_code + total_fee);
		if (last != null && md5_order.equals(last)) {
			return;
		}

		// A second call on the same instance returns here. The first call clears the flag before
		// the request starts.
		if (!first) {
			return;
		}
		first = false;
		// sendDelayedBegin is only ever set to 0 in this class, so the waiting dialog is shown on
		// every call.
		StartHintDialog();
		// Signature source: every request parameter except sign, with keys in alphabetical order,
		// joined as key=value with "&", then "&key=" and the merchant key appended. Its MD5
		// becomes the sign parameter. A new parameter must be added both to the map and to this
		// string, in its sorted position, or the signature will not match.
		String mac = "cashierNum=" + CacheInstance.getInstance().getCashier_num() + "&clientType=" + CacheInstance.getInstance().getClient_type() + "&dynamicId=" + pay_code + "&inputFee=" + total_fee + "&macModel=" + CacheInstance.getmodel() + "&merchantNum=" + CacheInstance.getInstance().getMerchant_num() + "&service=unipay.acquire.createandpay&terminalUniqueNo=" + CacheInstance.getInstance().getTerminal_unique_no(SweepQrCodeEndActivity.this) + "&version=3.0&key=" + CacheInstance.getInstance().getMerchant_key();
		String newmac = SysUtils.MD5(mac);
		// Create-and-pay posts to the "unipay/" path under httpPath3. The status query uses the
		// same base with "?" appended.
		String requestURL = HttpPath.httpPath3() + "unipay/";
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "unipay.acquire.createandpay");
		params.put("version", "3.0");
		params.put("inputFee", total_fee);
		params.put("dynamicId", pay_code);
		params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
		params.put("terminalUniqueNo", CacheInstance.getInstance().getTerminal_unique_no(SweepQrCodeEndActivity.this));
		params.put("macModel", CacheInstance.getmodel());
		params.put("cashierNum", CacheInstance.getInstance().getCashier_num());
		params.put("sign", newmac);
		params.put("clientType", CacheInstance.getInstance().getClient_type());

		if (HttpPath.isDebug) {
			System.out.println("===" + requestURL + params);
		}

		mHttpHelper.post(requestURL, params, new FBSimpleCallBack<PayResult3>(SweepQrCodeEndActivity.this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
				// A network failure only shows the failure panel, with no speech and no message
				// dialog. last stays unchanged, so the same code can be sent again.
				ShutHintDialog();
				failure.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(Response response, final PayResult3 result) {
				// The result code is tested before isSuccess. UNKNOWN and FAIL, and any reply that
				// is not a success, show the failure panel, speak the failure and show the server
				// message. PAYING and DOING keep the waiting dialog open and start polling. Only a
				// success reply fills the success panel.
				if (result.getResult_code() != null && result.getResult_code().equals("UNKNOWN")) {
					ShutHintDialog();

					failure.setVisibility(View.VISIBLE);
					if (speechSynthesizer != null) {
						speechSynthesizer.speak("收款失败");
					}
					alertDialog(result.getResult_msg());
				} else if (result.getResult_code() != null && (result.getResult_code().equals("PAYING") || result.getResult_code().equals("DOING"))) {
					// The order number is stored before the timer starts, because the first query
					// runs immediately and both sends and signs trace_num.
					trace_num = result.getOrderNum();
					//开启定时器 请求支付状态
					startTimer();
					// Recorded only once the order is known to exist, so reopening with the same
					// code does not create a second order.
					last = md5_order;
				} else if (result.getResult_code() != null && result.getResult_code().equals("FAIL")) {
					ShutHintDialog();

					failure.setVisibility(View.VISIBLE);
					if (speechSynthesizer != null) {
						speechSynthesizer.speak("收款失败");
					}
					alertDialog(result.getResult_msg());
				} else if (result.isSuccess()) {
					last = md5_order;
					ShutHintDialog();
					successful.setVisibility(View.VISIBLE);
					trace_num = result.getOrderNum();
					// This local shadows the total_fee field. It holds the reply's total fee after
					// MoneyUtil.changeF2Y, and both the label and the spoken text use it.
					String total_fee = MoneyUtil.changeF2Y(result.getTotalFee());
					transaction_amount.setText("￥" + total_fee);
					order_no.setText(result.getOrderNum());
					cashier.setText(CacheInstance.getInstance().getCashier_num());
					time_payment.setText(result.getTransTime());
					if (speechSynthesizer != null) {
						speechSynthesizer.speak("收款" + total_fee + "元成功");
					}
					// Asks the server for the receipt text for this order. Printing starts from
					// that reply.
					goToGetPic(result.getOrderNum());//获取打印信息
				} else {
					ShutHintDialog();

					failure.setVisibility(View.VISIBLE);
					if (speechSynthesizer != null) {
						speechSynthesizer.speak("收款失败");
					}
					alertDialog(result.getResult_msg());
				}
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				ShutHintDialog();
				failure.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Shows the server's message in a non-cancelable dialog with one confirm button. The dialog is
	 * skipped if the activity is finishing, because it has no window left to attach to.
	 */
	private void alertDialog(String result_msg) {
		if (!isFinishing()) {
			alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, 3).setCancelable(false).setMessage(result_msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			}).create();
			alertDialog.show();
		}
	}

	//打印
	int page = 0;

	/**
	 * Walks the receipt lines and queues each on printer2. Tag prefixes pick the kind of output:
	 * {qrcode} gives a QR code, {barcode} a barcode with blank lines on both sides, {enlarge}
	 * large text, and anything else plain text plus a newline. start then prints the queue. The
	 * confirm button calls this method again for the second copy, which raises page to 2 and ends
	 * the cycle. Exceptions are only logged.
	 */
	private void goToPrintA8Data(final String[] pstr) {

		try {
			for (int i = 0; i < pstr.length; i++) {
				if (pstr[i].startsWith("{qrcode}")) {
					String qrcode = pstr[i];
					// replace removes the tag wherever it occurs in the line, and trim strips the
					// spaces around the payload.
					qrcode = qrcode.replace("{qrcode}", "").trim();
					printer2.addQR(qrcode);
					printer2.addText("\n");
				} else if (pstr[i].startsWith("{barcode}")) {
					String barcode = pstr[i];
					printer2.addText("\n");
					barcode = barcode.replace("{barcode}", "").trim();
					printer2.addBR(barcode);
					printer2.addText("\n");
				} else if (pstr[i].startsWith("{enlarge}")) {
					String enlarge = pstr[i];
					enlarge = enlarge.replace("{enlarge}", "").trim();
					printer2.addText2(enlarge + "\n");
				} else {
					printer2.addText(pstr[i]);
					printer2.addText("\n");
				}
			}
			printer2.start();
			printer2.feedLine();

			page++;
			if (page < 2) {
				alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, 3).setCancelable(false).setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goToPrintA8Data(pstr);

						alertDialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				}).create();
				alertDialog.show();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	/**
	 * Converts the tagged lines into bitmaps and strings, then joins runs of plain text into
	 * single blocks so the bound service gets fewer calls. QR codes, barcodes and enlarged lines
	 * stay as separate items in their original order. For example, lines ["A","{enlarge}B","C"]
	 * give items ["A","\n","{enlarge}B\n","C","\n"], which merge into
	 * ["A\n","{enlarge}B\n","C\n"]. Confirming the prompt calls this method again, which raises
	 * page to 2.
	 */
	private void goToPrintV1Data(final String[] pstr) {
		try {
			// Resets the printer before this receipt's blocks are sent.
			woyouService.printerInit(mCallback);

			List<Object> itemList = new ArrayList<>();
			for (int i = 0; i < pstr.length; i++) {
				if (pstr[i].startsWith("{qrcode}")) {
					String qrcode = pstr[i];
					qrcode = qrcode.replace("{qrcode}", "").trim();
					Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(qrcode);
					itemList.add(bitmap);
					itemList.add("\n");
				} else if (pstr[i].startsWith("{barcode}")) {
					String barcode = pstr[i];
					itemList.add("\n");
					barcode = barcode.replace("{barcode}", "").trim();
					Bitmap barcodeBitmap = BarCodeGenerateUtils.generateBarCode(barcode);
					itemList.add(barcodeBitmap);
					itemList.add("\n");
				} else if (pstr[i].startsWith("{enlarge}")) {
					String enlarge = pstr[i];
					enlarge = enlarge.replace("{enlarge}", "").trim();
					itemList.add("{enlarge}" + enlarge + "\n");
				} else {
					//正常字符串
					itemList.add(pstr[i]);
					itemList.add("\n");
				}
			}
			//合并字符串
			List<Object> mergeList = new ArrayList<>();
			String merge = "";
			for (Object item : itemList) {
				//不是字符串 直接加入
				if (item instanceof Bitmap) {
					// Pending text is flushed before the non-text item, so the printed order
					// matches the line order. If nothing is pending, this adds an empty string,
					// which the print loop skips.
					mergeList.add(merge);
					mergeList.add(item);
					//重置
					merge = "";
					continue;
				}

				if (((String) item).startsWith("{enlarge}")) {
					mergeList.add(merge);
					mergeList.add(item);
					//重置
					merge = "";
					continue;
				}

				merge += item;
			}
			// Flushes the text that follows the last bitmap or enlarged line.
			if (merge.length() > 0) {
				mergeList.add(merge);
			}

			for (Object item : mergeList) {
				if (item instanceof Bitmap) {
					woyouService.printBitmap((Bitmap) item, mCallback);
				} else {
					String str = (String) item;
					// Skips the empty entries left by flushes that had no pending text.
					if (str.length() == 0) {
						continue;
					}
					if (str.startsWith("{enlarge}")) {
						str = str.substring("{enlarge}".length());
						// Each block sets its own font size, 32 for enlarged text and 24
						// otherwise, so an enlarged block never changes the size of the text after
						// it.
						woyouService.setFontSize(32f, mCallback);
						woyouService.printText(str, mCallback);
					} else {
						woyouService.setFontSize(24f, mCallback);
						woyouService.printText(str, mCallback);
					}
				}

			}

			// Feeds four blank lines after the receipt so it can be torn off.
			woyouService.lineWrap(4, mCallback);

			page++;
			if (page < 2) {
				alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, 3).setCancelable(false).setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goToPrintV1Data(pstr);
						alertDialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				}).create();
				alertDialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	//N900打印
	private void goToPrintN900Data(final PayResult result) {
		new Thread(new Runnable() {
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					showMessage("打印失败！打印机状态不正常", Toast.LENGTH_LONG);
				} else {
					try {
						showMessage("打印中......", Toast.LENGTH_SHORT);
						//打印格式
						String print_contents = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" + "订单类型:" + transType + "\n" + "支付方式:" + Dynamic_type + "\n" + "交易时间:" + result.getTrans_time() + "\n" + "=============================" + "\n" + "订单号:" + result.getTrace_num() + "\n" + "-----------------------------" + "\n" + "应收金额(元):" + trans_amount + "\n" + "实收金额(元):" + result.getTotal_fee() + "\n" + "=============================";
						String print_footer = "=============================" + "\n" + "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n" + "门店编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" + "打印时间:" + DateFormat.getFakeStringDate() + "\n";
						printer.init();
						// The script is sent as GBK bytes so the Chinese title reaches the printer
						// in that encoding. getBytes can throw, and the catch below reports that
						// as a print failure.
						printer.printByScript(PrintContext.defaultContext(), "!hz l\n !asc l\n!yspace 10\n*text l      支付签购单\n".getBytes("GBK"), 60, TimeUnit.SECONDS);
						// The constant is written first so a null Dynamic_type simply skips the
						// logo instead of throwing.
						if ("微信".equals(Dynamic_type)) {
							printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60, TimeUnit.SECONDS);
						} else if ("支付宝".equals(Dynamic_type)) {
							printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60, TimeUnit.SECONDS);
						}

						printer.setWordStock(WordStockType.PIX_24); //普通字体
						printer.print(print_contents, 60, TimeUnit.SECONDS);
						String qrcodeSwitch = CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this, "print_qrcode_options");
						// An empty stored value means the QR code is printed, so an unset option
						// turns it on.
						if (qrcodeSwitch.isEmpty()) {//打印二维码
							printer.print(60, BarCodeGenerateUtils.generateQRCode(result.getTrace_num()), 60, TimeUnit.SECONDS);
						}
						printer.print(print_footer, 60, TimeUnit.SECONDS);
						printer.paperThrow(ThrowType.BY_LINE, 2); //走纸
						// Posts message 2 to the main handler, with the payment result as the
						// message object.
						Message message = new Message();
						message.obj = result;
						message.what = 2;
						handler.sendMessage(message);

					} catch (Exception e) {
						e.printStackTrace();
						showMessage("打印字符串异常：" + e, Toast.LENGTH_LONG);
					}
				}
			}

		}).start();

	}

	//打印p2000L
	private void goToPrintP2000LData(PayResult result) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		String contents = Dynamic_type + "支付签购单(商户存根)\n商户名称:" + result.getMerchant_name() + "\n商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n终端编号:" + CacheInstance.getImieNumber() + "\n操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n订单编号:" + result.getTrace_num() + "\n交易类型:" + transType + "\n支付卡号:" + result.getTrans_card_num() + "\n日期时间:" + result.getTrans_time() + "\n应收金额(元):" + trans_amount + "\n实收金额(元):" + result.getTotal_fee() + "\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户\n\n\n\n\n";
		String contents_card = Dynamic_type + "支付签购单(持卡人存根) 请妥善保管\n请使用" + Dynamic_type + "扫码:\n商户名称:" + result.getMerchant_name() + "\n商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n终端编号:" + CacheInstance.getImieNumber() + "\n操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n订单编号:" + result.getTrace_num() + "\n交易类型:" + transType + "\n支付卡号:" + result.getTrans_card_num() + "\n日期时间:" + result.getTrans_time() + "\n应收金额(元):" + trans_amount + "\n实收金额(元):" + result.getTotal_fee() + "\n\n\n\n\n";

		try {
			jsonArray.put(PrintUtils.setStringContent(contents + contents_card, 1, 2));
			jsonObject.put("spos", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PrintInfo printInfo = new PrintInfo();
		printInfo.imagePath = null;//图片路径
		printInfo.fontType = "simsun.ttc";//字体
		printInfo.lineSpace = 4;//行间距
		printInfo.printGary = 0;//灰度
		DallaNex.getInstance().print(jsonObject.toString(), printInfo, new BasePrintCallback() {
			@Override
			public void onReBind(int serviceCode, String serviceMsg) {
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
			public void onError(int errorCode, String errorMsg) {
				System.out.println("onError");
			}
		});
	}

	/**
	 * Set in onCreate and cleared in onDestroy. goToGetPic returns early once it is null, so a
	 * reply that lands after destroy does not start another request.
	 */
	private OkHttpHelper mHttpHelper;
	// Set by the first successful query; a later overlapping reply neither speaks nor prints again.
	private boolean querySucceeded = false;

	//收款状态查询接口
	private void getQueryStatusData() {
		try {
			String mac = "macModel=" + CacheInstance.getmodel() + "&merchantNum=" + CacheInstance.getInstance().getMerchant_num() + "&orderNum=" + trace_num + "&service=unipay.acquire.query&terminalUniqueNo=" + CacheInstance.getInstance().getTerminal_unique_no(SweepQrCodeEndActivity.this) + "&version=3.0&key=" + CacheInstance.getInstance().getMerchant_key();
			String newmac = SysUtils.MD5(mac);
			String requestURL = HttpPath.httpPath3() + "?";
			Map<String, String> params = new HashMap<String, String>();
			params.put("service", "unipay.acquire.query");
			params.put("version", "3.0");
			params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
			params.put("orderNum", trace_num);
			params.put("sign", newmac);
			params.put("terminalUniqueNo", CacheInstance.getInstance().getTerminal_unique_no(SweepQrCodeEndActivity.this));
			params.put("macModel", CacheInstance.getmodel());

			mHttpHelper.post(requestURL, params, new FBSimpleCallBack<PayResult3>(SweepQrCodeEndActivity.this) {
				@Override
				public void onRequestBefore(Request request) {
				}

				@Override
				public void onFail(Request request, IOException e) {
					checkWaitingTimeout();
				}

				@Override
				public void onSuccess(Response response, final PayResult3 result) {
					// A null result or a non-success result falls through to the timeout check,
					// the same as a failure.
					if (result != null && result.isSuccess()) {
						if (querySucceeded) {
							return;
						}
						querySucceeded = true;
						// The timer is stopped before any UI work, so no new query is posted while
						// the success path runs.
						stopTimer();
						ShutHintDialog();
						successful.setVisibility(View.VISIBLE);
						trace_num = result.getOrderNum();
						String total_fee = MoneyUtil.changeF2Y(result.getTotalFee());
						transaction_amount.setText("￥" + total_fee);
						order_no.setText(result.getOrderNum());
						cashier.setText(CacheInstance.getInstance().getCashier_num());
						time_payment.setText(result.getTransTime());
						if (speechSynthesizer != null) {
							speechSynthesizer.speak("收款" + total_fee + "元成功");
						}
						goToGetPic(result.getOrderNum());//获取打印信息
					} else {
						checkWaitingTimeout();
					}
				}

				@Override
				public void onError(Response response, int code, String msg, Exception e) {

					// Shows the error message for one second, then checks the limit as the other
					// outcomes do.
					CustomToast.showToast(SweepQrCodeEndActivity.this, msg, 1000);
					checkWaitingTimeout();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The limit is checked only when a poll reply arrives. Elapsed milliseconds are divided by
	 * 1000 in integer arithmetic, then compared with 30. For example, 30999 ms gives 30, which is
	 * not over the limit, and 31000 ms gives 31, which is. onBackPressed then stops the timer and
	 * closes the screen.
	 */
	private void checkWaitingTimeout() {
		if (waiting_time != 0 && (System.currentTimeMillis() - waiting_time) / 1000 > 30) {
			BToast.show("已超时！");
			onBackPressed();
		}
	}

	//打印
	private void goToPrintQueryA8Data(final PayResult result) {
		String contents = Dynamic_type + "支付签购单(商户存根)\n商户名称:" + result.getMerchant_name() + "\n商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n终端编号:" + CacheInstance.getImieNumber() + "\n操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n订单编号:" + result.getTrace_num() + "\n交易类型:" + transType + "\n支付卡号:" + result.getTrans_card_num() + "\n日期时间:" + result.getTrans_time() + "\n应收金额(元):" + trans_amount + "\n实收金额(元):" + result.getTotal_fee() + "\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户\n\n\n-------------------------\n\n\n\n\n";
		printer2.startPrint(contents);
		alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, 3).setCancelable(false).setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String contents2 = Dynamic_type + "支付签购单(持卡人存根) 请妥善保管\n请使用" + Dynamic_type + "扫码:\n商户名称:" + result.getMerchant_name() + "\n商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n终端编号:" + CacheInstance.getImieNumber() + "\n操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n订单编号:" + result.getTrace_num() + "\n交易类型:" + transType + "\n支付卡号:" + result.getTrans_card_num() + "\n日期时间:" + result.getTrans_time() + "\n应收金额(元):" + trans_amount + "\n实收金额(元):" + result.getTotal_fee() + "\n\n\n\n\n";
				printer2.startPrint(contents2);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		}).create();
		alertDialog.show();
	}

	//v1打印
	private void goToPrintQueryV1Data(final PayResult result) {
		try {
			woyouService.printerInit(mCallback);
			woyouService.printText(Dynamic_type + "支付签购单(商户存根)\n", mCallback);
			woyouService.printText("商户名称:" + result.getMerchant_name(), mCallback);
			woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
			woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
			woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
			woyouService.printText("\n订单编号:" + result.getTrace_num(), mCallback);
			woyouService.printText("\n交易类型:" + transType, mCallback);
			woyouService.printText("\n支付卡号:" + result.getTrans_card_num(), mCallback);
			woyouService.printText("\n日期时间:" + result.getTrans_time(), mCallback);
			woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
			woyouService.printText("\n实收金额(元):" + result.getTotal_fee(), mCallback);
			woyouService.printText("\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户-------------------------\n\n\n", mCallback);
			woyouService.lineWrap(3, mCallback);//打印空行

			alertDialog = new AlertDialog.Builder(SweepQrCodeEndActivity.this, 3).setCancelable(false).setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						woyouService.printText(Dynamic_type + "支付签购单(持卡人存根) 请妥善保管\n", mCallback);
						woyouService.printText("请使用" + Dynamic_type + "扫码:", mCallback);
						woyouService.printText("\n商户名称:" + result.getMerchant_name(), mCallback);
						woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
						woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
						woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
						woyouService.printText("\n订单编号:" + result.getTrace_num(), mCallback);
						woyouService.printText("\n交易类型:" + transType, mCallback);
						woyouService.printText("\n支付卡号:" + result.getTrans_card_num(), mCallback);
						woyouService.printText("\n日期时间:" + result.getTrans_time(), mCallback);
						woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
						woyouService.printText("\n实收金额(元):" + result.getTotal_fee(), mCallback);
						woyouService.lineWrap(3, mCallback);//打印空行
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					alertDialog.dismiss();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			}).create();
			alertDialog.show();

		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	//N900打印
	private void goToPrintQueryN900Data(final PayResult result) {
		new Thread(new Runnable() {
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					showMessage("打印失败！打印机状态不正常", Toast.LENGTH_LONG);
				} else {
					try {
						showMessage("打印中......", Toast.LENGTH_SHORT);
						//打印格式
						String print_contents = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" + "订单类型:" + transType + "\n" + "支付方式:" + Dynamic_type + "\n" + "交易时间:" + result.getTrans_time() + "\n" + "=============================" + "\n" + "订单号:" + result.getTrace_num() + "\n" + "-----------------------------" + "\n" + "应收金额(元):" + trans_amount + "\n" + "实收金额(元):" + result.getTotal_fee() + "\n" + "=============================";
						String print_footer = "=============================" + "\n" + "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n" + "门店编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" + "打印时间:" + DateFormat.getFakeStringDate() + "\n";
						printer.init();
						printer.printByScript(PrintContext.defaultContext(), "!hz l\n !asc l\n!yspace 10\n*text l      支付签购单\n".getBytes("GBK"), 60, TimeUnit.SECONDS);
						if ("微信".equals(Dynamic_type)) {
							printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60, TimeUnit.SECONDS);
						} else if ("支付宝".equals(Dynamic_type)) {
							printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60, TimeUnit.SECONDS);
						}
						printer.setWordStock(WordStockType.PIX_24);
						printer.print(print_contents, 60, TimeUnit.SECONDS);
						String qrcodeSwitch = CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this, "print_qrcode_options");
						if (qrcodeSwitch.isEmpty()) {//打印二维码
							printer.print(60, BarCodeGenerateUtils.generateQRCode(result.getTrace_num()), 60, TimeUnit.SECONDS);
						}
						printer.print(print_footer, 60, TimeUnit.SECONDS);
						printer.paperThrow(ThrowType.BY_LINE, 2); //走纸
						Message message = new Message();
						message.obj = result;
						message.what = 2;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						showMessage("打印字符串异常：" + e, Toast.LENGTH_LONG);
					}
				}
			}

		}).start();

	}

	//p2000l打印
	private void goToPrintQueryP2000LData(final PayResult result) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		String contents = Dynamic_type + "支付签购单(商户存根)\n商户名称:" + result.getMerchant_name() + "\n商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n终端编号:" + CacheInstance.getImieNumber() + "\n操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n订单编号:" + result.getTrace_num() + "\n交易类型:" + transType + "\n支付卡号:" + result.getTrans_card_num() + "\n日期时间:" + result.getTrans_time() + "\n应收金额(元):" + trans_amount + "\n实收金额(元):" + result.getTotal_fee() + "\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户\n\n\n-------------------------\n\n\n\n\n";
		String contents_card = Dynamic_type + "支付签购单(持卡人存根) 请妥善保管\n请使用" + Dynamic_type + "扫码:\n商户名称:" + result.getMerchant_name() + "\n商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n终端编号:" + CacheInstance.getImieNumber() + "\n操作员号:" + CacheInstance.getInstance().getCashier_num() + "\n订单编号:" + result.getTrace_num() + "\n交易类型:" + transType + "\n支付卡号:" + result.getTrans_card_num() + "\n日期时间:" + result.getTrans_time() + "\n应收金额(元):" + trans_amount + "\n实收金额(元):" + result.getTotal_fee() + "\n\n\n\n\n";

		try {
			jsonArray.put(PrintUtils.setStringContent(contents + contents_card, 1, 2));
			jsonObject.put("spos", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PrintInfo printInfo = new PrintInfo();
		printInfo.imagePath = null;//图片路径
		printInfo.fontType = "simsun.ttc";//字体
		printInfo.lineSpace = 4;//行间距
		printInfo.printGary = 0;//灰度
		DallaNex.getInstance().print(jsonObject.toString(), printInfo, new BasePrintCallback() {
			@Override
			public void onReBind(int serviceCode, String serviceMsg) {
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
			public void onError(int errorCode, String errorMsg) {
				System.out.println("onError");
			}
		});
	}

	//提示
	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	private long delayedTimes = 0;
	HintDialog hintDialog = null;

	/**
	 * Builds the hint dialog on first use, so every caller gets the same instance.
	 */
	public HintDialog getHintDialog() {
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}

	/**
	 * Shows the waiting dialog only while sendDelayedBegin is 0.
	 */
	private void StartHintDialog() {
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在等待支付...").show();
		}
	}

	/**
	 * Called from every place where the wait ends: each create-and-pay outcome, a successful
	 * query, back, and onPause.
	 */
	private void ShutHintDialog() {
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
			sendDelayedBegin = 0;
			sendDelayedEnd = 0;
		}

		// getHintDialog never returns null, so this branch always runs. If no dialog existed yet,
		// one is created just to be dismissed.
		if (getHintDialog() != null) {
			getHintDialog().dismiss();
		}

	}

	/**
	 * 百度语音播报
	 */
	private BaiDuSpeechSynthesizer speechSynthesizer;
	private String sound_options;

	private long TOTAL_TIME = 5000; // 5秒钟
	private long ONECE_TIME = 1000; // 一秒钟
	/**
	 * Runs for 5 seconds with 1-second ticks, and the ticks do nothing. When it finishes, it opens
	 * amount entry with payment_method 0 and closes this screen, the same as the continue button.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(TOTAL_TIME, ONECE_TIME) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			intent.setClass(SweepQrCodeEndActivity.this, InputAmountActivity.class);
			intent.putExtra("payment_method", 0);
			startActivity(intent);
			onBackPressed();
		}
	};

	/**
	 * Speech is stopped only when both stored voice options are empty. Otherwise an announcement
	 * already started keeps playing after the screen closes. The timer is stopped and the HTTP
	 * helper cleared, so a late receipt request returns early.
	 */
	@Override
	protected void onDestroy() {
		if (CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this, "sound_options").isEmpty() && CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this, "self_help_pay_voice").isEmpty()) {
			if (speechSynthesizer != null) {
				speechSynthesizer.stop();
			}
		}
		stopTimer();
		mHttpHelper = null;
		super.onDestroy();
	}

	/**
	 * Allows the reprint prompt again. For four of the brand strings, and only when the Syt and
	 * Lakala flags are off, it binds the device service and creates a new printer2 with empty
	 * callbacks on every resume. This list has one brand fewer than the binding list in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isJumpAlertDialog = true;
		if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") ||
				CacheInstance.getBrandModel().equals("SUNMI-t1host")||
				CacheInstance.getBrandModel().equals("SUNMI-P1")||
				CacheInstance.getBrandModel().equals("SUNMI-P1N")
				)) {
			bindDeviceService();

			printer2 = new PrinterImpl(SweepQrCodeEndActivity.this) {
				@Override
				protected void onDeviceServiceCrash() {

				}

				@Override
				protected void displayInfo(String info) {

				}
			};
			printer2.init();
		}
	}

	/**
	 * Hides the waiting dialog and blocks new reprint prompts. For the same brand list as
	 * onResume, it unbinds the device service unless the self_help_pay_voice option is stored.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ShutHintDialog();
		isJumpAlertDialog = false;
		if (!Syt.hasSYT &&  !Lakala.hasLakala &&(CacheInstance.getBrandModel().equals("SUNMI-V1") ||
				CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
				CacheInstance.getBrandModel().equals("SUNMI-P1")||
				CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {//如果不是自助支付
			if (CacheInstance.getInstance().getStoredData(SweepQrCodeEndActivity.this, "self_help_pay_voice").isEmpty()) {
				unbindDeviceService();//解绑服务
			}
		}
		// Drops pending poll and reprint messages. The Timer keeps running, so new poll messages
		// can still arrive.
		handler.removeCallbacksAndMessages(null);
		// Dismisses whichever dialog the shared slot holds, so none is left attached to a paused
		// window.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

	}

	/**
	 * Kept so the printer taken in onCreate stays reachable for the life of the activity.
	 */
	private N900Device n900Device;

	/**
	 * Requests the receipt text for an order from the checkstand print endpoint. A success reply
	 * has its {split} markers removed and is split on CRLF, for example "A\r\nB{split}\r\nC"
	 * becomes ["A","B","C"]. The lines go to the printer routine for the model. Each routine's
	 * completion callback raises page and, while it is below 2, posts message 2 with the lines for
	 * the reprint prompt. Failures and errors are ignored, so nothing prints.
	 */
	private void goToGetPic(String orderNum) {
		if (mHttpHelper == null) return;
		String requestURL = HttpPath.httpPath5() + "checkstand/v3/print";
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
		params.put("orderNum", orderNum);
		params.put("type", "5");
		params.put("quickMark", "1");
		params.put("picturePrint", "1");
		params.put("machineType", "pos");
		if (HttpPath.isDebug) {
			Log.d("print:", requestURL + params);
		}

		mHttpHelper.post(requestURL, params, new FBSimpleCallBack<PrintPictureResult>(SweepQrCodeEndActivity.this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
			}

			@Override
			public void onSuccess(Response response, PrintPictureResult result) {
				if (result != null && result.getResultCode().equals("SUCCESS")
						&& result.getResultData() != null) {
					// Lines separated only by "\n" are not split apart and reach the printer as
					// one element.
					String s = result.getResultData().getPrintstr().replace("{split}", "");
					final String[] words_array = s.split("\r\n");
					//A8打印服务
					if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8")
							|| CacheInstance.getBrandModel().indexOf("APOS") >= 0) {

						if (Lakala.hasLakala) {
							Lakala.goToPrintSYTData(SweepQrCodeEndActivity.this, words_array, new PrintComlete() {
								@Override
								public void complete() {
									page++;
									if (page < 2) {
										Message message = new Message();
										message.obj = words_array;
										message.what = 2;
										handler.sendMessage(message);
									}
								}
							});
						} else {
							if (HuiFuPos.hasHuiFuPos) {
								HuiFuPos.doPrint(SweepQrCodeEndActivity.this, words_array, new PrintComlete() {
									@Override
									public void complete() {
										page++;
										if (page < 2) {
											Message message = new Message();
											message.obj = words_array;
											message.what = 2;
											handler.sendMessage(message);
										}
									}
								});
							} else {
								Syt.goToPrintSYTData(SweepQrCodeEndActivity.this, words_array, new PrintComlete() {
									@Override
									public void complete() {
										page++;
										if (page < 2) {
											Message message = new Message();
											message.obj = words_array;
											message.what = 2;
											handler.sendMessage(message);
										}
									}
								});
							}

						}

					} else if (CacheInstance.getBrandModel().equals("SUNMI-V1")
							|| CacheInstance.getBrandModel().equals("SUNMI-V2")
							|| CacheInstance.getBrandModel().equals("SUNMI-t1host")||
							CacheInstance.getBrandModel().equals("SUNMI-P1")||
							CacheInstance.getBrandModel().equals("SUNMI-P1N")) {//v1 v2 t1host  打印
						// This path has no completion callback. goToPrintV1Data raises page and
						// shows its own prompt.
						goToPrintV1Data(words_array);
					} else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//n900
						N900Printer.print(SweepQrCodeEndActivity.this, words_array, printer, new PrintComlete() {
							@Override
							public void complete() {
								page++;
								if (page < 2) {
									Message message = new Message();
									message.obj = words_array;
									message.what = 2;
									handler.sendMessage(message);
								}
							}
						});
					} else if (CacheInstance.getmodel().equals("i9100")) {//i9100打印
						I9100Printer.goToPrintN900Data(words_array, new PrintComlete() {
							@Override
							public void complete() {
								page++;
								if (page < 2) {
									Message message = new Message();
									message.obj = words_array;
									message.what = 2;
									handler.sendMessage(message);
								}
							}
						});
					} else if (CacheInstance.getmodel().equals("N910 Pro")) {//N910 Pro
						N910ProPrinter.diyPrintBitmap(SweepQrCodeEndActivity.this, words_array, new PrintComlete() {
							@Override
							public void complete() {
								page++;
								if (page < 2) {
									Message message = new Message();
									message.obj = words_array;
									message.what = 2;
									handler.sendMessage(message);
								}
							}
						});
					} else if (CacheInstance.getmodel().equals("P2000L")) {
						// P2000L 此处不打印
					} else {
						// Fallback for any model not matched above.
						FormatTextActivity.goToPrintBlueData(words_array, new PrintComlete() {
							@Override
							public void complete() {
								page++;
								if (page < 2) {
									Message message = new Message();
									message.obj = words_array;
									message.what = 2;
									handler.sendMessage(message);
								}
							}
						});
					}
				}

			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
			}
		});
	}

	/**
	 * On its own thread, prints printPicture when one is set, feeds one line and then recycles the
	 * bitmap and clears it, so the same picture is not printed twice.
	 */
	private void goToPrintN900Data() {
		new Thread(new Runnable() {
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					BToast.show("打印机不正常！");
				} else {
					try {

						printer.init();
						if (printPicture != null) {
							printer.print(0, printPicture, 60, TimeUnit.SECONDS);
							printer.paperThrow(ThrowType.BY_LINE, 1);
							if (printPicture != null && !printPicture.isRecycled()) {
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

	/**
	 * The same line-to-item conversion as goToPrintV1Data, but run on a thread and sent to the
	 * device printer. Plain lines get a leading space. Enlarged lines are wrapped in the title
	 * script and printed through printByScript. Bitmaps are printed with offset 65. At the end it
	 * raises page and, while page is below 2, posts message 2 with the same lines.
	 */
	private void goToPrintN900Data(final String[] pstr) {
		new Thread(new Runnable() {
			public void run() {
				if (printer.getStatus() != PrinterStatus.NORMAL) {
					// The status toast is posted to the UI thread because this code runs on a
					// worker thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BToast.show("打印机不正常！");
						}
					});

				} else {
					try {

						List<Object> itemList = new ArrayList<>();
						for (int i = 0; i < pstr.length; i++) {
							if (pstr[i].startsWith("{qrcode}")) {
								String qrcode = pstr[i];
								qrcode = qrcode.replace("{qrcode}", "").trim();
								Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(qrcode);
								itemList.add(bitmap);
								itemList.add("\n");
							} else if (pstr[i].startsWith("{barcode}")) {
								String barcode = pstr[i];
								itemList.add("\n");
								barcode = barcode.replace("{barcode}", "").trim();
								Bitmap barcodeBitmap = BarCodeGenerateUtils.generateBarCode(barcode);
								itemList.add(barcodeBitmap);
								itemList.add("\n");
							} else if (pstr[i].startsWith("{enlarge}")) {
								String enlarge = pstr[i];
								enlarge = enlarge.replace("{enlarge}", "").trim();
								// Uses the same script prefix as the receipt title. The {enlarge}
								// tag stays on the string so the print loop can tell script blocks
								// from plain text.
								itemList.add("{enlarge}!hz l\n !asc l\n!yspace 10\n*text l  " + enlarge + "\n");
							} else {
								//正常字符串
								itemList.add(" " + pstr[i]);
								itemList.add("\n");
							}
						}

						//合并字符串
						List<Object> mergeList = new ArrayList<>();
						String merge = "";
						for (Object item : itemList) {
							//不是字符串 直接加入
							if (item instanceof Bitmap) {
								mergeList.add(merge);
								mergeList.add(item);
								//重置
								merge = "";
								continue;
							}

							if (((String) item).startsWith("{enlarge}")) {
								mergeList.add(merge);
								mergeList.add(item);
								//重置
								merge = "";
								continue;
							}

							merge += item;
						}
						if (merge.length() > 0) {
							mergeList.add(merge);
						}

						//打印
						printer.init();
						for (Object item : mergeList) {
							if (item instanceof Bitmap) {
								printer.print(65, (Bitmap) item, 60, TimeUnit.SECONDS);
							} else {
								String str = (String) item;
								if (str.length() == 0) {
									continue;
								}
								if (str.startsWith("{enlarge}")) {
									str = str.substring("{enlarge}".length());
									// After a script block the printer is initialised again, so
									// the script's settings do not carry over to the text that
									// follows.
									printer.printByScript(PrintContext.defaultContext(), str.getBytes("GBK"), 60, TimeUnit.SECONDS);
									printer.init();
								} else {
									printer.print(str, 60, TimeUnit.SECONDS);
								}
							}
						}
						// Feeds two lines after the receipt so it can be torn off.
						printer.paperThrow(ThrowType.BY_LINE, 2); //走纸

						page++;
						if (page < 2) {
							Message message = new Message();
							message.obj = pstr;
							message.what = 2;
							handler.sendMessage(message);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}).start();
	}
}
