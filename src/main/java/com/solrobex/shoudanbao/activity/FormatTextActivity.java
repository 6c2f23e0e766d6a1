/*
 * Builds plain-text receipts for payments, orders and menus and sends them to a connected printer
 * as a fixed series of numbered commands through WorkService.workThread. Each static print method
 * assembles its text from its arguments, and some also add values from CacheInstance. It logs the
 * available charsets and, if the printer is connected, sends code page, alignment, right spacing,
 * line height, the GBK text, and an empty extra byte block, in that order. Without a connection it
 * shows Global.toast_notconnect instead. The activity instance only registers MHandler with
 * WorkService, which toasts success or failure when result messages 100101 or 100111 arrive.
 */
package com.solrobex.shoudanbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.solrobex.shoudanbao.json.RepastDetailsPageResult;
import com.solrobex.shoudanbao.myView.BToast;
import com.solrobex.shoudanbao.mytools.Global;
import com.solrobex.shoudanbao.mytools.WorkService;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The print methods are static and read only static fields, so they can be called without an
 * instance of this activity; only result toasts need one.
 */
public class FormatTextActivity extends BaseActivity
{
	/**
	 * Layout defaults shared by every print method: alignment 0, right spacing 0 and line height
	 * 32 go into the three setup commands before the text.
	 */
	private static int nTextAlign = 0, nRightSpace = 0, nLineHeight = 32;

	/**
	 * Scale, size and style values put into the text command's intpara2 to intpara5; all start at
	 * 0.
	 */
	private static int nScaleTimesWidth = 0, nScaleTimesHeight = 0, nFontSize = 0, nFontStyle = 0;

	/**
	 * Static, so a second instance's onCreate replaces the handler held here. onDestroy removes
	 * the instance's own handler, and clears this field only if it still holds that handler.
	 */
	private static Handler mHandler = null;
	/**
	 * Remembers the exact handler this instance registered, so onDestroy removes that one even
	 * after another instance has replaced the static field.
	 */
	private Handler mOwnHandler = null;
	/**
	 * Log tag used by MHandler and by the charset listing in each print method.
	 */
	private static String TAG = "FormatTextActivity";
	// 二维码条码的类型
	public static int nQrcodetype = 0;					
	// 二维码模块的宽度值
	public static int nQrcodeWidth = 4;
	// 二维码纠错等级
	public static int nErrorCorrectionLevel = 3;
	
	/**
	 * Creates and registers the result handler before any print can report back; super.onCreate
	 * runs first as the platform requires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 注册接收打印结果的Handler
		mOwnHandler = new MHandler(this);
		mHandler = mOwnHandler;
		WorkService.addHandler(mOwnHandler);	
	}

	/**
	 * Adds nothing beyond the base class.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();		
	}

	/**
	 * Deregisters only this instance's handler, then clears the static field only when no newer
	 * instance has overwritten it, so a live instance keeps its reference.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		WorkService.delHandler(mOwnHandler);
		if (mHandler == mOwnHandler)
			mHandler = null;
		mOwnHandler = null;
	}

	//静态Handler内部类
	static class MHandler extends Handler
	{
		/**
		 * Weak, so a message still queued for this handler does not keep a destroyed activity in
		 * memory.
		 */
		WeakReference<BaseActivity> mActivity;

