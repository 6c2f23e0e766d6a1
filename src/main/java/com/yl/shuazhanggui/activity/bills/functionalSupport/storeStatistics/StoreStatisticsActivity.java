/*
 * Shows a paged list of store statistics for a start/end time range and lets the user change that
 * range. onCreate sets the default range, from the first of the current month at 00:00:00 to now,
 * builds the views and requests page 1. A day is picked on an inline month calendar and a time in
 * a DailyListingDatePicker dialog, which reports back through calendarDate. The determine button
 * rebuilds startTime/endTime from the four text views and reloads from page 1. Pull-to-refresh
 * also reloads from page 1 and load-more asks for the next page; the shared records list, page
 * counter, load-more status and sendDelayedBegin flag tie these callbacks together.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.storeStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterStoreStatistics;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.StoreStatisticsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StoreStatisticsActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener, DailyListingDatePicker.SelectDate {

    private Button button_back;
    private LinearLayout start_time_linearLayout;
    private TextView start_time_text;
    private TextView start_time;
    private LinearLayout end_time_linearLayout;
    private TextView end_time_text;
    private TextView end_time;
    private Button determine;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterStoreStatistics adapter;
    /**
     * The same list instance is handed to the adapter, so it is only ever changed in place and
     * followed by notifyDataSetChanged; replacing the reference would detach the ListView from the
     * data.
     */
    private ArrayList<StoreStatisticsResult.Lists> records = new ArrayList<>();
    private OkHttpHelper mHttpHelper;
    /**
     * 1-based page number sent to the server: load-more raises it, and every failure path lowers
     * it again but never below 1, so a retry asks for the same page.
     */
    private int page = 1;

    //开始时间和结束时间-默认
    Calendar calendar = Calendar.getInstance();
    //结束
    Date endDate = new Date();//当前时间
    /**
     * Days already passed this month, e.g. 16 on the 17th; stepping endDate back by that many days
     * lands on the 1st.
     */
    int nowDate = calendar.get(calendar.DATE) - 1;//本月已过天数
    Date startDate = Util.Date.getDate(endDate, calendar.DATE, -nowDate);//开始时间（本月1日）
    // 查询的开始和结束时间
    private String startTime;
    /**
     * Both are sent as the query range; the default startTime is a date followed by " 00:00:00"
     * and determine rebuilds each as "day time" from the text views.
     */
    private String endTime;
    private Intent intent = new Intent();
    // 日历开始结束
    private LinearLayout screening_f_time_lin;
    private TextView start_or_end_time;
    private ImageView shut_down_time;
    private ImageView calendarLeft;
    private TextView calendarCenter;
    private ImageView calendarRight;
    private CalendarViewScreenTime calendarView;//日历
    /**
     * Year-month label of the current month in the same "yyyy - MM" form as calendarCenter; the
     * right arrow stops when the header equals it.
     */
    private String no_next_January;// 无下一月份
    /**
     * Result of the last response for load-more: 0 when rows arrived and more may follow, 2 when
     * an empty page showed the end; passed to loadmoreFinish.
     */
    private int pullToRefreshLayoutStats;// 刷新状态
    private SimpleDateFormat format;

    // 选择时间
    private int start_or_end;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_statistics);

        mHttpHelper = OkHttpHelper.getInstance();

        //开始时间和结束时间-默认
        startTime = Util.Date.getDateString(startDate) + " 00:00:00";
        endTime = DateUtils.getCurrentTime();

        initView();

        getStoreStatisticsData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        start_time_linearLayout = (LinearLayout) findViewById(R.id.start_time_linearLayout);
        start_time_linearLayout.setOnClickListener(this);
        start_time_text = (TextView) findViewById(R.id.start_time_text);
        start_time_text.setText(Util.Date.getDateString(startDate));

        start_time = (TextView) findViewById(R.id.start_time);
        start_time.setOnClickListener(this);

        end_time_linearLayout = (LinearLayout) findViewById(R.id.end_time_linearLayout);
        end_time_linearLayout.setOnClickListener(this);
        end_time_text = (TextView) findViewById(R.id.end_time_text);
        end_time_text.setText(Util.Date.getDateString(endDate));

        end_time = (TextView) findViewById(R.id.end_time);
        // Takes characters 10 to 19 of the current time, which assumes a 19-character "yyyy-MM-dd
        // HH:mm:ss" string; the leading space is dropped later by trim().
        end_time.setText(endTime.substring(10,19));
        end_time.setOnClickListener(this);

        determine = (Button) findViewById(R.id.determine);
        determine.setOnClickListener(this);

        ptrl = ( (PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterStoreStatistics(this, records);
        listView.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);
        // 日历
        screening_f_time_lin = (LinearLayout) findViewById(R.id.screening_f_time_lin);
        start_or_end_time = (TextView) findViewById(R.id.start_or_end_time);
        shut_down_time = (ImageView) findViewById(R.id.shut_down_time);
        shut_down_time.setOnClickListener(this);
        calendarLeft = (ImageView) findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarRight = (ImageView) findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);
        calendarView = (CalendarViewScreenTime) findViewById(R.id.calendar);
        // Single-select mode is also what the item click listener below checks before it copies
        // the day.
        calendarView.setSelectMore(false); //设置为单选模式

        //日历起始日期 2015-01-01
        format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Earliest month the calendar can show; the left-arrow check compares against this
            // same month as "2015 - 01".
            Date date = format.parse("2015-01-01");
            calendarView.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //显示当前 年 月
        String[] split = (format.format(calendarView.getToDay())).split("-");// 时间
        // The header must keep exactly this "yyyy - MM" form, because the arrow limits in onClick
        // compare against it as plain text.
        calendarCenter.setText(split[0] + " - " + split[1]);
        // 当前年月为下一月的上限
        String[] split2 = (format.format(calendarView.getToDay())).split("-");
        no_next_January = split2[0] +" - "+ split2[1];
        calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                if (!calendarView.isSelectMore()) {
                    // Which field gets the tapped day depends on the panel title set in onClick;
                    // the day is copied without checking it against the other end of the range.
                    if (start_or_end_time.getText().toString().equals("开始时间")){
                        start_time_text.setText(format.format(downDate));
                    }else {
                        end_time_text.setText(format.format(downDate));
                    }
                    // 关闭日历
                    screening_f_time_lin.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.start_time_linearLayout:
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("开始时间");
                break;
            case R.id.end_time_linearLayout:
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("结束时间");
                break;
            case R.id.shut_down_time:
                screening_f_time_lin.setVisibility(View.GONE);
                break;
            case R.id.calendarLeft:
                // Going back is refused once the header shows the first month set on the calendar.
                if (!calendarCenter.getText().equals("2015 - 01")) {
                    calendarView.clickLeftMonth();
                    String[] split = (format.format(calendarView.getCurDate())).split("-");
                    calendarCenter.setText(split[0] + " - " + split[1]);
                }else {
                    BToast.show("没有上一月了");
                }
                break;
            case R.id.calendarRight:
                if (!calendarCenter.getText().equals(no_next_January)) {
                    calendarView.clickRightMonth();
                    // 获取当前显示的 年 月
                    String[] split2 = (format.format(calendarView.getCurDate())).split("-");
                    calendarCenter.setText(split2[0] + " - " + split2[1]);
                }else {
                    BToast.show("没有下一月了");
                }
                break;
            case R.id.start_time:
                start_or_end = 0;
                // The picker receives the time view and mode; the chosen time comes back through
                // calendarDate and is only shown after it is validated.
                new DailyListingDatePicker(StoreStatisticsActivity.this,StoreStatisticsActivity.this).selectDateDialog(start_time,start_or_end);
                break;
            case R.id.end_time:
                start_or_end = 1;
                new DailyListingDatePicker(StoreStatisticsActivity.this,StoreStatisticsActivity.this).selectDateDialog(end_time,start_or_end);
                break;
            case R.id.determine:
                // 日期
                startTime = start_time_text.getText().toString().trim() +" "+ start_time.getText().toString().trim();
                endTime = end_time_text.getText().toString().trim() +" "+ end_time.getText().toString().trim();
                // 重置
                page = 1;
                // Empties the shared list and restarts at page 1 so the new range is not appended
                // to rows from the old one.
                records.removeAll(records);
                adapter.notifyDataSetChanged();
                // 获取数据
                getStoreStatisticsData();
                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getStoreStatisticsData() {
        // 开启对话框
        StartHintDialog();

        // Posts the range with page and a fixed page_size of 10; the response adds to records
        // rather than replacing them, which is what makes paging work.
        String url = HttpPath.httpPath3() + "unipay/statswithMerchant?";
        Map<String,String> params = new HashMap<>();
        params.put("serial_no", CacheInstance.getInstance().getSerial_no());
        params.put("start_time",startTime);
        params.put("end_time",endTime);
        params.put("page",String.valueOf(page));
        params.put("page_size","10");
        if (HttpPath.isDebug){
            System.out.println("==="+ url + params);
        }

        mHttpHelper.post(url, params, new FBSimpleCallBack<StoreStatisticsResult>(this) {
            @Override
            public void onSuccess(Response response, StoreStatisticsResult storeStatisticsResult) {
                // 关闭对话框
                ShutHintDialog();
                if (storeStatisticsResult != null && storeStatisticsResult.isSuccess()) {
                    // A successful but empty list is taken as the end of the data, and status 2
                    // tells load-more to stop.
                    if (storeStatisticsResult.getList() != null && storeStatisticsResult.getList().size()>0 ) {
                        records.addAll(storeStatisticsResult.getList());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0; // 下一页
                    }else {
                        BToast.show("数据加载完毕!");
                        pullToRefreshLayoutStats = 2; // 没有更多数据 不下一页
                    }
                } else if (storeStatisticsResult != null) {
                    // A server-side failure gives up the page that was just requested, so the next
                    // load-more asks for it again; a null result leaves the page unchanged.
                    if (page > 1) page--;
                    BToast.show(storeStatisticsResult.getResult_msg());
                }

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // 关闭对话框
                ShutHintDialog();
                if (page > 1) page--;
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                // 关闭对话框
                ShutHintDialog();
                if (page > 1) page--;
            }
        });
    }

    //拿到选择了的时间
    @Override
    public void calendarDate(String date) {
        if (start_or_end == 0){ // 开始时间
            // The new start time is joined with the current start day and checked against the full
            // end value, e.g. start 10:00 with end 09:00 on the same day is refused; the
            // comparison is strict, so equal times are refused too.
            long start_time1 = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() +" "+ date));
            long end_time1 = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() +" "+ end_time.getText().toString().trim()));
            long now_time = System.currentTimeMillis();
            if (start_time1 < end_time1){
                start_time.setText(date);
            }else {
                BToast.show("开始时间不能超过结束时间");
            }
        }else if (start_or_end == 1) { // 结束时间
            long start_time1 = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() +" "+ start_time.getText().toString().trim()));
            // The new end time is accepted only if it is later than the start and earlier than the
            // current clock.
            long end_time1 = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() +" "+ date));
            long now_time = System.currentTimeMillis();
            if (start_time1 < end_time1){
                if (end_time1<now_time) {
                    end_time.setText(date);
                }else{
                    BToast.show("结束时间不能超过当前时间");
                }
            }else {
                BToast.show("结束时间不能小于开始时间");
            }
        }

    }

    // 下拉刷新
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Refresh restarts paging and moves the end of the range to now, but keeps the start the
        // user chose.
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        endTime = DateUtils.getCurrentTime();
        end_time_text.setText(endTime.substring(0,10));
        end_time.setText(endTime.substring(10,19));
        // A non-zero sendDelayedBegin keeps StartHintDialog from showing its dialog, because the
        // pull layout already shows progress; ShutHintDialog sets it back to 0.
        sendDelayedBegin = System.currentTimeMillis();
        getStoreStatisticsData();
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    // 加载更多
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        // Asks for the next page; if the request fails, the callbacks lower page again.
        page ++;
        getStoreStatisticsData();
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    HintDialog hintDialog = null;
    /**
     * Creates the dialog on first use, so StartHintDialog and ShutHintDialog work on a single
     * shared instance.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * 请求数据时提示框
     */
    private void StartHintDialog() {
        // Only requests not started by a pull gesture show the loading dialog.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * 结束数据时候的提示框
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Whole seconds between the pull and this call, e.g. 2500 ms gives 2; both timestamps
            // are then cleared so the next request can show the dialog again.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    // 释放
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the loading dialog when the screen loses focus, so it does not stay on screen if
        // the response arrives later.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's reference to the HTTP helper before the superclass tears the
        // activity down.
        mHttpHelper = null;
        super.onDestroy();
    }
}
