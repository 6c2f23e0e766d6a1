/*
 * Turns payment, order and listing data into receipt text and sends it to a printer as numbered
 * commands with Bundle arguments through WorkService.workThread. Each sending method checks the
 * connection before it sends anything. The text methods share one pattern: build a string, send
 * charset, alignment, right-space and line-height settings, send the string for GBK output with
 * the static scale, size and style values, then send a write with a byte array. QR and picture
 * methods send the same setup and then a picture or QR command instead. goToPrintBlueData splits
 * tagged lines into text and QR segments, which doPrint routes to goToPrintSting or
 * goToPrintQrCode. While the activity is alive it registers a Handler that shows a success or
 * failure toast for two result message codes.
 */
package com.yl.shuazhanggui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.yl.shuazhanggui.differentModelsPrinters.PrintComlete;
import com.yl.shuazhanggui.differentModelsPrinters.PrintComleteErr;
import com.yl.shuazhanggui.json.RepastDetailsPageResult;
import com.yl.shuazhanggui.json.WisdomDetailsPageResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.Global;
import com.yl.shuazhanggui.mytools.WorkService;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The print methods are static and can run with no instance alive. The toasts for message codes
 * 100101 and 100111 need an instance, because the Handler that shows them is registered in
 * onCreate.
 */
public class FormatTextActivity extends BaseActivity {

	/**
	 * Log tag for the charset listing and for the result handler.
	 */
	private static String TAG = "FormatTextActivity";

	/**
	 * Static, so it holds the Handler of the most recently created instance. onDestroy unregisters
	 * whatever this field holds at that moment and then clears it.
	 */
	private static Handler mHandler;

	/**
	 * None of the private formatting fields below is assigned anywhere in this class after its
	 * initializer, so every print job reads these starting values. The nFontSize parameter of
	 * goToPrintSting hides the field of the same name.
	 */
	private static int nTextAlign = 0;
	private static int nRightSpace = 0;
	public static int nQrcodeWidth = 4;
	public static int nQrcodetype = 0;
	public static int nErrorCorrectionLevel = 3;
	private static int nScaleTimesHeight = 0;
	private static int nScaleTimesWidth = 0;
	private static int nFontStyle = 0;
	private static int nFontSize = 0;
	/**
	 * Same value as the fixed line height that goToPrintSting sends.
	 */
	private static int nLineHeight = 32;
	/**
	 * Creates the Handler and registers it with WorkService, so messages that WorkService delivers
	 * to its handlers reach handleMessage below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler = new MHandler(this);
		WorkService.addHandler(mHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the Handler before the field is nulled, because after that the instance
		// passed to addHandler can no longer be reached from here.
		WorkService.delHandler(mHandler);
		mHandler = null;
	}

	/**
	 * Static nested class holding only a WeakReference, so a queued message does not keep a
	 * destroyed activity reachable.
	 */
	static class MHandler extends Handler {
		WeakReference<BaseActivity> mActivity;

