/*
 * Shows one merchant's withdrawal records for a single chosen day, using one of two backend
 * queries picked by the "Cash_Method" intent extra: 0 selects the default query and any other
 * value selects the HuiFu one. onCreate reads the mode, builds the views and the adapter for that
 * mode, puts today's date into ac_dt and queries at once. Picking a day in the calendar panel, or
 * pressing the confirm button, rewrites or reuses ac_dt and reruns the same query. Each successful
 * result clears and refills the mode's record list and switches between the list and the
 * empty-record text. cash_method and ac_dt are read on every path, so cash_method must be set
 * before initView runs.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay;

import android.os.Bundle;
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
import com.yl.shuazhanggui.adapter.AdapterHuiFuPutForwardQuery;
import com.yl.shuazhanggui.adapter.AdapterPutForwardQuery;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.HuiFuPresentQueryResult;
import com.yl.shuazhanggui.json.PresentQueryResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.mytools.DateUtils;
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

/**
 * 提现查询
 */
public class PutForwardQueryActivity extends BaseActivity implements View.OnClickListener{
    private Button button_back;
    private LinearLayout start_date_lin;
    private TextView start_date_text;
    private Button determine;
    private TextView isRecode;
    private ListView listView;
    private LinearLayout screening_f_time_lin;
    private ImageView calendarLeft;
    private TextView calendarCenter;
    private ImageView calendarRight;
    private CalendarViewScreenTime calendarView;//日历View
    private SimpleDateFormat format;

    /**
     * The same list object is handed to listAdaper in initView, and the query callback later
     * clears and refills it in place.
     */
    private ArrayList<PresentQueryResult.RespBody> records_content = new ArrayList<>();
    private ArrayList<HuiFuPresentQueryResult.RespBody> records_content_HuiFu = new ArrayList<>(); //HuiFu
    private AdapterPutForwardQuery listAdaper;//提现记录列表适配器
    private AdapterHuiFuPutForwardQuery HuiFulistAdaper; //HuiFu

    private OkHttpHelper mHttpHelper;   //okhttp

    /**
     * Today's month as "yyyy - MM", with spaces around the hyphen; the right arrow refuses to move
     * past it.
     */
    private String no_next_January;
    /**
     * In mode 0 the year, month and day are joined with no separator; in the other mode they are
     * joined with hyphens.
     */
    private String ac_dt;       //要查询的日期  (默认当前日期)
    Date currentTime = new Date();      //现在的时间
    /**
     * Used as today's date, both for the first ac_dt and for the date label.
     */
    Date endDate = Util.Date.getDate(currentTime,Calendar.DAY_OF_MONTH,0);

