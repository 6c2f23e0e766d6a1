/*
 * Shows the merchant's online orders for one category at a time, fetched page by page from the
 * OrderApi endpoint into a pull-to-refresh list. Four stored flags decide which categories are
 * offered: displaysCategory picks one on start, the popup menu switches between them, and after
 * the editor screen returns, onActivityResult picks again. popPosition is the shared state:
 * reLoading reads it to choose the request, and each request appends to its own record list and
 * notifies its adapter. The page counter goes back to 1 whenever a list is emptied, and only a
 * reply that carries orders advances it.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterHotel;
import com.yl.shuazhanggui.adapter.AdapterRepast;
import com.yl.shuazhanggui.adapter.AdapterStore;
import com.yl.shuazhanggui.adapter.AdapterWisdom;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.OrderManagementHotelResult;
import com.yl.shuazhanggui.json.OrderManagementRepastResult;
import com.yl.shuazhanggui.json.OrderManagementStoreResult;
import com.yl.shuazhanggui.json.OrderManagementWisdomResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.OrderRecordPopup;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 在线订单
 */
public class OnlineOrderActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	private OkHttpHelper mHttpHelper;
	/**
	 * Set to the current time in milliseconds whenever a refresh or a load-more starts.
	 */
	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	private long delayedTimes = 0;//延迟的表示

	private TextView isRecode;
	private ListView listView;
	private PullToRefreshLayout ptrl;
	/**
	 * Passed to pullFinish at the end of every request. A reply sets it to 0 after a page with
	 * orders and to 2 after an empty page; failures and errors pass on whatever the last reply
	 * left.
	 */
	private int pullToRefreshLayoutStats;

	/**
	 * One adapter per category. Each is rebuilt with its record list whenever that category is
	 * chosen, and it is the one notified after that list changes.
	 */
	private AdapterRepast adapter_repast;
	private AdapterHotel adapter_hotels;
	private AdapterStore adapter_store;
	private AdapterWisdom adapter_wisdom;
	/**
	 * Records gathered so far, one list per category. The matching request empties each list in
	 * place and appends to it; it never replaces the list.
	 */
	private ArrayList<OrderManagementRepastResult.OrderManagementRepastListFields> records_repast =
			new ArrayList<OrderManagementRepastResult.OrderManagementRepastListFields>();
	private ArrayList<OrderManagementHotelResult.OrderManagementHotelListFields> records_hotel =
			new ArrayList<OrderManagementHotelResult.OrderManagementHotelListFields>();
	private ArrayList<OrderManagementStoreResult.OrderManagementStoreListFields> records_store =
			new ArrayList<OrderManagementStoreResult.OrderManagementStoreListFields>();
	private ArrayList<OrderManagementWisdomResult.OrderManagementWisdomListFields> records_wisdom =
			new ArrayList<OrderManagementWisdomResult.OrderManagementWisdomListFields>();

	private Button button_back;
	private Button edit_list;
	/**
	 * Category menu. Its entries are added in step with itemList, and its two listeners below
	 * drive category switching and the editor screen.
	 */
	private OrderRecordPopup popup;

	/**
	 * Category flags read from CacheInstance as strings. The code compares them with "true" and
	 * "false", and an empty repast flag counts as enabled in displaysCategory and chooseIndustry.
	 */
	private String repast_boolean;
	private String hotel_boolean;
	private String store_boolean;
	private String wisdom_boolean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_order);

		// The flags are read before initView because displaysCategory, reached through it,
		// branches on them.
		mHttpHelper = OkHttpHelper.getInstance();
		repast_boolean = CacheInstance.getInstance().getStoredData(this, "repast_boolean");
		hotel_boolean = CacheInstance.getInstance().getStoredData(this, "hotel_boolean");
		store_boolean = CacheInstance.getInstance().getStoredData(this, "store_boolean");
		wisdom_boolean = CacheInstance.getInstance().getStoredData(this, "wisdom_boolean");

		initView();
	}

	private void initView() {
		button_back = (Button) findViewById(R.id.button_back);
		edit_list = (Button) findViewById(R.id.edit_list);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.content_view);
		isRecode = (TextView) findViewById(R.id.isRecode);

		button_back.setOnClickListener(this);
		edit_list.setOnClickListener(this);
		ptrl.setOnRefreshListener(this);

		// The popup must exist before displaysCategory runs, since that method sets the popup's
		// selected item and adds its first entry.
		popup = new OrderRecordPopup(this);
		popup.setOnItemClickListener(popmenuItemClickListener);
		popup.setOnClickListener(popmenuClickListener);

		displaysCategory();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
				onBackPressed();
				break;
			case R.id.edit_list:
				// Each time, the menu entries are rebuilt from freshly read flags before the popup
				// is shown, so flags changed in the editor appear.
				chooseIndustry();
				popup.showAsDropDown(v);
				break;
		}
	}

	/**
	 * Picks the first enabled category in the fixed order repast, hotel, store, wisdom, makes it
	 * the popup's selected entry and the list's adapter, and loads its first page. For example,
	 * with repast "false" and hotel "true", popPosition becomes "1" and hotel orders load. If no
	 * flag is enabled, the repast adapter is attached with its empty list and a prompt to add an
	 * order type is shown. The method then returns before reLoading, so no request is sent.
	 */
	private void displaysCategory() {
		if (repast_boolean.equals("true") || repast_boolean.isEmpty()) {
			popup.setSelected_item("云餐饮");
			// itemList is still empty when this runs from onCreate, so index 0 is the entry just
			// added.
			itemList.add("云餐饮");
			popup.addItem(itemList.get(0));

			popPosition = "0";
			adapter_repast = new AdapterRepast(OnlineOrderActivity.this, popPosition, records_repast);
			listView.setAdapter(adapter_repast);
		} else {
			if (hotel_boolean.equals("true")) {
				popup.setSelected_item("云酒店");
				itemList.add("云酒店");
				popup.addItem(itemList.get(0));

				popPosition = "1";
				adapter_hotels = new AdapterHotel(OnlineOrderActivity.this, popPosition, records_hotel);
				listView.setAdapter(adapter_hotels);
			} else {
				if (store_boolean.equals("true")) {
					popup.setSelected_item("云商城");
					itemList.add("云商城");
					popup.addItem(itemList.get(0));

					popPosition = "2";
					adapter_store = new AdapterStore(OnlineOrderActivity.this, popPosition, records_store);
					listView.setAdapter(adapter_store);
				} else {
					if (wisdom_boolean.equals("true")) {
						popup.setSelected_item("智慧点餐");
						itemList.add("智慧点餐");
						popup.addItem(itemList.get(0));

						popPosition = "3";
						adapter_wisdom = new AdapterWisdom(OnlineOrderActivity.this, popPosition, records_wisdom);
						listView.setAdapter(adapter_wisdom);
					} else {
						popPosition = "0";
						adapter_repast = new AdapterRepast(OnlineOrderActivity.this, popPosition, records_repast);
						listView.setAdapter(adapter_repast);
						isRecode.setVisibility(View.VISIBLE);
						isRecode.setText("请添加订单类型");
						return;
					}
				}
			}
		}
		reLoading();
	}

	/**
	 * Category labels in the same order as the popup entries added by chooseIndustry, so a clicked
	 * position indexes this list directly.
	 */
	private ArrayList<String> itemList = new ArrayList<String>();

	/**
	 * Clears itemList and rebuilds it alongside the popup entries, adding each enabled category in
	 * the order repast, hotel, store, wisdom. The two must be appended in step, because the
	 * item-click listener maps a position back through itemList.
	 */
	private void chooseIndustry() {
		itemList.clear();
		popup.addItem("null");

		repast_boolean = CacheInstance.getInstance().getStoredData(this, "repast_boolean");
		hotel_boolean = CacheInstance.getInstance().getStoredData(this, "hotel_boolean");
		store_boolean = CacheInstance.getInstance().getStoredData(this, "store_boolean");
		wisdom_boolean = CacheInstance.getInstance().getStoredData(this, "wisdom_boolean");

		if (repast_boolean.equals("true") || repast_boolean.isEmpty()) {
			itemList.add("云餐饮");
			// When repast is enabled it is the first label added, so index 0 is that label.
			popup.addItem(itemList.get(0));
		}
		if (hotel_boolean.equals("true")) {
			itemList.add("云酒店");
			popup.addItem("云酒店");
		}
		if (store_boolean.equals("true")) {
			itemList.add("云商城");
			popup.addItem("云商城");
		}
		if (wisdom_boolean.equals("true")) {
			itemList.add("智慧点餐");
			popup.addItem("智慧点餐");
		}
	}

	//Pop Menu Item Click Listener
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			popup.setSelected_item(itemList.get(position));
			isRecode.setVisibility(View.VISIBLE);
			isRecode.setText(R.string.no_transaction_records);
			page = 1;
			records_repast.clear();
			records_hotel.clear();
			records_store.clear();
			records_wisdom.clear();
			// Matching is on the label text, so these cases must use the same strings that
			// chooseIndustry adds.
			switch (itemList.get(position)) {
				case "云餐饮":
					popPosition = "0";
					adapter_repast = new AdapterRepast(OnlineOrderActivity.this, popPosition, records_repast);
					listView.setAdapter(adapter_repast);
					break;
				case "云酒店":
					popPosition = "1";
					adapter_hotels = new AdapterHotel(OnlineOrderActivity.this, popPosition, records_hotel);
					listView.setAdapter(adapter_hotels);
					break;
				case "云商城":
					popPosition = "2";
					adapter_store = new AdapterStore(OnlineOrderActivity.this, popPosition, records_store);
					listView.setAdapter(adapter_store);
					break;
				case "智慧点餐":
					popPosition = "3";
					adapter_wisdom = new AdapterWisdom(OnlineOrderActivity.this, popPosition, records_wisdom);
					listView.setAdapter(adapter_wisdom);
					break;
			}
			reLoading();
			popup.dismiss();
		}
	};

	//Pop Menu Button Click Listener
	View.OnClickListener popmenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Opens the editor screen with ORDER_RECORD, so that its return is handled by
			// onActivityResult.
			Intent it = new Intent();
			it.setClass(OnlineOrderActivity.this, OnlineOrderEditorActivity.class);
			startActivityForResult(it, ORDER_RECORD);
			popup.dismiss();
		}
	};

	/**
	 * Request code that identifies the editor's return in onActivityResult.
	 */
	private final int ORDER_RECORD = 111;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ORDER_RECORD) {
			repast_boolean = CacheInstance.getInstance().getStoredData(this, "repast_boolean");
			hotel_boolean = CacheInstance.getInstance().getStoredData(this, "hotel_boolean");
			store_boolean = CacheInstance.getInstance().getStoredData(this, "store_boolean");
			wisdom_boolean = CacheInstance.getInstance().getStoredData(this, "wisdom_boolean");

			isRecode.setVisibility(View.VISIBLE);
			isRecode.setText("请添加订单类型");

			page = 1;

			// Only when all four flags are exactly "false" does it fall back to an empty repast
			// list and return without a request.
			if (repast_boolean.equals("false") && hotel_boolean.equals("false") &&
					store_boolean.equals("false") && wisdom_boolean.equals("false")) {
				popup.setSelected_item("云餐饮");
				records_repast.clear();
				popPosition = "0";
				adapter_repast = new AdapterRepast(OnlineOrderActivity.this, popPosition, records_repast);
				listView.setAdapter(adapter_repast);
				return;
			}
			if (repast_boolean.equals("true")) {
				popup.setSelected_item("云餐饮");
				records_repast.clear();
				popPosition = "0";
				adapter_repast = new AdapterRepast(OnlineOrderActivity.this, popPosition, records_repast);
				listView.setAdapter(adapter_repast);
			} else {
				if (hotel_boolean.equals("true")) {
					popup.setSelected_item("云酒店");
					records_hotel.clear();
					popPosition = "1";
					adapter_hotels = new AdapterHotel(OnlineOrderActivity.this, popPosition, records_hotel);
					listView.setAdapter(adapter_hotels);
				} else {
					if (store_boolean.equals("true")) {
						popup.setSelected_item("云商城");
						records_store.clear();
						popPosition = "2";
						adapter_store = new AdapterStore(OnlineOrderActivity.this, popPosition, records_store);
						listView.setAdapter(adapter_store);
					} else {
						if (wisdom_boolean.equals("true")) {
							popup.setSelected_item("智慧点餐");
							records_wisdom.clear();
							popPosition = "3";
							adapter_wisdom = new AdapterWisdom(OnlineOrderActivity.this, popPosition, records_wisdom);
							listView.setAdapter(adapter_wisdom);
						}
					}
				}
			}
			reLoading();
		}
	}

	/**
	 * 重新加载
	 */
	public void reLoading() {
		// Dispatches on popPosition to the request for the active category; any other value sends
		// nothing.
		switch (popPosition) {
			case "0":
				getOrderManagementRepastListData();
				break;
			case "1":
				getOrderManagementHotelListData();
				break;
			case "2":
				getOrderManagementStoreListData();
				break;
			case "3":
				getOrderManagementWisdomListData();
				break;
		}
	}

	//记录页码
	private int page = 1;
	//每页显示个数
	private int page_size = 10;

	/**
	 * 位置标志 0为 云餐饮，1为云酒店, 2为云商城, 3为智慧点餐
	 */
	private String popPosition = "0";
	/**
	 * Sent unchanged as the takeaway parameter of all four list requests.
	 */
	private String takeaway = "100";

	/**
	 * Posts a request for one page of repast orders to the OrderApi endpoint, carrying the token
	 * from CacheInstance and the current page and page size. The four list methods differ only in
	 * the from value, the result type, the list and adapter they fill, and the brandid parameter,
	 * which only the wisdom request adds. orderid and tel are always sent empty.
	 */
	private void getOrderManagementRepastListData() {
		String url = HttpPath.httpPath2() + "?g=User&m=OrderApi";

		Map<String, String> params = new HashMap<>();
		params.put("a", "orderlist");
		params.put("from", "repast");
		params.put("takeaway", takeaway);
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		params.put("orderid", "");
		params.put("tel", "");

		mHttpHelper.post(url, params, new FBSimpleCallBack<OrderManagementRepastResult>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
				// A transport failure leaves records and page as they were and only ends the pull,
				// using the last status.
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onSuccess(Response response, OrderManagementRepastResult result) {
				// A null or unsuccessful result changes neither records nor page but still reaches
				// pullFinish below, so the pull is ended either way.
				if (result != null && result.isSuccess()) {
					List<OrderManagementRepastResult.OrderManagementRepastListFields> list = result.getLists();
					if (list != null && list.size() > 0) {
						isRecode.setVisibility(View.GONE);
						// page advances only here, so each load-more asks for the next page: after
						// two replies with orders, starting from page 1, page is 3. New rows are
						// appended, so earlier pages stay in the list.
						page++;
						records_repast.addAll(list);
						adapter_repast.notifyDataSetChanged();
						pullToRefreshLayoutStats = 0;
					} else {
						// When a reply has no orders, the records stay as they are and status 2 is
						// passed to pullFinish instead of 0.
						BToast.show("没有订单");
						pullToRefreshLayoutStats = 2;
					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				// Shows the server's message with a duration of 1000; list and page are untouched.
				CustomToast.showToast(OnlineOrderActivity.this, msg, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
		});
	}

	/**
	 * Same request as the repast one with from set to hotels; the reply fills the hotel list and
	 * adapter.
	 */
	private void getOrderManagementHotelListData() {
		String url = HttpPath.httpPath2() + "?g=User&m=OrderApi";

		Map<String, String> params = new HashMap<>();
		params.put("a", "orderlist");
		params.put("from", "hotels");
		params.put("takeaway", takeaway);
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		params.put("orderid", "");
		params.put("tel", "");

		mHttpHelper.post(url, params, new FBSimpleCallBack<OrderManagementHotelResult>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onSuccess(Response response, OrderManagementHotelResult result) {
				if (result != null && result.isSuccess()) {
					List<OrderManagementHotelResult.OrderManagementHotelListFields> list = result.getLists();
					if (list != null && list.size() > 0) {
						isRecode.setVisibility(View.GONE);
						page++;
						records_hotel.addAll(list);
						adapter_hotels.notifyDataSetChanged();
						pullToRefreshLayoutStats = 0;
					} else {
						BToast.show("没有订单");
						pullToRefreshLayoutStats = 2;
					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				CustomToast.showToast(OnlineOrderActivity.this, msg, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
		});
	}

	/**
	 * Same request with from set to store; the reply fills the store list and adapter.
	 */
	private void getOrderManagementStoreListData() {
		String url = HttpPath.httpPath2() + "?g=User&m=OrderApi";

		Map<String, String> params = new HashMap<>();
		params.put("a", "orderlist");
		params.put("from", "store");
		params.put("takeaway", takeaway);
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		params.put("orderid", "");
		params.put("tel", "");

		mHttpHelper.post(url, params, new FBSimpleCallBack<OrderManagementStoreResult>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onSuccess(Response response, OrderManagementStoreResult result) {
				if (result != null && result.isSuccess()) {
					List<OrderManagementStoreResult.OrderManagementStoreListFields> list = result.getLists();
					if (list != null && list.size() > 0) {
						isRecode.setVisibility(View.GONE);
						page++;
						records_store.addAll(list);
						adapter_store.notifyDataSetChanged();
						pullToRefreshLayoutStats = 0;
					} else {
						BToast.show("没有订单");
						pullToRefreshLayoutStats = 2;
					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				CustomToast.showToast(OnlineOrderActivity.this, msg, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
		});
	}

	/**
	 * Same request with from set to liverepast; the reply fills the wisdom list and adapter.
	 */
	private void getOrderManagementWisdomListData() {
		String url = HttpPath.httpPath2() + "?g=User&m=OrderApi";

		Map<String, String> params = new HashMap<>();
		params.put("a", "orderlist");
		params.put("from", "liverepast");
		params.put("takeaway", takeaway);
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		params.put("orderid", "");
		params.put("tel", "");
		// brandid from CacheInstance is sent only with this request.
		params.put("brandid", CacheInstance.getInstance().getBrandid());

		mHttpHelper.post(url, params, new FBSimpleCallBack<OrderManagementWisdomResult>(this) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onFail(Request request, IOException e) {
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onSuccess(Response response, OrderManagementWisdomResult result) {
				if (result != null && result.isSuccess()) {
					List<OrderManagementWisdomResult.OrderManagementWisdomListFields> list = result.getLists();
					if (list != null && list.size() > 0) {
						isRecode.setVisibility(View.GONE);
						page++;
						records_wisdom.addAll(list);
						adapter_wisdom.notifyDataSetChanged();
						pullToRefreshLayoutStats = 0;
					} else {
						BToast.show("没有订单");
						pullToRefreshLayoutStats = 2;
					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				CustomToast.showToast(OnlineOrderActivity.this, msg, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
		});
	}

	/**
	 * Computed once, when the activity object is created. nowDate is the day of the month minus
	 * one, and startDate comes from Util.Date.getDate with endDate, Calendar.DATE and -nowDate; on
	 * the 15th, for example, the amount passed is -14.
	 */
	Calendar calendar = Calendar.getInstance();
	int nowDate = calendar.get(Calendar.DATE) - 1;
	Date endDate = new Date();
	Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// A pull-down refresh empties only the active category's list and notifies its adapter so
		// the rows clear at once, then reloads from page 1.
		page = 1;
		switch (popPosition) {
			case "0":
				records_repast.removeAll(records_repast);
				adapter_repast.notifyDataSetChanged();
				break;
			case "1":
				records_hotel.removeAll(records_hotel);
				adapter_hotels.notifyDataSetChanged();
				break;
			case "2":
				records_store.removeAll(records_store);
				adapter_store.notifyDataSetChanged();
				break;
			case "3":
				records_wisdom.removeAll(records_wisdom);
				adapter_wisdom.notifyDataSetChanged();
				break;
		}
		// 下拉刷新操作，请求结束时告诉控件刷新完毕
		reLoading();
		sendDelayedBegin = System.currentTimeMillis();
	}

	/**
	 * 加载更多，上拉加载
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Unlike onRefresh, this keeps page and the records, so the request fetches the page after
		// the last one that had orders and appends to the list.
		sendDelayedBegin = System.currentTimeMillis();
		// The load-more is finished with pullToRefreshLayoutStats once the reply to this request
		// has set it.
		reLoading();
	}

	@Override
	public void onDestroy() {
		// Drops the helper reference and empties the four record lists before the base class
		// finishes destroying the activity.
		mHttpHelper = null;
		records_repast.clear();
		records_hotel.clear();
		records_store.clear();
		records_wisdom.clear();
		super.onDestroy();
	}
}