		MHandler(BaseActivity activity) {
			mActivity = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseActivity theActivity = mActivity.get();
			// Codes 100101 and 100111 share one branch. If arg1 equals 1 the success toast is
			// shown; any other value shows the failure toast. The value is logged either way, and
			// other message codes are ignored.
			switch (msg.what) {
			case 100101:
			case 100111:
				int result = msg.arg1;
				if (result == 1) {
					BToast.show(Global.toast_success);
				} else {
					BToast.show(Global.toast_fail);
				}
				Log.v(TAG, "Result: " + result);
				break;
			}
		}
	}

//	二维码收款打印流程（先文字，后二维码；二维码内容为空时不打印）
	public static void goToSendPrintData(String wxname, String starttime, String total_fee, String pic_url,
			String transType, String out_trade_no, String Dynamic_type) {
		// The heading line comes first, then merchant, terminal and operator lines, order, type,
		// time and amount, and a closing line before the code. Merchant number, terminal number
		// and operator number are read from CacheInstance at call time, not passed in.
		String text = "    " + Dynamic_type + "支付签购单(二维码存根)    \n"
				+ "商户名称:" + wxname + "\n"
				+ "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n"
				+ "终端编号:" + CacheInstance.getImieNumber() + "\n操作员号:"
				+ CacheInstance.getInstance().getCashier_num() + "\n"
				+ "订单编号:" + out_trade_no + "\n交易类型:" + transType + "\n"
				+ "日期时间:" + starttime + "\n"
				+ "金额(元):" + total_fee + "\n请使用" + Dynamic_type + "扫码:\n";
		// A disconnected printer gets a toast and prints nothing. A connected printer with an
		// empty pic_url also prints nothing, including the text.
		if (!WorkService.workThread.isConnected()) {
			BToast.show("打印机未连接");
		} else if (pic_url.length() != 0) {
			goToPrintDailyListingData(text);
			goToPrintQrCode(pic_url);
		}
	}

//	扫码付打印流程
	public static void goToScanPrintData(String wxname,
			String trace_num, String trans_card_num, String trans_time, String transType,String trans_amount,String total_fee,
			String Dynamic_type) {
		// Builds a merchant-copy slip: the heading in yin first, then the fields and a dashed
		// rule, then a footer with blank lines for the payer's signature and a confirmation line
		// between dashed rules.
		String mstrOperationContent = "";
		String yin = Dynamic_type+"支付签购单(商户存根)  \n";
		String merName = "商户名称:" + wxname + "\n";
		String merNum = "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n";
		String termName = "终端编号:" + CacheInstance.getImieNumber() + "  \n操作员号:"
				+ CacheInstance.getInstance().getCashier_num() + "\n";
		String batchNo = "订单编号:" + trace_num + "\n";
		String mchChar = "交易类型:" + transType+"\n";
		String cardNum = "支付卡号:" + trans_card_num + "\n";
		String trans_date = "日期时间:" + trans_time + "\n";
		String expDate = "应收金额(元):" + trans_amount + "\n";
		String amount = "实收金额(元):" + total_fee + "\n-------------------------";
		String footer = "\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户\n\n\n-------------------------\n\n\n";
		// Lists every charset the runtime offers and logs each display name at verbose level;
		// nothing from this loop reaches the printer.
		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		byte[] cmd = new byte[0];
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}
		// When the printer is disconnected nothing is sent and no message is shown, although the
		// strings above are still built.
		if (WorkService.workThread.isConnected()) {
			// The parts are joined only when connected, in this order: heading, merchant name and
			// number, terminal and operator, order, type, card, time, receivable and received
			// amounts, footer.
			mstrOperationContent = yin + merName + merNum + termName + batchNo
					+ mchChar + cardNum + trans_date + expDate + amount
					+ footer;
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			// Every method in this class gives the charset command the same pair, 15 and 255.
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			// The text command carries the whole slip as one string, with "GBK" as its encoding
			// name, intpara1 0, and the static width scale, height scale, font size and style, all
			// of which start at 0 here.
			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			// Sends an empty byte array with offset 0 and length 0. goToPrintSting is the method
			// that fills this command with real bytes.
			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);