    private int cash_method;    //提现方式，0为默认查询，其他为HuiFu查询

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_query
        );
        mHttpHelper = OkHttpHelper.getInstance();
        // Must be read before initView, because initView picks the adapter by this value and the
        // calendar callback reads it too.
        cash_method = getIntent().getIntExtra("Cash_Method", 0);
        initView();
        if (cash_method == 0){
            // Builds the compact form that the default query sends as ac_dt.
            ac_dt = DateUtils.getYearInMills(endDate.getTime()) +
                    DateUtils.getMonthInMills(endDate.getTime()) +
                    DateUtils.getDayInMills(endDate.getTime());
        }else {
            // Builds the hyphenated form that the HuiFu query sends as trans_date.
            ac_dt = DateUtils.getYearInMills(endDate.getTime()) + "-" +
                    DateUtils.getMonthInMills(endDate.getTime()) + "-" +
                    DateUtils.getDayInMills(endDate.getTime());
        }

        // The first query runs at once for today's date, without waiting for user input.
        if (cash_method == 0){
            getPresentQueryData();
        }else {
            getHuiFuPresentQueryData(); //添加 HuiFu
        }
    }

    private void initView (){
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        start_date_lin = (LinearLayout)findViewById(R.id.start_date_lin);
        start_date_lin.setOnClickListener(this);
        start_date_text = (TextView)findViewById(R.id.start_date_text);
        // The label is always hyphenated, whatever the mode; only ac_dt changes form.
        start_date_text.setText(DateUtils.getYearInMills(endDate.getTime()) + "-" +
                DateUtils.getMonthInMills(endDate.getTime()) + "-" +
                DateUtils.getDayInMills(endDate.getTime()));
        determine = (Button)findViewById(R.id.determine);
        determine.setOnClickListener(this);
        isRecode = (TextView)findViewById(R.id.isRecode);
        listView = (ListView)findViewById(R.id.listView);

        // Only the adapter for the current mode is created and the other stays null. Each query
        // method therefore runs only in its own mode, since its callback notifies that mode's
        // adapter.
        if (cash_method == 0){
            listAdaper = new AdapterPutForwardQuery( this, records_content );
            listView.setAdapter(listAdaper);
        }else {
            //添加HuiFu
            HuiFulistAdaper = new AdapterHuiFuPutForwardQuery(this, records_content_HuiFu);
            listView.setAdapter(HuiFulistAdaper);
        }

        screening_f_time_lin = (LinearLayout)findViewById(R.id.screening_f_time_lin);
        calendarLeft = (ImageView)findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = (TextView)findViewById(R.id.calendarCenter);
        calendarRight = (ImageView)findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);
        calendarView=(CalendarViewScreenTime)findViewById(R.id.calendar);
        // Single-day selection; the item callback below acts only while this stays false.
        calendarView.setSelectMore(false);
        format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The calendar data starts at the first month of 2015, which matches the "2015 - 01"
            // lower bound checked by the left arrow.
            Date date = format.parse("2015-01-01");
            calendarView.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The header text is "yyyy - MM". Both arrow checks compare against this exact spacing, so
        // a different header format would disable the bounds.
        String[] split = format.format(calendarView.getToDay()).split("-");
        calendarCenter.setText(split[0] + " - " + split[1]);
        no_next_January = split[0] + " - " + split[1];
        calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate,
                                    Date selectedEndDate, Date downDate) {
                if (!calendarView.isSelectMore()) {
                    start_date_text.setText( format.format(downDate) );
                    // Splitting the "yyyy-MM-dd" text gives year, month and day, which are
                    // rejoined in the form the current mode sends.
                    String[] split = format.format(downDate).split("-");
                    if(cash_method == 0){
                        ac_dt = split[0] + split[1] + split[2];
                    }else {
                        ac_dt = split[0] + "-" + split[1] + "-" + split[2];
                    }
                    // Choosing a day closes the panel and queries right away; the confirm button
                    // is not needed.
                    screening_f_time_lin.setVisibility(View.GONE);
                    if (cash_method == 0){
                        getPresentQueryData();
                    }else {
                        getHuiFuPresentQueryData();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.start_date_lin:
                // List and empty text reappear only through a query result: the list when records
                // arrive, the empty text on failure or when none arrive.
                screening_f_time_lin.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                isRecode.setVisibility(View.GONE);
                break;
            case R.id.determine:
                // Reruns the query with the current ac_dt; if no new day was picked, it repeats
                // the last date queried.
                screening_f_time_lin.setVisibility(View.GONE);
                if (cash_method == 0){
                    getPresentQueryData();
                }else {
                    getHuiFuPresentQueryData();
                }
                break;
            case R.id.calendarLeft://前一个月
                // Stops at the lower bound before the calendar moves, so the header and calendar
                // stay in step.
                if (calendarCenter.getText().equals("2015 - 01")) {
                    BToast.show("没有上一月了");
                    return;
                }
                calendarView.clickLeftMonth();
                // The header is rebuilt from the calendar's own current month after the move, not
                // computed here.
                String[] split4 = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(split4[0] + " - " + split4[1]);
                break;
            case R.id.calendarRight://后一个月
                // The upper bound is the month captured in initView, so months after the current
                // one are never shown.
                if (calendarCenter.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                    return;
                }
                calendarView.clickRightMonth();
                String[] split3 = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(split3[0] + " - " + split3[1]);
                break;
            default:
                break;
        }
    }

    /**
     * 查询提现记录
     */
    private void getPresentQueryData() {
        // Sends the cached merchant number and ac_dt in compact form.
        String url = HttpPath.httpPath3() + "unipay/StarGetFundResult?";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("ac_dt", ac_dt);
        mHttpHelper.post(url, map, new FBSimpleCallBack<PresentQueryResult>(PutForwardQueryActivity.this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, PresentQueryResult result) {
                if (result.isSuccess()){
                    // Clearing and notifying first means rows from the previous date never stay
                    // visible, even when the new result is empty.
                    records_content.removeAll(records_content);
                    listAdaper.notifyDataSetChanged();
                    // On success with no records the list stays empty and the empty text is
                    // shown.
                    if (result.getRespBody() != null && result.getRespBody().size() > 0){
                        listView.setVisibility(View.VISIBLE);
                        isRecode.setVisibility(View.GONE);
                        records_content.addAll(result.getRespBody());
                        listAdaper.notifyDataSetChanged();
                    }else {
                        listView.setVisibility(View.GONE);
                        isRecode.setVisibility(View.VISIBLE);
                    }
                }else {
                    // When the server reports failure, the list is hidden, the empty text is shown
                    // and the server's message is shown as a toast.
                    listView.setVisibility(View.GONE);
                    isRecode.setVisibility(View.VISIBLE);
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * 查询HuiFu的提现
     */
    private void getHuiFuPresentQueryData(){
        // Same merchant parameter, but the date goes in as trans_date in hyphenated form.
        String url = HttpPath.httpPath3();
        url += "unipay/HuifGetCashQuery";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("trans_date", ac_dt);
        mHttpHelper.post(url, map, new FBSimpleCallBack<HuiFuPresentQueryResult>(PutForwardQueryActivity.this){
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, HuiFuPresentQueryResult result) {
                // Works the same way as the default handler, but reads records from getData and
                // fills the HuiFu list and adapter.
                if (result.isSuccess()){
                    records_content_HuiFu.removeAll(records_content_HuiFu);
                    HuiFulistAdaper.notifyDataSetChanged();
                    if (result.getData() != null && result.getData().size() > 0){
                        listView.setVisibility(View.VISIBLE);
                        isRecode.setVisibility(View.GONE);
                        records_content_HuiFu.addAll(result.getData());
                        HuiFulistAdaper.notifyDataSetChanged();
                    }else {
                        listView.setVisibility(View.GONE);
                        isRecode.setVisibility(View.VISIBLE);
                    }
                }else{
                    listView.setVisibility(View.GONE);
                    isRecode.setVisibility(View.VISIBLE);
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops this screen's reference to the shared helper before the base teardown runs.
        mHttpHelper = null;
        super.onDestroy();
    }
}
