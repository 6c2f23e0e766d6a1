/*
 * Shows one page of up to 20 card vouchers fetched from the server. onCreate reads the flag extra,
 * builds the views and sends the request. The success callback appends the returned rows to the
 * records list the adapter already wraps, so the list redraws without a new adapter. onDestroy
 * nulls the adapter and the list, and the callback checks for that before touching them.
 */
package com.solrobex.shoudanbao.activity.customerManagementF.juBao.fansManagement.groupSent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterJuBaoGroupHairCardVoucher;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.JuBaoGroupHairCardVouchersResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JuBaoGroupHairCardVouchersActivity extends Activity implements
		View.OnClickListener {
	private ListView listview;
	private ScrollView scrollview;
	private Button button_back;
	private Button load_more;

	private AdapterJuBaoGroupHairCardVoucher adapter;
	public OkHttpHelper mHttpHelper;
	/**
	 * Start row sent as firstRow in the query string; it is set to 1 in onCreate and not changed
	 * anywhere else in this class.
	 */
	private int firstRow;
	private ArrayList<JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData> records = new ArrayList<JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData>();
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jubao_group_hair_card_vouchers_activity);

		firstRow = 1;
		// 初始化okhttp单例
		mHttpHelper = OkHttpHelper.getInstance();
		// Defaults to 1 when the starting intent carries no flag; the value is only handed to the
		// adapter.
		flag = getIntent().getIntExtra("flag", 1);
		initView();
		getGroupHairCardVouchersData();
	}

	private void initView() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 20);

		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		load_more = (Button) findViewById(R.id.load_more);
		load_more.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);

		adapter = new AdapterJuBaoGroupHairCardVoucher(this, records, flag);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			onBackPressed();

		}

	}

	/**
	 * 初始化数据
	 */
	private void getGroupHairCardVouchersData() {
		// Every request argument goes in the URL query: the cached token, the start row and a
		// fixed row count of 20.
		String url = HttpPath.HttpPath()
				+ "index.php?g=AppApi&m=GetOrderinfo&a=getAliCardCouponsList"+"&token="
				+ CacheInstance.getInstance().getToken() + "&firstRow="
				+ firstRow + "&recoed_count=" + 20;

		// Left empty because every argument is already in the URL.
		Map<String, String> params = new HashMap<String, String>();

		mHttpHelper.post(url, params,
				new FBSimpleCallBack<JuBaoGroupHairCardVouchersResult>(this) {

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onSuccess(Response response,
							JuBaoGroupHairCardVouchersResult result) {
						// After onDestroy both are null, so a response that arrives late is
						// dropped instead of throwing.
						if (records == null || adapter == null) {
							return;
						}
						if (result != null && result.is_success()) {
							// A missing or empty list leaves the rows and the button text
							// unchanged.
							if (result.getLists() != null&&result.getLists().size()>0) {
								records.addAll(result.getLists());
								adapter.notifyDataSetChanged();
								load_more.setText("加载完毕");
							}
						}
					}

					@Override
					public void onError(Response response, int code,
							String msg, Exception e) {

						// The server message is shown for 1000 ms; a network failure in onFail
						// shows nothing.
						CustomToast.showToast(
								JuBaoGroupHairCardVouchersActivity.this,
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
		records.clear();
		records = null;
		super.onDestroy();
	}

}
