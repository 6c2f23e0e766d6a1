/*
 * Lists stored text or image-text messages page by page and returns the tapped one to the caller.
 * A radio group sets message_type (1 text, 2 image-text), which picks the "textList" or "imgList"
 * action. A radio change or pull-to-refresh resets pages to 1 and clears records, while load-more
 * requests the next page. Each response appends its rows to records, advances pages and ends the
 * pull gesture with the state held in pullToRefreshLayoutStats. Tapping a row puts id, title and
 * message_type into the launch Intent and finishes with RESULT_OK.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterSendMessageList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.GroupSentMessageListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表界面
 *
 */
public class SendMessageListActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
	private Button button_back;
	private RadioGroup radioderGroup;
	private LinearLayout no_message_information;
	private PullToRefreshLayout ptrl;
	private ListView listView;
	private AdapterSendMessageList adapter;
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<GroupSentMessageListResult.MessageLists> records = new ArrayList<GroupSentMessageListResult.MessageLists>();
	private long sendDelayedBegin=0,sendDelayedEnd=0,delayedTimes=0;
	/**
	 * Set to 0 after a page with rows and 2 after an empty page; errors and failures pass the last
	 * stored value to pullFinish.
	 */
	private  int pullToRefreshLayoutStats;
	/**
	 * pages is the next page number to request.
	 */
	private int pages = 1,message_type=1;
	public OkHttpHelper mHttpHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		mHttpHelper = OkHttpHelper.getInstance();
		initView();
		// The first load fetches text messages, since message_type starts at 1.
		getMessageListData();
	}
	
	private void initView() {
		button_back=(Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		radioderGroup=(RadioGroup)findViewById(R.id.main_radio);
		radioderGroup.setOnCheckedChangeListener(this);

		ptrl  = (PullToRefreshLayout)findViewById(R.id.refresh_view);//刷新
		ptrl.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.content_view);
		adapter=new AdapterSendMessageList(this,records);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		no_message_information=(LinearLayout)findViewById(R.id.no_message_information);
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

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The launch Intent is reused as the result, so the extras are added to it.
		Intent intent = getIntent();
		intent.putExtra("id",records.get(position).getId() );
		intent.putExtra("title", records.get(position).getTitle());
		// The current message_type tells the caller whether the chosen row is text or image-text.
		intent.putExtra("message_type", message_type);
		setResult(RESULT_OK, intent);
		onBackPressed();
	}

	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Old rows are cleared before the new request so that rows of the two types never mix.
		pages=1;records.removeAll(records);adapter.notifyDataSetChanged();
		switch (checkedId) {
		case R.id.radio_button0://文本消息
			message_type=1;
			getMessageListData();
			break;
		case R.id.radio_button1://图文消息
			message_type=2;
			getMessageListData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		pages=1;
		records.removeAll(records);adapter.notifyDataSetChanged();
		getMessageListData();
		sendDelayedBegin=System.currentTimeMillis();
		// The refresh is finished from the response callback (ptrl.pullFinish).
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		sendDelayedBegin=System.currentTimeMillis();
		// The load-more is finished from the response callback (ptrl.pullFinish) with the state it
		// sets.
		getMessageListData();
	}
	
	
	/**
	 * 消息列表数据
	 * 参数：g/m : AppApi/Oder
	 *       a : textList/imgList
	 *       token
	 *       pages
	 *       listRows
	 */
	private void getMessageListData() {

		String url=HttpPath.httpPath2()+"?g=AppApi&m=Oder";

		Map<String, String> map = new HashMap<>();
		if (message_type==1) {
			map.put("a", "textList");
		}else{
			map.put("a", "imgList");
		}
		map.put("token", CacheInstance.getInstance().getToken());
		map.put("pages", String.valueOf(pages));
		map.put("listRows", "10");
		// The type is captured so that a late response for a tab no longer selected is ignored,
		// although the pull gesture is still finished.
		final int requestType = message_type;

		mHttpHelper.post(url, map, new FBSimpleCallBack<GroupSentMessageListResult>(SendMessageListActivity.this) {
			@Override
			public void onSuccess(Response response, GroupSentMessageListResult result) {
				if(requestType==message_type&&result!=null&&result.is_success()){
					if (result.getData()!=null&&result.getData().size()>0) {
						no_message_information.setVisibility(View.GONE);
						// pages only advances when a page returned rows: after a first page of 10
						// rows it is 2, and an empty page leaves it unchanged, so the next
						// load-more asks for the same page again.
						pages++;
						records.addAll(result.getData());
						adapter.notifyDataSetChanged();
						pullToRefreshLayoutStats = 0;
					} else {
						BToast.show("无消息信息");
						pullToRefreshLayoutStats = 2;
					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				// Error messages show for 1000 ms.
				CustomToast.showToast(SendMessageListActivity.this,msg,1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onFail(Request request, IOException e) {
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onRequestBefore(Request request){
			}
		});

	}


	@Override
	protected void onDestroy() {
		mHttpHelper = null;
		// The shared list is emptied as the activity is destroyed.
		records.clear();
		super.onDestroy();
	}
}
