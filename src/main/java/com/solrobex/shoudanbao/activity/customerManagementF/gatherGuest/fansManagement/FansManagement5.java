/*
 * Lists customer records fetched from the server page by page, filtered by a day-of-week tab
 * chosen in a horizontal strip of radio buttons. onCreate requests page 1 for the first tab and
 * then builds the views. Each tab change clears the list, bumps requestSerial and requests page 1
 * again with that tab's flag, while pulling up fetches the next page. The request callbacks share
 * records, firstRow and pullToRefreshLayoutStats with the tab handler, and compare a captured
 * serial with requestSerial so a reply for an earlier tab is dropped. The current flag and the
 * type extra are also passed to the two group-send screens.
 */
package com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.groupSent.GroupHairCardVouchersActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.groupSent.GroupSentMessageActivity;
import com.yl.shuazhanggui.adapter.AdapterCustomerInformation;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.CustomerListResult;
import com.yl.shuazhanggui.json.FansManagementListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 粉丝管理--时段交易列表页
 *
 */
public class FansManagement5 extends Activity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private Button button_back;// 返回
	private LinearLayout group_hair_card_vouchers, group_sent_message;// 群发通用卡券
																		// 群发消息
	private HorizontalScrollView horizontalListView;// 横向滚动的水平视图listview
	private RadioGroup radioderGroup;// 滚动布局
	private PullToRefreshLayout ptrl;// 刷新加载
	private ListView listView;// listview
	private LinearLayout there_is_no_information;// 暂无信息布局
	private OkHttpHelper mHttpHelper;// 实例化请求方式对象
	/**
	 * Passed to ptrl.pullFinish after each reply: 0 after a page with rows, 2 after an empty page,
	 * and left unchanged when the reply fails or reports no success.
	 */
	private int pullToRefreshLayoutStats;// 刷新布局的使用状态
	/**
	 * A request copies this value when it is sent, and its reply is ignored unless the value still
	 * matches.
	 */
	private int requestSerial = 0;// 切换时段时递增，用于识别旧时段的请求
	private long sendDelayedBegin = 0;// 记录一次刷新的开始时间
	private long sendDelayedEnd = 0;// 记录一次刷新的结束时间
	/**
	 * Zero here, so onRefresh finishes the pull-down on the next handler turn.
	 */
	private long delayedTimes = 0;// 每次刷新完成的延迟时间
	private ArrayList<FansManagementListResult.CustomerListData> records = new ArrayList<FansManagementListResult.CustomerListData>();// 记录集合对象

	private AdapterCustomerInformation recordsAdapter;// 自定义的记录集适配器


	private String[] classification_management = { "周一", "周二", "周三", "周四",
			"周五", "周六", "周日" };
	/**
	 * Server filter for the selected tab. It starts at 14 to match tab 0, which is checked without
	 * firing the listener, so the request in onCreate covers it.
	 */
	private int flag = 14;
	/**
	 * Page size sent with each request.
	 */
	private int Recoed_count = 10;
	/**
	 * Next page number to request; it goes back to 1 on tab change and increases only when a page
	 * comes back with rows.
	 */
	private int firstRow = 1;// 分页查询第 -- 页 初始值1
	private int distribution;
	private String type;// 筛选类型

	/**
	 * The list request goes out before initView, and its callbacks use ptrl, recordsAdapter and
	 * there_is_no_information, which initView sets, so the order of the two calls below matters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fans_management_activity);
		// 实例化okhttp
		mHttpHelper = OkHttpHelper.getInstance();
		// 上个页面传递数据过来 需要调用的请求接口参数
		type = getIntent().getStringExtra("type");
		// 获取列表初始数据
		getCorrespondingListInformationData();
		// 初始化view
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);
		there_is_no_information = (LinearLayout) findViewById(R.id.there_is_no_information);
		ptrl = (PullToRefreshLayout) this.findViewById(R.id.refresh_view);
		listView = (ListView) this.findViewById(R.id.content_view);
		// The adapter is given the same records list that the callbacks fill and that
		// onCheckedChanged empties; each such change is followed by notifyDataSetChanged.
		recordsAdapter = new AdapterCustomerInformation(this, records);
		listView.setAdapter(recordsAdapter);
		ptrl.setOnRefreshListener(this);// 设置刷新加载监听
		// 群发通用卡券
		group_hair_card_vouchers = (LinearLayout) this
				.findViewById(R.id.group_hair_card_vouchers);
		group_hair_card_vouchers.setOnClickListener(this);// 群发通用卡券点击
		// 群发消息
		group_sent_message = (LinearLayout) this
				.findViewById(R.id.group_sent_message);
		group_sent_message.setOnClickListener(this);// 群发消息点击
		button_back = (Button) this.findViewById(R.id.button_back);
		button_back.setOnClickListener(this);// 返回
		// 滚动布局
		radioderGroup = (RadioGroup) this.findViewById(R.id.main_radio);
		RadioButton tempButton;
		for (int i = 0; i < classification_management.length; i++) {
			tempButton = new RadioButton(this);
			// The tag is the tab index that onCheckedChanged turns into a flag.
			tempButton.setTag(i);
			tempButton.setBackgroundResource(R.drawable.home_btn_bg);
			tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			tempButton.setTextColor(getResources().getColorStateList(
					R.drawable.color_radiobutton));
			tempButton.setPadding(40, 0, 40, 0);
			tempButton.setGravity(Gravity.CENTER);
			tempButton.setTextSize(18);
			tempButton.setText(classification_management[i]);
			radioderGroup.addView(tempButton, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Checking tab 0 here, before the listener is set below, marks it selected without
			// calling onCheckedChanged, so no second request follows the one from onCreate; getId
			// is read after addView because the group gives an id to each child added without one.
			if (i == 0) {
				radioderGroup.check(tempButton.getId());
			}
		}
		// 设置滚动按钮 选中监听事件
		radioderGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 本方法来自RadioGroup.OnCheckedChangeListener radioderGroup监听事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is the one the group gave the button in initView, and its tag gives back
		// the tab index.
		RadioButton tempButton = (RadioButton) this.findViewById(checkedId);
		int checed = (Integer) tempButton.getTag();
		setTab(tempButton, checed);
		// The empty layout shows until the first page with rows arrives for the new tab.
		there_is_no_information.setVisibility(View.VISIBLE);
		ptrl.setVisibility(View.GONE);
		// 初始化 刷新布局需要的一些状态
		firstRow = 1;
		pullToRefreshLayoutStats = 0;
		// Any reply still in flight for the previous tab now fails its serial check, so it cannot
		// append to the emptied list.
		requestSerial++;
		records.removeAll(records);
		recordsAdapter.notifyDataSetChanged();
		// 根据选中的按钮 tag 设置flag并重新加载数据
		switch (checed) {
		case 0:
			flag = 14;
			getCorrespondingListInformationData();
			break;
		case 1:
			flag = 15;
			getCorrespondingListInformationData();
			break;
		case 2:
			flag = 16;
			getCorrespondingListInformationData();
			break;
		case 3:
			flag = 17;
			getCorrespondingListInformationData();
			break;
		case 4:
			flag = 18;
			getCorrespondingListInformationData();
			break;
		case 5:
			flag = 19;
			getCorrespondingListInformationData();
			break;
		case 6:
			flag = 20;
			getCorrespondingListInformationData();
			break;
		default:
			break;
		}
	}

	/**
	 * 本方法来自View.OnClickListener onclick监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:// 返回
			onBackPressed();
			break;
		case R.id.group_hair_card_vouchers:// 群发通用卡券
			// The group-send screens get the current tab's flag and the same type extra this
			// screen was opened with.
			startActivity(new Intent(FansManagement5.this,
					GroupHairCardVouchersActivity.class).putExtra("flag", flag).putExtra("type", type));
			break;
		case R.id.group_sent_message:// 群发消息
			startActivity(new Intent(FansManagement5.this,
					GroupSentMessageActivity.class).putExtra("flag", flag).putExtra("type", type));
			break;
		default:
			break;
		}
	}

	// 设置中间滑动效果 入参RadioButton，选中的index
	private void setTab(RadioButton tempButton, int idx) {
		// Scrolls the strip so the chosen button's centre sits at the screen centre: left +
		// width/2 - screenWidth/2, e.g. left 600, width 120 and a 720-pixel screen give 600 + 60 -
		// 360 = 300.
		int left = tempButton.getLeft();
		int width = tempButton.getMeasuredWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int len = left + width / 2 - screenWidth / 2;
		horizontalListView.smoothScrollTo(len, 0);
	}

	/**
	 * 向上刷新
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		sendDelayedBegin = System.currentTimeMillis();
		// Pull-down does not reload: a handler on this thread reports the refresh as succeeded
		// after delayedTimes milliseconds and leaves the list unchanged.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, delayedTimes);
	}

	/**
	 * 向下加载更多
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		sendDelayedBegin = System.currentTimeMillis();
		// Reuses the current flag and firstRow, so this asks for the page after the last page that
		// came back with rows.
		getCorrespondingListInformationData();
	}

	/**
	 * 获取粉丝列表 数据
	 * 
	 */
	private void getCorrespondingListInformationData() {
		// Posts to the JKStatistics endpoint with action getFans, the cached token, the tab flag,
		// the page size, the page number and the type extra.
		String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=JKStatistics";
		Map<String, String> params = new HashMap<>();
		params.put("a", "getFans");
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("flag", String.valueOf(flag));
		params.put("Recoed_count", String.valueOf(Recoed_count));
		params.put("firstRow", String.valueOf(firstRow));
		params.put("type", type);
		// Copied at send time; the callback compares it with requestSerial when the reply arrives.
		final int serial = requestSerial;
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<CustomerListResult>(this) {
					@Override
					public void onSuccess(Response response,
							CustomerListResult t) {
						// records is null only after onDestroy, and a serial mismatch means the
						// tab changed after this request was sent; either way the reply is dropped
						// before it touches views or the list.
						if (records == null || serial != requestSerial) {	// 界面已销毁或分类已切换
							return;
						}
						if (t != null && t.is_success()) {
							if (t.getLists().size() > 0) {
								there_is_no_information
										.setVisibility(View.GONE);
								ptrl.setVisibility(View.VISIBLE);
								// If page 1 returns rows, firstRow moves to 2 and those rows are
								// appended. An empty page leaves firstRow as it is, so a further
								// pull-up repeats the same page number.
								firstRow++;
								records.addAll(t.getLists());
								recordsAdapter.notifyDataSetChanged();
								pullToRefreshLayoutStats = 0;
							} else {
								BToast.show("数据加载完毕!");
								pullToRefreshLayoutStats = 2;
							}
						}
						// Reached for every reply that passed the check above, including a null or
						// unsuccessful one, which keeps the previous state value.
						ptrl.pullFinish(pullToRefreshLayoutStats);
					}

					@Override
					public void onError(Response response, int code,
							String msg, Exception e) {
						// Shows the server-supplied message for 1000 ms and still ends the pull
						// with the current state.
						CustomToast.showToast(FansManagement5.this, msg, 1000);
						ptrl.pullFinish(pullToRefreshLayoutStats);
					}

					@Override
					public void onFail(Request request, IOException e) {
						// A transport failure shows nothing and only ends the pull.
						ptrl.pullFinish(pullToRefreshLayoutStats);
					}

					@Override
					public void onRequestBefore(Request request) {

					}
				});
	}

	@Override
	protected void onDestroy() {
		// The null records and recordsAdapter let late callbacks see that the screen is gone;
		// records is emptied before the field is dropped.
		recordsAdapter = null;
		mHttpHelper = null;
		records.clear();
		records = null;
		super.onDestroy();
	}
}
