/*
 * Shows a paged customer list split into four purchase-recency tabs, and opens bulk voucher or SMS
 * screens for the selected tab. Each tab sets flag 26 to 29. A tab change clears rows, resets
 * paging and posts a request, and pull-up loads the next page with the same parameters.
 * tabGeneration is bumped per tab change and captured by each request. A reply whose generation no
 * longer matches ends the load indicator without adding rows.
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
import android.view.ViewGroup;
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
 * 粉丝活跃度
 */
public class FansManagement4 extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private HorizontalScrollView horizontalListView;	//粉丝活跃度标签
	
	/**
	 * Container for the four tab buttons created in initView.
	 */
	private RadioGroup radioderGroup;
	
	private PullToRefreshLayout ptrl;
    private ListView listView;
    private LinearLayout there_is_no_information;
    
    /*以下为刷新控件辅助属性*/
    private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    private int pullToRefreshLayoutStats;
    /**
     * Captured as generation by every request; a mismatch in onSuccess marks the reply as
     * belonging to an earlier tab.
     */
    private int tabGeneration = 0;	//标签切换计数
    private AdapterCustomerInformation recordsAdapter;
    /**
     * Shared by recordsAdapter and the request callbacks; emptied on tab change and nulled in
     * onDestroy.
     */
    private ArrayList<FansManagementListResult.CustomerListData> records = new ArrayList<FansManagementListResult.CustomerListData>();

    private Button button_back;
    private LinearLayout group_hair_card_vouchers;	//群发代金券
    private LinearLayout group_sent_message;	//群发短信
    
    /**
     * Label order matters: index i becomes the button tag and selects flag 26 + i.
     */
    private String[] classification_management = {"7天购买过", "15天购买过", "15天未购买", "30天未购买"};
    private OkHttpHelper mHttpHelper;
    
    /**
     * Ranges over 26 to 29 by tab; also passed to the group-send screens.
     */
    private int flag = 26;	//访问网络的标识
    private int distribution;
    /**
     * Rows requested per page.
     */
    private int Recoed_count = 10;
    /**
     * Sent as firstRow; begins at 1 and rises by one per non-empty page, so the third load sends
     * 3.
     */
    private int firstRow = 1;
    private String type;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.fans_management_activity);
	    
	    mHttpHelper = OkHttpHelper.getInstance();
	    type = this.getIntent().getStringExtra("type");
		// Requests flag 26 here, since the check in initView precedes the listener and fires no
		// request.
		getCorrespondingListInformationData();
		initView();
	}
	
	private void initView() {
		
		horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);
		there_is_no_information = (LinearLayout) findViewById(R.id.there_is_no_information);
		
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        recordsAdapter = new AdapterCustomerInformation(this, records);
        listView.setAdapter(recordsAdapter);
        ptrl.setOnRefreshListener(this);
        
        group_hair_card_vouchers = (LinearLayout) findViewById(R.id.group_hair_card_vouchers);	//群发代金券
        group_hair_card_vouchers.setOnClickListener(this);
        group_sent_message = (LinearLayout) findViewById(R.id.group_sent_message);	//群发短信
        group_sent_message.setOnClickListener(this);
        button_back = (Button) findViewById(R.id.button_back);	//返回
        button_back.setOnClickListener(this);
        
        
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        for (int i = 0; i < classification_management.length; i++) {
        	RadioButton tempButton = new RadioButton(this);
            
        	// Tag is the label index, cast back to Integer on selection.
        	tempButton.setTag(i);
        	tempButton.setBackgroundResource(R.drawable.home_btn_bg);
        	tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        	tempButton.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
        	tempButton.setPadding(40, 0, 40, 0);
        	tempButton.setGravity(Gravity.CENTER);
        	tempButton.setTextSize(18);
        	tempButton.setText(classification_management[i]);
        	radioderGroup.addView(tempButton, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        	// Checking before setOnCheckedChangeListener keeps this from calling onCheckedChanged.
        	if (i == 0) {
            	radioderGroup.check(tempButton.getId());
            }
		}
        radioderGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton tempButton = (RadioButton) findViewById(checkedId);
		int checed = (Integer) tempButton.getTag();
		setTab(tempButton, checed);
		
		// The empty panel stays until the new tab's first non-empty page hides it.
		there_is_no_information.setVisibility(View.VISIBLE);
		ptrl.setVisibility(View.GONE);
		firstRow = 1;
		// Bumping the generation makes any reply still in flight for the old tab drop its rows.
		tabGeneration++;
		// Empties the shared list in place so the adapter keeps the same reference.
		records.removeAll(records);
		recordsAdapter.notifyDataSetChanged();
		// Index 0 to 3 maps to flag 26 to 29.
		switch (checed) {
		case 0:
			flag = 26;
			getCorrespondingListInformationData();
			break;
		case 1:
			flag = 27;
			getCorrespondingListInformationData();
			break;
		case 2:
			flag = 28;
			getCorrespondingListInformationData();
			break;
		case 3:
			flag = 29;
			getCorrespondingListInformationData();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:	//返回
			this.onBackPressed();
			break;
		// Voucher and message screens receive the selected tab's flag and the type extra.
		case R.id.group_hair_card_vouchers:	//群发代金券
			startActivity(new Intent(FansManagement4.this, GroupHairCardVouchersActivity.class).putExtra("flag", flag).putExtra("type", type));
			break;
		case R.id.group_sent_message:	//群发短信
			startActivity(new Intent(FansManagement4.this, GroupSentMessageActivity.class).putExtra("flag", flag).putExtra("type", type));
			break;
		}
	}
	
	/**
	 * Scrolls so the tapped button's center sits at the screen center; left 400, width 160 and
	 * screen width 720 give x = 400 + 80 - 360 = 120.
	 */
	private void setTab(RadioButton tempButton, int idx) {
		int left = tempButton.getLeft();
		int width = tempButton.getMeasuredWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int len = left + width / 2 - screenWidth / 2;
		horizontalListView.smoothScrollTo(len, 0);  //滑动
	}
	
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		sendDelayedBegin = System.currentTimeMillis();
		// Pull-down only ends the spinner, after delayedTimes ms (0 here); no data is reloaded.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, delayedTimes);
	}

	
	/**
	 * Loads the page numbered by firstRow for the current flag.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		sendDelayedBegin = System.currentTimeMillis();
		// The finish state is reported when the request answers, with ptrl.pullFinish.
		getCorrespondingListInformationData();
	}
	
	/**
	 * 根据标签访问网络去拿到对应的数据
	 */
	private void getCorrespondingListInformationData(){
		String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=JKStatistics";

		Map<String, String> params = new HashMap<String, String>();
		params.put("a", "getFans");
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("flag", String.valueOf(flag));
		params.put("Recoed_count", String.valueOf(Recoed_count));
		params.put("firstRow", String.valueOf(firstRow));
		params.put("type", type);
		// Generation at send time, checked when the reply arrives.
		final int generation = tabGeneration;
		mHttpHelper.post(url, params, new FBSimpleCallBack<CustomerListResult>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, CustomerListResult result) {
				// Set to null in onDestroy; returning keeps a late reply away from the released
				// list and views.
				if (records == null) {
					return;
				}
				// Reply for an earlier tab: end the pull state and drop the rows.
				if (generation != tabGeneration) {
					ptrl.pullFinish(pullToRefreshLayoutStats);
					return;
				}
				if (null != result && result.is_success()){
					if (result.getLists().size() > 0) {
						there_is_no_information.setVisibility(View.GONE);
						ptrl.setVisibility(View.VISIBLE);
						// Only non-empty pages advance firstRow, so after an empty page the next
						// load-more asks for the same firstRow again.
						firstRow++;
						records.addAll(result.getLists());
						recordsAdapter.notifyDataSetChanged();
						pullToRefreshLayoutStats = 0;
					}else{
						BToast.show("数据加载完毕!");
						// This is 0 after rows arrived and 2 after an empty page. ptrl.pullFinish
						// passes this value to loadmoreFinish.
						pullToRefreshLayoutStats = 2;
					}
				}
				// Reached for rows, empty pages, failed-status and null results alike; the last
				// two keep the previous state.
				ptrl.pullFinish(pullToRefreshLayoutStats);

			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				// Shows the server's message for 1000 ms, then reports the previous finish state
				// unchanged.
				CustomToast.showToast(FansManagement4.this, msg, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onFail(Request request, IOException e) {
				// Network failures end the pull silently with the last state.
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
		});
	}

	@Override
	protected void onDestroy() {
		recordsAdapter = null;
		mHttpHelper  = null;
		records.clear();
		// The null records lets onSuccess detect a reply arriving after destruction.
		records = null;
		super.onDestroy();
	}
}
