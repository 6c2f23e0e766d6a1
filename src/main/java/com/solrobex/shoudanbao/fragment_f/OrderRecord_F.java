/*
 * Shows the merchant's orders in four tabs chosen by a radio group (repast, hotels, store,
 * liverepast), loading them from the order API one page at a time through pull-to-refresh.
 * popPosition names the active tab and decides which fetch method reLoading runs, and page holds
 * the next page to ask for. Each tab has its own record list and adapter. A response is applied
 * only if its tab is still selected and its adapter is still the current one, and every response
 * then closes the pull through ptrl.pullFinish.
 */
package com.solrobex.shoudanbao.fragment_f;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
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
 * 点我 --> 订单管理
 */
public class OrderRecord_F extends Fragment implements PullToRefreshLayout.OnRefreshListener ,RadioGroup.OnCheckedChangeListener{
	private OkHttpHelper mHttpHelper;
	private PullToRefreshLayout ptrl;
	private ListView listView;
	private TextView isRecode;
	/**
	 * Each adapter is rebuilt whenever its tab is picked. A response compares the adapter it
	 * started with against the current one, which lets it drop results that belong to an earlier
	 * selection.
	 */
	private AdapterRepast adapter_repast;//餐饮适配器
	private AdapterHotel adapter_hotels;//酒店适配器
	private AdapterStore adapter_store;//零售适配器
	private AdapterWisdom adapter_wisdom;//liverepast 适配器
	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	private String[] item;
	private RadioGroup radioderGroup;
	private ArrayList<String> list;
	private HashSet<String> stringSet;
	/**
	 * One list per tab. Each tab's adapter is built with its list, and the callbacks add rows to
	 * that list and then call notifyDataSetChanged.
	 */
	private ArrayList<OrderManagementRepastResult.OrderManagementRepastListFields> records_repast = new ArrayList<>();
	private ArrayList<OrderManagementHotelResult.OrderManagementHotelListFields> records_hotel = new ArrayList<>();
	private ArrayList<OrderManagementStoreResult.OrderManagementStoreListFields> records_store = new ArrayList<>();
	private ArrayList<OrderManagementWisdomResult.OrderManagementWisdomListFields> records_wisdom = new ArrayList<>();
	/**
	 * This is the next page to request, counting from 1. It advances only after a non-empty page
	 * and goes back to 1 on a tab change or a refresh.
	 */
	private int page = 1;
	/**
	 * Sent as the page_size parameter on every request, for every tab.
	 */
	private int page_size = 10;
	/**
	 * Sent unchanged as the takeaway parameter on all four fetches.
	 */
	private String takeaway = "100";
	/**
	 * Holds the selected tab as "0" to "3", and reLoading and every response check compare against
	 * it. It starts at "0", so the first load matches the repast adapter set up in initView.
	 */
	private String popPosition = "0";
	// 0 成功, 2 没有更多数据
	private int pullToRefreshLayoutStats;