		/**
		 * Takes BaseActivity, so any subclass can own the handler, not only this activity.
		 */
		MHandler(BaseActivity activity)
		{
			mActivity = new WeakReference<BaseActivity>(activity);
		}
		/**
		 * Runs on the handler's thread for messages WorkService posts to registered handlers.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			// Null once the activity has been collected; the message is then ignored.
			BaseActivity theActivity = mActivity.get();
			if (theActivity == null)
				return;

			// Only the two result codes below are acted on; any other what value falls to default
			// and is ignored.
			switch (msg.what)
			{		
			// Both codes share one branch: arg1 equal to 1 gives the success toast, and any other
			// value, including 0, gives the fail toast.
			case 100101:
			case 100111:
				// 下发命令的执行结果(msg.arg1), 1为成功
				int result = msg.arg1;
				// Needs the strong reference taken above as the toast context; the weak reference
				// could be cleared between calls.
				Toast.makeText(theActivity, (result == 1)?Global.toast_success:Global.toast_fail, Toast.LENGTH_SHORT).show();

				Log.v(TAG, "Result: " + result);
				break;

			// Unknown message codes are dropped without logging.
			default:
				break;
			}
		}
	}

	/**
	 * 跳转到发送数据界面
	 */
	public static void goToSendPrintData(String wxname,String starttime,String total_fee,String pic_url,String transType,String out_trade_no,String Dynamic_type)
	{
		String msg_name 		= "";
		String msg_mer_num 		= "";
		String msg_termial_num 	= "";
		String msg_out_trade_no = "";
		String msg_time 		= "";
		String msg_total_fee 	= "";
		String msg_pic_url 		= "";

		// Title line, padded with four spaces on each side of the payment type text, followed by
		// the merchant name line.
		msg_name 			= "    "+Dynamic_type+"支付签购单(二维码存根)"	+"    "+"\n";
		msg_name 			= msg_name 				+ "商户名称:" 		+ wxname 			+	"\n";
		// Merchant number comes from the CacheInstance singleton rather than from the arguments.
		msg_mer_num  		= msg_mer_num 			+ "商户编号:"		+ CacheInstance.getInstance().getMerchantNumber()	+	"\n";
		// Puts two lines in one segment: the value from CacheInstance.getImieNumber(), then the
		// cashier number.
		msg_termial_num  	= msg_termial_num 		+ "终端编号:"		+ CacheInstance.getImieNumber()	+	
							"\n"+"操作员号:"+CacheInstance.getInstance().getCashierNumber()+"\n";
		// Order number and transaction type share one segment, each on its own line.
		msg_out_trade_no 	= msg_out_trade_no 		+ "订单编号:" 		+ out_trade_no 		+ 	"\n"+"交易类型:"+transType+"\n";
		msg_time 			= msg_time 				+ "日期时间:" 		+ starttime 		+	"\n";
		// Ends with a prompt line naming the payment type; the QR code printed last follows this
		// prompt.
		msg_total_fee 		= msg_total_fee 		+ "金额(元):" 		+ total_fee 		+ 	"\n"+
							"请使用"+Dynamic_type+"扫码:"+"\n";
		// The picture URL is not printed as text; it becomes the QR payload below.
		msg_pic_url 		= pic_url;

		// Logs every available charset name at verbose level. The loop runs exactly size() times,
		// so next() never runs past the end of the iterator.
		Map<String, Charset> charsetMap = Charset.availableCharsets();//获取支持的字符编码方式
		Collection<Charset> charsetColl = charsetMap.values();
		Iterator<Charset> iter = charsetColl.iterator();
		for (int i = 0; i < charsetColl.size(); ++i)
			Log.v(TAG, iter.next().displayName());

		// Checked before anything is sent; when false, no command is issued and only the
		// not-connected toast is shown.
		if(WorkService.workThread.isConnected())
		{
			// 附加写入的数据
			byte[]  addBytes = new byte[0];

			// QR payload is left out of the text; it goes in its own command after the text.
			String text = msg_name+msg_mer_num+msg_termial_num+msg_out_trade_no+msg_time+
					            msg_total_fee;

			// Passed with the text in strpara2, so the text command carries its encoding name.
			String encoding = "GBK"; 
			//字体代码页
			int charset = 15;
			// Goes in intpara2 of the first setup command, with charset 15 in intpara1.
			int codepage = 255;
			// One bundle per command. Keys are positional (intpara1, strpara1, bytespara1...), so
			// a command reads its values by slot, not by meaning.
			Bundle data02 = new Bundle();
			Bundle data03 = new Bundle();
			Bundle data04 = new Bundle();
			Bundle data05 = new Bundle();
			Bundle data06 = new Bundle();
			Bundle data08 = new Bundle();

			// Code page setup, later sent as command 100118.
			data02.putInt("intpara1", charset);
			data02.putInt("intpara2", codepage);

			// Alignment, right spacing and line height each take a one-int bundle for commands
			// 100112, 100116 and 100114.
			data03.putInt("intpara1", nTextAlign);
			data04.putInt("intpara1", nRightSpace);
			data05.putInt("intpara1", nLineHeight);

			// Text command 100110: strpara1 is the receipt, strpara2 the encoding, and intpara1 to
			// intpara5 hold position and the font fields.
			data06.putString("strpara1", text);
			data06.putString("strpara2", encoding);
			// 相对位置
			data06.putInt("intpara1", 0);
			// 宽度放大倍数
			data06.putInt("intpara2", nScaleTimesWidth);
			// 高度放大倍数
			data06.putInt("intpara3", nScaleTimesHeight);
			// 字体大小
			data06.putInt("intpara4", nFontSize);
			// 字体样式
			data06.putInt("intpara5", nFontStyle);
			// 打印buffer数据指令
			data08.putByteArray("bytespara1", addBytes);
			// Offset 0 and length addBytes.length, which is 0 because the array is empty, so
			// command 100100 is given no extra bytes.
			data08.putInt("intpara1", 0);
			data08.putInt("intpara2", addBytes.length);

			// 二维码数据
			String strQrcode = msg_pic_url;
			// Every command, setup and text included, is sent only when the URL is non-empty, so
			// an empty pic_url prints nothing. A null pic_url throws NullPointerException here.
			if(strQrcode.length() != 0)
			{
				// Module width is sent as the stored value plus 2; with the default 4 that is 6.
				int nWidthX = nQrcodeWidth + 2;
				// Error correction level is sent as the stored value plus 1; with the default 3
				// that is 4.
				int necl = nErrorCorrectionLevel + 1;
				// QR bundle: strpara1 is the payload and intpara1 and intpara2 are the two derived
				// values.
				Bundle data07 = new Bundle();
				data07.putString("strpara1", strQrcode);
				// 二维码模块宽度, 加2后下发
				data07.putInt("intpara1", nWidthX);
				// 二维码纠错等级, 加1后下发
				data07.putInt("intpara2", necl);

				// 先发送初始化设置: 代码页, 对齐, 右间距, 行高
				WorkService.workThread.handleCmd(100118, data02);
				// Alignment, right spacing and line height follow the code page, before any text,
				// so the text prints with them in effect.
				WorkService.workThread.handleCmd(100112, data03);
				// Right spacing command.
				WorkService.workThread.handleCmd(100116, data04);
				// Line height command, 32 by default.
				WorkService.workThread.handleCmd(100114, data05);
				// 打印文本
				WorkService.workThread.handleCmd(100110, data06);
					
				// 写入附加数据
				WorkService.workThread.handleCmd(100100, data08);
				// 最后打印二维码
				WorkService.workThread.handleCmd(100122, data07);
			} 
		}
		else
			BToast.show(Global.toast_notconnect);
	}
	