			// Six commands go out in a fixed order. Charset, alignment, right space and line
			// height are sent before the text they accompany, and the write comes last.
			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);
			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);
			WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data7);
		}
	}

	//	 扫码收款打印流程
	public static void goToScanPrintData2(
			String wxname, String trace_num, String trans_card_num, String trans_time,String transType,
			String trans_amount,String total_fee,String Dynamic_type) {
		// Uses the same fields and command sequence as goToScanPrintData, but for the cardholder
		// copy. The string named footer here is the heading and sits before the fields, and the
		// slip ends with a dashed rule and four newlines instead of a signature block.
		String mstrOperationContent = "";
		String merName = "商户名称:" + wxname + "\n";
		String merNum = "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n";
		String termName = "终端编号:" + CacheInstance.getImieNumber() + "  \n操作员号:"
				+ CacheInstance.getInstance().getCashier_num() + "\n";
		String batchNo = "订单编号:" + trace_num + "\n";
		String mchChar = "交易类型:" + transType+"\n";
		String cardNum = "支付卡号:" + trans_card_num + "\n";
		String trans_date = "日期时间:" + trans_time + "\n";
		String expDate = "应收金额(元):" + trans_amount + "\n";
		String amount = "实收金额(元):" + total_fee + "\n-------------------------";
		String footer = Dynamic_type+"支付签购单(持卡人存根) 请妥善保管\n请使用"+Dynamic_type+"扫码:\n";
		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		byte[] cmd = new byte[0];
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}
		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = footer + merName + merNum + termName + batchNo
					+ mchChar + cardNum + trans_date + expDate + amount + "\n\n\n\n";
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);
			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);
			WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data7);
		}
	}

	/**
	 * Food order slip built from print_data, which needs at least six entries: 0 cashier number, 1
	 * order number, 2 ordering method, 3 number of diners, 4 payment status, 5 total.
	 * records_repast supplies the item rows.
	 */
	public static void goToPrintRepastData(String[] print_data,ArrayList<RepastDetailsPageResult.RepastList> records_repast) {
		String mstrOperationContent = "";
		String orderNo  = "欢迎您订餐\n\n收银编号:"+ print_data[0];
		String out_trade_no  = "\n订单号:"+ print_data[1]+"\n点餐方式:"+print_data[2];
		String tableNum = "\n就餐人数:" + print_data[3]+"\n付款状态:"+print_data[4];


		// Each item becomes one row of name, price and count joined by four spaces, with 份 after
		// the count. For example, name "rice", price 12 and count 2 give "rice    12    2份\n". An
		// empty list leaves only the header and the total.
		StringBuffer buffer = new StringBuffer();
		//list转stringbuffer
		for (int i=0;i< records_repast.size();i++){
			buffer.append(records_repast.get(i).getName()+"    ");
			buffer.append(records_repast.get(i).getPrice()+"    ");
			buffer.append(records_repast.get(i).getNum()+"份"+"\n");
		}

		// The total line follows a dashed rule and is followed by three newlines.
		String total_fee  = "\n-------------------------------\n\n合计："+print_data[5]+"元\n\n\n";

		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		byte[] cmd = new byte[0];
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}


		// The column header row sits between two dashed rules and is followed directly by the item
		// rows.
		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = orderNo + out_trade_no + tableNum + "\n\n-------------------------------\n"+"菜品     单价（元）    数量\n-------------------------------\n"+
					buffer + total_fee;
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);

			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);

			WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data7);
		}
	}

	//	酒店打印流程
	public static void goToPrintHotelData(String[] print_data) {
		// Hotel order slip. print_data needs at least 11 entries, read in order 0 to 10: order
		// number, name, phone, room type, room count, total price, check-in time, check-out time,
		// payment method, status and order channel.
		String mstrOperationContent = "";
		String orderNo = "订单号:" + print_data[0] + "\n";
		String name = "姓名:" + print_data[1] + "\n";
		// Phone and room type share one string, and room count and total price share another, but
		// each value still ends on its own line.
		String phone = "电话:" + print_data[2] + "\n房间类型:"+ print_data[3] + "\n";

		String room = "房间数量:" +
				print_data[4] + "\n总价:" + print_data[5] + "\n";
		String start_time = "入住时间:" + print_data[6] + "\n";
		String end_time = "退房时间:" + print_data[7] + "\n";
		String status = "付款方式:" + print_data[8] + "\n状态:"+ print_data[9] + "\n下单渠道:"  + print_data[10];

		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		byte[] cmd = new byte[0];
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}
		// The slip starts with a fixed heading line and ends with a dashed rule between blank
		// lines. The commands match the other text methods.
		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = "收单宝云酒店订单详情(商户存根)\n" + orderNo + name + phone + room + start_time + end_time + status + "\n\n-------------------------\n\n";
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);

			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);
			WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data7);
		}
	}

	//	商城打印流程
	public static void goToPrintStoreData(String[] print_data) {
		// Shop order slip. print_data needs at least 13 entries, indices 0 to 12 in print order:
		// order number, name, phone, quantity, total price, payment status, shipping status,
		// payment method, pickup method, status, buyer message, order time and shipping time.
		String mstrOperationContent = "";
		String orderNo = "订单号:" + print_data[0] + "\n";
		String name = "姓名:" + print_data[1] + "\n";
		String phone = "电话:" + print_data[2] + "\n数量:"+ print_data[3] + "\n";

		String price = "总价:" + print_data[4] + "\n付款状态:" + print_data[5] + "\n";
		String send_type = "发货状态:" + print_data[6] + "\n";
		String pay_type = "付款方式:"  + print_data[7] + "\n";
		String state = "取货方式:" + print_data[8] + "\n状态:"  + print_data[9] + "\n";
		// The buyer message has no trailing newline, but add_time starts with one, so the two
		// still land on separate lines.
		String buyer_msg = "买家留言:" + print_data[10];
		String add_time = "\n下单时间：" + print_data[11] + "\n";
		String expire_time = "发货时间:"  + print_data[12] + "\n\n-------------------------\n\n";

		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		byte[] cmd = new byte[0];
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}
		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = "收单宝云商城订单详情(商户存根)\n" + orderNo + name + phone + price + send_type + pay_type + state + buyer_msg + add_time + expire_time;
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);

			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);
			WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data7);
		}
	}

	/**
	 * Same layout and commands as goToPrintRepastData, with the item rows taken from
	 * records_wisdom. print_data needs the same six entries.
	 */
	public static void goToPrintWisdomData(String[] print_data,ArrayList<WisdomDetailsPageResult.WisdomList> records_wisdom) {
		String mstrOperationContent = "";
		String orderNo  = "欢迎您订餐\n\n收银编号:"+ print_data[0];
		String out_trade_no  = "\n订单号:"+ print_data[1]+"\n点餐方式:"+print_data[2];
		String tableNum = "\n就餐人数:" + print_data[3]+"\n付款状态:"+print_data[4];


		// For example, a list with two items yields two rows, each ending in "\n", placed between
		// the column header and the total.
		StringBuffer buffer = new StringBuffer();
		//list转stringbuffer
		for (int i=0;i< records_wisdom.size();i++){
			buffer.append(records_wisdom.get(i).getName()+"    ");
			buffer.append(records_wisdom.get(i).getPrice()+"    ");
			buffer.append(records_wisdom.get(i).getNum()+"份"+"\n");
		}

		String total_fee  = "\n-------------------------------\n\n合计："+print_data[5]+"元\n\n\n";

		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		byte[] cmd = new byte[0];
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}


		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = orderNo + out_trade_no + tableNum + "\n\n-------------------------------\n"+"菜品     单价（元）    数量\n-------------------------------\n"+
					buffer + total_fee;
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);

			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);

			WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data7);
		}
	}

	/**
	 * Self-service payment slip built only from the parameters, with no CacheInstance lookups. The
	 * fields print in this order: merchant name, merchant number, order number, operator, type,
	 * time and amount.
	 */
	public static void goToPrintIndependentPayData(String merchant_name, String merchant_num,String trace_num,
												   String cashier_num, String trans_type, String trans_time,
												   String total_fee) {
		String mstrOperationContent = "";
		String merName = "商户名称:" + merchant_name + "\n";
		String merNum = "商户编号:" + merchant_num + "\n";
		String batchNo = "订单号:" + trace_num + "\n";
		String termName = "操作员:"  + cashier_num + "\n";
		String mchChar = "交易类型:"  + trans_type + "\n";
		String trans_date = "日期时间:" + trans_time + "\n";

		// The amount line is followed by a dashed rule between blank lines and has no refund line,
		// unlike goToPrintChargeListDetailsData.
		String amount = "实收金额(元):" + total_fee + "\n\n-------------------------\n\n";
		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}
		// Here cmd is created inside the connected branch, unlike in the scan methods, but it
		// still carries zero bytes.
		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = "自助支付订单(商户存根)请妥善保管\n" + merName + merNum + batchNo
					+ termName + mchChar + trans_date  + amount;
			byte[] cmd = new byte[0];
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);

			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);
			WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data7);

		}
	}

