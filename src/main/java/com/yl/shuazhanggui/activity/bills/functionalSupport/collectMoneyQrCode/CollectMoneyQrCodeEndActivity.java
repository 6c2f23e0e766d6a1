/*
 * Shows the success screen after a QR-code payment has been collected. It takes the amount, trace
 * number and time from the launching intent and fills the labels, with the cashier number taken
 * from the shared cache. When the stored "sound_options" value is empty, it speaks the collected
 * amount aloud. Each button opens either amount entry or the bill view, then closes this screen.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.mytools.BaiDuSpeechSynthesizer;

public class CollectMoneyQrCodeEndActivity extends BaseActivity implements View.OnClickListener{
	private TextView transaction_amount, order_no, cashier, time_payment;
	private Button continue_payment,view_order,continue_payment2;
	private ScrollView successful;
	private Button button_back;
	/**
	 * One Intent is reused for every navigation click, and setClass retargets it on each click.
	 */
	private Intent intent = new Intent();
	/**
	 * Assigned only in onCreate when "sound_options" is empty; otherwise it stays null.
	 */
	private BaiDuSpeechSynthesizer speechSynthesizer;
	private String total_fee;
	private String trace_num;
	private String trans_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivables_success);
		// The extras must be read before initView, because initView writes them straight into the
		// labels.
		total_fee=getIntent().getStringExtra("total_fee");
		trace_num=getIntent().getStringExtra("trace_num");
		trans_time=getIntent().getStringExtra("trans_time");
		initView();
		// An empty stored value counts as voice enabled; for a total_fee of "8.00" the spoken text
		// has "8.00" placed between the fixed prefix and suffix.
		if(CacheInstance.getInstance().getStoredData(this, "sound_options").isEmpty()){
			speechSynthesizer = BaiDuSpeechSynthesizer.getinstance(this);
			speechSynthesizer.speak("收款"+total_fee+"元成功");
		}
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		transaction_amount = (TextView) findViewById(R.id.transaction_amount);
		transaction_amount.setText("￥" + total_fee);
		order_no = (TextView) findViewById(R.id.order_no);
		order_no.setText(trace_num);
		cashier = (TextView) findViewById(R.id.cashier);
		// The cashier number comes from the cached session, not from the intent.
		cashier.setText(CacheInstance.getInstance().getCashier_num());
		time_payment = (TextView) findViewById(R.id.time_payment);
		time_payment.setText(trans_time);
		continue_payment = (Button) findViewById(R.id.continue_payment);
		continue_payment.setOnClickListener(this);
		view_order = (Button) findViewById(R.id.view_order);
		view_order.setOnClickListener(this);
		continue_payment2 = (Button) findViewById(R.id.continue_payment2);
		continue_payment2.setOnClickListener(this);
		successful = (ScrollView) findViewById(R.id.successful);
		successful.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			this.onBackPressed();
			break;
		// Both continue buttons go back to amount entry with payment_method 1, then close this
		// screen.
		case R.id.continue_payment:
			intent.setClass(this, InputAmountActivity.class);
			intent.putExtra("payment_method", 1);
			startActivity(intent);
			this.onBackPressed();
			break;
		case R.id.continue_payment2:
			intent.setClass(this, InputAmountActivity.class);
			intent.putExtra("payment_method", 1);
			startActivity(intent);
			this.onBackPressed();
			break;
		// Opens MainActivity with the "bill" flag so it shows the order list, then closes this
		// screen.
		case R.id.view_order:
			intent.setClass(this, MainActivity.class);
			intent.putExtra("bill", 1);
			startActivity(intent);
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// This only runs when "sound_options" is also empty, which is the same case in which
		// onCreate created speechSynthesizer.
		if(CacheInstance.getInstance().getStoredData(this, "sound_options").isEmpty()&&
				CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty()){
			speechSynthesizer.stop();
		}
		super.onDestroy();
	}
}