	/**
	 * Prints the merchant copy, a signature area and the cardholder copy together as one text
	 * command, with no QR code.
	 */
	public static void goToScanPrintData(String wxname,String trace_num,String trans_card_num,String trans_time,String transType,String trans_amount,String total_fee,String Dynamic_type)
	{
		String msg_type="";
		String msg_name = "";
		String msg_mer_num = "";
		String msg_termial_num = "";
		String msg_trans_transType = "";
		String msg_trans_card_num = "";
		String msg_trans_time = "";
		String msg_trans_sum = "";
		String msg_trans_total_fee="";
		// Separator, used under the amounts and above the confirmation line.
		String msg_single = "-------------------------";
		// Signature block: a label, blank lines, the separator, a confirmation sentence, then more
		// blank lines before the cardholder copy.
		String msg_name_sign = "\n付款人签名：\n\n\n"+msg_single+
				"\n本人确认以上交易,同意将其计入本卡账户\n\n\n";

		// Header gets one space from this literal and one more from the next line, so it ends with
		// two spaces before its newline.
		msg_type=Dynamic_type+"支付签购单(商户存根) ";
		msg_type=msg_type+" ";

		msg_name			=	msg_name			+	"商户名称:"		+wxname+"\n";
		msg_mer_num			=	msg_mer_num 		+	"商户编号:"		+CacheInstance.getInstance().getMerchantNumber()+"\n";
		// Two spaces follow the terminal value before the line break; the cashier number follows
		// on its own line.
		msg_termial_num		=	msg_termial_num 	+	"终端编号:"		+CacheInstance.getImieNumber()+"  "+"\n"+
								"操作员号:"+CacheInstance.getInstance().getCashierNumber()+"\n";
		msg_trans_transType		=	msg_trans_transType+"订单编号:"		+trace_num		+	"\n"+
								"交易类型:"+transType+"\n";
		msg_trans_card_num	=	msg_trans_card_num 	+	"支付卡号:"		+trans_card_num	+"\n";
		msg_trans_time		=	msg_trans_time 		+	"日期时间:"		+trans_time		+	"\n";
		// Ends on a label with no newline, so total_fee in the next segment prints on the same
		// line as this label.
		msg_trans_sum		=	msg_trans_sum		+ "应收金额(元):"		+trans_amount +	"\n"+
								"实收金额(元):";
		// Puts the amount after the label above, then the separator line.
		msg_trans_total_fee=	msg_trans_total_fee + total_fee		+"\n"+
								msg_single;

		//持卡人联
		String msg_sale = "";
		// Cardholder copy reuses the same segments as the merchant copy, with its own header and
		// scan prompt, then four newlines at the end.
		msg_sale=msg_sale	+Dynamic_type+"支付签购单(持卡人存根)"+" 请妥善保管"+"\n"+
				"请使用"+Dynamic_type+"扫码:"+
				"\n"+msg_name+
				msg_mer_num+
				msg_termial_num+
				msg_trans_transType+
				msg_trans_card_num+
				msg_trans_time+
				msg_trans_sum+
				msg_trans_total_fee+
				"\n"+
				"\n"+
				"\n"+
				"\n";

		// 打印小票格式
		String text = 	"";
		// Merchant header, shared segments, signature block, then the cardholder copy, all in one
		// string.
		text=text	+msg_type			+	""+"\n"+
				msg_name			+
				msg_mer_num			+
				msg_termial_num     +
				msg_trans_transType +
				msg_trans_card_num	+
				msg_trans_time		+
				msg_trans_sum+
				msg_trans_total_fee+
				msg_name_sign+
				msg_sale;

		Map<String, Charset> charsetMap = Charset.availableCharsets();//获取支持的字符编码方式
		Collection<Charset> charsetColl = charsetMap.values();
		Iterator<Charset> iter = charsetColl.iterator();
		for (int i = 0; i < charsetColl.size(); ++i)
			Log.v(TAG, iter.next().displayName());

		// Same command order as the QR method, without the final QR command.
		if(WorkService.workThread.isConnected())
		{
			// 附加写入的数据
			byte[]  addBytes = new byte[0];

			String encoding = "GBK"; 
			//字体代码页
			int charset = 15;
			int codepage = 255;
			Bundle data02 = new Bundle();
			Bundle data03 = new Bundle();
			Bundle data04 = new Bundle();
			Bundle data05 = new Bundle();
			Bundle data06 = new Bundle();
			Bundle data08 = new Bundle();

			data02.putInt("intpara1", charset);
			data02.putInt("intpara2", codepage);

			data03.putInt("intpara1", nTextAlign);
			data04.putInt("intpara1", nRightSpace);
			data05.putInt("intpara1", nLineHeight);

			data06.putString("strpara1", text);
			data06.putString("strpara2", encoding);
			// 相对位置
			data06.putInt("intpara1", 0);
			// 宽度放大倍数
			data06.putInt("intpara2", nScaleTimesWidth);
			// 高度放大倍数
			data06.putInt("intpara3", nScaleTimesHeight);
			// 字体大小
			data06.putInt("intpara4", nFontSize);
			// 字体样式
			data06.putInt("intpara5", nFontStyle);
			// 打印buffer数据指令
			data08.putByteArray("bytespara1", addBytes);
			data08.putInt("intpara1", 0);
			data08.putInt("intpara2", addBytes.length);

			// 代码页
			WorkService.workThread.handleCmd(100118, data02);
			// 对齐
			WorkService.workThread.handleCmd(100112, data03);
			// 右间距
			WorkService.workThread.handleCmd(100116, data04);
			// 行距
			WorkService.workThread.handleCmd(100114, data05);
			// 打印数据
			WorkService.workThread.handleCmd(100110, data06);
			// 写入附加数据
			WorkService.workThread.handleCmd(100100, data08);
		} 
		else
			BToast.show(Global.toast_notconnect);
	}
	
