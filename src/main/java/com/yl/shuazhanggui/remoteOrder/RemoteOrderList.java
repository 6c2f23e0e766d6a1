/*
 * Shows a paged list of remote-payment orders and their totals, fetched from a server and filtered
 * by a time range, an order status and a pay client. onCreate wires the back and search buttons,
 * pull-to-refresh and three filter headers; each header opens a popup built by
 * initmPopupWindowView whose handlers rewrite the filter fields, reset paging and call getData.
 * getData turns the shared filter state (startTime, endTime, page, status, payClients) plus
 * identity parameters into a GET request and, on success, replaces or appends to records depending
 * on ismore. The time picker dialog reports back through calendarDate, which checks the chosen
 * time against the dates and times shown in the popup.
 */
package com.yl.shuazhanggui.remoteOrder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.yl.shuazhanggui.adapter.AdapterBillFPopWindowList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.myView.refresh.PullableListView;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements DailyListingDatePicker.SelectDate so the time-of-day dialog opened from the date
 * popup can return the chosen time through calendarDate.
 */
public class RemoteOrderList extends BaseActivity implements DailyListingDatePicker.SelectDate{

    /**
     * Backing list shared with the adapter; it is only mutated in place (clear, addAll,
     * removeAll), so the adapter sees each change once notifyDataSetChanged is called, and row
     * clicks index into it by position.
     */
    private ArrayList<RemoteOrderListData.RemoteOrderListResultData.OrderListBean> records = new ArrayList<>();

    /**
     * These are static, so the range confirmed in the date popup outlives this activity instance
     * and seeds startTime and the popup's date texts the next time the activity is created in the
     * same process.
     */
    static Date startDate = Util.Date.getFirstDate(); //开始日期
    static Date endDate = Util.Date.getEndDate();       //今天

    private PopupWindow popupwindow;
    RemoteOrderListAdapter adapter;
    private RelativeLayout chooseordertype; //选择交易类型
    private RelativeLayout choosepaytype; //选择支付类型
    private RelativeLayout choosetime; //选择筛选时间
    PullToRefreshLayout ptrl;
    /**
     * Index of the checked row in the status popup; it is re-applied with checkItem each time that
     * popup is rebuilt.
     */
    private int mChooseType = 0;    //选择交易类型
    /**
     * Index of the checked row in the pay-client popup, re-applied the same way when that popup is
     * rebuilt.
     */
    private int mChooseType1 = 0;   //选择支付类型
    private AdapterBillFPopWindowList adapterBillFPopWindowList;
    private ListView popList;
    /**
     * Next page to request; reset to 1 by refresh and by every filter change, and advanced only
     * after a successful response.
     */
    int page = 1;
    /**
     * When false a successful response replaces records, when true it is appended; load-more sets
     * it true and the filter handlers set it back to false.
     */
    boolean ismore;
    private OkHttpHelper mHttpHelper;

    //选择日期
    private LinearLayout choose_date_pop_ll;//选择日期布局
    private TextView start_time, end_time, start_time_text, end_time_text; //选择日期：开始；结束；开始（日历）；结束（日历）
    private LinearLayout end_time_linearLayout; //选择结束日期布局
    private LinearLayout start_time_linearLayout;//选择开始日期布局

    /**
     * The two time-of-day values are overwritten when the date popup is confirmed, so a rebuilt
     * popup shows the last confirmed times instead of the defaults.
     */
    private String start_time_value = "00:00:00";//选择时间：默认开始时间是“00:00:00”
    private String end_time_value = "23:59:59";//选择时间：默认结束时间是“23:59:59”
    /**
     * The value sent as the startTime query parameter, a date string, a space and a time, e.g. the
     * start date followed by " 00:00:00".
     */
    private String startTime = Util.Date.getDateString(startDate) + " " + start_time_value;
    private String endTime = DateFormat.dateToStrLong(endDate);

    RelativeLayout choose_date_pop_rl;
    CalendarViewScreenTime calendarView;
    ImageView calendarLeft;
    TextView calendarCenter;

