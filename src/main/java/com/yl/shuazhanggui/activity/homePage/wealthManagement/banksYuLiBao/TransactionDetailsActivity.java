/*
 * Shows one bank Yulibao transaction. onCreate reads the transaction type and order number from
 * the launching intent and binds the views. It then posts two independent requests through the
 * shared OkHttpHelper, and both send the merchant number from CacheInstance. The first fetches the
 * transaction detail (amount, creation date, counterparty institution and card tail). The second
 * fetches the account's available amount, and each reply writes only its own views.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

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
import com.yl.shuazhanggui.json.TransactionDetailsResult;
import com.yl.shuazhanggui.json.YuLiBaoTotalAmountResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

//银行余利宝 交易详情
public class TransactionDetailsActivity extends BaseActivity implements View.OnClickListener{

	private Button button_back;
	private TextView title_text;
	private TextView state_card;		//交易状态 卡号
	private TextView amount_money;		//金额
	private TextView time;		//交易时间
	private TextView balance;		//余额  余利宝余额
	private TextView state_success;		//交易成功状态
	private TextView from_where;		//付款来自
	private TextView accounts_receivable_account;		//收款账号
	
	/**
	 * Intent extras forwarded unchanged as TransType and OrderNo in the detail query.
	 */
	private String transType;
	private String bussSeqNo;
	
	private OkHttpHelper mHttpHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_details);
		mHttpHelper = OkHttpHelper.getInstance();
		transType = getIntent().getStringExtra("transType");
		bussSeqNo = getIntent().getStringExtra("bussSeqNo");
		// initView must run before the two requests, because their callbacks write into the view
		// fields it assigns.
		initView();
		getTransactionDetailsData();
		getYuLiBaoTotalAmountData();
	}
	
	private void initView(){
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		state_card = (TextView) findViewById(R.id.state_card);
		amount_money = (TextView) findViewById(R.id.amount_money);
		time = (TextView) findViewById(R.id.time);
		balance = (TextView) findViewById(R.id.balance);
		state_success = (TextView) findViewById(R.id.state_success);
		from_where = (TextView) findViewById(R.id.from_where);
		accounts_receivable_account = (TextView) findViewById(R.id.accounts_receivable_account);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/*
	 * 查询余利宝交易详情
	 * */
	private void getTransactionDetailsData(){
		final String url = HttpPath.httpPath3()+"unipay/YulibaoTransdetailQuery.htm?";
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("merchant_num", CacheInstance.getInstance().getMerchant_num());	//商户编号
		paramsMap.put("TransType", transType);	//交易类型
		paramsMap.put("OrderNo", bussSeqNo);	//交易凭证号
		mHttpHelper.post(url, paramsMap, new FBSimpleCallBack<TransactionDetailsResult>(TransactionDetailsActivity.this){
			@Override
			public void onSuccess(Response response, TransactionDetailsResult t) {
				if(t.is_success()){
					DecimalFormat df = new DecimalFormat("0.00");
					// The amount is divided by 100 and shown with two decimals and a leading
					// minus, so an amount of 12345 is shown as "-123.45".
					amount_money.setText("-"+df.format(Double.valueOf(t.getAmount())/100));
					time.setText(t.getCreateDate());
					// Builds "收款账号：" plus the counterparty institution, then the card tail in
					// parentheses.
					accounts_receivable_account.setText("收款账号："+t.getMemo().getOppoInst()
							+"(尾号"+t.getMemo().getOppoCardNo()+")");
				}else{
					// A reply that arrives but reports failure shows the server's own message.
					BToast.show(t.getResult_msg());
				}
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
				// Only an error reply gets a toast here; a transport failure in onFail leaves the
				// screen without feedback.
				BToast.show("查询交易详情失败");
			}

			@Override
			public void onFail(Request request, IOException e) {
				
			}

			@Override
			public void onRequestBefore(Request request) {
				
			}
			
		});
	}
	
	/*
	 * 查询余利宝总金额
	 * */
	private void getYuLiBaoTotalAmountData(){
		final String url = HttpPath.httpPath3()+"unipay/YulibaoAccountProfitQuery.htm?";
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("merchant_num", CacheInstance.getInstance().getMerchant_num());	//商户编号
		mHttpHelper.post(url, paramsMap, new FBSimpleCallBack<YuLiBaoTotalAmountResult>(TransactionDetailsActivity.this) {
			@Override
			public void onSuccess(Response response, YuLiBaoTotalAmountResult t) {
				if(t.is_success()){
					DecimalFormat df = new DecimalFormat("0.00");
					// Uses the same divide-by-100, two-decimal formatting, so 500 becomes
					// "余额5.00". A failed result leaves the balance text unchanged and shows no
					// toast.
					balance.setText("余额"+df.format(Double.valueOf(t.getAvailableAmount())/100));
				}
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
				
			}

			@Override
			public void onFail(Request request, IOException e) {
				
			}

			@Override
			public void onRequestBefore(Request request) {
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// The helper is read only by the two query methods that onCreate calls, so clearing it
		// here affects nothing later in this class.
		mHttpHelper = null;
		super.onDestroy();
	}

}