	/**
	 * 打印菜单相关数据
	 */
	public static void goToPrintRepastData(String[] print_repast,ArrayList<RepastDetailsPageResult.RepastList> records_repast)
	{
		// Reads print_repast[0] to [5], so the array needs at least six entries or
		// ArrayIndexOutOfBoundsException is thrown.
		String msg_out_trade_no="";
		String msg_total_fee="";
		String msg_name="";
		String msg_price="";
		String msg_end="";

		msg_out_trade_no="欢迎您订餐"+"\n\n"+"收银编号:"+print_repast[0];
		msg_total_fee="\n"+"订单号:"+print_repast[1]+"\n"+"点餐方式:"+print_repast[2];
		msg_name		  ="\n" + "就餐人数:"+print_repast[3]+"\n" + "付款状态:"+print_repast[4];
		// Header of a three-column table (dish, unit price, quantity) between two dashed lines;
		// each row below is separated only by four spaces, so columns do not align.
		msg_price	  =	"\n\n" + "-------------------------------" + "\n" +"菜品     单元（元）    数量"+"\n" +"-------------------------------"+"\n";
		// One row per record: name, price, then quantity followed by the portion unit and a
		// newline. An empty list prints the header straight above the closing line.
		StringBuffer buffer = new StringBuffer();  
		for(int i=0;i<records_repast.size();i++){
			 buffer.append(records_repast.get(i).getName()+"    ");
			 buffer.append(records_repast.get(i).getPrice()+"    ");
			 buffer.append(records_repast.get(i).getNum()+"份"+"\n");
		}
		// Total line from print_repast[5], with trailing blank lines.
		msg_end="\n" + "-------------------------------"+"\n\n"+"合计：" +print_repast[5]+"元"+"\n\n\n";

		Map<String, Charset> charsetMap = Charset.availableCharsets();//获取支持的字符编码方式
		Collection<Charset> charsetColl = charsetMap.values();
		Iterator<Charset> iter = charsetColl.iterator();
		for (int i = 0; i < charsetColl.size(); ++i)
			Log.v(TAG, iter.next().displayName());

		if(WorkService.workThread.isConnected())
		{
			// buffer is turned into a String by the concatenation, so the rows land between the
			// table header and the total.
			String text = msg_out_trade_no+msg_total_fee+msg_name+msg_price+buffer+msg_end;
			// 附加写入的数据
			byte[]  addBytes = new byte[0];

			String encoding = "GBK"; 
			//字体代码页
			int charset = 15;
			int codepage = 255;
			Bundle data02 = new Bundle();
			Bundle data03 = new Bundle();
			Bundle data04 = new Bundle();
			Bundle data05 = new Bundle();
			Bundle data06 = new Bundle();
			Bundle data08 = new Bundle();

			data02.putInt("intpara1", charset);
			data02.putInt("intpara2", codepage);

			data03.putInt("intpara1", nTextAlign);
			data04.putInt("intpara1", nRightSpace);
			data05.putInt("intpara1", nLineHeight);

			data06.putString("strpara1", text);
			data06.putString("strpara2", encoding);
			// 相对位置
			data06.putInt("intpara1", 0);
			// 宽度放大倍数
			data06.putInt("intpara2", nScaleTimesWidth);
			// 高度放大倍数
			data06.putInt("intpara3", nScaleTimesHeight);
			// 字体大小
			data06.putInt("intpara4", nFontSize);
			// 字体样式
			data06.putInt("intpara5", nFontStyle);
			// 打印buffer数据指令
			data08.putByteArray("bytespara1", addBytes);
			data08.putInt("intpara1", 0);
			data08.putInt("intpara2", addBytes.length);

			// 先发送初始化设置: 代码页, 对齐, 右间距, 行高
			WorkService.workThread.handleCmd(100118, data02);
			WorkService.workThread.handleCmd(100112, data03);
			WorkService.workThread.handleCmd(100116, data04);
			WorkService.workThread.handleCmd(100114, data05);
			WorkService.workThread.handleCmd(100110, data06);
			// 写入附加数据
			WorkService.workThread.handleCmd(100100, data08);
		} 
		else
			BToast.show(Global.toast_notconnect);
	}
	
