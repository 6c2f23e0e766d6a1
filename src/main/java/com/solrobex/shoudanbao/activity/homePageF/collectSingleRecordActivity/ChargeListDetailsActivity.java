/*
 * Shows the details of one charge record, all passed in as Intent extras: amount, time, order
 * number, cashier, subject and a payment-type code. onCreate reads the extras into fields, and
 * initView puts the strings into their text views unchanged and turns the code into a label
 * through methodPayment.
 */
package com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;

public class ChargeListDetailsActivity extends Activity {
	private Button button_back;
	private TextView shoukuan,fk_fangshi,shoukuan_time,shoukuan_dingdan_id,shoukuan_shouyin_yuan,note;
	private String  item_jine;
	private int dynamic_type;
	private String item_time;
	private String tracementNumber;
	private String cashier_num;
	private String trans_subject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_list_details_activity);
		item_jine = this.getIntent().getStringExtra("itemjine");
		// If the "dynamictype" extra is missing, the code is 0, which methodPayment shows as no
		// payment method used.
		dynamic_type = this.getIntent().getIntExtra("dynamictype", 0);
		item_time = this.getIntent().getStringExtra("itemtime");
		tracementNumber = this.getIntent().getStringExtra("tracementNumber");
		cashier_num = this.getIntent().getStringExtra("cashiernum");
		trans_subject = this.getIntent().getStringExtra("trans_subject");
		initView();
	}
	private void initView(){
		shoukuan = (TextView)findViewById(R.id.shoukuan_jiaoyi_jine);
		fk_fangshi = (TextView)findViewById(R.id.fk_fangshi);
		shoukuan_time = (TextView)findViewById(R.id.shoukuan_time);
		shoukuan_dingdan_id = (TextView)findViewById(R.id.shoukuan_dingdan_id);
		shoukuan_shouyin_yuan = (TextView)findViewById(R.id.shoukuan_shouyin_yuan);
		note = (TextView)findViewById(R.id.note);
		note.setText(trans_subject);
		
		methodPayment(dynamic_type);
		shoukuan.setText(item_jine);
		shoukuan_time.setText(item_time);
		shoukuan_dingdan_id.setText(tracementNumber);
		shoukuan_shouyin_yuan.setText(cashier_num);
		
		button_back = (Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	/**
	 * Codes 2 and 4 give the same label. Codes not listed, such as 6 to 8 or anything above 9,
	 * leave fk_fangshi with whatever text the layout set.
	 */
	private void methodPayment(int dynamic_type){
		switch(dynamic_type){
		case 0:
			fk_fangshi.setText("没有使用任何一种支付方式");
			break;
		case 1:
			fk_fangshi.setText("微信支付");
			break;
		case 2:
			fk_fangshi.setText("支付宝支付");
			break;
		case 3:
			fk_fangshi.setText("百度钱包");
			break;
		case 4:
			fk_fangshi.setText("支付宝支付");
			break;
		case 5:
			fk_fangshi.setText("翼支付");
			break;
		case 9:
			fk_fangshi.setText("QQ支付");
			break;
		}
	}
}
