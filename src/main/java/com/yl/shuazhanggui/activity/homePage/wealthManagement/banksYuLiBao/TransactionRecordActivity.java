/*
 * Lists the merchant's successful Yulibao transfer-out and earnings records, ten per page,
 * filtered by a date range and a type picked from a dropdown fragment. initData builds eight date
 * ranges and three type filters, and time_index and state_index pick which ones are sent.
 * getTurnOutRecordData posts the query for the current page and appends the rows to records, a
 * list the adapter shares. Pull-to-refresh and a new filter choice restart at page 1. Load-more
 * increments page and steps it back if the request fails. The loading dialog appears only for
 * requests not started by a pull, because only a pull sets sendDelayedBegin.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterTransactionRecord;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.TransactionRecordSelection;
import com.yl.shuazhanggui.json.TurnOutRecordResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//银行余利宝 交易记录
public class TransactionRecordActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, YulibaoSelection_F.OnScreening{
	
	private Button button_back;
	private LinearLayout time_selection;	//时间选择
	private TextView time_text;		//交易时间
	private ImageView time_arrow;
	private LinearLayout state_selection;	//状态选择
	private TextView state_text;		//交易状态
	private ImageView state_arrow;
	private ListView listView;
	private TextView isRecode;	//是否有数据
	private PullToRefreshLayout ptrl;	//上拉 刷新
	/**
	 * Passed to pullFinish for a load-more. It is 0 after a page with rows and 2 after an empty or
	 * missing page.
	 */
	private int pullToRefreshLayoutStats;	//0 正常加载更多、2 加载完所有的数据
	/**
	 * Set by onRefresh/onLoadMore and cleared when any reply ends the pull. A failed load-more uses
	 * it to step page back.
	 */
	private int pullAction = 0;	//0 无、1 下拉刷新、2 上拉加载更多
	
	private AdapterTransactionRecord adapter;	//转出记录数据的adapter
	/**
	 * The same list object is given to the adapter, so clearing or appending here followed by
	 * notifyDataSetChanged is what refreshes the ListView.
	 */
	private ArrayList<TurnOutRecordResult.TransHisList> records = new ArrayList<>();	//转出记录数据

	private YulibaoSelection_F yulibao_selection_F;	//筛选 弹出界面
	private ArrayList<TransactionRecordSelection.TimeList> time_list = new ArrayList<>();	//时间list
	private ArrayList<TransactionRecordSelection.StateList> state_list = new ArrayList<>();	//状态list
	/**
	 * Indexes into time_list and state_list. Both start at 0, so the first query uses the
	 * three-month range and both record types.
	 */
	private int time_index = 0;		//时间筛选顺序
	private int state_index = 0;	//状态筛选顺序
	/**
	 * While one dropdown is open, a tap on the other header is ignored, because onClick only acts
	 * when condition is 0 or matches that header.
	 */
	private int condition;		//筛选条件   0默认、1交易时间、2交易状态
	
	/**
	 * One-based page sent as PageIndex. Only onRefresh and selection reset it to 1.
	 */
	private int page = 1;	//从第一页开始
	private OkHttpHelper mHttpHelper;
	
	HintDialog hintDialog = null;
	/**
	 * A non-zero value marks a pull in progress. onRefresh and onLoadMore set it, and
	 * ShutHintDialog clears it.
	 */
	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	/**
	 * Set from the last finished request. The end of a pull is signalled when its own request
	 * finishes, not after this delay.
	 */
	private long delayedTimes = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turn_out_record);
		mHttpHelper = OkHttpHelper.getInstance();
		initView();
		initData();
		// initData must fill both lists first, because the query reads time_list.get(time_index)
		// and state_list.get(state_index).
		getTurnOutRecordData();
	}

	private void initView(){
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		time_selection = (LinearLayout) findViewById(R.id.time_selection);
		time_selection.setOnClickListener(this);
		time_text = (TextView) findViewById(R.id.time_text);
		time_arrow = (ImageView) findViewById(R.id.time_arrow);
		state_selection = (LinearLayout) findViewById(R.id.state_selection);
		state_selection.setOnClickListener(this);
		state_text = (TextView) findViewById(R.id.state_text);
		state_arrow = (ImageView) findViewById(R.id.state_arrow);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.content_view);
		adapter = new AdapterTransactionRecord(TransactionRecordActivity.this, records);
		listView.setAdapter(adapter);
		ptrl.setOnRefreshListener(this);
		
		isRecode = (TextView) findViewById(R.id.isRecode); 
	}
	
	private void initData(){
		
		//时间筛选
		Date date = new Date();
		// Entry 0 starts on day 01 of the month two months back. Run in May, it covers March
		// through today.
		Date date3 = Util.Date.getDate(date, Calendar.MONTH, -2);	//三个月 前 当前月
		
		Calendar aCalendar = Calendar.getInstance(); 
		TransactionRecordSelection tmp = new TransactionRecordSelection();
		// Entry 0 is the three-month range. Entry i (1 to 7) is the single month i+2 months back,
		// so the months never overlap. Run in May, entry 1 is February and entry 7 is August of
		// the previous year.
		for (int i = 0; i < 8; i++) {	//近三个月，再加之前的 7 个单月
			TransactionRecordSelection.TimeList timeList = tmp.new TimeList();
			if (i == 0) {
				timeList.setStart_time(DateUtils.getYearInMills(date3.getTime())+DateUtils.getMonthInMills(date3.getTime())+"01");
				timeList.setEnd_time(DateUtils.getYearInMills(date.getTime())+DateUtils.getMonthInMills(date.getTime())+DateUtils.getDayInMills(date.getTime()));
				timeList.setTime_name("近三个月");
			}else {
				date3 = Util.Date.getDate(date, Calendar.MONTH, -(i+2));
				aCalendar.setTimeInMillis(date3.getTime()); 
				// Calendar.roll wraps within the day-of-month field without changing the month, so
				// moving back one day from the 1st lands on that month's last day (28 for February
				// 2023).
				aCalendar.set(Calendar.DATE, 1);
				aCalendar.roll(Calendar.DATE, -1);
				timeList.setStart_time(DateUtils.getYearInMills(date3.getTime())+DateUtils.getMonthInMills(date3.getTime())+"01");
				// The last day is always 28 to 31, so appending it as a plain int still gives two
				// digits.
				timeList.setEnd_time(DateUtils.getYearInMills(date3.getTime())+DateUtils.getMonthInMills(date3.getTime())+aCalendar.get(Calendar.DAY_OF_MONTH));
				// Calendar.MONTH is zero-based, hence the +1 in the label.
				timeList.setTime_name(aCalendar.get(Calendar.YEAR)+"年"+(aCalendar.get(Calendar.MONTH)+1)+"月");
			}
			time_list.add(i, timeList);
		}
		
		//状态筛选
		for (int i = 0; i < 3; i++) {
			TransactionRecordSelection.StateList stateList = tmp.new StateList();
			switch (i) {
			case 0:
				stateList.setTransTypes("14,15");
				stateList.setState_text("全部状态");
				break;
				
			case 1:
				stateList.setTransTypes("14");
				stateList.setState_text("转出");
				break;
				
			case 2:
				stateList.setTransTypes("15");
				stateList.setState_text("收益");
				break;

			default:
				break;
			}
			state_list.add(i, stateList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
			
		case R.id.time_selection:
			if (condition == 0 || condition == 1) {
				if (yulibao_selection_F == null) {
					// Mode 0 makes the fragment list time-range names. The header turns teal with
					// a down arrow while the dropdown is open.
					yulibao_selection_F = new YulibaoSelection_F(this, time_list, state_list, time_index, 0);
					addFragment(yulibao_selection_F);
					showFragment(yulibao_selection_F);
					condition = 1;
					time_text.setTextColor(Color.rgb(0, 162, 172));
					time_arrow.setImageResource(R.drawable.yulibao_arrow_down);
				} else {
					// A second tap on the same header closes the dropdown and restores the grey
					// text and up arrow.
					removeFragment(yulibao_selection_F);
					yulibao_selection_F = null;
					condition = 0;
					time_text.setTextColor(Color.rgb(136, 136, 136));
					time_arrow.setImageResource(R.drawable.yulibao_arrow_up);
				}
			}
			break;
			
		case R.id.state_selection:
			if (condition == 0 || condition == 2) {
				if (yulibao_selection_F == null) {
					// Same toggle as the time header, but in mode 1 with the type list and
					// state_index.
					yulibao_selection_F = new YulibaoSelection_F(this, time_list, state_list, state_index, 1);
					addFragment(yulibao_selection_F);
					showFragment(yulibao_selection_F);
					condition = 2;
					state_text.setTextColor(Color.rgb(0, 162, 172));
					state_arrow.setImageResource(R.drawable.yulibao_arrow_down);
				} else {
					removeFragment(yulibao_selection_F);
					yulibao_selection_F = null;
					condition = 0;
					state_text.setTextColor(Color.rgb(136, 136, 136));
					state_arrow.setImageResource(R.drawable.yulibao_arrow_up);
				}
			}
			break;

		default:
			break;
		}
	}
	
	//添加fragment
	public void addFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.screening_view, fragment);
		fragmentTransaction.commit();
	}
	
	//显示fragment
	public void showFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();
	}
	
	//移除fragment
	public void removeFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
		fragmentTransaction.remove(fragment);
		fragmentTransaction.commit();
	}
	
	@Override
	public void selection(int index, int time_or_state) {
		removeFragment(yulibao_selection_F);
		yulibao_selection_F = null;
		condition = 0;
		if (time_or_state == 0) {
			time_index = index;
			time_text.setText(time_list.get(index).getTime_name());
			time_text.setTextColor(Color.rgb(136, 136, 136));
			time_arrow.setImageResource(R.drawable.yulibao_arrow_up);
		} else {
			state_index = index;
			state_text.setText(state_list.get(index).getState_text());
			state_text.setTextColor(Color.rgb(136, 136, 136));
			state_arrow.setImageResource(R.drawable.yulibao_arrow_up);
		}
		page = 1;
		// removeAll on the list itself empties it, so the old rows disappear before the new first
		// page arrives.
		records.removeAll(records);
		adapter.notifyDataSetChanged();
		getTurnOutRecordData();
	}

	/*
	 * 查询交易记录，交易订单划转
	 * */
	private void getTurnOutRecordData(){
		// Decides from sendDelayedBegin whether to show the loading dialog, so it must run before
		// the pull state is cleared.
		StartHintDialog();
		final String url = HttpPath.httpPath3()+"unipay/YulibaoHistoryTransQuery.htm?";
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("merchant_num", CacheInstance.getInstance().getMerchant_num());	//商户编号
		paramsMap.put("QueryStartDate", time_list.get(time_index).getStart_time());	//查询开始 日期
		paramsMap.put("QueryEndDate", time_list.get(time_index).getEnd_time());	//查询结束 日期
		paramsMap.put("PageSize", "10");	//每页10条
		paramsMap.put("PageIndex", String.valueOf(page));	//第1页 从1开始
		paramsMap.put("TransTypes", state_list.get(state_index).getTransTypes());	//类型 14-转出记录   15-收益记录
		// Only records with a success status are requested, whichever types are selected.
		paramsMap.put("TransStatuses", "success");	//只查询交易成功的记录
		mHttpHelper.post(url, paramsMap, new FBSimpleCallBack<TurnOutRecordResult>(TransactionRecordActivity.this){
			@Override
			public void onSuccess(Response response, TurnOutRecordResult t) {
				ShutHintDialog();
				if (t.is_success()) {
					// A non-empty page hides the empty hint, appends its rows and sets state 0. An
					// empty or missing page sets state 2 and shows the empty hint only if no rows
					// have been loaded yet.
					if( t.getTransHisList() != null && t.getTransHisList().size() >0 ){
						isRecode.setVisibility(View.GONE);
						//添加 转出记录 数据
						adapter.setMonth_one(0);
						records.addAll(t.getTransHisList());
						adapter.notifyDataSetChanged();
						pullToRefreshLayoutStats = 0;
					}else {
						if (records.isEmpty()) {
							isRecode.setVisibility(View.VISIBLE);
						}
						BToast.show("数据加载完毕!");
						pullToRefreshLayoutStats = 2;
					}
				} else {
					// On a business failure the pull state keeps the value from the previous
					// reply.
					BToast.show(t.getResult_msg());
				}
				// Every reply ends the pull, including replies to requests not started by a pull
				// gesture.
				ptrl.pullFinish(pullToRefreshLayoutStats);
				pullAction = 0;
			}

			@Override
			public void onError(Response response, int errorCode, String errorMsg, Exception e) {
				ShutHintDialog();
				// A failed load-more steps page back, so the next pull asks for the same page
				// again. If page 3 fails, page returns to 2 and the next load-more requests 3. A
				// refresh failure leaves page at 1.
				if (pullAction == 2) {
					page--;
					BToast.show("加载失败，请重试");
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
				pullAction = 0;
			}

			@Override
			public void onFail(Request request, IOException e) {
				// A transport failure makes the same rollback, but shows no toast.
				ShutHintDialog();
				if (pullAction == 2) {
					page--;
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
				pullAction = 0;
			}

			@Override
			public void onRequestBefore(Request request) {
				
			}
			
		});
	}

	/**
	 * 下拉刷新
	 * @param pullToRefreshLayout
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		records.removeAll(records);
		adapter.notifyDataSetChanged();
		
		// This timestamp both keeps the loading dialog from showing and starts the timing that
		// ShutHintDialog measures.
		sendDelayedBegin = System.currentTimeMillis();
		// 下拉刷新操作，请求结束时告诉控件刷新完毕
		pullAction = 1;
		getTurnOutRecordData();
	}

	/**
	 * 上拉:加载更多
	 * @param pullToRefreshLayout
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		sendDelayedBegin = System.currentTimeMillis();
		// page is raised before the request so the query asks for the next page. The failure
		// callbacks undo this.
		page++;
		// 请求结束时告诉控件加载完毕
		pullAction = 2;
		getTurnOutRecordData();
	}

	/**
	 * 对话框
	 */
	public HintDialog getHintDialog() {
		// Created lazily on first use and then reused for every later request.
		if (hintDialog == null) {
			// 参数为Activity
			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}
	// 开始对话框
	private void StartHintDialog() {
		// Shown only when no pull is in progress, since a pull already shows its own indicator.
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在加载数据...").show();
		}
	}
	// 关闭对话框
	private void ShutHintDialog() {
		// 刷新或加载更多时，开始与结束的时间差就是延时的长度
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			// This is the elapsed time in milliseconds, so 2500 ms gives 2500. Both timestamps are
			// then zeroed so the next request starts clean.
			delayedTimes = (sendDelayedEnd - sendDelayedBegin);
			// 把开始、结束时间赋予0；
			sendDelayedEnd = 0;
			sendDelayedBegin = 0;
		}
		if (getHintDialog() != null) {
			getHintDialog().dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Running ShutHintDialog on pause also zeroes sendDelayedBegin, so leaving the screen
		// during a pull ends its timing early.
		ShutHintDialog();
	}

	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		super.onDestroy();
	}
	
}
