/*
 * Shows one self-service payment record received through Intent extras and can print it as a
 * receipt. onCreate reads the extras, initView writes them into the views, and on the N900 or V1
 * model a printer is prepared: the N900 device printer, or a bound printing service. The print
 * button works only below Android 6.0. It maps the type code to a label, then prints through the
 * bound service on V1, on a background thread on N900, or through FormatTextActivity on any other
 * model. initView replaces cashier_num with a display label, so the receipt's operator line shows
 * that label.
 */
package com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.BaseActivity;
import com.solrobex.shoudanbao.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.FormatTextActivity;
import com.solrobex.shoudanbao.differentModelsPrinters.N900Device.N900Device;

import java.util.concurrent.TimeUnit;

/**
 * 自助支付详情
 */
public class SelfHelpPayDetailsActivity extends BaseActivity implements View.OnClickListener {
	private Button button_back;//返回按钮
	private Button print_the_order;//打印按钮
	
	/*自助支付单笔数据*/
	/*支付金额*/
	private TextView paid_in_amount;
	/*支付方式*/
	private TextView terms_of_payment;
	/*交易时间*/
	private TextView trading_hours;
	/*订单号*/
	private TextView the_order_no;
	/*备注*/
	private TextView note;

	/*支付金额*/
	private String total_fee;
	/*支付方式*/
	private String cashier_num;
	/*交易时间*/
	private String trans_time;
	/*订单号*/
	private String trace_num;
	/*备注*/
	private String trans_subject;
	/*交易类型*/
	private String trans_type;
	/*交易状态*/
	private String trans_status;



