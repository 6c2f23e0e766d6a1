/*
 * Shows this month's refund records for one cashier of the merchant, fetched 20 at a time from the
 * checkstand records service. onCreate sends the first request, then builds the list and a
 * drop-down of cashier numbers read from shared preferences. Picking a cashier or pulling down
 * empties the list, resets page to 1 and reloads, while pulling up asks for the next page. The
 * chosen cashier lives in CacheInstance, where each request reads it, and onBackPressed puts the
 * account's own number back. A hint dialog appears only for loads not started by a pull, tracked
 * through sendDelayedBegin.
 */
package com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterRefundList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.solrobex.shoudanbao.myView.PopMenu;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 退款清单页
 * 同时可以查看当前账号下所有收银员的退款清单
 */
public class ARefundListingActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {
	private ListView listView;
	private PullToRefreshLayout ptrl;
	private Button backButton,button_records;
	/**
	 * Rows shown by the adapter. Each non-empty page is appended here, and a refresh or cashier
	 * switch empties it. onDestroy sets it to null, which the reply handler checks before touching
	 * it.
	 */
	private ArrayList<RecordsResult.Lists> records = new ArrayList<RecordsResult.Lists>();
	private AdapterRefundList listAdaper;
	private PopMenu popMenu; 
	private Context context;
	private ArrayList<String> list;
	private String[] item;
	private OkHttpHelper mHttpHelper;
	/**
	 * Sent unchanged as trans_type on every request.
	 */
	private String trans_type = "S3";
	private TextView isRecode;
	/**
	 * Next page to ask for. It starts at 1 and moves on only after a page that returned rows, so
	 * after an empty or failed reply the next load-more asks for the same page again.
	 */
	private int page = 1;
	private SharedPreferences sp = null;
	private HashSet<String> s;
	Calendar calendar = Calendar.getInstance();
	//得到当前时间
	Date endDate = new Date();
	/**
	 * Days since the first of the month. On the 15th this is 14, and startDate is endDate shifted
	 * by -14 days in the DATE field, so the query spans the 1st through today. Both dates are
	 * fixed when the activity is created.
	 */
	int nowDate = calendar.get(Calendar.DATE) - 1;
	//得到本月一号的时间
	Date startDate = Util.Date.getDate(endDate, Calendar.DATE, (0 - nowDate));
	/**
	 * Set to 0 after a page with records and 2 after an empty page. It is read by loadmoreFinish
	 * when the reply of the load-more request ends the pull.
	 */
	private int pullToRefreshLayoutStats;
	
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_back:
				onBackPressed();
				break;
			case R.id.button_syy_lb:
				popMenu.showAsDropDown(v);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * item[position] only matches the tapped row because cashierNumberList fills the popup from
	 * that same array.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// 切换到所选收银员并重新加载
			page = 1;
			// Empties the list and tells the adapter before the request, so the previous cashier's
			// rows are not left on screen.
			records.removeAll(records);
			listAdaper.notifyDataSetChanged();
			// This is how getRefundListData learns which cashier to query, since it reads
			// cashier_num from CacheInstance.
			CacheInstance.getInstance().setCashier_num(item[position]);
			popMenu.dismiss();
			isRecode.setVisibility(View.VISIBLE);
			reLoading();
		}
	};
	
	HintDialog hintDialog = null;
	/**
	 * Zero means no pull is in progress. StartHintDialog shows the dialog only while it is zero,
	 * the pull handlers stamp the current time before reloading, and ShutHintDialog resets it to
	 * zero.
	 */
	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	//设置最后一次加载数据时候所用的时间
    private long delayedTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuikuan_qingdan);
		this.mHttpHelper = OkHttpHelper.getInstance();
		// The first page is requested before the views exist. It uses whatever cashier number
		// CacheInstance already holds.
		reLoading();
		initView();
		cashierNumberList();
	}

	private void initView() {
		// Cashier numbers saved under "cashierNumber" in the "cashierList" preferences. With
		// nothing saved, the empty default gives an empty menu. Menu order follows the set's
		// iteration order, not any sort.
		sp = this.getSharedPreferences("cashierList", MODE_PRIVATE);//读取已经保存的信息
		s = new HashSet<String>();
		s = (HashSet<String>) sp.getStringSet("cashierNumber", s);
		list = new ArrayList<String>(s);
		context = this;
		cashierNumberList();
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		listView = ((ListView) findViewById(R.id.content_view));
		isRecode = (TextView)findViewById(R.id.isRecode);
		listAdaper = new AdapterRefundList(this, records);
		listView.setAdapter(listAdaper);
		ptrl.setOnRefreshListener(this);

		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(listener);
		button_records = (Button) findViewById(R.id.button_syy_lb);
		button_records.setOnClickListener(listener);
	}

	/**
	 * Builds a new PopMenu on each call from list. It needs list and context, so it only works
	 * after initView has read the preferences.
	 */
	public void cashierNumberList() {
		popMenu = new PopMenu(this.context);
		item = list.toArray(new String[list.size()]);
		popMenu.addItems(item);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
	}
	
	private void reLoading() {
		getRefundListData();// 获取数据
		StartHintDialog();
	}
	/**
	 * 获取退款清单的数据
	 */
	private void getRefundListData() {
		String url = HttpPath.httpPath() + "index.php?";
		Map<String, String> params = new HashMap<>();
		params.put("service", "unipay.checkstand.records");
		params.put("trans_type", this.trans_type);
		// Both dates are formatted by Util.Date, so the range runs from the first of the month to
		// the moment the activity was created.
		params.put("start_date", Util.Date.getDateString(startDate));
		params.put("end_date", Util.Date.getDateString(endDate));
		params.put("data_stats", "0");
		params.put("merchant_num", CacheInstance.getInstance()
				.getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance()
				.getCashier_num());
		params.put("page", String.valueOf(this.page));
		params.put("page_size", "20");
		
		this.mHttpHelper.post(url, params,
				new FBSimpleCallBack<RecordsResult>(this) {
					@Override
					public void onRequestBefore(Request request) {
					}

					@Override
					public void onSuccess(Response response,
							RecordsResult result) {
						ShutHintDialog();
						// After onDestroy both are null, so a reply that arrives late only ends
						// the pull.
						if (listAdaper == null || records == null) {
							ptrl.pullFinish(pullToRefreshLayoutStats);
							return;
						}
						// On failure the server message is shown when there is one.
						// pullToRefreshLayoutStats keeps its previous value for pullFinish.
						if (result == null || !result.isSuccess()) {// 后台连接不成功，获取数据失败
							if (result != null) {
								BToast.show(result.getResult_msg());
							}
							ptrl.pullFinish(pullToRefreshLayoutStats);
							return;
						}
						// Example: if pages 1 and 2 each return 20 rows, page ends at 3 and the
						// list holds 40. The empty-hint view is hidden once any rows arrive.
						if (result.getLists().size() > 0) {
							isRecode.setVisibility(View.GONE);
							ARefundListingActivity.this.page += 1;
							records.addAll(result.getLists());
							listAdaper.notifyDataSetChanged();
							pullToRefreshLayoutStats = 0;
						} else {// 没获取到数据
							// An empty page changes neither page nor the list. It only makes
							// pullFinish receive 2.
							pullToRefreshLayoutStats = 2;
						}
						ptrl.pullFinish(pullToRefreshLayoutStats);
					}

					@Override
					public void onError(Response response, int errorCode,
							String msg, Exception e) {
						ShutHintDialog();
						CustomToast.showToast(ARefundListingActivity.this, msg,1000);
						ptrl.pullFinish(pullToRefreshLayoutStats);
					}

					@Override
					public void onFail(Request request, IOException e) {
						ShutHintDialog();
						ptrl.pullFinish(pullToRefreshLayoutStats);
					}
				});
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Restarts from page 1. The timestamp marks the load as a pull, so no dialog is shown over
		// the refresh animation.
		page = 1;
		records.removeAll(records);
		listAdaper.notifyDataSetChanged();
		sendDelayedBegin = System.currentTimeMillis();
		reLoading();
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

		// Keeps the current page and rows and requests the page number stored in page.
		sendDelayedBegin = System.currentTimeMillis();
		reLoading();
	}

	
	/**
	 * Creates the dialog on first use and then reuses that single instance.
	 */
	public HintDialog getHintDialog() {
		if (this.hintDialog == null)
			this.hintDialog = new HintDialog(this);
		return this.hintDialog;
	}

	private void StartHintDialog() {
		if (this.sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在加载数据...").show();
		}
	}

	/**
	 * Every reply path calls this. For pulls it records the elapsed time and clears the flag so
	 * the next non-pull load shows the dialog again. It dismisses the dialog in every case.
	 */
	private void ShutHintDialog() {
		if (this.sendDelayedBegin != 0) {
			this.sendDelayedEnd = System.currentTimeMillis();
			// Milliseconds: a 2500 ms load gives 2500.
			this.delayedTimes = this.sendDelayedEnd - this.sendDelayedBegin;
			this.sendDelayedEnd = 0;
			this.sendDelayedBegin = 0;
		}
		if (getHintDialog() != null)
			getHintDialog().dismiss();
	}
	
	@Override
	public void onBackPressed() {
		// Restores the cashier number from the "account" preferences, or an empty string if none
		// is saved. This keeps a cashier picked from the menu from staying in CacheInstance after
		// leaving.
		SharedPreferences sp = getSharedPreferences("account",MODE_PRIVATE);
		String cashierNumber = sp.getString("cashierNumber", "");
		CacheInstance.getInstance().setCashier_num(cashierNumber);
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// The reply handler checks for these nulls.
		this.listAdaper = null;
		this.mHttpHelper = null;
		records.clear();
		records = null;
		super.onDestroy();
	}

}