	/**
	 * 打印酒店相关数据
	 */
	public static void goToPrintHotelData(String[] details_of_the_data)
	{
		String msg_order_id="";
		String msg_total_fee="";
		String msg_name="";
		String msg_room_typeid="";
		String msg_room_num="";
		String msg_set_meal="";
		String msg_price="";
		String msg_time="";
		String msg_back_icon="";

		msg_order_id="收单宝云酒店订单详情(商户存根)"+"\n";
		msg_total_fee="订单号:"+details_of_the_data[0]+"\n";		
		// Variable names do not match their content; the order of concatenation at text assembly
		// decides the printed order.
		msg_name		  ="姓名"+":"+details_of_the_data[1]+"\n" ;
		msg_room_typeid	  =	"电话:"+details_of_the_data[2]+"\n"+"房间类型:"+details_of_the_data[3]+"\n";
		msg_room_num		  =	"房间数量:"+details_of_the_data[4]+"\n"+"总价:"+details_of_the_data[5]+"\n";
		msg_time		  =	"入住时间:"+details_of_the_data[6]+"\n";
		msg_back_icon		  =	"退房时间:"+details_of_the_data[7]+"\n";
		// Last field has no trailing newline; the next segment starts with two newlines before the
		// dashed line.
		msg_set_meal		  =	"付款方式:"+details_of_the_data[8]+"\n"+"状态:"+details_of_the_data[9]+"\n"+"下单渠道:"+details_of_the_data[10];
		msg_price="\n\n"+"-------------------------"+"\n\n";

		Map<String, Charset> charsetMap = Charset.availableCharsets();//获取支持的字符编码方式
		Collection<Charset> charsetColl = charsetMap.values();
		Iterator<Charset> iter = charsetColl.iterator();
		for (int i = 0; i < charsetColl.size(); ++i)
			Log.v(TAG, iter.next().displayName());

		if(WorkService.workThread.isConnected())
		{
			// 附加写入的数据
			byte[]  addBytes = new byte[0];

			// Order: title, order number, name, phone and room type, room count and total,
			// check-in, check-out, payment and status, separator.
			String text = msg_order_id+msg_total_fee+msg_name+msg_room_typeid+msg_room_num+msg_time+
					msg_back_icon+msg_set_meal+msg_price;
			String encoding = "GBK"; 
			//字体代码页
			int charset = 15;
			int codepage = 255;
			Bundle data02 = new Bundle();
			Bundle data03 = new Bundle();
			Bundle data04 = new Bundle();
			Bundle data05 = new Bundle();
			Bundle data06 = new Bundle();
			Bundle data08 = new Bundle();

			data02.putInt("intpara1", charset);
			data02.putInt("intpara2", codepage);

			data03.putInt("intpara1", nTextAlign);
			data04.putInt("intpara1", nRightSpace);
			data05.putInt("intpara1", nLineHeight);

			data06.putString("strpara1", text);
			data06.putString("strpara2", encoding);
			// 相对位置
			data06.putInt("intpara1", 0);
			// 宽度放大倍数
			data06.putInt("intpara2", nScaleTimesWidth);
			// 高度放大倍数
			data06.putInt("intpara3", nScaleTimesHeight);
			// 字体大小
			data06.putInt("intpara4", nFontSize);
			// 字体样式
			data06.putInt("intpara5", nFontStyle);
			// 打印buffer数据指令
			data08.putByteArray("bytespara1", addBytes);
			data08.putInt("intpara1", 0);
			data08.putInt("intpara2", addBytes.length);

			// 先发送初始化设置: 代码页, 对齐, 右间距, 行高
			WorkService.workThread.handleCmd(100118, data02);
			WorkService.workThread.handleCmd(100112, data03);
			WorkService.workThread.handleCmd(100116, data04);
			WorkService.workThread.handleCmd(100114, data05);
			WorkService.workThread.handleCmd(100110, data06);
			// 写入附加数据
			WorkService.workThread.handleCmd(100100, data08);
		} 
		else
			BToast.show(Global.toast_notconnect);
	}
	
