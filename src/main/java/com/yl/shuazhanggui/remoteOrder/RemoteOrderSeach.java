/*
 * Android screen that searches remote orders by time range, optional trace number and remark, and
 * lists the matches. The start and end fields are filled from a calendar popup, which is rebuilt
 * on each open and writes the chosen day into whichever field opened it, as recorded in
 * start_or_end. Pressing ok clears the list and calls search, which validates the range, builds a
 * query URL whose identity parameters depend on the cached user level, and refills records on a
 * SUCCESS response. records is shared by the adapter and the row click handler, which opens the
 * detail screen for the tapped order.
 */
package com.yl.shuazhanggui.remoteOrder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RemoteOrderSeach extends BaseActivity {

	/**
	 * These dates only seed the initial text of the two time fields; search later reads the
	 * fields, not these values.
	 */
	Date endDate = Util.Date.getEndDate();
	Date startDate = Util.Date.get7Date();
	RemoteOrderListAdapter adapter;
	private PopupWindow popupwindow;
	private CalendarViewScreenTime calendarView;
	/**
	 * Set by the field's click listener before the popup is built: 0 makes the calendar write into
	 * start_time, any other value into end_time.
	 */
	private int start_or_end;
	private TextView start_time;
	private TextView isRecode;
	private TextView end_time;
	private OkHttpHelper mHttpHelper;
	SimpleDateFormat format;
	/**
	 * Holds today's month as "yyyy - MM", refreshed each time the popup is built; the right arrow
	 * refuses to move past it.
	 */
	private String no_next_January;
	private ImageView calendarRight;
	private TextView calendarCenter;
	/**
	 * Backing list for the adapter, cleared and refilled in place so the adapter and the row click
	 * handler keep seeing the same list object.
	 */
	private ArrayList<RemoteOrderListData.RemoteOrderListResultData.OrderListBean> records = new ArrayList<RemoteOrderListData.RemoteOrderListResultData.OrderListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.remote_order_search_bill);
		super.findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishcalled = true;
				RemoteOrderSeach.this.finish();
			}
		});
		mHttpHelper = OkHttpHelper.getInstance();
		isRecode = (TextView) super.findViewById(R.id.isRecode);
		start_time = (TextView) super.findViewById(R.id.start);
		end_time = (TextView) super.findViewById(R.id.end);
		//初始化时间
		start_time.setText(Util.Date.getDateString(startDate) + " 00:00:00");
		end_time.setText(Util.Date.getDateString(endDate) + " 23:59:59");

		//添加时间监听器
		start_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start_or_end = 0;
				// A second tap while the popup is showing closes it; otherwise a fresh popup is
				// built every time rather than reused.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				} else {
					RemoteOrderSeach.this.initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 0);
				}
			}
		});
		end_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start_or_end = 1;
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				} else {
					RemoteOrderSeach.this.initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 0);
				}
			}
		});
		adapter = new RemoteOrderListAdapter(this, records);
		ListView listView = (ListView) super.findViewById(R.id.lv_search_bill);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RemoteOrderSeach.this, RemoteOrderDetail.class);
				// position indexes records directly, so it must hold exactly what the adapter
				// shows; the remote id is passed as a string extra named "id".
				intent.putExtra("id", records.get(position).getRemote_id() + "");
				startActivity(intent);
			}
		});
		listView.setAdapter(adapter);
		super.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing before the request means old rows disappear at once, even if the
				// request then fails.
				records.clear();
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
				search();
			}
		});
	}


	private void search() {
		String start = start_time.getText().toString();
		String end = end_time.getText().toString();
		String remark = ((EditText)super.findViewById(R.id.rmk)).getText().toString();
		String traceNum = ((EditText)super.findViewById(R.id.no)).getText().toString();
		if(start == null)
			start = "";
		if(end == null)
			end = "";
		if(remark == null)
			remark = "";
		if(traceNum == null)
			traceNum = "";
		// Range checks run only when both fields have text. The division treats the timestamps as
		// milliseconds: a span of 7 days 23:59:59 is 691199000 ms, which divides down to 7 and
		// passes, while a span of 8 days gives 8 and is rejected.
		if(start.length() > 0 && end.length() > 0){
			long st_start = Long.valueOf(TimeStamp.getTime(start));
			long st_end = Long.valueOf(TimeStamp.getTime(end));
			if(st_start >= st_end){
				BToast.show("开始时间不能超过结束时间");
				return;
			}
			long day = (st_end - st_start) / 1000L / 60L / 60L / 24L;
			if(day > 7){
				BToast.show("不能超过7天时间");
				return;
			}
		}
		// Both times are always sent; trace number and remark are appended, URL-encoded, only when
		// non-empty.
		String url_end = HttpPath.httpPath3()+ "/unipay2/queryRemoteOrder?&startTime="+ start + "&endTime=" + end	 ;
		url_end += traceNum.length() == 0 ? "" : "&traceNum=" + Uri.encode(traceNum);
		url_end += remark.length() == 0 ? "" : "&remark=" + Uri.encode(remark);
		String mLoadingUrl;
		// Level 2 sends the stored username as cashier plus the merchant number, level 1 only the
		// merchant number, and any other level the parent id as businessId.
		if (CacheInstance.getInstance().getUserLevel() == 2) {
			mLoadingUrl = url_end + "&cashierNum=" + CacheInstance.getInstance().getStoredData(RemoteOrderSeach.this, "username") + "&merchantNum=" + CacheInstance.getInstance().getMerchant_num() ;
		} else if (CacheInstance.getInstance().getUserLevel() == 1) {
			mLoadingUrl = url_end + "&merchantNum=" + CacheInstance.getInstance().getMerchant_num();
		} else {
			mLoadingUrl = url_end + "&businessId=" + CacheInstance.getInstance().getParentid();
		}

		if (HttpPath.isDebug)
			System.out.println("===" + mLoadingUrl);
		mHttpHelper.get(mLoadingUrl, true, RemoteOrderSeach.this, new FBSimpleCallBack<RemoteOrderListData>(RemoteOrderSeach.this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onSuccess(Response response, RemoteOrderListData result) {
				try {
					// On SUCCESS the list is replaced, and a missing result data or order list
					// leaves it empty; otherwise the server message is shown, or a generic error
					// when there is none.
					if (result != null && "SUCCESS".equals(result.getResultCode())) {
						records.clear();
						if (result.getResultData() != null && result.getResultData().getOrderList() != null)
							records.addAll(result.getResultData().getOrderList());
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetInvalidated();
					} else {
						BToast.show(result == null || result.getResultMsg() == null ? "服务端返回异常！" : result.getResultMsg());
					}
					// The empty-state label follows the list size after every handled response,
					// including a non-SUCCESS one, since the ok click already emptied the list.
					if(records.size() == 0){
						isRecode.setVisibility(View.VISIBLE);
					}else{
						isRecode.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				BToast.show("服务端返回异常！");
			}

			@Override
			public void onFail(Request request, IOException e) {
				BToast.show("服务端连接异常！");
			}
		});
	}
	/**
	 * Creates a new popup each call and reassigns popupwindow, calendarView, calendarCenter,
	 * format and no_next_January, which the listeners read later.
	 */
	private void initmPopupWindowView() {
		// 获取自定义布局的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_choose_data_and_time, null, false);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 自定义view添加触摸事件
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
				}
				// Returning false leaves the touch unconsumed, so it still reaches the popup's
				// child views.
				return false;
			}
		});
		LinearLayout layout = (LinearLayout) customView.findViewById(R.id.choose_date_pop_ll);
		layout.setVisibility(View.GONE);
		RelativeLayout layout2 = (RelativeLayout) customView.findViewById(R.id.choose_date_pop_rl);
		layout2.setVisibility(View.VISIBLE);
		calendarView = (CalendarViewScreenTime) customView.findViewById(R.id.calendar);
		calendarView.setVisibility(View.VISIBLE);
		ImageView calendarLeft = (ImageView) customView.findViewById(R.id.calendarLeft);
		calendarLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击上一月
				if (calendarCenter.getText().equals("2015 - 01")) {
					BToast.show("没有上一月了");
				} else {
					calendarView.clickLeftMonth();
					// The header is rebuilt from the calendar's current date: "yyyy-MM-dd" split
					// on "-" turns "2015-03-10" into "2015 - 03".
					String[] dateString = format.format(calendarView.getCurDate()).split("-");
					calendarCenter.setText(dateString[0] + " - " + dateString[1]);
				}
			}
		});
		calendarCenter = (TextView) customView.findViewById(R.id.calendarCenter);
		calendarRight = (ImageView) customView.findViewById(R.id.calendarRight);
		calendarRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calendarCenter.getText().equals(no_next_January)) {
					BToast.show("没有下一月了");
				} else {
					calendarView.clickRightMonth();
					String[] dateString = format.format(calendarView.getCurDate()).split("-");
					calendarCenter.setText(dateString[0] + " - " + dateString[1]);
				}
			}
		});
		//设置日历控件的时间控制（为多选还是单选）
		calendarView.setSelectMore(false); //单选
		// format must exist before any listener fires, since the arrows and OnItemClick all use
		// it.
		format = new SimpleDateFormat("yyyy-MM-dd");
		//设置日期
		Date date = null;
		try {
			date = format.parse("2015-01-01");
			calendarView.setCalendarData(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The header starts at today's month, which is also the upper bound stored in
		// no_next_January.
		String start_end = format.format(calendarView.getToDay());
		String[] start_end_array = start_end.split("-");
		calendarCenter.setText(start_end_array[0] + " - " + start_end_array[1]);
		no_next_January = start_end_array[0] + " - " + start_end_array[1];
		//日历控件的响应监听
		calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
			@Override
			public void OnItemClick(Date start, Date end, Date down) {
				// In single-select mode the picked day is written with 00:00:00 for start or
				// 23:59:59 for end; if the other field is empty the early return leaves the popup
				// open, otherwise it is dismissed.
				if (!calendarView.isSelectMore()) {
					if (start_or_end == 0) {
						String et = end_time.getText().toString();
						if (et == null || et.length() == 0) {
							start_time.setText(format.format(down) + " 00:00:00");
							return;
						} else {
							start_time.setText(format.format(down) + " 00:00:00");
						}
					} else {
						String st = start_time.getText().toString();
						if (st == null || st.length() == 0) {
							end_time.setText(format.format(down) + " 23:59:59");
							return;
						} else {
							end_time.setText(format.format(down) + " 23:59:59");
						}
					}
				}
				// popupwindow is not cleared here, but isShowing is then false, so the next field
				// tap builds a new popup.
				popupwindow.dismiss();
			}
		});
	}
}