//	打印订单详情
	public static void goToPrintChargeListDetailsData(String dynamic_type,String merchant_name, String merchant_num,String trace_num,
												   String cashier_num, String trans_type, String trans_time,
												   String total_fee,String refund_amount) {
		// Order detail slip. The heading joins dynamic_type with a merchant-copy note, and the
		// amount block shows the received amount followed by the refunded amount.
		String mstrOperationContent = "";
		String yin = dynamic_type+"订单(商户存根)请妥善保管\n";
		String merName = "商户名称:" + merchant_name + "\n";
		String merNum = "商户编号:" + merchant_num + "\n";
		String batchNo = "订单号:" + trace_num + "\n";
		String termName = "操作员:"  + cashier_num + "\n";
		String mchChar = "交易类型:"  + trans_type + "\n";
		String trans_date = "日期时间:" + trans_time + "\n";

		// For example, total_fee "10.00" and refund_amount "2.00" print as two lines, received
		// 10.00 and refunded 2.00, followed by a dashed rule.
		String amount = "实收金额(元):" + total_fee + "\n已退款金额(元):" + refund_amount + "\n\n-------------------------\n\n";
		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}
		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = yin + merName + merNum + batchNo
					+ termName + mchChar + trans_date  + amount;
			byte[] cmd = new byte[0];
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);

			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);
			WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data7);

		}
	}

	/**
	 * 打印收款二维码
	 */
	public static void goToPrintFixedReceivingQrCodeData(String href_url) {
		// Prints a payment QR code with no text. The setup commands run, an empty string goes out
		// as text, and then the code is rendered to a bitmap and sent as a picture.
		String mstrOperationContent = "";
		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}
		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = "";
			byte[] cmd = new byte[0];
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);
			// An empty href_url returns before any command is sent, so both a disconnected printer
			// and an empty URL print nothing and report nothing.
			if (href_url.length() == 0) {

				return;
			}
			Bundle data5 = new Bundle();
			// The bitmap comes from BarCodeGenerateUtils.generateQRCode and is sent with the
			// numbers 380 and 400. goToPrintQrCode instead uses the QR command with 240 and 400.
			data5.putParcelable("parce1", BarCodeGenerateUtils.generateQRCode(href_url));
			data5.putInt("intpara1", 380);
			data5.putInt("intpara2", 400);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);

			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);

			// This method ends with the picture command and sends no write command.
			WorkService.workThread.handleCmd(WorkService.CMD_PRINT_PICTURE, data5);
		}
	}

	// 打印每日对账
	public static void goToPrintDailyListingData(String print_str) {
		// Sends print_str unchanged as one text job, with the same setup and empty write as the
		// slip methods. goToSendPrintData and doPrint(String) use it for text they have already
		// built.
		String mstrOperationContent = "";
		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}
		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = print_str;
			byte[] cmd = new byte[0];
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);

			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);
			WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data7);

		}
	}
	
	/**
	 * Font size comes from nFontSize and line height is fixed at 32 here. The text goes out as a string with
	 * 100110 and then as GBK bytes with 100100.
	 */
	public static void goToPrintSting(String print_str,int nFontSize) {
		byte[] cmd = null;
		if (WorkService.workThread.isConnected()) 
		{
			try {
				// The GBK bytes of the same text go into the write command below, with offset 0
				// and their full length.
				cmd = (print_str).getBytes("GBK");
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", 32);

			data6.putString("strpara1", print_str);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			// The length is the byte count, not the character count. Each Chinese character takes
			// two bytes in GBK, so "合计" gives 4, while an ASCII letter gives 1.
			data7.putInt("intpara2", cmd.length);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);

			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);
			WorkService.workThread.handleCmd(WorkService.CMD_WRITE, data7);

		}
	}
	
	/**
	 * Prints a QR code for href_url. The setup commands and an empty text job go first, then the
	 * QR command, which carries both the URL string and a bitmap generated from it. Unlike the
	 * other print methods, it does not log the charsets.
	 */
	public static void goToPrintQrCode(String href_url) {
		String mstrOperationContent = "";
		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = "";
			byte[] cmd = new byte[0];
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);

			data2.putInt("intpara1", nTextAlign);
			data3.putInt("intpara1", nRightSpace);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", mstrOperationContent);
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);
			// A "{qrcode}" line with nothing after the marker reaches this method as an empty
			// string and returns here before any command is sent.
			if (href_url.length() == 0) {

				return;
			}
			Bundle data5 = new Bundle();
			
			data5.putString("strpara1",href_url);
			data5.putParcelable("parce1", BarCodeGenerateUtils.generateQRCode(href_url));
			// Sent with 240 and 400, a smaller first value than the 380 used by
			// goToPrintFixedReceivingQrCodeData.
			data5.putInt("intpara1", 240);
			data5.putInt("intpara2", 400);

			WorkService.workThread.handleCmd(WorkService.CMD_CHARSET, data1);
			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);
			WorkService.workThread.handleCmd(WorkService.CMD_LINE_HEIGHT, data4);

			WorkService.workThread.handleCmd(WorkService.CMD_TEXT_OUT, data6);

			WorkService.workThread.handleCmd(WorkService.CMD_PRINT_QRCODE, data5);
		}
	}

	/**
	 * Sends the given bitmap after only two settings, alignment 50 and right space 100, instead of
	 * the static values. No charset or line-height command is sent, and no write follows.
	 */
	public static void goToPrintBitmapData(Bitmap mBitmap) {
		String mstrOperationContent = "";
		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		for (int i = 0; i < size; i++) {
			Charset charset2 = iterator.next();
			Log.v(TAG, charset2.displayName());
		}
		if (WorkService.workThread.isConnected()) {
			mstrOperationContent = "";
			byte[] cmd = new byte[0];
			Bundle data1 = new Bundle();
			Bundle data2 = new Bundle();
			Bundle data3 = new Bundle();
			Bundle data4 = new Bundle();
			Bundle data6 = new Bundle();
			Bundle data7 = new Bundle();
			data1.putInt("intpara1", 15);
			data1.putInt("intpara2", 255);
			data2.putInt("intpara1", 50);
			data3.putInt("intpara1", 100);
			data4.putInt("intpara1", nLineHeight);

			data6.putString("strpara1", "预授权签购单");
			data6.putString("strpara2", "GBK");
			data6.putInt("intpara1", 0);
			data6.putInt("intpara2", nScaleTimesWidth);
			data6.putInt("intpara3", nScaleTimesHeight);
			data6.putInt("intpara4", nFontSize);
			data6.putInt("intpara5", nFontStyle);

			data7.putByteArray("bytespara1", cmd);
			data7.putInt("intpara1", 0);
			data7.putInt("intpara2", 0);

			Bundle data5 = new Bundle();
			data5.putParcelable("parce1", mBitmap);
			// The picture command gets 60 and 0 here, while printBitmap passes the bitmap's width
			// and 0.
			data5.putInt("intpara1", 60);
			data5.putInt("intpara2", 0);

			WorkService.workThread.handleCmd(WorkService.CMD_ALIGN, data2);
			WorkService.workThread.handleCmd(WorkService.CMD_RIGHT_SPACE, data3);

			WorkService.workThread.handleCmd(WorkService.CMD_PRINT_PICTURE, data5);
		}
	}

	/**
	 * Maps each char to one byte. The two Cyrillic ranges and six single letters move to fixed
	 * byte values. Every other char is cast, which keeps its low eight bits, so ASCII passes
	 * through unchanged.
	 */
	static byte[] EncodeToCP866(String text) {
		char[] chars = text.toCharArray();
		byte[] converted = new byte[chars.length];
		int i = 0;
		for (char c : chars) {
			int y = c;
			if (y >= 1040 && y <= 1087) // А-п
			{
				// For example, code 1041 becomes 1041 - 1040 + 128 = 129, and the whole range 1040
				// to 1087 lands on 128 to 175.
				y = y - 1040;
				y += 128;
			} else if (y >= 1088 && y <= 1103) // р-я
			{
				// For example, 1088 becomes 224 and 1103 becomes 239, so the two ranges together
				// cover 128 to 175 and 224 to 239.
				y = y - 1088;
				y += 224;
			} else if (y == 1025) // Ё
				y = 240;
			else if (y == 1105) // ё
				y = 241;
			else if (y == 1031) // Ї
				y = 244;
			else if (y == 1111) // ї
				y = 245;
			else if (y == 1038) // Ў
				y = 246;
			else if (y == 1118) // ў
				y = 247;
			// The output holds exactly one byte per char, so its length equals text.length().
			converted[i] = (byte) y;
			i++;
		}
		return converted;
	}

	/**
	 * Passes its arguments straight to goToPrintBlueData1 on the caller's thread.
	 */
	public static void goToPrintBlueData(final String[] pstr, final PrintComlete pc) {
		goToPrintBlueData1(pstr,pc);
	}

	/**
	 * Prints tagged lines. Marker lines and plain lines are first normalised, then consecutive
	 * text is merged into blocks that break only at QR lines, and doPrint sends each block.
	 * pc.complete() runs after doPrint returns without throwing. Any exception is caught, and if
	 * pc is a PrintComleteErr its error() is called instead.
	 */
	public static void goToPrintBlueData1(String[] pstr,PrintComlete pc) {
		try {

		// A disconnected printer returns here, so neither complete() nor error() is called and the
		// caller gets no callback.
		if(!WorkService.workThread.isConnected()){
			return;
		}
		ArrayList<String> finalptext = new ArrayList<>();
			// replace() removes every occurrence of the marker, not only the prefix, and trim()
			// strips what is left. For example, "{qrcode} u" becomes "{qrcode}u". A plain line
			// is added as two elements: the line, then a separate "\n".
			for (int i = 0; i < pstr.length; i++) {
				if(pstr[i].startsWith("{qrcode}")){
					// QR lines get no trailing newline, so the URL passed on later carries no line
					// break.
					finalptext.add("{qrcode}"+pstr[i].replace("{qrcode}","").trim());
				}else if(pstr[i].startsWith("{barcode}")){
					// A {barcode} line keeps its marker plus a newline, and later merges into the
					// text like a plain line, marker included.
					finalptext.add("{barcode}"+pstr[i].replace("{barcode}","").trim()+"\n");
				}else if(pstr[i].startsWith("{enlarge}")){
					finalptext.add("{enlarge}"+pstr[i].replace("{enlarge}","").trim()+"\n");
				}else{
					finalptext.add(pstr[i]);
					finalptext.add("\n");

				}
			}

			// 连续文本合并为一段，遇到二维码时断开
			ArrayList<Object> finalpdata = new ArrayList<>();
			// Example: ["a", "{qrcode} u", "b"] becomes ["a\n", "{qrcode}u", "b\n"]. A QR line
			// first flushes the pending text, which may be an empty string; doPrint skips empty
			// entries.
			String tempp = "";
			for (Object fptext : finalptext) {
				String line = (String)fptext;
				// An {enlarge} entry joins the pending text with its 9-character marker removed,
				// so it prints within the same block as the text around it.
				if(line.startsWith("{enlarge}")){
					tempp += line.substring(9);
				}else if(line.startsWith("{qrcode}")){
					finalpdata.add(tempp);
					finalpdata.add(fptext);
					tempp = "";
				}else{
					tempp += fptext;
				}
			}
			// Text after the last QR line is flushed here, and trailing empty text is not added.
			if(tempp.length()>0){
				finalpdata.add(tempp);
			}

			doPrint(finalpdata);

			// complete() is called after every block has been passed to handleCmd.
			if(pc!=null){
				pc.complete();
			}
		}catch (Exception e){
			e.printStackTrace();
			// A plain PrintComlete gets no call on failure.
			if(pc!=null) {
				if(pc instanceof PrintComleteErr){
					((PrintComleteErr)pc).error();
				}
			}
		}

	}

	/**
	 * Routes each prepared block by its prefix. Empty strings are skipped, {enlarge} blocks go to
	 * goToPrintSting with 48, {qrcode} blocks go to goToPrintQrCode, and all others go to
	 * goToPrintSting with 24. Each entry must be a String, because it is cast without a check.
	 */
	public static void doPrint(ArrayList<Object> printdata){
		for (Object pdata : printdata) {
			String line = (String)pdata;
			if (line.length() == 0) continue;
			if(line.startsWith("{enlarge}")){
				goToPrintSting(line.substring(9),48);//放大打印
			}else if(line.startsWith("{qrcode}")){
				// The URL is the text after the marker; goToPrintBlueData1 adds no trailing
				// newline to QR lines.
				goToPrintQrCode(line.substring(8));//二维码打印
			}else{
				goToPrintSting(line,24);//普通打印
			}
		}
	}

	/**
	 * Splits printdata at each "\n" and sends every piece as its own text job, without the
	 * newline. split drops trailing empty pieces, so "a\n\nb\n" sends "a", "" and "b".
	 */
	public static void doPrint(String printdata){
		String tempvv[] = printdata.split("\n");

		for (String pdata : tempvv) {
			String line = pdata;

			goToPrintDailyListingData(line);
		}
	}

	/**
	 * Returns false for every view, so the long click is left unhandled.
	 */
	public boolean onLongClick(View arg0) {
		return false;
	}

	/**
	 * Empty, so starting or stopping a SeekBar drag does nothing here.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Sends the bitmap alone with the QR command, passing its pixel width and 0. No charset,
	 * layout or text commands go first, and nothing is sent when the printer is disconnected.
	 */
	public static void printBitmap(Bitmap mBitmap) {
		if (WorkService.workThread.isConnected()) {
			int intHead = mBitmap.getWidth();
			Bundle data = new Bundle();
			data.putParcelable("parce1", mBitmap);
			data.putInt("intpara1", intHead);
			data.putInt("intpara2", 0);
			WorkService.workThread.handleCmd(WorkService.CMD_PRINT_QRCODE, data);
		}
	}

	/**
	 * Reports the work thread's connection state, the same check the print methods make before
	 * sending.
	 */
	public static boolean checkprint(){
		return WorkService.workThread.isConnected();
	}

}