    ImageView calendarRight;
    SimpleDateFormat format;
    /**
     * Holds today's month as "yyyy - MM"; the right arrow refuses to move the calendar once the
     * header text equals it.
     */
    private String no_next_January; //当前月份，不能再往后翻
    Button determine;
    /**
     * Snapshot of the initial range; confirming the date popup compares against it to show the
     * time header grey when unchanged and blue when changed.
     */
    private String startTime1 = startTime;
    private String endTime1 = endTime;
    /**
     * An empty status or payClients is still sent as an empty parameter value and stands for no
     * filter; the popup handlers set the other codes.
     */
    private String status = "";
    private String payClients = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.remote_order_list);
        mHttpHelper = OkHttpHelper.getInstance();

        super.findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag inherited from BaseActivity before finishing.
                finishcalled = true;
                finish();
            }
        });

        super.findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemoteOrderList.this,RemoteOrderSeach.class);
                startActivity(intent);
            }
        });

        adapter = new RemoteOrderListAdapter(this, records);
        final PullableListView view = (PullableListView) super.findViewById(R.id.content_view);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onevent("remote_coll_detail");//统计:远程收款列表的收款明细
                Intent intent = new Intent(RemoteOrderList.this,RemoteOrderDetail.class);
                // The detail screen receives the order's remote id as a string extra named "id".
                intent.putExtra("id", records.get(position).getRemote_id()+"");
                startActivity(intent);
            }
        });
        view.setAdapter(adapter);

        ptrl = (PullToRefreshLayout) this.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Refresh restarts at page 1 and empties the list at once so old rows vanish while
                // the request runs.
                page = 1;
                records.removeAll(records);
                adapter.notifyDataSetChanged();
                getData();
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                ismore = true;
                getData();
                // 千万别忘了告诉控件加载完毕了哦！
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });

        findViewById(R.id.rl_choose_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three headers share one popupwindow field: if any popup is open, a tap on a
                // header only dismisses it; otherwise a new popup of that header's type is built
                // and shown below the header.
                if (popupwindow != null && popupwindow.isShowing())
                {
                    popupwindow.dismiss();
                }
                else
                {
                    // Type 3 builds the date and time popup, type 0 the status list and type 2 the
                    // pay-client list.
                    initmPopupWindowView(3);
                    popupwindow.showAsDropDown(v);
                }
            }
        });

        findViewById(R.id.rl_choose_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing())
                {
                    popupwindow.dismiss();
                }
                else
                {
                    initmPopupWindowView(0);
                    popupwindow.showAsDropDown(v);
                }
            }
        });

        findViewById(R.id.rl_choose_cashier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow != null && popupwindow.isShowing())
                {
                    popupwindow.dismiss();
                }
                else
                {
                    initmPopupWindowView(2);
                    popupwindow.showAsDropDown(v);
                }
            }
        });

        // The header views are kept for the popup handlers, which recolor child 0 as a TextView
        // and child 1 as an ImageView, so the layout must keep that child order.
        choosetime = (RelativeLayout)super.findViewById(R.id.rl_choose_time);
        chooseordertype = (RelativeLayout) super.findViewById(R.id.rl_choose_store);
        choosepaytype = (RelativeLayout) super.findViewById(R.id.rl_choose_cashier);

        // First load uses the default range, page 1 and no status or pay-client filter.
        getData();

    }

    /**
     * Builds the query from the shared filter fields and sends it; the outcome only lands in the
     * callbacks below, so callers must set page, ismore and the filters before calling.
     */
    public void getData(){
        String url = HttpPath.httpPath3() + "/unipay2/remoteOrderStat?&startTime=" + startTime + "&endTime=" + endTime + "&page="
                + page + "&status=" + status + "&payClients=" + payClients ;
        // Identity parameters depend on the cached user level: level 2 sends the stored username
        // as cashierNum plus merchantNum, level 1 sends only merchantNum, and any other level
        // sends businessId from the parent id.
        if (CacheInstance.getInstance().getUserLevel() == 2) {
            url += "&cashierNum=" + CacheInstance.getInstance().getStoredData(RemoteOrderList.this, "username")
                    + "&merchantNum=" + CacheInstance.getInstance().getMerchant_num();
        } else if (CacheInstance.getInstance().getUserLevel() == 1){
            url += "&merchantNum=" + CacheInstance.getInstance().getMerchant_num();
        } else {
            url += "&businessId="+CacheInstance.getInstance().getParentid();
        }
        if (HttpPath.isDebug) {
            System.out.println("===" + url);
        }

        // The second argument and the activity reference are passed through to OkHttpHelper and
        // FBSimpleCallBack, which handle showing progress and parsing into RemoteOrderListData.
        mHttpHelper.get(url, true, this, new FBSimpleCallBack<RemoteOrderListData>(this){
            @Override
            public void onSuccess(Response response, RemoteOrderListData result) {
                // Any exception while applying the response is printed and swallowed, so the list
                // keeps whatever state it reached.
                try {
                    // The total fee is divided by 100.0 for display, so a totalFee of 12345 shows
                    // as 123.45.
                    if(null!=result&&"SUCCESS".equals(result.getResultCode())){
                        ((TextView)findViewById(R.id.total_amount)).setText(result.getResultData().getTotal().getTotalFee()/100.0+"");
                        ((TextView)findViewById(R.id.number_paid_pens)).setText(result.getResultData().getTotal().getTotalCount()+"");
                        if (!ismore)
                        {
                            records.clear();
                        }
                        records.addAll(result.getResultData().getOrderList());
                        adapter.notifyDataSetChanged();
                        // Advancing only here means a failed request retries the same page on the
                        // next load-more.
                        page++;
                    }else {
                        // Falls back to a generic message when the result or its message is null.
                        BToast.show(result == null || result.getResultMsg() == null ? "服务端返回异常！" : result.getResultMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    /**
     * Builds a fresh PopupWindow on every call, as wide as the screen and 20 px taller than the
     * refresh layout; callers pass only 3, 0 or 2.
     */
    private void initmPopupWindowView(int type) {
        if (type == 3){
            //设置弹出窗口
            View customView = getLayoutInflater().inflate(R.layout.popview_choose_data_and_time, null, false);
            // 创建PopupWindow实例，宽度铺满，高度为列表高度加20
            popupwindow = new PopupWindow(customView, RelativeLayout.LayoutParams.MATCH_PARENT, ptrl.getHeight()+20);
            // Returns false so touches on the popup content are not consumed.
            customView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupwindow != null){
                        popupwindow.isShowing();
                    }
                    return false;
                }
            });

            choose_date_pop_ll = (LinearLayout) customView.findViewById(R.id.choose_date_pop_ll);//选择日期布局

            choose_date_pop_rl = (RelativeLayout) customView.findViewById(R.id.choose_date_pop_rl);
            calendarView = (CalendarViewScreenTime) customView.findViewById(R.id.calendar);

            // Confirm resets paging so the reply replaces the list, then rebuilds the query range
            // from the date texts and the time texts, each joined as "yyyy-MM-dd HH:mm:ss".
            determine = (Button) customView.findViewById(R.id.determine);
            determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ismore = false;
                    page = 1;
                    popupwindow.dismiss();

                    startTime = start_time_text.getText().toString().trim() + " " + start_time.getText().toString().trim();
                    endTime = end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim();
                    // Grey text means the range equals the initial snapshot and blue means it was
                    // changed; the arrow is set down in both cases.
                    if (startTime.equals(startTime1) && endTime.equals(endTime1)) {
                        ((TextView)choosetime.getChildAt(0)).setTextColor(Color.rgb(0x99,0x99,0x99));
                        ((ImageView)choosetime.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                    } else {
                        ((TextView)choosetime.getChildAt(0)).setTextColor(Color.rgb(0x35,0x97,0xe7));
                        ((ImageView)choosetime.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                    }
                    // The parsed dates go into the static fields so the next popup shows them; if
                    // parsing fails the previous dates stay.
                    try {
                        startDate = format.parse(start_time_text.getText().toString().trim());
                        endDate = format.parse(end_time_text.getText().toString().trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Kept so the next popup shows the confirmed times.
                    start_time_value = start_time.getText().toString().trim();
                    end_time_value = end_time.getText().toString().trim();
                    getData();

                }
            });

            calendarLeft = (ImageView) customView.findViewById(R.id.calendarLeft);
            calendarLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示上一月
                    if(calendarCenter.getText().equals("2015 - 01")){
                        BToast.show("没有上一月了");
                    }else{
                        calendarView.clickLeftMonth();
                        // Splits the "yyyy-MM-dd" output and keeps year and month to rebuild the
                        // header text.
                        String[] strArr = format.format(calendarView.getCurDate()).split("-");
                        calendarCenter.setText(strArr[0]+" - "+strArr[1]);
                    }
                }
            });
            calendarCenter = (TextView) customView.findViewById(R.id.calendarCenter);
            calendarRight = (ImageView) customView.findViewById(R.id.calendarRight);
            calendarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(calendarCenter.getText().equals(no_next_January)){
                        BToast.show("没有下一月了");
                    }else{
                        // 显示下一月
                        calendarView.clickRightMonth();
                        String[] strArr = format.format(calendarView.getCurDate()).split("-");
                        calendarCenter.setText(strArr[0]+" - "+strArr[1]);
                    }
                }
            });
            // Single selection; the item listener below only acts when the calendar is not in
            // select-more mode.
            calendarView.setSelectMore(false); //单选
            // The format must be created here, before any listener can fire, because the confirm,
            // arrow and day handlers all use it.
            format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date mindate = format.parse("2015-01-01");
                calendarView.setCalendarData(mindate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The header starts at today's month, which is also stored as the upper bound for the
            // right arrow.
            String[] nowTime = format.format(calendarView.getToDay()).split("-");
            calendarCenter.setText(nowTime[0]+" - "+nowTime[1]);
            no_next_January = nowTime[0]+" - "+nowTime[1];
            calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
                @Override
                public void OnItemClick( Date selectedStartDate, Date selectedEndDate, Date downDate) {
                    // start_or_end, set by the row that opened the calendar, picks which date
                    // changes. The tapped date is joined with the currently shown time, converted
                    // to milliseconds with TimeStamp.getTime, and accepted only if start is
                    // strictly before end; otherwise a toast is shown and the old date kept.
                    // Either way the panel switches back from the calendar to the date and time
                    // rows.
                    if (!calendarView.isSelectMore()) {
                        if (start_or_end == 0) {
                            long startMillis = Long.valueOf(TimeStamp.getTime(format.format(downDate) + " " + start_time.getText().toString().trim()));
                            long endMillis = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim()));
                            if (startMillis < endMillis) {
                                start_time_text.setText(format.format(downDate));
                            } else {
                                BToast.show("开始时间不能超过结束时间");
                            }
                        } else {
                            long startMillis = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " " + start_time.getText().toString().trim()));
                            long endMillis = Long.valueOf(TimeStamp.getTime(format.format(downDate) + " " + end_time.getText().toString().trim()));
                            if (startMillis < endMillis) {
                                end_time_text.setText(format.format(downDate));
                            } else {
                                BToast.show("结束时间不能小于开始时间");
                            }
                        }
                        choose_date_pop_ll.setVisibility(View.VISIBLE);
                        calendarView.setVisibility(View.GONE);
                        choose_date_pop_rl.setVisibility(View.GONE);
                    }
                }
            });

            // Seeded from the static dates, so reopening the popup shows the last confirmed range.
            start_time_text = (TextView) customView.findViewById(R.id.start_time_text);//开始日期（日历）
            start_time_text.setText(Util.Date.getDateString(startDate));
            end_time_text = (TextView) customView.findViewById(R.id.end_time_text);//结束日期（日历）
            end_time_text.setText(Util.Date.getDateString(endDate));//默认结束时间是今天的日期
            start_time_linearLayout = (LinearLayout) customView.findViewById(R.id.start_time_linearLayout);//开始日期布局

            end_time_linearLayout = (LinearLayout) customView.findViewById(R.id.end_time_linearLayout);//结束日期布局
            end_time_linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records that the calendar will edit the end date; the calendar's item
                    // listener reads this.
                    start_or_end = 1;
                    choose_date_pop_ll.setVisibility(View.GONE);
                    calendarView.setVisibility(View.VISIBLE);
                    choose_date_pop_rl.setVisibility(View.VISIBLE);
                }
            });

            start_time_linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records that the calendar will edit the start date.
                    start_or_end = 0;
                    choose_date_pop_ll.setVisibility(View.GONE);
                    calendarView.setVisibility(View.VISIBLE);
                    choose_date_pop_rl.setVisibility(View.VISIBLE);
                }
            });

            start_time = (TextView) customView.findViewById(R.id.start_time);//开始时间
            start_time.setText(start_time_value); //默认开始时间是“00:00:00”
            start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start_or_end = 0;
                    // Opens the time dialog; the chosen time comes back through calendarDate,
                    // which uses start_or_end to decide which time to update.
                    new DailyListingDatePicker(RemoteOrderList.this, RemoteOrderList.this, 0).selectDateDialog(start_time, start_or_end);

                }
            });

            end_time = (TextView) customView.findViewById(R.id.end_time);//结束时间
            end_time.setText(end_time_value);//默认结束时间是“23:59:59”
            end_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start_or_end = 1;
                    new DailyListingDatePicker(RemoteOrderList.this, RemoteOrderList.this, 1).selectDateDialog(end_time, start_or_end);
                }
            });
        }else {
            //设置弹出窗口
            View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
            // 创建PopupWindow实例，宽度铺满，高度为列表高度加20
            popupwindow = new PopupWindow(customView, RelativeLayout.LayoutParams.MATCH_PARENT, ptrl.getHeight()+20);
            customView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupwindow != null){
                        popupwindow.isShowing();
                    }
                    return false;
                }
            });

            // Status and pay-client popups share one list layout; only the row labels and the
            // field written on selection differ.
            popList = (ListView) customView.findViewById(R.id.pop_list);
            if (type == 0) {
                String[] types = new String[]{"全部", "未支付", "交易成功"};
                adapterBillFPopWindowList = new AdapterBillFPopWindowList(this, types);
                popList.setAdapter(adapterBillFPopWindowList);
                popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ismore = false;
                        page = 1;
                        mChooseType = position;
                        adapterBillFPopWindowList.checkItem(position);
                        adapterBillFPopWindowList.notifyDataSetChanged();
                        // Position maps to status: 0 gives "" (all, grey header, down arrow), 1
                        // gives "0" and 2 gives "2" (blue header, up arrow).
                        switch (position) {
                            case 0:
                                status = "";
                                ((TextView)chooseordertype.getChildAt(0)).setTextColor(Color.rgb(0x99,0x99,0x99));
                                ((ImageView)chooseordertype.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                                break;
                            case 1:
                                status = "0";
                                ((TextView)chooseordertype.getChildAt(0)).setTextColor(Color.rgb(0x35,0x97,0xe7));
                                ((ImageView)chooseordertype.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                                break;
                            case 2:
                                status = "2";
                                ((TextView)chooseordertype.getChildAt(0)).setTextColor(Color.rgb(0x35,0x97,0xe7));
                                ((ImageView)chooseordertype.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                                break;
                        }
                        // The reload starts before the popup closes; ismore is false, so the reply
                        // replaces the list.
                        getData();
                        popupwindow.dismiss();
                    }
                });
                // The adapter is new on every build, so the earlier choice is marked again here.
                adapterBillFPopWindowList.checkItem(mChooseType);
            } else if (type == 2){
                String[] types = new String[]{"全部", "微信", "支付宝"};
                adapterBillFPopWindowList = new AdapterBillFPopWindowList(this, types);
                popList.setAdapter(adapterBillFPopWindowList);
                popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ismore = false;
                        page = 1;
                        mChooseType1 = position;
                        adapterBillFPopWindowList.checkItem(position);
                        adapterBillFPopWindowList.notifyDataSetChanged();
                        // Position maps to payClients: 0 gives "" (all), 1 gives "1" and 2 gives
                        // "2", with the same header styling as the status list.
                        switch (position) {
                            case 0:
                                payClients = "";
                                ((TextView)choosepaytype.getChildAt(0)).setTextColor(Color.rgb(0x99,0x99,0x99));
                                ((ImageView)choosepaytype.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                                break;
                            case 1:
                                payClients = "1";
                                ((TextView)choosepaytype.getChildAt(0)).setTextColor(Color.rgb(0x35,0x97,0xe7));
                                ((ImageView)choosepaytype.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                                break;
                            case 2:
                                payClients = "2";
                                ((TextView)choosepaytype.getChildAt(0)).setTextColor(Color.rgb(0x35,0x97,0xe7));
                                ((ImageView)choosepaytype.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                                break;
                        }
                        getData();
                        popupwindow.dismiss();
                    }
                });
                adapterBillFPopWindowList.checkItem(mChooseType1);
            }
        }
    }

    /**
     * Shared by the date rows, the time rows, the calendar listener and calendarDate to say
     * whether the start or the end is being edited.
     */
    private int start_or_end;// 0是开始 1是结束

    @Override
    public void calendarDate(String date_time) {
        /* start_or_end == 0：开始时间；start_or_end == 1：结束时间 */
        if (start_or_end == 0){
            long startTime = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " " + date_time));
            long endTime = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim()));
            long currentTimeMillis = System.currentTimeMillis();
            //开始时间必须早于结束时间
            if (startTime < endTime){
                start_time.setText(date_time);
            }else {
                BToast.show("开始时间不能超过结束时间");
            }
        } else if(start_or_end == 1){
            long startTime = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " " + start_time.getText().toString().trim()));
            long endTime = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + date_time));
            long currentTimeMillis = System.currentTimeMillis();
            // The end time is accepted only when it stays strictly after the start; otherwise the
            // shown value is kept.
            if (startTime < endTime){
                end_time.setText(date_time);
            }else {
                BToast.show("结束时间不能小于开始时间");
            }
        }
    }

}