	/**
	 * 打印商城相关数据
	 */
	public static void goToPrintStoreData(String[] details_of_the_data)
	{
		String msg_order_id="";
		String msg_total_fee="";
		String msg_name="";
		String msg_more="";
		String msg_price="";
		String msg_back_icon="";

		msg_order_id="收单宝云商城订单详情(商户存根)"+"\n";
		msg_total_fee="订单号:"+details_of_the_data[0]+"\n";
		msg_more="姓名:"+details_of_the_data[1]+"\n"+
				"电话:"+details_of_the_data[2]+"\n"+
				"数量:"+details_of_the_data[3]+"\n";
		msg_name ="总价:"+details_of_the_data[4]+"\n"+
				"付款状态:"+details_of_the_data[5]+"\n"+
				"发货状态:"+details_of_the_data[6]+"\n";
		// Buyer message has no trailing newline; the next segment starts with one, so the order
		// time begins a new line.
		msg_price="付款方式:"+details_of_the_data[7]+"\n" +
				"取货方式:"+details_of_the_data[8]+"\n"+
				"状态:"+details_of_the_data[9]+"\n"+
				"买家留言:"+details_of_the_data[10];
		// Order time and shipping time, then a dashed line with blank lines around it.
		msg_back_icon="\n下单时间："+details_of_the_data[11]+"\n发货时间:"+details_of_the_data[12]+"\n\n-------------------------"+"\n\n";

		Map<String, Charset> charsetMap = Charset.availableCharsets();//获取支持的字符编码方式
		Collection<Charset> charsetColl = charsetMap.values();
		Iterator<Charset> iter = charsetColl.iterator();
		for (int i = 0; i < charsetColl.size(); ++i)
			Log.v(TAG, iter.next().displayName());

		if(WorkService.workThread.isConnected())
		{
			// Prints title, order number, name, phone and quantity, then total and statuses, then
			// payment, pickup, status and message, then the times.
			String text = msg_order_id+msg_total_fee+msg_more+msg_name+msg_price+msg_back_icon;
			// 附加写入的数据
			byte[]  addBytes = new byte[0];

			String encoding = "GBK"; 
			//字体代码页
			int charset = 15;
			int codepage = 255;
			Bundle data02 = new Bundle();
			Bundle data03 = new Bundle();
			Bundle data04 = new Bundle();
			Bundle data05 = new Bundle();
			Bundle data06 = new Bundle();
			Bundle data08 = new Bundle();

			data02.putInt("intpara1", charset);
			data02.putInt("intpara2", codepage);

			data03.putInt("intpara1", nTextAlign);
			data04.putInt("intpara1", nRightSpace);
			data05.putInt("intpara1", nLineHeight);

			data06.putString("strpara1", text);
			data06.putString("strpara2", encoding);
			// 相对位置
			data06.putInt("intpara1", 0);
			// 宽度放大倍数
			data06.putInt("intpara2", nScaleTimesWidth);
			// 高度放大倍数
			data06.putInt("intpara3", nScaleTimesHeight);
			// 字体大小
			data06.putInt("intpara4", nFontSize);
			// 字体样式
			data06.putInt("intpara5", nFontStyle);
			// 打印buffer数据指令
			data08.putByteArray("bytespara1", addBytes);
			data08.putInt("intpara1", 0);
			data08.putInt("intpara2", addBytes.length);

			// 先发送初始化设置: 代码页, 对齐, 右间距, 行高
			WorkService.workThread.handleCmd(100118, data02);
			WorkService.workThread.handleCmd(100112, data03);
			WorkService.workThread.handleCmd(100116, data04);
			WorkService.workThread.handleCmd(100114, data05);
			WorkService.workThread.handleCmd(100110, data06);
			// 写入附加数据
			WorkService.workThread.handleCmd(100100, data08);
		} 
		else
			BToast.show(Global.toast_notconnect);
	}
	/**
	 * 打印独立支付相关数据
	 */
	public static void goToPrintIndependentPayData(String merchant_name,String merchant_num,String trace_num,String cashier_num,String trans_type,String trans_time,String total_fee)
	{
		// Each variable holds the line after the one its name suggests; text assembly concatenates
		// them in declaration order.
		String msg_merchant_name="";
		String msg_merchant_num="";
		String msg_trace_num="";
		String msg_cashier_num="";
		String msg_trans_type="";
		String msg_trans_time="";
		String msg_total_fee="";
		String msg_back_icon="";

		msg_merchant_name="自助支付订单(持卡人存根)请妥善保管"+"\n";
		msg_merchant_num="商户名称:"+merchant_name+"\n";
		msg_trace_num="商户编号:"+merchant_num+"\n";
		msg_cashier_num="订单号:"+trace_num+"\n";
		msg_trans_type="操作员:"+cashier_num+"\n";
		msg_trans_time="交易类型:"+trans_type+"\n";
		msg_total_fee="日期时间:"+trans_time+"\n";
		// Amount line, then a blank line, a dashed line and another blank line.
		msg_back_icon="实收金额(元):"+total_fee+"\n"+"\n"+"-------------------------"+"\n"+"\n";

		Map<String, Charset> charsetMap = Charset.availableCharsets();//获取支持的字符编码方式
		Collection<Charset> charsetColl = charsetMap.values();
		Iterator<Charset> iter = charsetColl.iterator();
		for (int i = 0; i < charsetColl.size(); ++i)
			Log.v(TAG, iter.next().displayName());

		if(WorkService.workThread.isConnected())
		{
			// Printed order: header, merchant name, merchant number, order number, operator, type,
			// time, amount.
			String text = msg_merchant_name+msg_merchant_num+msg_trace_num+msg_cashier_num+msg_trans_type+msg_trans_time+
					msg_total_fee+msg_back_icon;
			// 附加写入的数据
			byte[]  addBytes = new byte[0];

			String encoding = "GBK"; 
			//字体代码页
			int charset = 15;
			int codepage = 255;
			Bundle data02 = new Bundle();
			Bundle data03 = new Bundle();
			Bundle data04 = new Bundle();
			Bundle data05 = new Bundle();
			Bundle data06 = new Bundle();
			Bundle data08 = new Bundle();

			data02.putInt("intpara1", charset);
			data02.putInt("intpara2", codepage);

			data03.putInt("intpara1", nTextAlign);
			data04.putInt("intpara1", nRightSpace);
			data05.putInt("intpara1", nLineHeight);

			data06.putString("strpara1", text);
			data06.putString("strpara2", encoding);
			// 相对位置
			data06.putInt("intpara1", 0);
			// 宽度放大倍数
			data06.putInt("intpara2", nScaleTimesWidth);
			// 高度放大倍数
			data06.putInt("intpara3", nScaleTimesHeight);
			// 字体大小
			data06.putInt("intpara4", nFontSize);
			// 字体样式
			data06.putInt("intpara5", nFontStyle);
			// 打印buffer数据指令
			data08.putByteArray("bytespara1", addBytes);
			data08.putInt("intpara1", 0);
			data08.putInt("intpara2", addBytes.length);

			// 先发送初始化设置: 代码页, 对齐, 右间距, 行高
			WorkService.workThread.handleCmd(100118, data02);
			WorkService.workThread.handleCmd(100112, data03);
			WorkService.workThread.handleCmd(100116, data04);
			WorkService.workThread.handleCmd(100114, data05);
			WorkService.workThread.handleCmd(100110, data06);
			// 写入附加数据
			WorkService.workThread.handleCmd(100100, data08);
		} 
		else
			BToast.show(Global.toast_notconnect);
	}
	
