/*
 * Shows a paged customer list for one of three tabs, fetching pages by POSTing flag 5, 6 or 7 and
 * a page counter to the GetOrderinfo endpoint. It works like the four-tab screen but does not
 * scroll the tab strip, and it tracks tab switches with tabGeneration. Switching a tab empties
 * records and requests page 1, and pulling up requests the next page. A successful non-empty reply
 * appends rows and sets state 0, and an empty one sets state 2. On a failure, an error, a stale
 * reply or an unsuccessful result, pullFinish gets whatever pullToRefreshLayoutStats last held,
 * which starts at 0.
 */
package com.solrobex.shoudanbao.activity.customerManagementF.juBao.fansManagement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.customerManagementF.juBao.fansManagement.groupSent.JuBaoGroupHairCardVouchersActivity;
import com.yl.shuazhanggui.adapter.AdapterJuBaoFansManagement;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.JuBaoCustomerListResult;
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

public class JuBaoFansManagement2 extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private Button button_back;		//返回按钮
	private LinearLayout there_is_no_information;	//没有数据时显示的控件
	private RadioGroup radioderGroup;	//类别管理数据源
	private Button ju_bao_group_hair_card_vouchers;		//跳转到群发卡券的界面
	
	private PullToRefreshLayout ptrl;	//下拉刷新控件
	private ListView listView;			//要刷新的ListView
	private int pullToRefreshLayoutStats;	//下拉刷新状态[0表示成功,1表示失败,2表示没有数据了]
	
    private int distribution;
    private long sendDelayedBegin=0;	//发送延时的起始时间
    private long sendDelayedEnd=0;		//发送延时的结束时间
    /**
     * Never changed after its declaration, so the refresh finish is posted with a 0 ms delay.
     */
    private long delayedTimes=0;		//发送延时的时间长度
    
	private OkHttpHelper mHttpHelper;
	private ArrayList<JuBaoCustomerListResult.JuBaoCustomerListData> records = new ArrayList<JuBaoCustomerListResult.JuBaoCustomerListData>();	//数据源
	/**
	 * Each label's index is stored as its button's tag and becomes flag index+5.
	 */
	private String classification_management[] = new String[]{"0-100元","100-500元","500元以上"};
	private AdapterJuBaoFansManagement recordsAdapter;	//需要绑定的数据适配器
	//flag=5是0-100元6是100-500元7是500元以上
	private int flag=5;	//当前选中的粉丝分类
	/**
	 * Page to ask for next. It goes up only after a page that returned rows and resets to 1 when
	 * the tab changes.
	 */
	private int firstRow=1; //分页页码
	/**
	 * Each request copies this value, and onSuccess compares the copy with the current value to
	 * tell whether the tab changed meanwhile.
	 */
	private int tabGeneration=0;	//分类切换计数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ju_bao_fans_management_activity);
		mHttpHelper = OkHttpHelper.getInstance();	//创建一个Okhttp请求对象
		// Requests flag 5, page 1 before initView, and the reply's handlers use the views that
		// initView assigns.
		getCorrespondingListInformationData();			//请求粉丝列表数据
		initView(); //初始化
	}
	
	/**
	 * 初始化
	 */
	private void initView(){
		there_is_no_information = (LinearLayout) findViewById(R.id.there_is_no_information);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));	//下拉刷新控件
		listView = (ListView) findViewById(R.id.content_view);
		
		recordsAdapter = new AdapterJuBaoFansManagement(this,records);
		listView.setAdapter(recordsAdapter);	//绑定ListView数据适配器
		
		ptrl.setOnRefreshListener(this);		//下拉刷新监听器
		ju_bao_group_hair_card_vouchers = (Button) findViewById(R.id.ju_bao_group_hair_card_vouchers);
		ju_bao_group_hair_card_vouchers.setOnClickListener(this);	//点击进行群方卡券
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);		//点击事件，点击返回上一层
		
		radioderGroup = (RadioGroup)findViewById(R.id.main_radio);	//获取RadioGroup(该类集中管理单选钮)
		
		for (int i=0;i<classification_management.length;i++){	//动态添加单选钮
			RadioButton tempButton = new RadioButton(this);
			tempButton.setTag(i);
			tempButton.setBackgroundResource(R.drawable.home_btn_bg);	//设置该RadioButton的背景
			tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			tempButton.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
			tempButton.setPadding(40,0,40,0);
			tempButton.setGravity(Gravity.CENTER);		//内容居中显示
			tempButton.setTextSize(18);
			tempButton.setText(classification_management[i]);			//设置按钮文字
			radioderGroup.addView(tempButton, RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.FILL_PARENT);	//将该按钮动态添加到RadioGroup组件中
			if (i== 0){
				radioderGroup.check(tempButton.getId());	//第一个按钮使用被选中状态
			}	
		}
		// The listener is attached only after the first button is checked, so startup does not
		// fire a tab change and a duplicate request.
		radioderGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 重写RadioGroup的onCheckedChanged方法
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton tempButton = (RadioButton) findViewById(checkedId);
		int checed = (Integer) tempButton.getTag();
		there_is_no_information.setVisibility(View.VISIBLE);	//显示没有数据时显示的控件
		ptrl.setVisibility(View.GONE);		//下拉刷新隐藏
		firstRow=1;		//重置页码
		// Makes any reply still in flight for the old tab fail the generation check in onSuccess.
		tabGeneration++;
		// Empties and redraws the list before asking for the new tab, so old rows are not shown.
		records.removeAll(records);
		recordsAdapter.notifyDataSetChanged();
		// Example: the second tab has tag 1 and sets flag 6. Tags other than 0 to 2 send nothing.
		switch (checed) {
			case 0:
				flag=5;
				getCorrespondingListInformationData();
				break;
			case 1:
				flag=6;
				getCorrespondingListInformationData();
				break;
			case 2:
				flag=7;
				getCorrespondingListInformationData();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();//返回上一层
			break;

		case R.id.ju_bao_group_hair_card_vouchers:
			// The group-send screen is told which tab's flag was active.
			startActivity(new Intent(this,JuBaoGroupHairCardVouchersActivity.class).putExtra("flag", flag));
			break;
		}
	}
	
	
	/**
	 * 重写下拉刷新控件的监听器接口
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		sendDelayedBegin=System.currentTimeMillis();
		// Created on the UI thread, so the finish runs there. A pull-down only ends the animation
		// and does not reload.
		new Handler(){
			@Override
			public void handleMessage(Message msg) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);//现实下拉完成
			}
		}.sendEmptyMessageDelayed(0, delayedTimes);
	}

	/**
	 * 重写下拉刷新控件的监听器接口
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Unlike onRefresh, this asks the server for the page at firstRow under the current flag.
		sendDelayedBegin=System.currentTimeMillis();	//记录发送的起始时间
		// The finish state is reported when the request answers, with ptrl.pullFinish.
		getCorrespondingListInformationData();			//请求粉丝列表数据
	}
	
	/**
	 * 根据当前选中的分类请求粉丝列表数据
	 */
	private void getCorrespondingListInformationData(){
		String url = HttpPath.HttpPath()+"index.php?g=AppApi&m=GetOrderinfo";
		Map<String,String> params = new HashMap<>();
		params.put("a", "index");
		params.put("token",CacheInstance.getInstance().getToken());
		params.put("flag", String.valueOf(flag));
		params.put("firstRow", String.valueOf(firstRow));
		// At most 20 records per page are asked for.
		params.put("recoed_count", String.valueOf(20));
		final int generation=tabGeneration;
		mHttpHelper.post(url, params, new FBSimpleCallBack<JuBaoCustomerListResult>(JuBaoFansManagement2.this){
			@Override
			public void onFail(Request request, IOException e) {
				// Leaves pullToRefreshLayoutStats as it was, so the state shown is that of the
				// last reply that set one.
				ptrl.pullFinish(pullToRefreshLayoutStats);	//显示上拉加载完成
			}
			@Override
			public void onSuccess(Response response, JuBaoCustomerListResult result) {
				if (records==null){	//界面已销毁
					return;
				}
				// A reply for an earlier tab still ends the pull, but it adds no rows and leaves
				// firstRow unchanged.
				if (generation!=tabGeneration){	//分类已切换
					ptrl.pullFinish(pullToRefreshLayoutStats);	//显示上拉加载完成
					return;
				}
				if (result!=null&&result.is_success()){	//判断接口是否请求成功
					// Example: 20 rows on page 1 make firstRow 2 and state 0. An empty page 2 then
					// shows the toast and sets state 2, and firstRow stays 2.
					if (result.getLists().size()>0){
						there_is_no_information.setVisibility(View.GONE);	//隐藏没有数据时显示的控件
						ptrl.setVisibility(View.VISIBLE);		//下拉刷新显示
						firstRow++;
						records.addAll(result.getLists());		//追加数据
						recordsAdapter.notifyDataSetChanged();	//刷新父ListView内部的适配器，展开Adapter数据绑定的集合
						pullToRefreshLayoutStats=0;	//显示加载成功
					}else {		//已加载完毕
						BToast.show("数据加载完毕!");
						pullToRefreshLayoutStats=2;	//显示没有数据了
					}
				}
				// When result is null or not successful, neither the list nor the state changes,
				// so the value passed here is the earlier one.
				ptrl.pullFinish(pullToRefreshLayoutStats);	//显示上拉加载完成
			}
			
			@Override
			public void onRequestBefore(Request request) {
			}
			
			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				// The message from the callback shows for 1000 ms, and the pull ends with the
				// stored state.
				CustomToast.showToast(JuBaoFansManagement2.this, msg, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);	//显示上拉加载完成
			}
		});
	}

	@Override
	protected void onDestroy() {
		recordsAdapter = null;
		mHttpHelper = null;
		// Cleared before being nulled because the adapter holds this list. The null is what
		// onSuccess checks for to skip late replies.
		records.clear();
		records = null;
		super.onDestroy();
	}
}
