/*
 * Lists a merchant's per-day trading totals. onCreate binds a ListView to an adapter that shares
 * the records list, then shows a wait dialog and posts action "PricetotalDays". On success, rows
 * are appended to that same list and the adapter is notified, which redraws the list. Each
 * callback path closes the dialog. The "no data" text stays visible unless at least one row
 * arrives.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.newDataCenterActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.CacheInstance;
import com.solrobex.shoudanbao.adapter.AdapterStoresTradingData;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.StoresTradingResult;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.myView.HintDialog;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***********************************************************
 * 文件名称：StoresTradingDataActivity.java
 * 功能描述：新版数据中心-历日交易统计数据
 ***********************************************************/
public class StoresTradingDataActivity extends Activity implements View.OnClickListener {
	
	private Button button_back;
	private TextView isRecode;//暂无交易数据
	 //声明一个ListView列表对象
    private ListView listView;
    //一个ArrayList泛型的数组列表对象
    private ArrayList<StoresTradingResult.Lists> records = new ArrayList<>();
    //声明一个自定义的适配器对象
    private AdapterStoresTradingData adapter;
    private OkHttpHelper mHttpHelper;
    /**
     * Created on first use by getHintDialog and then reused.
     */
    HintDialog hintDialog = null;
    /**
     * While sendDelayedBegin is 0, StartHintDialog shows the dialog. When it is non-zero,
     * ShutHintDialog stores the elapsed whole seconds in delayedTimes and resets both stamps to 0.
     */
    private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	private long delayedTimes = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stores_trading_data_activity);
		mHttpHelper = OkHttpHelper.getInstance();
		initView();
		
		getStoresTradingData();//商户历日交易统计
	}
	
	private void initView() {
		button_back = (Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		
		isRecode = (TextView)findViewById(R.id.isRecode);
		listView = (ListView)findViewById(R.id.listView);
		// The adapter keeps the records list itself, so appending to records and calling
		// notifyDataSetChanged refreshes the rows without a new adapter.
		adapter = new AdapterStoresTradingData(StoresTradingDataActivity.this, records);
		listView.setAdapter(adapter);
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
	
	/*商户历日交易统计*/
	private void getStoresTradingData() {
		// Shown before the request is sent, so the dialog covers the whole wait.
		StartHintDialog();
 		String url = HttpPath.HttpPath()
				+ "index.php?g=AppApi&m=MerchantStatistics";
 		Map<String, String> params = new HashMap<String, String>();
 		params.put("a", "PricetotalDays");
 		params.put("Merchant_number", CacheInstance.getInstance().getCashierNumber());
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<StoresTradingResult>(this) {

					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onSuccess(Response response,
							StoresTradingResult result) {

						// The dialog is closed before any checks, so it goes away even when the
						// code is not "success" or the list is empty.
						ShutHintDialog();
						if (result.getResult_code().equals("success")) {
							// The null checks guard against a callback arriving after onDestroy
							// has set both to null. An empty list leaves isRecode visible. Rows
							// are appended, not replaced.
							if(records != null && adapter != null && result.getLists().size() > 0){
								isRecode.setVisibility(View.GONE);
								records.addAll(result.getLists());
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onError(Response response, int code,
							String msg, Exception e) {
						ShutHintDialog();
						CustomToast.showToast(StoresTradingDataActivity.this, msg, 1000);
					}

					@Override
					public void onFail(Request request, IOException e) {
						ShutHintDialog();
					}
				});
    }
	
	public HintDialog getHintDialog() {
		// Lazily builds one dialog for this activity, so start and shut act on the same instance.
		if (hintDialog == null) {
			hintDialog = new HintDialog(StoresTradingDataActivity.this);
		}
		return hintDialog;
	}
	
	//系统等待框出现
	private void StartHintDialog() {
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在加载数据...").show();
		}
	}

	//系统等待框消失
	private void ShutHintDialog() {
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			// Integer division keeps whole seconds, e.g. 2500 ms gives 2.
			delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
			sendDelayedEnd = 0;
			sendDelayedBegin = 0;
		}

		if (getHintDialog() != null) {

			getHintDialog().dismiss();
		}
	}
	
	@Override
 	protected void onDestroy() {
		// Clearing and nulling records and adapter here is what the null checks in onSuccess rely
		// on.
		adapter = null;
		mHttpHelper = null;
 		records.clear();
 		records = null;
 		super.onDestroy();
 	}
}