	/**
	 * 打印菜品数据
	 */
	public static void goToPrintCaiDanData(String caipingitems)
	{
		Map<String, Charset> charsetMap = Charset.availableCharsets();//获取支持的字符编码方式
		Collection<Charset> charsetColl = charsetMap.values();
		Iterator<Charset> iter = charsetColl.iterator();
		for (int i = 0; i < charsetColl.size(); ++i)
			Log.v(TAG, iter.next().displayName());

		if(WorkService.workThread.isConnected())
		{
			// Caller's text is printed as given, with three newlines added after it.
			String text = caipingitems+"\n"+"\n"+"\n";
			// 附加写入的数据
			byte[]  addBytes = new byte[0];

			String encoding = "GBK"; 
			//字体代码页
			int charset = 15;
			int codepage = 255;
			Bundle data02 = new Bundle();
			Bundle data03 = new Bundle();
			Bundle data04 = new Bundle();
			Bundle data05 = new Bundle();
			Bundle data06 = new Bundle();
			Bundle data08 = new Bundle();

			data02.putInt("intpara1", charset);
			data02.putInt("intpara2", codepage);

			data03.putInt("intpara1", nTextAlign);
			data04.putInt("intpara1", nRightSpace);
			data05.putInt("intpara1", nLineHeight);

			data06.putString("strpara1", text);
			data06.putString("strpara2", encoding);
			// 相对位置
			data06.putInt("intpara1", 0);
			// 宽度放大倍数
			data06.putInt("intpara2", nScaleTimesWidth);
			// 高度放大倍数
			data06.putInt("intpara3", nScaleTimesHeight);
			// 字体大小
			data06.putInt("intpara4", nFontSize);
			// 字体样式
			data06.putInt("intpara5", nFontStyle);
			// 打印buffer数据指令
			data08.putByteArray("bytespara1", addBytes);
			data08.putInt("intpara1", 0);
			data08.putInt("intpara2", addBytes.length);

			// 先发送初始化设置: 代码页, 对齐, 右间距, 行高
			WorkService.workThread.handleCmd(100118, data02);
			WorkService.workThread.handleCmd(100112, data03);
			WorkService.workThread.handleCmd(100116, data04);
			WorkService.workThread.handleCmd(100114, data05);
			WorkService.workThread.handleCmd(100110, data06);
			// 写入附加数据
			WorkService.workThread.handleCmd(100100, data08);
		} 
		else
			BToast.show(Global.toast_notconnect);
	}

