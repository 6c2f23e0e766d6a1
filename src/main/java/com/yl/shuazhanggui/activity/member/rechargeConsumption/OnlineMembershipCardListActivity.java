/*
 * Shows a paged list of the current month's records, which can be membership-card consumption,
 * membership-card recharge or points records, chosen by two toggles. The two tab buttons set
 * membership_card_or_integral and the radio group sets consumption_or_recharge. Each of these
 * handlers clears the shared records list, resets page to 1, bumps loadGeneration and calls
 * reLoading, which tells the adapter the mode and picks one of three request methods. Each request
 * asks for pages of 20, and its success callback appends the rows and advances page. Pull gestures
 * reuse the same path, and sendDelayedBegin decides whether the blocking hint dialog is shown.
 */
package com.yl.shuazhanggui.activity.member.rechargeConsumption;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterOnlineMembershipCardList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RechagerResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OnlineMembershipCardListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener{

	private Button button_back, online_membership_card_list, integral_list;
	private RadioGroup radioderGroup;
	private PullToRefreshLayout ptrl;
	private ListView content_view;

	private TextView isRecode;

	private AdapterOnlineMembershipCardList adapter;

	private OkHttpHelper mHttpHelper;

	/**
	 * The adapter holds this same list object, so it is cleared and filled in place, followed by
	 * notifyDataSetChanged; assigning a new list here would leave the ListView showing the old
	 * one.
	 */
	private ArrayList<RechagerResult.RechagerFields> records = new ArrayList<RechagerResult.RechagerFields>();

	/**积分列表 还是 会员卡列表*/
	private int membership_card_or_integral = 0;
	/**消费记录 还是 充值记录*/
	private int consumption_or_recharge = 0;

	/**加载更多的结果状态*/
	private int pullToRefreshLayoutStats;

	/**
	 * Next page to request. It is reset to 1 whenever the list is cleared and is incremented only
	 * after a successful non-empty page, so an empty or failed page is requested again on the next
	 * load-more.
	 */
	private int page = 1;

	Calendar calendar = Calendar.getInstance();
	Date endDate = new Date();
	/**
	 * Days since the first of the month, computed once when the activity is constructed. On the
	 * 15th this is 14, and startDate below moves endDate back 14 days to the 1st; the range is not
	 * recomputed while the activity lives.
	 */
	int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;
	//本月第一天
	Date startDate = Util.Date.getDate(endDate, Calendar.DAY_OF_MONTH, -nowDate);

	//提示框
	HintDialog hintDialog = null;

	/**
	 * Non-zero while a request started by a pull gesture is pending; StartHintDialog shows the
	 * dialog only when this is 0, and ShutHintDialog resets it to 0.
	 */
	private long sendDelayedBegin = 0;           //发送延时
	private long sendDelayedEnd = 0;             //发送延时
	private long delayedTimes = 0;               //发送后几毫秒才成功
	/**
	 * Incremented each time the list type or record type is switched. Each request captures the
	 * value, and its onSuccess ignores the reply if the value has changed, so a late reply for the
	 * previous mode is not appended to the new list.
	 */
	private int loadGeneration = 0;



	/**
	 * Loads card consumption records first, which matches both mode fields starting at 0; initView
	 * must run before that because the callbacks use adapter, ptrl and isRecode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membership_card_list);

		mHttpHelper = OkHttpHelper.getInstance();

		initView();

		//默认 会员卡 和 消费数据
		getRecordsConsumptionData();
	}

	private void initView(){

		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		online_membership_card_list = (Button) findViewById(R.id.online_membership_card_list);
		online_membership_card_list.setOnClickListener(this);
		integral_list = (Button) findViewById(R.id.integral_list);
		integral_list.setOnClickListener(this);

		radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioderGroup.setOnCheckedChangeListener(this);

		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		content_view = (ListView) findViewById(R.id.content_view);

		adapter = new AdapterOnlineMembershipCardList(this, records);
		content_view.setAdapter(adapter);

		ptrl.setOnRefreshListener(this);

		isRecode = (TextView)findViewById(R.id.isRecode);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The list is cleared below, so the no-records hint stays visible until a non-empty page
		// arrives.
		isRecode.setVisibility(View.VISIBLE);
		page = 1;
		loadGeneration++;
		records.removeAll(records);
		adapter.notifyDataSetChanged();
		// Only the two known radio ids trigger a reload; any other id leaves the list cleared and
		// empty.
		switch (checkedId) {
			case R.id.radio_button0:
				consumption_or_recharge = 0;
				reLoading();
				break;
			case R.id.radio_button1:
				consumption_or_recharge = 1;
				reLoading();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){

			case R.id.button_back:

				onBackPressed();

				break;

			case R.id.online_membership_card_list:

				// Both tab buttons do the same reset as the radio handler, then restyle: the
				// selected tab gets blue text on a rounded white background and the other gets
				// white text on a transparent background.
				membership_card_or_integral = 0;
				isRecode.setVisibility(View.VISIBLE);
				page = 1;
				loadGeneration++;
				records.removeAll(records);
				adapter.notifyDataSetChanged();
				online_membership_card_list.setTextColor(getResources().getColor(R.color.color_blue));
				online_membership_card_list.setBackground(getResources().getDrawable(R.drawable.bg_white_rounded_corners_left));
				integral_list.setTextColor(getResources().getColor(R.color.white));
				integral_list.setBackgroundColor(getResources().getColor(R.color.transparent));
				reLoading();

				break;

			case R.id.integral_list:

				membership_card_or_integral = 1;
				isRecode.setVisibility(View.VISIBLE);
				page = 1;
				loadGeneration++;
				records.removeAll(records);
				adapter.notifyDataSetChanged();
				online_membership_card_list.setTextColor(getResources().getColor(R.color.white));
				online_membership_card_list.setBackgroundColor(getResources().getColor(R.color.transparent));
				integral_list.setTextColor(getResources().getColor(R.color.color_blue));
				integral_list.setBackground(getResources().getDrawable(R.drawable.bg_white_rounded_corners_right));
				reLoading();

				break;

		}
	}

	/**更新数据*/
	private void reLoading(){

		// Card consumption uses getRecordsConsumptionData and card recharge uses
		// getTopUpRecordData. Both points modes call getIntegralRecordData, and the mode passed to
		// the adapter is the only difference between them. Mode values other than 0 or 1 send no
		// request.
		if(membership_card_or_integral == 0){

			//是会员卡消费记录
			adapter.setMembership_card_or_integral(0);

			if(consumption_or_recharge == 0){

				//是消费记录
				adapter.setConsumption_or_recharge(0);
				getRecordsConsumptionData();
			}else if (consumption_or_recharge == 1){

				//是充值记录
				adapter.setConsumption_or_recharge(1);
				getTopUpRecordData();
			}
		}else if(membership_card_or_integral == 1){

			//是积分消费记录
			adapter.setMembership_card_or_integral(1);

			if(consumption_or_recharge == 0){

				//是消费记录
				adapter.setConsumption_or_recharge(0);
				getIntegralRecordData();
			}else if (consumption_or_recharge == 1){

				//是充值记录
				adapter.setConsumption_or_recharge(1);
				getIntegralRecordData();
			}
		}

	}

	/**消费记录*/
	private void getRecordsConsumptionData() {

		// Shows the loading dialog only for reloads not started by a pull gesture.
		StartHintDialog();

		String httpPath = HttpPath.httpPath() + "?";

		Map<String, String> param2 = new HashMap<String, String>();
		param2.put("service", "unipay.checkstand.resume");								//配置service
		// Captured so the callback can tell whether the mode changed while this request was in
		// flight.
		final int generation = loadGeneration;
		param2.put("start_date", Util.Date.getDateString(startDate));
		param2.put("end_date", Util.Date.getDateString(endDate));
		param2.put("merchant_num", CacheInstance.getInstance().getMerchant_num());		//商家
		param2.put("cashier_num", CacheInstance.getInstance().getCashier_num());			//收银员
		param2.put("page", String.valueOf(page));											//页数
		param2.put("page_size", "20");		//每页个数	

		mHttpHelper.post(httpPath, param2, new FBSimpleCallBack<RechagerResult>(this) {

			@Override
			public void onSuccess(Response response, RechagerResult t) {

				// A stale reply returns here, before it touches the dialog, the list or the pull
				// state.
				if (generation != loadGeneration) return;
				ShutHintDialog();

				// A non-empty page hides the hint, appends the rows, advances page and sets status
				// 0. An empty page sets status 2 and keeps page unchanged. A null or unsuccessful
				// result leaves the status from the previous load.
				if (t != null && t.isSuccess()) {

					if(t.getLists() != null && t.getLists().size() > 0){

						isRecode.setVisibility(View.GONE);

						page++;

						records.addAll(t.getLists());

						adapter.notifyDataSetChanged();

						pullToRefreshLayoutStats = 0;
					}else{

						pullToRefreshLayoutStats = 2;

					}
				}
				// Every reply that is not stale ends the pull animation, so the layout does not
				// stay in its refreshing or loading state.
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onFail(Request request, IOException e) {

				ShutHintDialog();
				// A network failure reuses the last status and shows no message.
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int statusCode, String responseString, Exception e) {

				ShutHintDialog();

				// Shows the server's response text for 1000 ms.
				CustomToast.showToast(OnlineMembershipCardListActivity.this, responseString, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onRequestBefore(Request request) {

			}
		});
	}

	/**充值记录*/
	private void getTopUpRecordData() {

		StartHintDialog();

		String httpPath = HttpPath.httpPath() + "?";

		Map<String, String> param2 = new HashMap<String, String>();
		// Follows the same flow as getRecordsConsumptionData, using the recharge service and
		// adding a terminal_unique_no parameter.
		param2.put("service", "unipay.checkstand.recharge");								//配置service
		final int generation = loadGeneration;
		param2.put("start_date", Util.Date.getDateString(startDate));
		param2.put("end_date", Util.Date.getDateString(endDate));
		param2.put("merchant_num", CacheInstance.getInstance().getMerchant_num());		//商家
		param2.put("cashier_num", CacheInstance.getInstance().getCashier_num());			//收银员
		param2.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));      //终端标识
		param2.put("page", String.valueOf(page));											//页数
		param2.put("page_size", "20");		//每页个数	

		mHttpHelper.post(httpPath, param2, new FBSimpleCallBack<RechagerResult>(this) {

			@Override
			public void onSuccess(Response response, RechagerResult t) {

				if (generation != loadGeneration) return;
				ShutHintDialog();

				if (t != null && t.isSuccess()) {

					if(t.getLists() != null && t.getLists().size() > 0){

						isRecode.setVisibility(View.GONE);

						page++;

						records.addAll(t.getLists());

						adapter.notifyDataSetChanged();

						pullToRefreshLayoutStats = 0;
					}else{

						pullToRefreshLayoutStats = 2;

					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);

			}

			@Override
			public void onFail(Request request, IOException e) {

				ShutHintDialog();
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int statusCode, String responseString, Exception e) {

				ShutHintDialog();

                CustomToast.showToast(OnlineMembershipCardListActivity.this, responseString, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});

	}

	/**积分记录*/
	private void getIntegralRecordData() {

		StartHintDialog();

		String httpPath = HttpPath.httpPath() + "?";

		Map<String, String> param2 = new HashMap<String, String>();
		// Follows the same flow with the score service. No parameter carries
		// consumption_or_recharge, so both points modes send the same request.
		param2.put("service", "unipay.checkstand.score");									//配置service
		final int generation = loadGeneration;
		param2.put("start_date", Util.Date.getDateString(startDate));
		param2.put("end_date", Util.Date.getDateString(endDate));
		param2.put("merchant_num", CacheInstance.getInstance().getMerchant_num());		//商家
		param2.put("cashier_num", CacheInstance.getInstance().getCashier_num());			//收银员
		param2.put("page", String.valueOf(page));											//页数
		param2.put("page_size", "20");		//每页个数	

		mHttpHelper.post(httpPath, param2, new FBSimpleCallBack<RechagerResult>(this) {

			@Override
			public void onSuccess(Response response, RechagerResult t) {

				if (generation != loadGeneration) return;
				ShutHintDialog();

				if (t != null && t.isSuccess()) {

					if(t.getLists() != null && t.getLists().size() > 0){

						isRecode.setVisibility(View.GONE);

						page++;

						records.addAll(t.getLists());

						adapter.notifyDataSetChanged();

						pullToRefreshLayoutStats = 0;
					}else{

						pullToRefreshLayoutStats = 2;

					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);

			}

			@Override
			public void onFail(Request request, IOException e) {

				ShutHintDialog();
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int statusCode, String responseString, Exception e) {

				ShutHintDialog();

				CustomToast.showToast(OnlineMembershipCardListActivity.this, responseString, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}

	/**下拉刷新*/
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

		// Starts again from page 1 with an empty list. Setting sendDelayedBegin before reLoading
		// stops the blocking dialog from showing, since the pull layout shows its own indicator.
		page = 1;
		records.removeAll(records);
		adapter.notifyDataSetChanged();

		sendDelayedBegin = System.currentTimeMillis();

		reLoading();

	}

	/**上拉加载更多*/
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

		// Keeps page and the existing rows, so the request fetches the page after the last
		// non-empty one and appends to the list.
		sendDelayedBegin = System.currentTimeMillis();

		reLoading();
	}

	public HintDialog getHintDialog(){

		// Created on first use and then reused, so StartHintDialog and ShutHintDialog act on the
		// same dialog instance.
		if (hintDialog == null){

			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}

	private void StartHintDialog(){

		if(sendDelayedBegin == 0){      //表示 需要显示
			getHintDialog()
			.setTitle("正在加载数据...")
			.show();
		}
	}

	private void ShutHintDialog(){

		// Clearing sendDelayedBegin here lets the next reload that is not pull-triggered show the
		// dialog again.
		if(sendDelayedBegin != 0){
			sendDelayedEnd = System.currentTimeMillis();
			// Milliseconds, e.g. 2500 ms elapsed gives delayedTimes 2500.
			delayedTimes = (sendDelayedEnd - sendDelayedBegin);
			sendDelayedEnd = 0;
			sendDelayedBegin = 0;   
		}
		// getHintDialog creates the dialog if needed and never returns null, so dismiss always
		// runs, even when nothing was shown.
		if(getHintDialog()!= null){
			getHintDialog().dismiss();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dismisses the dialog when the activity leaves the foreground, and also clears any
		// pending pull timing.
		ShutHintDialog();

	}

	@Override
	protected void onDestroy() {

		//销毁
		mHttpHelper = null;		
		// Empties the list that the adapter shares, before the activity is torn down.
		records.clear();

		super.onDestroy();
	}

}
