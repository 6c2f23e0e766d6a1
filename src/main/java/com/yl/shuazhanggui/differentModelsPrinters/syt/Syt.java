/*
 * Drives a POS payment SDK through one lazily created SytApi. init activates the device with a
 * cached or typed authorization code and signs in at most once per day. Each transaction method
 * builds one SDK request and sends it without reading the result. The print methods turn text
 * lines and bitmaps into a PrinterContent ticket. All state is static and shared across callers,
 * and init should run first because it sets the context that ins hands to the SDK factory.
 */
package com.yl.shuazhanggui.differentModelsPrinters.syt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.EditText;

import com.yeahka.shouyintong.sdk.action.PosActivate;
import com.yeahka.shouyintong.sdk.action.PosSign;
import com.yeahka.shouyintong.sdk.action.PreAuth;
import com.yeahka.shouyintong.sdk.action.PreAuthCancel;
import com.yeahka.shouyintong.sdk.action.PreAuthDone;
import com.yeahka.shouyintong.sdk.action.PreAuthDoneCancel;
import com.yeahka.shouyintong.sdk.action.PrinterTicket;
import com.yeahka.shouyintong.sdk.action.QrPayBScanC;
import com.yeahka.shouyintong.sdk.action.QueryBalanceInfo;
import com.yeahka.shouyintong.sdk.action.ReprintTicket;
import com.yeahka.shouyintong.sdk.action.SwipeCardRefund;
import com.yeahka.shouyintong.sdk.action.SwipeCardRevoke;
import com.yeahka.shouyintong.sdk.action.SwipeCardTrans;
import com.yeahka.shouyintong.sdk.api.SytApi;
import com.yeahka.shouyintong.sdk.api.SytFactory;
import com.yeahka.shouyintong.sdk.printer.PrinterContent;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComleteErr;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateUtils;

import java.util.ArrayList;

/**
 * 收银通 SDK 的激活、签到、交易与打印
 */
public class Syt {

	/**
	 * Refreshed from isSytInstalled on every init call; when false, init stops before activation
	 * or sign-in.
	 */
	public static boolean hasSYT;
	/**
	 * Becomes true once an activation request succeeds; after that, init returns early unless
	 * active is set.
	 */
	private static boolean inited;
	static Context context;
	static SytApi sytApi;

	/**
	 * When true, the next init activates again even if already inited, shows the success or
	 * failure toast, and forces a sign-in; init clears it at the end.
	 */
	public static boolean active;
	public static String authorizeCode;
	static boolean running;

	/**
	 * Shared by every init call and never reset, so at most three extra activation attempts happen
	 * over the class's lifetime.
	 */
	static int retry = 3;
	
	/**
	 * The first call creates the API from the static context, so whatever context holds at that
	 * moment is kept for every later request.
	 */
	public static SytApi ins() {
		if (sytApi == null) {
			sytApi = SytFactory.createSytIml(context);
		}
		return sytApi;
	}