	/**
	 * CP866编码
	 * @param data 需要转换的字符串
	 * @return 编码后的CP866数据
	 */
	static byte[] EncodeToCP866(String data)
	{
		// Maps each char to one byte, so the output length equals data.length(). A null data
		// throws NullPointerException.
		char[] alphaChars = data.toCharArray();
		byte[] retval = new byte[alphaChars.length];
		for(int i = 0;  i < alphaChars.length; i++)
		{
			// 1040 - 1103
			char chr = alphaChars[i];
			int ch = (int)chr;

			// Contiguous Cyrillic ranges map by offset: code point 1040 becomes 128 and 1087
			// becomes 175; 1088 to 1103 become 224 to 239.
			if(ch >= 1040 && ch <= 1087) // А-п
				ch = ch - 1040 + 128;
			else
				if(ch >= 1088 && ch <= 1103) // р-я
					ch = ch - 1088 + 224;
				else
					if(ch == 1025) // Ё
						ch = 240;
					else
						if(ch == 1105) // ё
							ch = 241;
						else
							if(ch == 1031) //Ї
								ch = 244;
							else
								if(ch == 1111) //ї
									ch = 245;
								else
									if(ch == 1038) //Ў
										ch = 246;
									else
										if(ch == 1118) //ў
											ch = 247;
			// Chars outside the listed cases are cast directly, so ASCII is kept as is and higher
			// code points keep only their low 8 bits.
			retval[i] = (byte)ch;
		}
		return retval;
	}

	/**
	 * Empty handler; starting a drag on seekBar has no effect.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Empty handler; releasing seekBar has no effect.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Does nothing with v and returns false.
	 */
	public boolean onLongClick(View v) {
		return false;
	}
}
