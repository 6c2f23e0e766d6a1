/*
 * Shows the details of a finished refund or cancellation, read entirely from the starting intent's
 * extras. The amount, origin code, cashier number, order id, verify token and coupon time fill t2
 * to t7 of the inflated layout before it becomes the content view. The three public View methods
 * leave the screen, return to DyKqEntryNewActivity, or open DykqDetail for the same verify token.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

public class DykqRefundSuccess extends BaseActivity {

	RelativeLayout root;

	private String cashierNum;
	private String orderId;
	private String mnt;
	private String couponTime;
	String verifyToken, originCode;

	private boolean backFlag = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = (RelativeLayout) LayoutInflater.from(DykqRefundSuccess.this)
				.inflate(R.layout.dykq_refund_success, null);
		verifyToken = getIntent().getStringExtra("verifyToken");
		originCode = getIntent().getStringExtra("originCode");
		mnt = getIntent().getStringExtra("mnt");

		backFlag = getIntent().getBooleanExtra("back", false);
		TextView t2 = (TextView) root.findViewById(R.id.t2);
		t2.setText(mnt);
		TextView t3 = (TextView) root.findViewById(R.id.t3);
		t3.setText(originCode);
		cashierNum = getIntent().getStringExtra("cashierNum");
		TextView t4 = (TextView) root.findViewById(R.id.t4);
		t4.setText(cashierNum);
		orderId = getIntent().getStringExtra("orderId");
		TextView t5 = (TextView) root.findViewById(R.id.t5);
		t5.setText(orderId);
		TextView t6 = (TextView) root.findViewById(R.id.t6);
		t6.setText(verifyToken);
		
		couponTime = getIntent().getStringExtra("couponTime");
		TextView t7 = (TextView) root.findViewById(R.id.t7);
		t7.setText(couponTime);
		// The texts are set on the detached inflated tree, and then the whole tree is installed at
		// once.
		super.setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 点击返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 返回核销录入
	 * 
	 * @param view
	 */
	public void hx(View view) {
		Intent intent = new Intent();
		intent.setClass(DykqRefundSuccess.this, DyKqEntryNewActivity.class);
		startActivity(intent);
		// Finishing after the start keeps this screen out of the back stack, so going back from
		// the entry screen does not return here.
		finish();
	}

	/**
	 * 核销详情
	 * 
	 * @param view
	 */
	public void vi(View view) {
		// Only the verify token is forwarded; DykqDetail gets no other extra from here.
		Intent intent = new Intent(DykqRefundSuccess.this, DykqDetail.class);
		intent.putExtra("verifyToken", verifyToken);
		startActivity(intent);
	}
	
	
}
