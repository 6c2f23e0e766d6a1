/*
 * Lists previously sent group messages. onCreate reads the "flag" and "type" extras, builds the
 * list view with an adapter over the records list, and then posts one request for the message
 * list. The success callback appends the returned entries to that same records list and notifies
 * the adapter, so the adapter and the activity share records for the lifetime of the screen.
 * onDestroy clears and nulls the list, and the callback checks for that before touching it.
 */
package com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.groupSent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.adapter.AdapterGroupSentMessage;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.GroupSentMessageResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupSentMessageActivity extends Activity implements
		View.OnClickListener {
	
	private Button button_back;
	private Button load_more;
	private ScrollView scrollview;
	private ListView listview;
	private AdapterGroupSentMessage adapter;
	/**
	 * Passed to the adapter by reference, so rows come from whatever this list holds at draw time.
	 */
	private ArrayList<GroupSentMessageResult.MessageLists> records = new ArrayList<>();
	/**
	 * Is 0 if the intent carries no "flag" extra, and type is null if there is no "type" extra;
	 * the adapter receives both as they are.
	 */
	private int flag;
	private String type;
	
	public OkHttpHelper mHttpHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_sent_message_activity);
		mHttpHelper = OkHttpHelper.getInstance();
		
		//获取 intent 传输过来的flag
		flag = getIntent().getIntExtra("flag", 0);
		//获取 intent 传输过来的type
		type = getIntent().getStringExtra("type");
		
		// Views and the adapter must exist before the request starts, because the callback uses
		// adapter and load_more.
		initView();
		
		getGroupSentMessageData();
	}
	private void initView() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 20);
		
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		load_more = (Button) findViewById(R.id.load_more);
		load_more.setOnClickListener(this);
		
		listview = (ListView) findViewById(R.id.listview);
		adapter = new AdapterGroupSentMessage(this, records, flag, type);
		listview.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		}
		
	}
	private void getGroupSentMessageData() {
		String url = HttpPath.HttpPath() + "index.php?g=User&m=LocalliveApi";
		Map<String, String> params = new HashMap<>();
		// The "getMessageList" action is sent to the same endpoint and path as the voucher screen,
		// together with the cached token.
		params.put("a", "getMessageList");
		params.put("token", CacheInstance.getInstance().getToken());
		
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<GroupSentMessageResult>(this) {
					
					@Override
					public void onRequestBefore(Request request) {
					}
					
					@Override
					public void onSuccess(Response response,
							GroupSentMessageResult result) {
						// This checks only records and not adapter, but onDestroy nulls both
						// together, so a response after destroy is still skipped here.
						if (result != null && result.is_success() && records != null) {
							// With no entries, nothing is appended and the button keeps its
							// original text.
							if (result.getLists() != null
									&& result.getLists().size() > 0) {
								records.addAll(result.getLists());
								adapter.notifyDataSetChanged();
								load_more.setText("加载完毕");
							}
							
						}
					}
					
					@Override
					public void onError(Response response, int code,
							String msg, Exception e) {
						// Shows the server-supplied message; the onFail path gives the user no
						// feedback.
						CustomToast
								.showToast(GroupSentMessageActivity.this,
										msg, 1000);
					}
					
					@Override
					public void onFail(Request request, IOException e) {
					}
				});
	}
	@Override
	protected void onDestroy() {
		adapter = null;
		mHttpHelper = null;
		// The list is emptied before the reference is dropped, which the callback's null check
		// then uses to ignore late responses.
		records.clear();
		records = null;
		super.onDestroy();
	}
}
