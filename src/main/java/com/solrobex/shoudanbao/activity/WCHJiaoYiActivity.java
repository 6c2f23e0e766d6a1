/*
 * Shows the receipt of a finished payment: the amount, order trace number and time come from the
 * launching intent, and the cashier number comes from the CacheInstance singleton. All three
 * buttons leave the screen. Back uses normal back navigation, while the two completion buttons
 * both call start to return to MainActivity.
 */
package com.solrobex.shoudanbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.MainActivity;

public class WCHJiaoYiActivity extends Activity implements View.OnClickListener {

	private Button button_back, button_wancheng, btn_shoukuan;
	private TextView shoukuan_jiaoyi_jine, shoukuan_dingdan_id, shoukuan_shouyin_yuan, shoukuan_time;
	private String total_fee = "", trace_num = "", cashier_num = "", trans_time = "";
	// 定义Vibrator对象
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shoukuan_wancheng_jiaoyi);
		// Each extra missing from the intent leaves its field null, replacing the empty-string
		// default.
		if (getIntent() != null) {
			total_fee = getIntent().getStringExtra("total_fee");
			trace_num = getIntent().getStringExtra("trace_num");
			trans_time = getIntent().getStringExtra("trans_time");
		}
		initView();
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		button_wancheng = (Button) findViewById(R.id.button_wancheng);
		button_wancheng.setOnClickListener(this);

		btn_shoukuan = (Button) findViewById(R.id.btn_shoukuan);
		btn_shoukuan.setOnClickListener(this);

		shoukuan_jiaoyi_jine = (TextView) findViewById(R.id.shoukuan_jiaoyi_jine);
		shoukuan_dingdan_id = (TextView) findViewById(R.id.shoukuan_dingdan_id);
		shoukuan_shouyin_yuan = (TextView) findViewById(R.id.shoukuan_shouyin_yuan);
		shoukuan_time = (TextView) findViewById(R.id.shoukuan_time);

		// The amount is shown as given, prefixed with the yuan sign, so "12.50" becomes "￥12.50".
		shoukuan_jiaoyi_jine.setText("￥" + total_fee);
		shoukuan_dingdan_id.setText(trace_num);
		shoukuan_shouyin_yuan.setText(CacheInstance.getInstance().getCashier_num());
		shoukuan_time.setText(trans_time);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_back:
			onBackPressed();
			break;

		case R.id.button_wancheng:
			start();
			break;

		case R.id.btn_shoukuan:
			start();
			break;
		}
	}

	/**
	 * Finishes this receipt and starts MainActivity with clear-top, which closes the activities
	 * above an existing MainActivity in the task.
	 */
	private void start() {
		finish();
		Intent intent = new Intent(WCHJiaoYiActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
