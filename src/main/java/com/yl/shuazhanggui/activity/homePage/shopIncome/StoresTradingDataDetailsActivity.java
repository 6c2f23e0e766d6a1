/*
 * Shows one merchant's trading figures for a single day: total, online and offline counts and
 * amounts. The merchant number comes from the launching Intent, and the date starts as today in
 * yyyy-MM-dd form. Tapping a calendar day or confirming the date-picker dialog stores a new date
 * and repeats the same POST, and a successful response fills six TextViews. The month arrows only
 * move the calendar between 2015-01 and the current month and do not fetch anything.
 */
package com.yl.shuazhanggui.activity.homePage.shopIncome;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.StoresTradingDataDetailsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.calendar.CalendarView;
import com.yl.shuazhanggui.myView.datepicker.DatePicker;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StoresTradingDataDetailsActivity extends BaseActivity implements View.OnClickListener,DatePicker.SelectDate {

    private Button button_back;
    private OkHttpHelper mHttpHelper;
    /**
     * Read from the "merchant_num" Intent extra; getStringExtra gives null when the extra is
     * absent, and that value is then put into the request.
     */
    private String merchant_num;

    /**按日期搜索交易数据**/
    private String date;//网络请求用到的
    /**
     * date is the only date the request sends; calendar taps and the picker callback replace it.
     */
    private CalendarView calendar;//日历控件
    private TextView calendarLeft, calendarCenter, calendarRight;
    private SimpleDateFormat format;
    /**
     * Header text for today's month, trailing space included, used as the upper bound for the
     * right arrow.
     */
    private String no_next_January;//没有下一月了

    /**交易笔数**/
    private TextView trading_number_all;
    private TextView trading_number_online;
    private TextView trading_number_offline;

    /**交易额统计**/
    private TextView turnover_all;        //总交易额
    private TextView turnover_online;   //线上交易额
    private TextView turnover_offline; //线下交易额



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_trading_data_details);
        mHttpHelper = OkHttpHelper.getInstance();
        merchant_num = getIntent().getStringExtra("merchant_num");
        initView();
        getStoresTradingData();
    }

    /**初始控件**/
    private void initView(){
        turnover_all = (TextView) findViewById(R.id.turnover_all);       //总交易额
        turnover_online = ((TextView) findViewById(R.id.turnover_online));
        turnover_offline = ((TextView) findViewById(R.id.turnover_offline));

        trading_number_all = (TextView) findViewById(R.id.trading_number_all);
        trading_number_online = ((TextView) findViewById(R.id.trading_number_online));
        trading_number_offline = ((TextView) findViewById(R.id.trading_number_offline));

        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        // One pattern is used both to parse and to format, so headers, request dates and picker
        // dates share the yyyy-MM-dd form.
        format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = (CalendarView) findViewById(R.id.calendar);
        calendar.setSelectMore(false); //单选
        calendarLeft = (TextView) findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarCenter.setOnClickListener(this);
        calendarRight = (TextView) findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);

        try {
            // The calendar data starts at 2015-01-01, which matches the "2015-01 " lower bound
            // checked by the left arrow.
            Date d = format.parse("2015-01-01");
            calendar.setCalendarData(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date = format.format(calendar.getToDay());//今天
        // Splitting "yyyy-MM-dd" on "-" gives year, month and day; the header keeps year-month
        // plus a trailing space, and the arrow checks compare against that exact text.
        String[] ymd = date.split("-");
        calendarCenter.setText(ymd[0]+"-"+ymd[1]+" ");
        no_next_January = ymd[0]+"-"+ymd[1]+" ";
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                if (!calendar.isSelectMore()){//不是多选

                    // A tapped day becomes the query date and is fetched at once, without changing
                    // the month header.
                    date = format.format(downDate);
                    getStoresTradingData();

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
            case R.id.calendarLeft:
                // The bound check compares the header text, trailing space included, so the header
                // must keep the format built in initView.
                if(calendarCenter.getText().equals("2015-01 ")){//2015-01以前没有数据
                    BToast.show("没有上一月了");
                }else{
                    // After the calendar moves, the header is rebuilt from calendar.getCurDate, so
                    // the next bound check sees the new month.
                    calendar.clickLeftMonth();
                    String mDate = format.format(calendar.getCurDate());
                    String[] ymd = mDate.split("-");
                    calendarCenter.setText(ymd[0]+"-"+ymd[1]+" ");
                }
                break;
            case R.id.calendarCenter:
                // The picker opens at the current query date with 2015-01-01 as its earliest date,
                // and its choice comes back through calendarDate.
                new DatePicker(StoresTradingDataDetailsActivity.this,StoresTradingDataDetailsActivity.this).selectDateDialog(calendarCenter, date, "2015-01-01");
                break;
            case R.id.calendarRight:
                // The right arrow stops at the month that was current when the screen was created.
                if(calendarCenter.getText().equals(no_next_January)){//当前月以后没有数据
                    BToast.show("没有下一月了");
                }else{
                    calendar.clickRightMonth();
                    String mDate = format.format(calendar.getCurDate());
                    String[] ymd = mDate.split("-");
                    calendarCenter.setText(ymd[0]+"-"+ymd[1]+" ");
                }
                break;
        }
    }

    /**俺日期 复杂每天的统计**/
    private void getStoresTradingData() {
        String httpUrl = HttpPath.httpPath2()+"?g=AppApi&m=Trace&a=getPayDetails";
        Map<String,String> params = new HashMap<>();
        // Only data_time and merchant_num are sent, so each request returns the figures for a
        // single day.
        params.put("data_time", date);
        params.put("merchant_num", merchant_num);

        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<StoresTradingDataDetailsResult>(StoresTradingDataDetailsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {}
            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // The server message is shown for 1000 ms; the figures already on screen are left
                // as they are.
                CustomToast.showToast(StoresTradingDataDetailsActivity.this,msg, 1000);
            }
            @Override
            public void onSuccess(Response response, StoresTradingDataDetailsResult storesTradingDataDetailsResult) {
                // The response values are set as text directly, with no formatting; if is_success
                // is false the earlier figures stay.
                if (storesTradingDataDetailsResult.is_success()){
                    turnover_all.setText(storesTradingDataDetailsResult.getData().getIncome_amount());
                    trading_number_all.setText(storesTradingDataDetailsResult.getData().getRecord_count());

                    turnover_online.setText(storesTradingDataDetailsResult.getData().getIncome_amount1_s());
                    trading_number_online.setText(storesTradingDataDetailsResult.getData().getRecord_count_s());

                    turnover_offline.setText(storesTradingDataDetailsResult.getData().getIncome_amount_x());
                    trading_number_offline.setText(storesTradingDataDetailsResult.getData().getRecord_count_x());
                }
            }
            @Override
            public void onFail(Request request, IOException e) {}
        });
    }
    /**时间选择后的回调**/
    @Override
    public void calendarDate(String calendar_date) {
        // Stores the picked date, moves the calendar to it and fetches; if parsing fails the trace
        // is printed and the fetch still runs with the string as given.
        date = calendar_date;
        try {
            Date d = format.parse(calendar_date);
            calendar.setCalendarData2(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        getStoresTradingData();
    }

    /**销毁内存**/
    @Override
    protected void onDestroy() {
        // Only the helper reference is dropped here; a request still in flight can call back
        // afterwards.
        mHttpHelper = null;
        super.onDestroy();
    }

}
