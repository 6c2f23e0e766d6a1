/*
 * Lets the user look up orders by an order number that is either typed into a search bar or
 * scanned with the camera, and lists the matches. Each entry point follows the same sequence: the
 * editor's action key, the search button, onActivityResult and onScanResult. It sets trace_num,
 * empties records2, refreshes recordsAdapter, clears the input and calls
 * getCollectSingleDetailsDataNew. That request posts the order number together with the date range
 * and the cached merchant and business ids. The response then refills records2. The date range
 * comes from the launching intent.
 */
package com.yl.shuazhanggui.activity.bills;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterOfflineChargeSheet;
import com.yl.shuazhanggui.adapter.AdapterOfflineChargeSheet3;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.json.RecordsResult2;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ScanResultInterface so the scanner can hand its result back through onScanResult once
 * this activity has been registered in ScanResult.act.
 */
public class SearchBillActivity extends BaseActivity implements View.OnClickListener, ScanResultInterface {
	private RelativeLayout select_shop_layout;
	private LinearLayout search_shop_layout;
	private ImageButton collection_QR;
	private EditText order_no;
	private Button search_or_cancel;
	private TextView enter_order_number;
	private LinearLayout enter_order_number_lin;
	private TextView isRecode;
	private Button button_back;

	/**
	 * Start and end of the query range as formatted strings. Both are first set from the computed
	 * dates, then replaced in onCreate by intent extras.
	 */
	private String end_time_value;
	private String start_time_value;
	private String merchant_num;
	public OkHttpHelper mHttpHelper;
	/**
	 * Order number to search for. An empty value leaves the orderNum or trace_num parameter out of
	 * the request.
	 */
	private String trace_num;