	/**
	 * The static context is set to the application instance, while the cache reads and writes
	 * below use the context parameter.
	 */
	public static void init(Context context) {
		try {
			Syt.context = SdbApplication.getInstance();
			SytApi sytApi = ins();
			hasSYT = sytApi.isSytInstalled();
			// Once activation has succeeded, later calls return here, before the sign-in step,
			// unless active forces a new activation.
			if (inited && !active) {
				return;
			}
			if (!hasSYT) {
				return;
			}
			String authorizeCodex = CacheInstance.getInstance().getStoredData(
					context, "authorizeCode");
			// A code already in memory, for example one typed into the dialog, wins over the
			// cached one.
			if (authorizeCodex != null && authorizeCode == null) {
				authorizeCode = authorizeCodex;
			}
			Log.i(hasSYT + "===", sytApi.getSdkVersion() + "==="
					+ sytApi.getSytAppVersion() + "==="
					+ sytApi.isSDKFeatureSupported());
			PosActivate.Req req = new PosActivate.Req();
			req.authorizeCode = authorizeCode;
			if (req.authorizeCode != null) {
				boolean result = sytApi.sendReq(req);
				inited = (result);
				if (inited) {
					Log.i("===", "syt初始化成功");
					CacheInstance.getInstance().setStoredData(context,
							"authorizeCode", authorizeCode);
					// The toast appears on first activation (nothing cached yet) or on a forced
					// one, not on silent re-activation at startup.
					if (authorizeCodex == null || active) {
						BToast.show("激活成功！");
					}
				} else {
					Log.i("===", "syt初始化失败");
					if (retry > 0) {
						retry--;
						// The recursive call runs the whole flow again, including sign-in, and
						// this outer call then continues to its own sign-in step.
						init(context);
					}
					if (active) {
						BToast.show("激活失败！");
					}
				}
			}
			String date = CacheInstance.getInstance().getStoredData(context,
					"ls_sign");
			String currentDate = DateUtils.getCurrentDate();
			// The stored date makes sign-in once per day: if ls_sign equals today's DateUtils
			// value, no PosSign request is sent unless active forces one.
			if (date == null || !date.equals(currentDate) || active) {
				if (ins().sendReq(new PosSign.Req())) {
					CacheInstance.getInstance().setStoredData(context, "ls_sign",
							currentDate);
				}
			}
			active = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the positive button acts; the trimmed text replaces authorizeCode before init runs.
	 * Because active is not set here, a device that is already inited returns early from init
	 * without using the new code.
	 */
	public static void inputauthorizeCode(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText tv = new EditText(context);
		tv.setHeight(96);
		tv.setWidth(600);
		tv.setBackgroundColor(Color.WHITE);
		builder.setTitle("请输入激活码！");
		builder.setView(tv);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = tv.getText().toString();
						if (text != null) {
							authorizeCode = text.trim();
							Syt.init(context);
						}
						dialog.dismiss();
					}
				});
		builder.show();
	}

	public static void sign(final Context context) {
		SytApi sytApi = ins();
		PosSign.Req req = new PosSign.Req();
		sytApi.sendReq(req);
	}

	/**
	 * Like the other transaction methods, this sends one request and discards the boolean result
	 * of sendReq.
	 */
	public static void qrPayBScanC(final Context context, int amount,
			String customOrderId) {
		SytApi sytApi = ins();
		QrPayBScanC.Req req = new QrPayBScanC.Req();
		req.amount = amount;
		req.customOrderId = customOrderId;
		sytApi.sendReq(req);
	}

	public static void swipeCardTrans(final Context context, int amount,
			String customOrderId) {
		SytApi sytApi = ins();
		SwipeCardTrans.Req req = new SwipeCardTrans.Req();
		req.amount = amount;
		req.customOrderId = customOrderId;
		sytApi.sendReq(req);
	}

	/**
	 * The request carries only the original order id, reference number and custom order id.
	 */
	public static void swipeCardRevoke(final Context context, int amount,
			String oriOrderId, String customOrderId, String referenceNo,
			String cardNo, String dataTime) {
		SytApi sytApi = ins();
		SwipeCardRevoke.Req req = new SwipeCardRevoke.Req();
		req.oriOrderId = oriOrderId;
		req.referenceNo = referenceNo;
		req.customOrderId = customOrderId;
		sytApi.sendReq(req);
	}

	public static void swipeCardRefund(final Context context, int amount,
			String oriOrderId, String customOrderId, String referenceNo,
			String cardNo, String dataTime) {
		SytApi sytApi = ins();
		SwipeCardRefund.Req req = new SwipeCardRefund.Req();
		req.amount = amount;
		req.oriOrderId = oriOrderId;
		req.referenceNo = referenceNo;
		req.customOrderId = customOrderId;
		sytApi.sendReq(req);
	}

	public static void preAuth(final Context context, int amount,
			String customOrderId) {
		SytApi sytApi = ins();
		PreAuth.Req req = new PreAuth.Req();
		req.amount = amount;
		req.customOrderId = customOrderId;
		sytApi.sendReq(req);
	}

	public static void preAuthCancel(final Context context, int amount,
			String authCode, String customOrderId) {
		SytApi sytApi = ins();
		PreAuthCancel.Req req = new PreAuthCancel.Req();
		req.amount = amount;
		req.authCode = authCode;
		req.customOrderId = customOrderId;
		sytApi.sendReq(req);
	}

	public static void preAuthDone(final Context context, int amount,
			String authCode, String customOrderId) {
		SytApi sytApi = ins();
		PreAuthDone.Req req = new PreAuthDone.Req();
		req.amount = amount;
		req.authCode = authCode;
		req.customOrderId = customOrderId;
		sytApi.sendReq(req);
	}

	public static void preAuthDoneCancel(final Context context, String flowId,
			String authCode, String customOrderId) {
		SytApi sytApi = ins();
		PreAuthDoneCancel.Req req = new PreAuthDoneCancel.Req();
		req.flowId = flowId;
		req.authCode = authCode;
		req.customOrderId = customOrderId;
		sytApi.sendReq(req);
	}

	/**
	 * Worked cases: orderType 6 gives transType 11, orderType 9 keeps the default 21, and
	 * orderType 42 gives -1, so the request is sent without a transType.
	 */
	public static void reprintTicket(final Context context, String orderId,
			String transactionId, String flowId, int orderType) {
		// 将订单类型映射为 SDK 的交易类型，未知类型不设置
		int transType = 21;
		switch (orderType) {
		case 1:
			transType = 5;
			break;
		case 2:
			transType = 4;
			break;
		case 3:
			transType = 3;
			break;
		case 4:
			transType = 10;
			break;
		case 5:
		case 6:
			transType = 11;
			break;
		case 7:
			transType = 20;
			break;
		case 8:
		case 9:
			break;
		case 10:
			transType = 24;
			break;
		default:
			transType = -1;
			break;
		}
		SytApi sytApi = ins();
		ReprintTicket.Req req = new ReprintTicket.Req();
		req.orderId = orderId;
		if (transType > 0) {
			req.transType = transType;
		}
		req.flowId = flowId;
		req.transactionId = transactionId;
		sytApi.sendReq(req);
	}

	public static void queryBalanceInfo(final Context context) {
		SytApi sytApi = ins();
		QueryBalanceInfo.Req req = new QueryBalanceInfo.Req();
		sytApi.sendReq(req);
	}

	/**
	 * Runs on the caller's thread and adds no trailing blank lines. complete is called when
	 * sendReq succeeds; on failure, error is called only if the callback implements
	 * PrintComleteErr.
	 */
	public static void goToPrintImage(final Context context, Bitmap bitmap,
			PrintComlete printComlete) {
		posDeviceLoginSetting(sytApi, false);
		PrinterContent printerContent = new PrinterContent();
		printerContent.setAlignment(1);
		printerContent.printBitmap(bitmap);

		SytApi api = ins();
		PrinterTicket.Req req = new PrinterTicket.Req();
		req.printerContent = printerContent;
		if (api.sendReq(req)) {
			if (printComlete != null) {
				printComlete.complete();
			}
		} else if (printComlete instanceof PrintComleteErr) {
			((PrintComleteErr) printComlete).error();
		}
	}

	public static void goToPrintSYTData(final Context context, String[] datas,
			PrintComlete complete) {
		goToPrintSYTData1(context, datas, complete);

	}


	/**
	 * Sends the lines on a new thread, so callbacks fire off the caller's thread. A null array or
	 * null line throws inside the try, which reports through the error callback.
	 */
	public static void goToPrintSYTData1(final Context context, final String[] datas,
			final PrintComlete complete) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					ArrayList<Object> newlist = new ArrayList<>();
					// The first pass expands markers: {qrcode} becomes a QR bitmap and a newline,
					// {barcode} becomes a newline, a barcode bitmap and a newline, {enlarge} text
					// keeps its marker and gets a newline, and other lines get a newline.
					for (int i = 0; i < datas.length; i++) {
						if (datas[i].startsWith("{qrcode}")) {
							Bitmap bitmap = BarCodeGenerateUtils
									.generateQRCode(datas[i]
											.replace("{qrcode}", "").trim());
							newlist.add(bitmap);
							newlist.add("\n");
						} else if (datas[i].startsWith("{barcode}")) {
							String orderId = datas[i]
									.replace("{barcode}", "").trim();
							newlist.add("\n");
							Bitmap barcode = BarCodeGenerateUtils
									.generateBarCode(orderId);
							newlist.add(barcode);
							newlist.add("\n");
						} else if (datas[i].startsWith("{enlarge}")) {
							newlist.add("{enlarge}"
									+ datas[i].replace("{enlarge}", "").trim()
									+ "\n");
						} else {
							newlist.add(datas[i]);
							newlist.add("\n");
						}

					}

					// 合并相邻的普通文本，图片和放大文本单独成项
					ArrayList<Object> datalist = new ArrayList<>();
					// Trace for ["A","B","{enlarge}T","{qrcode}x"]: datalist becomes ["A\nB\n",
					// "{enlarge}T\n", "", QR bitmap, "\n"]. Empty strings like the third item are
					// skipped by doPrint.
					String p = "";
					for (int i = 0; i < newlist.size(); i++) {
						if (newlist.get(i) instanceof Bitmap) {
							datalist.add(p);
							p = "";
							datalist.add((Bitmap) newlist.get(i));
						} else {
							if (((String) newlist.get(i)).startsWith("{enlarge}")) {
								datalist.add(p);
								p = "";
								datalist.add(((String) newlist.get(i)));
							} else {
								p = p + ((String) newlist.get(i));
							}
						}
					}
					if (p.length() > 0) {
						datalist.add(p);
					}
					if (doPrint(context, datalist)) {
						if (complete != null) {
							complete.complete();
						}
					} else {
						if (complete != null
								&& complete instanceof PrintComleteErr) {
							((PrintComleteErr) complete).error();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 打印失败
					if (complete != null && complete instanceof PrintComleteErr) {
						((PrintComleteErr) complete).error();
					}
				}

			}
		}).start();
	}

	/**
	 * Bitmaps are centered and text is left-aligned. Enlarged text has its 9-character {enlarge}
	 * prefix cut off and uses font size 2, while other text uses size 1. Five blank lines are
	 * added at the end, and the result of sendReq is returned.
	 */
	public static boolean doPrint(Context context, ArrayList<Object> printdata){
		posDeviceLoginSetting(sytApi, false);
		PrinterContent printerContent = new PrinterContent();
		for (Object lineString : printdata) {
			if(lineString instanceof Bitmap){
				printerContent.setAlignment(1);
				Bitmap printbitmap = (Bitmap) lineString;
				if (printbitmap != null) {
					printerContent.printBitmap(printbitmap);
				}  
				continue;
			}
			printerContent.setAlignment(0);
			String strString =  (String) lineString;
			if (strString.length() != 0) {
				if(strString.startsWith("{enlarge}")){
					printerContent.setFontSize(2);
					printerContent.printText(strString.substring(9));
				}else{
					printerContent.setFontSize(1);
					printerContent.setAlignment(0);
					printerContent.printText(strString);
				}
			}
		}
		printerContent.printBlankLine(5);
		SytApi api = ins();
		PrinterTicket.Req req = new PrinterTicket.Req();
		req.printerContent = printerContent;
		return api.sendReq(req);
	}


	public static void posDeviceLoginSetting(SytApi sytApi, boolean isSign) {
		return;
	}

	public static void lockPos() {
		return;
	}
}
