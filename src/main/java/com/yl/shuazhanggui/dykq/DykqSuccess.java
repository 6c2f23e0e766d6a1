/*
 * Shows the result of a successful coupon verification from intent extras and lets the user undo
 * it. cx first disables its button and shows the pop5 confirmation overlay. On confirm, a
 * certificate type of "1" sends a signed JSON refund request for the order, and any other type
 * posts a cancellation for the verify token. On success both paths open DykqChexiaoSuccess with
 * the extras this screen received; failures show a pop2 overlay or a toast.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DykqSuccess extends BaseActivity {
	/**
	 * certificateType "1" marks the refund case: it relabels the cx button, shows both amount
	 * rows, and selects the refund request in cx.
	 */
	String verifyToken, originCode, certificateType;
	RelativeLayout root;
	private String code;
	private String cashierNum;
	private String orderId;
	private String mnt;
	private String couponTime;
	private String couponPayAmount;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = (RelativeLayout) LayoutInflater.from(DykqSuccess.this).inflate(
				R.layout.dykq_hexiao_success, null);
		verifyToken = getIntent().getStringExtra("verifyToken");
		certificateType = getIntent().getStringExtra("certificateType");
		originCode = getIntent().getStringExtra("originCode");
		mnt = getIntent().getStringExtra("mnt");
		couponPayAmount = getIntent().getStringExtra("couponPayAmount");

		TextView appellation = (TextView) root
				.findViewById(R.id.couponPayAmount_value);
		TextView mnt_v = (TextView) root.findViewById(R.id.payAmount_value);

		Button cx_btn = (Button) root.findViewById(R.id.cx);
		// Any type other than "1", including null or blank, hides both amount rows and keeps the
		// button's label from the layout.
		if (StringUtils.isNotBlank(certificateType)
				&& certificateType.equals("1")) {
			cx_btn.setText("核销退款");
			appellation.setText(couponPayAmount);
			appellation.setVisibility(View.VISIBLE);
			mnt_v.setText(mnt);
			mnt_v.setVisibility(View.VISIBLE);
		} else {
			appellation.setVisibility(View.GONE);
			mnt_v.setVisibility(View.GONE);
		}

		TextView t2 = (TextView) root.findViewById(R.id.t2);
		t2.setText(mnt);
		// code is not shown on this screen; it is only forwarded to DykqChexiaoSuccess.
		code = getIntent().getStringExtra("code");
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
	 * 点击撤销，确认后发起撤销或退款请求
	 * 
	 * @param button
	 */
	public void cx(final View button) {
		// The button stays disabled until the dialog is cancelled or the request reports back, so
		// repeated taps cannot send the request twice.
		button.setEnabled(false);
		
		Dykq_dia.pop5(DykqSuccess.this, certificateType,root,new Callback() {
			
			@Override
			public void call(boolean res) {
				// Cancelling the dialog sends false; the button is re-enabled and no request is
				// made.
				if(res==false){
					button.setEnabled(true);
					return;
				}
				if (StringUtils.isNotBlank(certificateType)
						&& certificateType.equals("1")) {
					String path = HttpPath.httpPath7();
					String utl = path + "mc/v3/douyin.order.refund";
					JSONObject json = new JSONObject();
					json.put("merchantNum", CacheInstance.getInstance()
							.getMerchant_num());
					json.put("orderId", orderId);
					// The refund reason is the fixed code "999", and the operator is the cached
					// cashier number.
					json.put("refundReason", "999");

					json.put("operatorId", CacheInstance.getInstance()
							.getCashier_num());

					// The sign covers every field put so far. It must be computed after them and
					// before "sign" itself is added; a field put after this line would travel
					// unsigned.
					String signJnByMd5 = SysUtils.paramsSortSignByMD5(json,
							CacheInstance.getInstance().getMerchant_key());
					json.put("sign", signJnByMd5);
					OkHttpHelper.getInstance().postJson(
							utl,
							null,
							json,
							new FBSimpleCallBack<HexiaoResult>(
									DykqSuccess.this) {

								@Override
								public void onSuccess(Response response,
										HexiaoResult result) {
									try {
										// A refund counts only with a non-null result, a SUCCESS
										// code and non-null result data; anything else shows the
										// failure overlay with refund-specific text.
										if (result != null
												&& "SUCCESS".equals(result.getResultCode())
												&& result.getResultData() != null) {
											Intent intent = new Intent(
													DykqSuccess.this,
													DykqChexiaoSuccess.class);
											intent.putExtra(
													"code",
													code);
											intent.putExtra(
													"verifyToken",
													verifyToken);
											intent.putExtra(
													"originCode",
													originCode);
											intent.putExtra(
													"cashierNum",
													cashierNum);
											intent.putExtra("orderId",
													orderId);
											intent.putExtra(
													"couponTime",
													couponTime);
											intent.putExtra("mnt", mnt);
											startActivity(intent);
										} else {
											Dykq_dia.pop2("核销退款失败",DykqSuccess.this,root);
										}

										// The server message is toasted on both success and
										// failure whenever a result exists.
										if (result != null) {
											BToast.show(result.getResultMsg());
										}

										// An exception thrown earlier in the try skips this line,
										// so in that case the button stays disabled.
										button.setEnabled(true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onRequestBefore(Request request) {
								}

								@Override
								public void onError(Response response, int errorCode,
										String msg, Exception e) {
									// onError and onFail toast different texts for a server error
									// and for a connection failure, and both re-enable the button.
									BToast.show("服务端返回异常！");
									button.setEnabled(true);
								}

								@Override
								public void onFail(Request request,
										IOException e) {
									BToast.show("服务端连接异常！");
									button.setEnabled(true);
								}
							});
				} else {
					String path = HttpPath.httpPath7();
					// The cancel path posts form parameters instead of JSON. It is keyed by verify
					// token rather than order id and adds no sign.
					String utl = path + "mc/v3/douyin.certificate.cancel";
					Map<String, String> postParams = new HashMap<>();
					postParams.put("merchantNum", CacheInstance.getInstance()
							.getMerchant_num());
					postParams.put("verifyToken", verifyToken);
					postParams.put("cashierNum", CacheInstance.getInstance()
							.getCashier_num());
					// Logs the URL and parameters only when HttpPath.isDebug is true.
					if (HttpPath.isDebug) {
						System.out.println("===" + utl + postParams.toString());
					}
					OkHttpHelper.getInstance().post(utl, postParams,
							new FBSimpleCallBack<HexiaoResult>(
									DykqSuccess.this) {

								@Override
								public void onSuccess(Response response,
										HexiaoResult result) {
									try {
										if (result != null) {
											if (result.getResultCode().equals(
													"SUCCESS")
													&& result.getResultData() != null) {
												// Even with SUCCESS, the cancel counts only when the
												// returned coupon state is "1", the state the list
												// adapter labels as cancelled. Otherwise pop2 gets
												// an empty text and falls back to its default
												// failure message.
												if ("1".equals(result
														.getResultData()
														.getCouponState())) {
													Intent intent = new Intent(
															DykqSuccess.this,
															DykqChexiaoSuccess.class);
													intent.putExtra(
															"code",
															code);
													intent.putExtra(
															"verifyToken",
															verifyToken);
													intent.putExtra(
															"originCode",
															originCode);
													intent.putExtra(
															"cashierNum",
															cashierNum);
													intent.putExtra("orderId",
															orderId);
													intent.putExtra(
															"couponTime",
															couponTime);
													intent.putExtra("mnt", mnt);
													startActivity(intent);
												} else {
													Dykq_dia.pop2("",DykqSuccess.this,root);
												}

											}

											BToast.show(result.getResultMsg());
										} else {
											// A null result shows the same default failure overlay
											// without a toast.
											Dykq_dia.pop2("",DykqSuccess.this,root);
										}

										button.setEnabled(true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onRequestBefore(Request request) {
								}

								@Override
								public void onError(Response response, int errorCode,
										String msg, Exception e) {
									BToast.show("服务端返回异常！");
									button.setEnabled(true);
								}

								@Override
								public void onFail(Request request,
										IOException e) {
									BToast.show("服务端连接异常！");
									button.setEnabled(true);
								}
							});
				}
			
			}
		} );
		
	}


	/**
	 * 核销详情
	 * 
	 * @param view
	 */
	public void vi(View view) {
		Intent intent = new Intent(DykqSuccess.this, DykqDetail.class);
		// Only the verify token is passed, the same as DykqRefundSuccess does.
		intent.putExtra("verifyToken", verifyToken);
		startActivity(intent);
	}

	
	
}
