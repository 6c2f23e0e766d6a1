/*
 * Lists refund records (trans_type "1") for the current month, 20 per page, with pull-to-refresh,
 * load-more and a search by serial number. Every load goes through getRefundRecordData, which
 * posts the date range, the merchant and cashier numbers, the page and an optional trace_num. The
 * success handler appends rows to the records list the adapter wraps and advances page. Pull
 * gestures set sendDelayedBegin so the blocking hint dialog is skipped, and ShutHintDialog clears
 * it again.
 */
package com.solrobex.shoudanbao.activity.homePageF;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.adapter.AdapterListTuikuan;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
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
import java.util.Map;

public class ARefundActivity extends Activity implements PullToRefreshLayout.OnRefreshListener,
		View.OnClickListener {
	private Button button_back;
	private ListView listView;
	private Button sousuo;
	private EditText kaquan_text;
	private TextView isRecode;
	private PullToRefreshLayout ptrl;
	private AdapterListTuikuan listAdaper;

	public OkHttpHelper mHttpHelper;
	private ArrayList<RecordsResult.Lists> records = new ArrayList<>();

	private String trans_type = "1";

	/**
	 * One-based number of the next page to request; reset to 1 on refresh and search, and raised
	 * only when a page returns rows.
	 */
	private int page = 1;
	private int pullToRefreshLayoutStats;// 用于控制PullToRefreshLayout加载完数据后的状态
	private String trace_num = "";// 查询条件：流水号
	Calendar calendar = Calendar.getInstance();
	Date endDate, startDate;
	int nowDate;

	HintDialog hintDialog = null;
	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	private long delayedTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuikuan);
		mHttpHelper = OkHttpHelper.getInstance();

		endDate = new Date();
		// Days elapsed since the first of the month: on the 15th this is 14, so startDate is
		// computed from endDate with a day offset of -14.
		nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		startDate = Util.Date.getDate(endDate, Calendar.DAY_OF_MONTH, -nowDate);

		getRefundRecordData();
		initView();
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.content_view);

		isRecode = (TextView) findViewById(R.id.isRecode);

		sousuo = (Button) findViewById(R.id.sousuo);
		sousuo.setOnClickListener(this);

		kaquan_text = (EditText) findViewById(R.id.kaquan_text);
		listAdaper = new AdapterListTuikuan(this, records);
		listView.setAdapter(listAdaper);
		// 下拉刷新监听器
		ptrl.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.sousuo:
			trace_num = kaquan_text.getText().toString().trim();
			// An empty search box sends nothing and only prompts for an order number.
			if (!trace_num.isEmpty()) {
				page = 1;
				getRefundRecordData();
				// Emptied so the search result's rows are not appended after the rows already
				// shown.
				records.removeAll(records);
				listAdaper.notifyDataSetChanged();
				kaquan_text.setText("");
			} else {
				BToast.show("请输入订单号");
			}
			break;
		default:
			break;
		}
	}

	private void getRefundRecordData() {
		StartHintDialog();

		String url = HttpPath.httpPath() + "index.php?";

		Map<String, String> params = new HashMap<>();
		params.put("service", "unipay.checkstand.records");
		params.put("trans_type", trans_type);
		params.put("start_date", Util.Date.getDateString(startDate));
		params.put("end_date", Util.Date.getDateString(endDate));
		params.put("merchant_num", CacheInstance.getInstance()
				.getMerchant_num());
		params.put("cashier_num", CacheInstance.getInstance()
				.getCashier_num());
		// Added only while set; because it is cleared after a successful query, later refreshes
		// and load-more requests return to the unfiltered list.
		if (!trace_num.isEmpty()) {
			params.put("trace_num", trace_num);
		}
		params.put("page", String.valueOf(page));
		params.put("page_size", "20");

		mHttpHelper.post(url, params, new FBSimpleCallBack<RecordsResult>(this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(final Response response,
					RecordsResult result) {
				ShutHintDialog();
				// onDestroy nulls records, so a late response stops here, but the pull layout is
				// still released.
				if (records == null) {
					ptrl.pullFinish(pullToRefreshLayoutStats);
					return;
				}

				if (result != null && result.isSuccess()) {
					trace_num = "";// 查询请求成功后，将查询条件置空

					final RecordsResult r = result;
					// Three outcomes: rows came back (append, advance page, state 0), no rows on
					// page 1 (show the empty-record view, state 2), or no rows on a later page
					// (toast that all data is loaded, state unchanged).
					if (r.getLists().size() > 0) {
						isRecode.setVisibility(View.GONE);
						page++;
						records.addAll(r.getLists());
						listAdaper.notifyDataSetChanged();
						pullToRefreshLayoutStats = 0;
					} else if (page == 1) {
						pullToRefreshLayoutStats = 2;
						isRecode.setVisibility(View.VISIBLE);
						pullToRefreshLayoutStats = 2;
					} else {
						BToast.show("数据加载完毕!");
					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int code, String msg,
					Exception e) {
				ShutHintDialog();
				CustomToast.showToast(ARefundActivity.this, msg, 1000);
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
		// Starts over from page 1 with an empty list; setting sendDelayedBegin before the request
		// makes StartHintDialog skip the dialog for pull gestures.
		page = 1;
		records.removeAll(records);
		listAdaper.notifyDataSetChanged();

		sendDelayedBegin = System.currentTimeMillis();

		getRefundRecordData();

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Keeps page and the rows already shown, so the request asks for the page after the last
		// one that returned data.
		sendDelayedBegin = System.currentTimeMillis();

		getRefundRecordData();
	}

	/**
	 * 获取HintDialog
	 *
	 * @return HintDialog
	 */
	public HintDialog getHintDialog() {
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}

	/**
	 * 开启悬浮窗
	 */
	private void StartHintDialog() {
		// Only loads not started by a pull gesture, where sendDelayedBegin is 0, show the dialog:
		// the first load from onCreate and searches.
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在加载数据...").show();
		}
	}

	/**
	 * 关闭悬浮窗
	 */
	private void ShutHintDialog() {
		// Resetting both timestamps to 0 lets the next search show the dialog again.
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();

			// Elapsed time in milliseconds of the last pull-started request.
			delayedTimes = sendDelayedEnd - sendDelayedBegin;

			sendDelayedEnd = 0;
			sendDelayedBegin = 0;
		}

		// getHintDialog creates the dialog if needed, so dismiss runs even when the dialog was
		// never shown.
		if (getHintDialog() != null) {
			getHintDialog().dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		listAdaper = null;
		mHttpHelper = null;
		records.clear();
		records = null;
		super.onDestroy();
	}

}
