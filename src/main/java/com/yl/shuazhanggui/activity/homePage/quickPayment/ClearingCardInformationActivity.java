/*
 * On opening, fetches the merchant's settlement card record with a type "SELECT" request and fills
 * the text views with its name, ID number, grouped card number, grouped mobile number and bank
 * name. initView has to run before the request, because the success callback writes into the views
 * it looks up. The change-card button opens AddClearingCardActivity in update mode and closes this
 * screen.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ClearingCardInformationResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ClearingCardInformationActivity extends BaseActivity implements View.OnClickListener{
	private OkHttpHelper mHttpHelper;
	private Button button_back;
	private TextView cardholder_name;
	private TextView id_card;
	private TextView bank_card_number;
	private TextView mobile;
	private TextView bank_name;
	private Button clearing_card;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clearing_card_information);
		mHttpHelper = OkHttpHelper.getInstance();
		initView();
		// Runs after initView so that the response callback finds the TextViews already assigned.
		getClearingCardInformationData();
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		cardholder_name = (TextView) findViewById(R.id.cardholder_name);
		id_card = (TextView) findViewById(R.id.id_card);
		bank_card_number = (TextView) findViewById(R.id.bank_card_number);
		mobile = (TextView) findViewById(R.id.mobile);
		bank_name = (TextView) findViewById(R.id.bank_name);
		clearing_card = (Button) findViewById(R.id.clearing_card);
		clearing_card.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.clearing_card:
			Intent intent =new Intent();
			intent.setClass(this, AddClearingCardActivity.class);
			// The "update" extra set to "1" is handed to AddClearingCardActivity. onBackPressed
			// right after startActivity closes this screen behind it.
			intent.putExtra("update", "1");
			startActivity(intent);
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 银行卡结算信息
	 */
	private void getClearingCardInformationData() {
		String url = HttpPath.httpPath3() + "unipay/UnionMchConfig?";
		Map<String, String> param = new HashMap<>();
		param.put("merchant_num", CacheInstance.getInstance().getMerchant_num());// 商户编号
		param.put("type", "SELECT");
		param.put("user_source", CacheInstance.getInstance().getCashier_num());// 收银员号
		mHttpHelper.post(url, param, new FBSimpleCallBack<ClearingCardInformationResult>(this) {
			@Override
			public void onSuccess(Response response, ClearingCardInformationResult result) {
				if (result.isSuccess()) {
					cardholder_name.setText(result.getMerchantConfig().getSettleName());
					id_card.setText(result.getMerchantConfig().getSettleIdCard());
					// The card number is split at 4, 8, 12 and 16, with the rest as a fifth group,
					// so it must have at least 16 characters. A 19-digit number shows as groups of
					// 4, 4, 4, 4 and 3.
					String bank_1 = result.getMerchantConfig().getSettleCardNo().substring(0, 4);
					String bank_2 = result.getMerchantConfig().getSettleCardNo().substring(4, 8);
					String bank_3 = result.getMerchantConfig().getSettleCardNo().substring(8, 12);
					String bank_4 = result.getMerchantConfig().getSettleCardNo().substring(12, 16);
					String bank_5 = result.getMerchantConfig().getSettleCardNo().substring(16);
					bank_card_number.setText(bank_1+" "+bank_2+" "+bank_3+" "+bank_4+" "+bank_5);
					// The mobile number is split after 3 and 7 characters, so an 11-digit number
					// shows as groups of 3, 4 and 4.
					String mobile_1 = result.getMerchantConfig().getSettleMobile().substring(0, 3);
					String mobile_2 = result.getMerchantConfig().getSettleMobile().substring(3, 7);
					String mobile_3 = result.getMerchantConfig().getSettleMobile().substring(7);
					mobile.setText(mobile_1+" "+mobile_2+" "+mobile_3);
					bank_name.setText(result.getMerchantConfig().getSettleBankName());
				} else {
					// Only the server's failure message is shown. onFail and onError are empty, so
					// a network or HTTP error leaves the fields blank with no message.
					BToast.show(result.getResult_msg());
				}
			}
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Drops the reference to the HTTP helper when the activity is destroyed.
		mHttpHelper =null;
		super.onDestroy();
	}
}
