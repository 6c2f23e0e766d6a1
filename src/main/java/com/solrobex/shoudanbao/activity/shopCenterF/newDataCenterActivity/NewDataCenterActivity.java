/*
 * Hub screen of the data center: it shows today's sales figures and the weekly totals, and links
 * to detail screens. onCreate binds the views and then fires two independent asynchronous POSTs to
 * the same statistics endpoint, with action "today" and "week", each keyed by the cached cashier
 * number. Each callback fills its own text views, so the two responses can arrive in either order.
 * Clicks are routed through one onClick. Only the back, after_buying_rate and stores_trading_data
 * ids have a case; the other registered views fall to default. One Intent field is reused for
 * every navigation.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.newDataCenterActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.homePage.shopIncome.StoresTradingDataActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.TodayTotalSalesResult;
import com.solrobex.shoudanbao.json.TradeStatisticsResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/***********************************************************
 * 文件名称：NewDataCenterActivity.java
 * 功能描述：新版数据中心
 ***********************************************************/
public class NewDataCenterActivity extends Activity implements View.OnClickListener {
	
	private Button button_back,stores_trading_data,after_buying_rate,average_cycle_transactions,average_time_transactions;
	private LinearLayout merchant_list;
	private TextView more_and_more,today_total_sales,online_transactions,offline_transactions,number_transactions,number_new_fans,cumulative_volume,cumulative_number_transactions;
	private OkHttpHelper mHttpHelper;
	/**
	 * Reused for each navigation; only setClass changes it, and it replaces the target on each
	 * click.
	 */
	private Intent intent = new Intent();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_data_center_activity);
		mHttpHelper = OkHttpHelper.getInstance();
		initView();
		
		// The two requests are not ordered relative to each other and write to separate views.
		getTodayTotalSalesData();//获取首页当日销售数据的数据,时间：today
		getTradeStatisticsData();//获取交易统计界面的数据,时间：week
		
	}
	private void initView() {
		today_total_sales = (TextView)findViewById(R.id.today_total_sales);
		online_transactions = (TextView)findViewById(R.id.online_transactions);
		offline_transactions = (TextView)findViewById(R.id.offline_transactions);
		number_transactions = (TextView)findViewById(R.id.number_transactions);
		number_new_fans = (TextView)findViewById(R.id.number_new_fans);
		cumulative_volume = (TextView)findViewById(R.id.cumulative_volume);
		cumulative_number_transactions = (TextView)findViewById(R.id.cumulative_number_transactions);
		button_back = (Button)findViewById(R.id.button_back);
		// more_and_more, merchant_list and the two average_ buttons below also get this listener,
		// but onClick has no case for them.
		button_back.setOnClickListener(this);
		
		more_and_more = (TextView)findViewById(R.id.more_and_more);
		more_and_more.setOnClickListener(this);
		
		stores_trading_data = (Button)findViewById(R.id.stores_trading_data);
		stores_trading_data.setOnClickListener(this);
		after_buying_rate = (Button)findViewById(R.id.after_buying_rate);
		after_buying_rate.setOnClickListener(this);
		average_cycle_transactions = (Button)findViewById(R.id.average_cycle_transactions);
		average_cycle_transactions.setOnClickListener(this);
		average_time_transactions = (Button)findViewById(R.id.average_time_transactions);
		average_time_transactions.setOnClickListener(this);
		merchant_list = (LinearLayout)findViewById(R.id.merchant_list);
		merchant_list.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
			
		case R.id.after_buying_rate://购后进店点赞率
			// Opens the monthly rate chart screen.
			intent.setClass(this, AfterBuyingRateActivity.class);
			startActivity(intent);
			break;
			
		case R.id.stores_trading_data://历日交易统计数据
			// Opens the imported StoresTradingDataActivity, which shows the per-day trading list.
			intent.setClass(this, StoresTradingDataActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/*获取首页当日销售数据的数据,时间：today*/
	private void getTodayTotalSalesData() {
 		// Action "today" returns the current day's totals for this cashier number.
 		String url = HttpPath.HttpPath()
				+ "index.php?g=AppApi&m=MerchantStatistics";
 		Map<String, String> params = new HashMap<String, String>();
 		params.put("a", "today");
 		params.put("Merchant_number", CacheInstance.getInstance().getCashier_num());
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<TodayTotalSalesResult>(this) {

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onSuccess(Response response,
							TodayTotalSalesResult result) {

						// Only a "success" code updates the views; other codes leave them
						// unchanged.
						if (result.getResult_code().equals("success")) {
							// Adding "" turns each value into a String. This avoids the
							// setText(int) overload, which would treat a number as a resource id.
							today_total_sales.setText(result.getLists().getToday_totalprice()+"");
							online_transactions.setText(result.getLists().getToday_totalprice_on()+"");
							offline_transactions.setText(result.getLists().getToday_totalprice_off()+"");
							number_transactions.setText(result.getLists().getToday_transaction_count()+"");
							// The group list value is shown in the new-fans field.
							number_new_fans.setText(result.getLists().getGroup_list()+"");
						}
					}

					@Override
					public void onError(Response response, int code,
							String msg, Exception e) {
						CustomToast.showToast(NewDataCenterActivity.this, msg, 1000);
					}

					@Override
					public void onFail(Request request, IOException e) {

					}
				});
    }
	
	/*获取交易统计界面的数据,时间：week*/
	private void getTradeStatisticsData() {
 		String url = HttpPath.HttpPath()
				+ "index.php?g=AppApi&m=MerchantStatistics";
 		Map<String, String> params = new HashMap<String, String>();
 		// Action "week" returns the weekly cumulative volume and transaction count.
 		params.put("a", "week");
 		params.put("Merchant_number", CacheInstance.getInstance().getCashier_num());
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<TradeStatisticsResult>(this) {

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onSuccess(Response response,
							TradeStatisticsResult result) {

						if (result.getResult_code().equals("success")) {
							// Adds the yuan sign before the amount and the count word after the
							// number, e.g. "￥120.5" and "8笔".
							cumulative_volume.setText("￥"+result.getTotalprice());
							cumulative_number_transactions.setText(result.getTransaction_count()+"笔");
						}
					}

					@Override
					public void onError(Response response, int code,
							String msg, Exception e) {
						// Same toast handling as the today request.
						CustomToast.showToast(NewDataCenterActivity.this, msg, 1000);
					}

					@Override
					public void onFail(Request request, IOException e) {

					}
				});
    }
 	
 	@Override
 	protected void onDestroy() {
 		mHttpHelper = null;
 		super.onDestroy();
 	}
}