	/**
	 * Filled only by searchOrderInfo and shown through listAdaper. The visible list is backed by
	 * records2.
	 */
	private ArrayList<RecordsResult.Lists> records = new ArrayList<RecordsResult.Lists>();
	private AdapterOfflineChargeSheet listAdaper;
	private ListView lv_search_bill;
	private int first = 0;
	Calendar calendar = Calendar.getInstance();
	Date endDate = new java.util.Date();
	/**
	 * Day of month minus one, e.g. 16 on the 17th. It is passed negated with Calendar.DATE, so
	 * the default start date counts back to the first of the month.
	 */
	int nowDate = calendar.get(calendar.DATE) - 1;
	java.util.Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);
	/**
	 * Backs recordsAdapter and is mutated in place, so the adapter sees each change after
	 * notifyDataSetChanged.
	 */
	private ArrayList<RecordsResult2.ResultDataBean.OrderListBean> records2 = new ArrayList<>();
	private AdapterOfflineChargeSheet3 recordsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_bill);

		start_time_value = Util.Date.getDateString(startDate);
		end_time_value = Util.Date.getDateString(endDate);
		merchant_num = getIntent().getStringExtra("merchant_num");
		Log.i("账单页面", "button_search 事件 merchant_num11==" + merchant_num);
		start_time_value = getIntent().getStringExtra("start_time_value");
		end_time_value = getIntent().getStringExtra("end_time_value");

		mHttpHelper = OkHttpHelper.getInstance();
		// For user levels 1 and 2, the merchant number from the intent is replaced by the one
		// cached for the logged-in user.
		if ((CacheInstance.getInstance().getUserLevel() == 1) || (CacheInstance.getInstance().getUserLevel() == 2)) {
			merchant_num = CacheInstance.getInstance().getMerchant_num();
			Log.i("账单页面", "button_search 事件 merchant_num22==" + merchant_num);
		}
		initView();
	}

	private void initView() {
		select_shop_layout = (RelativeLayout) findViewById(R.id.select_shop_layout);
		search_shop_layout = (LinearLayout) findViewById(R.id.search_shop_layout);
		collection_QR = (ImageButton) findViewById(R.id.collection_QR);
		collection_QR.setOnClickListener(this);

		order_no = (EditText) findViewById(R.id.order_no);
		order_no.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button label flips between cancel and search. onClick branches on this exact
				// text, so the label strings and the switch cases must stay identical.
				if (order_no.getText().toString().trim().isEmpty()) {
					search_or_cancel.setText("取消");
				} else {
					search_or_cancel.setText("搜索");
				}
			}
		});
		order_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME action buttons deliver a null event, while the Enter key delivers both a
				// down and an up event. Accepting only null or ACTION_DOWN runs the search once
				// per press.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					trace_num = order_no.getText().toString().trim();
					// Removing the list from itself empties it, the same as clear().
					records2.removeAll(records2);
					recordsAdapter.notifyDataSetChanged();
					// Clearing the text fires afterTextChanged, which turns the button back into
					// cancel.
					order_no.setText("");
					getCollectSingleDetailsDataNew();
				}
				// Returning false lets the editor's default action handling continue after the
				// search.
				return false;
			}
		});

		search_or_cancel = (Button) findViewById(R.id.search_or_cancel);
		search_or_cancel.setOnClickListener(this);

		enter_order_number = (TextView) findViewById(R.id.enter_order_number);
		enter_order_number.setOnClickListener(this);
		enter_order_number_lin = (LinearLayout) findViewById(R.id.enter_order_number_lin);
		isRecode = (TextView) findViewById(R.id.isRecode);
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);

		lv_search_bill = (ListView) findViewById(R.id.lv_search_bill);
		// The adapter keeps this same records2 instance, which is why every refill mutates the
		// list rather than replacing it.
		recordsAdapter = new AdapterOfflineChargeSheet3(SearchBillActivity.this, records2);
		lv_search_bill.setAdapter(recordsAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
				finishcalled = true;
				this.finish();
				break;
			case R.id.collection_QR:
				onevent("search_scan");
				// Registers this activity as the receiver of the scan. onScanResult unregisters it
				// and resets cam, and onDestroy releases it.
				ScanResult.act = SearchBillActivity.this;
				cam = true;
				Intent cameraIntent = new Intent(SearchBillActivity.this, MipcaActivityCapture.class);
				cameraIntent.putExtra("popt", "需要使用摄像头扫码查找订单");
				cameraIntent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
				cameraIntent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
				cameraIntent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
				startActivity(cameraIntent);
				break;
			case R.id.enter_order_number:
				// Swaps the shop selector and the enter-number prompt for the search bar, then
				// focuses the field and opens the keyboard.
				select_shop_layout.setVisibility(View.GONE);
				search_shop_layout.setVisibility(View.VISIBLE);
				enter_order_number_lin.setVisibility(View.GONE);
				order_no.setFocusable(true);
				order_no.setFocusableInTouchMode(true);
				order_no.requestFocus();
				InputMethodManager ii = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				ii.showSoftInput(order_no, 0);
				break;
			case R.id.search_or_cancel:
				// The action is chosen by the button's current label, which afterTextChanged keeps
				// in step with whether the field is empty.
				String str = search_or_cancel.getText().toString().trim();
				switch (str) {
					case "取消":
						select_shop_layout.setVisibility(View.VISIBLE);
						search_shop_layout.setVisibility(View.GONE);
						enter_order_number_lin.setVisibility(View.VISIBLE);
						hideInput();// 收起软键盘
						break;
					case "搜索":
						onevent("search_button");
						trace_num = order_no.getText().toString().trim();
						records2.removeAll(records2);
						recordsAdapter.notifyDataSetChanged();
						order_no.setText("");
						getCollectSingleDetailsDataNew();
						break;
				}
				break;
		}
	}

	/**
	 * @Description: 根据流水号查询订单
	 */
	private void searchOrderInfo() {
		// The endpoint path depends on HttpPath.isDebug. The request always asks for page 1 with
		// 20 rows, all cashiers and records of any status.
		String url = null;
		if (!HttpPath.isDebug) {
			url = HttpPath.httpPath4() + "checkstand/unipayRecords";
		} else {
			url = HttpPath.httpPath4() + "unipay/unipayRecords";
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("start_date", start_time_value); // 开始时间
		params.put("end_date", end_time_value);// 结束时间
		params.put("cashier_num", "all"); // 收银员
		params.put("merchant_num", merchant_num); // 商户编号
		params.put("page", String.valueOf(1)); // 页码
		params.put("page_size", "20"); // 返回条数
		params.put("record_count", "1"); // 是否需要返回记录总数
		params.put("trans_status_all", "1"); // 其他状态单据查询
		params.put("is_admin", CacheInstance.getInstance().getIs_admin());
		params.put("parentid", CacheInstance.getInstance().getParentid());
		params.put("get_cardfee", "1"); // 是否需要返回手续费
		params.put("token", CacheInstance.getInstance().getToken()); // token
		params.put("paytrace_status", "2");
		// trace_num must be non-null here, since isEmpty is called on it directly.
		if (!trace_num.isEmpty()) {
			params.put("trace_num", trace_num); // 交易流水号
		}

		if (HttpPath.isDebug) {
			System.out.println("===" + url + params);
		}
		mHttpHelper.post(url, params, new FBSimpleCallBack<RecordsResult>(SearchBillActivity.this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {

			}

			@Override
			public void onSuccess(Response response, RecordsResult result) {
				// A successful result with rows replaces records and hides the no-record label. A
				// success with no rows toasts that the order number does not exist. A failure
				// toasts the server message when one exists. The list is cleared in both cases.
				if (result != null && result.isSuccess()) {
					if (result.getLists() != null && result.getLists().size() > 0) {
						isRecode.setVisibility(View.GONE);
						records.clear();
						records.addAll(result.getLists());
						listAdaper.notifyDataSetChanged();
					} else {
						BToast.show("订单编号不存在！");
						records.clear();
						listAdaper.notifyDataSetChanged();
					}
				} else {
					if (result != null) {
						BToast.show(result.getResult_msg());
					}
					records.clear();
					listAdaper.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {

			}

		});

	}

	protected void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView returns null before the window's decor view exists. In that case there is
		// no token, so the keyboard is left alone.
		View v = getWindow().peekDecorView();
		if (null != v) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		first = 1;
	}

	@Override
	protected void onDestroy() {
		// Drops this activity's scan registration before the activity is torn down.
		ScanResult.release(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanned or returned code arrives in the codedContent extra. A null intent is
		// ignored, so nothing is cleared or requested.
		if (data != null) {
			trace_num = data.getStringExtra("codedContent");
			records2.clear();
			recordsAdapter.notifyDataSetChanged();
			order_no.setText("");
			getCollectSingleDetailsDataNew();
		}
	}

	@Override
	public void onScanResult(Intent data) {
		ScanResult.act = null;
		cam = false;
		if (data != null) {
			trace_num = data.getStringExtra("codedContent");
			// Trimmed the same way as typed input, so stray whitespace from the scanner does not
			// reach the query.
			trace_num = trace_num.trim();
			records2.clear();
			recordsAdapter.notifyDataSetChanged();
			order_no.setText("");
			getCollectSingleDetailsDataNew();

		}
	}

	/**
	 * Posts to the v3 order list endpoint using the cached merchant number rather than the
	 * merchant_num field, together with the parentid as businessId. On SUCCESS, records2 is
	 * replaced with the returned order list. Otherwise it is left empty and the server message is
	 * toasted.
	 */
	private void getCollectSingleDetailsDataNew() {

		String url = HttpPath.httpPath5() + "checkstand/v3/orderlist?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
		Log.i("账单页面", "button_search 事件 merchant_num33==" + params.get("merchantNum"));
		params.put("startTime", start_time_value);
		params.put("endTime", end_time_value);
		// Asks for 10 rows. The remaining filters are sent as empty strings rather than omitted.
		params.put("size", "10");
		params.put("attach", "");
		params.put("orderType", "");
		params.put("payClient", "");
		params.put("status", "");
		params.put("cashierNum", "");
		params.put("transBizCode", "");
		params.put("businessId", CacheInstance.getInstance().getParentid());
		if (!trace_num.isEmpty()) {
			params.put("orderNum", trace_num);
		}
		if (HttpPath.isDebug) {
			System.out.println("===" + url + params);
		}

		mHttpHelper.post(url, params, new FBSimpleCallBack<RecordsResult2>(SearchBillActivity.this) {

			@Override
			public void onSuccess(Response response, RecordsResult2 result) {
				// Only the exact resultCode SUCCESS counts as success. A non-null result with any
				// other code falls into the else branch.
				if (result != null && result.getResultCode().equals("SUCCESS")) {
					isRecode.setVisibility(View.GONE);
					records2.clear();
					records2.addAll(result.getResultData().getOrderList());
				} else {
					records2.clear();
					if (result != null) {
						BToast.show(result.getResultMsg());
					}
				}
				// The adapter is notified once after either branch, so the list redraws for both a
				// refill and a clear.
				recordsAdapter.notifyDataSetChanged();
			}

			@Override
			public void onRequestBefore(Request request) {

			}

			// Network failures and error responses show a message. Callers have already
			// cleared records2, so the list stays empty.
			@Override
			public void onFail(Request request, IOException e) {
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				// Error responses show a generic query-failed toast. The list keeps whatever the
				// caller already cleared.
				BToast.show("查询失败，请稍后重试");
			}
		});

	}
}