	//对话框
	private Dialog alertDialog = null;
	/*new land*/
	private Printer printer;
	/**
	 * Both this and printer are set only when the cached model is exactly "N900"; on other models
	 * they stay null and the N900 print path is never taken.
	 */
	private N900Device n900Device;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_help_pay_details_activity);
		
		/*获取页面传参*/
		total_fee = getIntent().getStringExtra("total_fee");
		cashier_num = getIntent().getStringExtra("cashier_num");
		trans_time = getIntent().getStringExtra("trans_time");
		trace_num = getIntent().getStringExtra("trace_num");
		trans_subject = getIntent().getStringExtra("trans_subject");
		trans_type = getIntent().getStringExtra("trans_type");
		
		// Must run after the extras are read, because it copies them into the views; cashier_num
		// must be non-null here since initView calls equals on it.
		initView();

		/*安卓 6.0以上隐藏打印按钮*/
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
			// onClick checks the same version, so on 6.0 and above the print handler does nothing
			// even if the button were shown.
			print_the_order.setVisibility(View.GONE);
		}

		if(CacheInstance.getmodel().equals("N900")){
			n900Device = N900Device.getInstance(this);
			printer = n900Device.getPrinter();
		}
		if(CacheInstance.getmodel().equals("V1")){
			Intent intent = new Intent();
			intent.setPackage("woyou.aidlservice.jiuiv5");
			intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
			startService(intent);
			// The service is started before it is bound; connService is the connection whose
			// result the V1 print path uses as woyouService.
			bindService(intent, connService, Context.BIND_AUTO_CREATE);
		}
	}

	private void initView() {
		button_back = (Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		print_the_order = (Button)findViewById(R.id.print_the_order);
		print_the_order.setOnClickListener(this);

		paid_in_amount = (TextView)findViewById(R.id.paid_in_amount);
		terms_of_payment = (TextView)findViewById(R.id.terms_of_payment);
		trading_hours = (TextView)findViewById(R.id.trading_hours);
		the_order_no = (TextView)findViewById(R.id.the_order_no);
		
		note = (TextView)findViewById(R.id.note);
		
		note.setText( trans_subject );
		paid_in_amount.setText("￥" + total_fee);

		/*判断是否为微信自助支付还是支付宝自助支付*/
		if(cashier_num.equals("autowx")){
			terms_of_payment.setText("微信支付");
			// The field is overwritten with a display label, which the receipt prints as the
			// operator; for any other code both the field and the payment-method view keep their
			// earlier values.
			cashier_num = "微信自助支付";
		} else if(cashier_num.equals("autoali")) {
			terms_of_payment.setText("支付宝支付");
			cashier_num = "支付宝自助支付";
		}

		trading_hours.setText( trans_time );
		the_order_no.setText( trace_num );

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			/*返回按钮*/
			case R.id.button_back:
				onBackPressed();
				break;
			/*打印按钮*/
			case R.id.print_the_order:
				if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {//小于6.0
					/*根据类型转换交易类型名称*/
					if( trans_type.equals("S1") ){//条码支付
						// The mapping writes back into the field, so a later print reuses the
						// label; e.g. "S1" becomes 条码支付, and the S2 to S4 checks then compare
						// against that label and all fail.
						trans_type = "条码支付";
					}
					if( trans_type.equals("S2") ){//撤销订单
						trans_type = "撤销订单";
					}
					if( trans_type.equals("S3") ){//退款
						trans_type = "退款";
					}
					if( trans_type.equals("S4") ){//扫描支付
						trans_type = "扫描支付";
					}

					// V1 and N900 print directly on the device; every other model goes to the else
					// branch and hands the fields to FormatTextActivity.
					if(CacheInstance.getmodel().equals("V1")||CacheInstance.getmodel().equals("N900")){
						if(CacheInstance.getmodel().equals("V1")){
							try {
								// The printer is initialised before any text is sent, and every
								// call passes mCallback.
								woyouService.printerInit(mCallback);
								woyouService.printText("自助支付订单(持卡人存根)请妥善保管\n", mCallback);
								woyouService.printText("商户名称:"+ CacheInstance.getInstance().getMerchantName() +"\n", mCallback);
								woyouService.printText("商户编号:"+ CacheInstance.getInstance().getMerchantNumber()+"\n", mCallback);
								woyouService.printText("订单号:"+ trace_num+"\n", mCallback);
								woyouService.printText("操作员:"+ cashier_num+"\n", mCallback);
								woyouService.printText("交易类型:"+ trans_type+"\n", mCallback);
								woyouService.printText("日期时间:"+ trans_time+"\n", mCallback);
								// The amount line has no trailing newline; the next string begins
								// with two newlines before the separator.
								woyouService.printText("实收金额(元):"+ total_fee, mCallback);
								woyouService.printText("\n\n-------------------------", mCallback);
								woyouService.lineWrap(4, mCallback);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							// Leaves the switch, so the N900 check below is skipped for V1.
							break;
						}
						if(CacheInstance.getmodel().equals("N900")){
							// printer.print can wait up to 30 seconds, so the N900 job runs on its
							// own thread instead of the click handler's thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									processingLock();
									// Stops before printing when the status is not NORMAL,
									// releasing the lock first.
									if(printer.getStatus() != PrinterStatus.NORMAL){//检测打印机状态，判断是否能继续打印
										showMessage("打印失败！打印机状态不正常\r\n", 1);
										processingUnLock();
										return;
									}
									try {
										showMessage("打印中......\r\n", 0);
										printer.setLineSpace(Integer.parseInt("1"));
										String text = "自助支付订单(持卡人存根)请妥善保管\n";
										text += "商户名称:"+ CacheInstance.getInstance().getMerchantName() +"\n";
										text += "商户编号:"+ CacheInstance.getInstance().getMerchantNumber()+"\n";
										text += "订单号:"+ trace_num+"\n";
										text += "操作员:"+ cashier_num+"\n";
										text += "交易类型:"+ trans_type+"\n";
										text += "日期时间:"+ trans_time+"\n";
										text += "实收金额(元):"+ total_fee;
										text += "\n\n-------------------------\n\n";
										PrinterResult printerResult = printer.print(text, 30L, TimeUnit.SECONDS);
										showMessage("打印结果：" + printerResult.toString() + "\r\n", 3);
										processingUnLock();
									} catch (Exception e) {
										e.printStackTrace();
										showMessage("打印异常：" + e, 1);
									}
								}
							}).start();
						}
					}else{
						
						/*商户名称*/
						String in_a1 = CacheInstance.getInstance().getMerchantName();
						/*商户编号*/
						String in_a2 = CacheInstance.getInstance().getMerchantNumber();
						/*交易号*/
						String in_b1 = trace_num;
						/*操作员*/
						String in_c1 = cashier_num;
						/*交易类型*/
						String in_d1 = trans_type;
						/*日期时间*/
						String in_e1 = trans_time;
						/*实收金额*/
						String in_f1 = total_fee;


						// The seven values are passed by position: name, merchant number, order
						// number, operator, type, time, amount.
						FormatTextActivity.goToPrintIndependentPayData(in_a1, in_a2, in_b1, in_c1, in_d1, in_e1, in_f1);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