	Calendar calendar = Calendar.getInstance();
	Date endDate = new Date();
	/**
	 * On the 15th of a month this is 14. It is negated and passed with DAY_OF_MONTH to
	 * Util.Date.getDate to derive startDate from endDate.
	 */
	int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;// 需要向前显示的天数
	Date startDate = Util.Date.getDate(endDate, Calendar.DAY_OF_MONTH, -nowDate);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_management_f, null);
		mHttpHelper = OkHttpHelper.getInstance();
		initView(view);
		return view;
	}

	/**
	 * 初始化view
	 */
	private void initView(View view) {
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		listView = ((ListView) view.findViewById(R.id.content_view));
		isRecode  = ((TextView) view.findViewById(R.id.isRecode));
		// Repast is the starting tab, matching popPosition "0", so the list has an adapter before
		// the first reLoading.
		adapter_repast = new AdapterRepast(getActivity(), popPosition, records_repast);
		listView.setAdapter(adapter_repast);
		ptrl.setOnRefreshListener(this);
		/**
		 * 点击事件
		 */
		radioderGroup = (RadioGroup) view.findViewById(R.id.main_radio);
		radioderGroup.setOnCheckedChangeListener(this);
		// Loads the first page of the starting tab as soon as the view is built; after that, loads
		// come from tab changes and pulls.
		reLoading();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Shows the empty-record notice again, and it stays until a response brings rows for the
		// new tab.
		isRecode.setVisibility(View.VISIBLE);
		// Restarts paging for the newly picked tab, so its request asks for page 1 and that
		// response replaces the list.
		page = 1;
		// A checkedId outside the four buttons only resets the notice and page, and sends no
		// request.
		switch (checkedId) {
			case R.id.radio_button0://餐饮
				popPosition = "0";
				records_repast.clear();
				adapter_repast = new AdapterRepast(getActivity(), popPosition, records_repast);
				listView.setAdapter(adapter_repast);
				reLoading();
				break;
			case R.id.radio_button1://酒店
				popPosition = "1";
				records_hotel.clear();
				adapter_hotels = new AdapterHotel(getActivity(), popPosition, records_hotel);
				listView.setAdapter(adapter_hotels);
				reLoading();
				break;
			case R.id.radio_button2://零售
				popPosition = "2";
				records_store.clear();
				adapter_store = new AdapterStore(getActivity(), popPosition, records_store);
				listView.setAdapter(adapter_store);
				reLoading();
				break;
			case R.id.radio_button3://liverepast
				popPosition = "3";
				records_wisdom.clear();
				adapter_wisdom = new AdapterWisdom(getActivity(), popPosition, records_wisdom);
				listView.setAdapter(adapter_wisdom);
				reLoading();
				break;
		}
	}

	/**
	 * The four values are distinct, so at most one request goes out, and any other value sends
	 * none. The fetch reads page as it stands, so callers set page before calling.
	 */
	public void reLoading() {
		if (popPosition.equals("0")) {//餐饮
			getOrderManagementRepastListData();
		}
		if (popPosition.equals("1")) {//酒店
			getOrderManagementHotelListData();
		}
		if (popPosition.equals("2")) {//零售
			getOrderManagementStoreListData();
		}
		if (popPosition.equals("3")) {//liverepast
			getOrderManagementWisdomListData();
		}
	}

	/**
	 * 餐饮
	 */
	private void getOrderManagementRepastListData() {
		String url = HttpPath.HttpPath() + "index.php?g=User&m=OrderApi";
		Map<String, String> params = new HashMap<>();
		params.put("a", "orderlist");
		params.put("from", "repast");
		params.put("takeaway", takeaway);
		// The token is read from CacheInstance on each call, so the request carries whatever token
		// is cached at that moment.
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		params.put("orderid", "");
		params.put("tel", "");
		/**
		 * json解析
		 */
		final AdapterRepast requestAdapter = adapter_repast;
		final int requestPage = page;
		mHttpHelper.post(url, params, new FBSimpleCallBack<OrderManagementRepastResult>(getContext()) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, OrderManagementRepastResult result) {
				// Rows are applied only when the request succeeded and the repast tab is still the
				// one it was sent for. Otherwise nothing changes except closing the pull.
				if (result!=null && result.isSuccess() && requestAdapter == adapter_repast && "0".equals(popPosition)) {
					if(result.fields!=null){
						if(result.fields.size()>0){
							isRecode.setVisibility(View.GONE);
							// page moves on only here, after rows arrive, so a page that came back
							// empty or failed is asked for again on the next pull.
							++page;
							// A page-1 response replaces the list instead of appending. A refresh
							// therefore keeps the old rows on screen until new ones arrive, and
							// they are not duplicated.
							if (requestPage == 1) records_repast.clear();
							records_repast.addAll(result.fields);
							adapter_repast.notifyDataSetChanged();
							pullToRefreshLayoutStats = 0;
						}else{
							// An empty page tells pullFinish there is no more data, and the rows
							// and page stay as they were.
							pullToRefreshLayoutStats = 2;
						}
					}else{
						// A null fields list shows a notice and keeps the status from the last
						// response.
						BToast.show("没有订单");
					}
				}
				// Runs for every success, stale or not, so the refresh or load-more indicator is
				// always ended.
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				CustomToast.showToast(OrderRecord_F.this.getContext(), msg, 1000);
				// The status is not changed here, so pullFinish gets whatever the last successful
				// response set, or 0 if none has set it.
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onFail(Request request, IOException e) {
				// A network failure only ends the pull, with no notice and the previous status.
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

		});
	}

	/**
	 * 酒店
	 */
	private void getOrderManagementHotelListData() {
		String url = HttpPath.HttpPath() + "index.php?g=User&m=OrderApi";
		Map<String, String> params = new HashMap<>();
		params.put("a", "orderlist");
		// Same flow as the repast fetch, for tab "1", filling records_hotel through
		// adapter_hotels.
		params.put("from", "hotels");
		params.put("takeaway", takeaway);
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		params.put("orderid", "");
		params.put("tel", "");
		/**
		 * json解析
		 */
		final AdapterHotel requestAdapter = adapter_hotels;
		final int requestPage = page;
		mHttpHelper.post(url, params, new FBSimpleCallBack<OrderManagementHotelResult>(getContext()) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, OrderManagementHotelResult result) {
				if (result!=null &&result.isSuccess() && requestAdapter == adapter_hotels && "1".equals(popPosition)) {
					if(result.fields!=null){
						if (result.fields.size()>0){
							isRecode.setVisibility(View.GONE);
							++page;
							if (requestPage == 1) records_hotel.clear();
							records_hotel.addAll(result.fields);
							adapter_hotels.notifyDataSetChanged();
							pullToRefreshLayoutStats = 0;
						}else{
							pullToRefreshLayoutStats = 2;
						}
					}else{
						BToast.show("没有订单");
					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				CustomToast.showToast(OrderRecord_F.this.getContext(), msg, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onFail(Request request, IOException e) {
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
		});
	}

	/**
	 * 零售
	 */
	private void getOrderManagementStoreListData() {
		String url = HttpPath.HttpPath() + "index.php?g=User&m=OrderApi";
		Map<String, String> params = new HashMap<>();
		params.put("a", "orderlist");
		// Same flow as the repast fetch, for tab "2", filling records_store through adapter_store.
		params.put("from", "store");
		params.put("takeaway", takeaway);
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		params.put("orderid", "");
		params.put("tel", "");
		/**
		 * json解析
		 */
		final AdapterStore requestAdapter = adapter_store;
		final int requestPage = page;
		mHttpHelper.post(url, params, new FBSimpleCallBack<OrderManagementStoreResult>(getContext()) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, OrderManagementStoreResult result) {
				if (result!=null &&result.isSuccess() && requestAdapter == adapter_store && "2".equals(popPosition)) {
					if(result.fields!=null){
						if (result.fields.size()>0){
							isRecode.setVisibility(View.GONE);
							++page;
							if (requestPage == 1) records_store.clear();
							records_store.addAll(result.fields);
							adapter_store.notifyDataSetChanged();
							pullToRefreshLayoutStats = 0;
						}else{
							pullToRefreshLayoutStats = 2;
						}
					}else{
						BToast.show("没有订单");
					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				CustomToast.showToast(OrderRecord_F.this.getContext(), msg, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}

			@Override
			public void onFail(Request request, IOException e) {
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
		});
	}

	/**
	 * liverepast
	 */
	private void getOrderManagementWisdomListData() {
		String url = HttpPath.HttpPath() + "index.php?g=User&m=OrderApi";
		Map<String, String> params = new HashMap<>();
		params.put("a", "orderlist");
		// Same flow as the repast fetch, for tab "3", filling records_wisdom through
		// adapter_wisdom.
		params.put("from", "liverepast");
		params.put("takeaway", takeaway);
		params.put("token", CacheInstance.getInstance().getToken());
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(page_size));
		params.put("orderid", "");
		params.put("tel", "");
		/**
		 * json解析
		 */
		final AdapterWisdom requestAdapter = adapter_wisdom;
		final int requestPage = page;
		mHttpHelper.post(url, params, new FBSimpleCallBack<OrderManagementWisdomResult>(getContext()) {
			@Override
			public void onRequestBefore(Request request) {
			}

			@Override
			public void onSuccess(Response response, OrderManagementWisdomResult result) {
				if (result!=null && result.isSuccess() && requestAdapter == adapter_wisdom && "3".equals(popPosition)) {
					if(result.fields!=null){
						if (result.fields.size()>0){
							isRecode.setVisibility(View.GONE);
							++page;
							if (requestPage == 1) records_wisdom.clear();
							records_wisdom.addAll(result.fields);
							adapter_wisdom.notifyDataSetChanged();
							pullToRefreshLayoutStats = 0;
						}else{
							pullToRefreshLayoutStats = 2;
						}
					}else{
						BToast.show("没有订单");
					}
				}
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
			@Override
			public void onError(Response response, int code, String msg, Exception e) {
				CustomToast.showToast(OrderRecord_F.this.getContext(), msg, 1000);
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
			@Override
			public void onFail(Request request, IOException e) {
				ptrl.pullFinish(pullToRefreshLayoutStats);
			}
		});
	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		sendDelayedBegin = System.currentTimeMillis();
		// Pulling down restarts at page 1 but leaves the current rows in place; the page-1
		// response clears and refills the list.
		page = 1;
		reLoading();
	}
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// page is not touched, so this asks for the page after the last one that returned rows.
		sendDelayedBegin = System.currentTimeMillis();
		// The response ends this pull through ptrl.pullFinish with the status it set: 0 after
		// rows arrived, 2 after an empty page.
		reLoading();
	}
	@Override
	public void onDestroy() {
		// Releases the helper, the four record lists (emptied first) and the adapters when the
		// fragment is destroyed.
		mHttpHelper = null;

		records_repast.clear();
		records_repast = null;
		records_hotel.clear();
		records_hotel = null;
		records_store.clear();
		records_store = null;
		records_wisdom.clear();
		records_wisdom = null;


		adapter_repast = null;
		adapter_hotels = null;
		adapter_store = null;
		adapter_wisdom = null;
		super.onDestroy();
	}
}
