/*
 * Builds a merchant data dashboard: seven independent POST requests to the same PospApi endpoint
 * fill headline figures and three charts. Each request sends an action name in the "a" parameter
 * plus the cached token, and its callback hides that section's progress placeholder and shows the
 * result only when the response code is "success". initView must run first because every callback
 * writes into views it looks up. Two of the charts can be refetched over one, two or three months
 * through a MonthPopup; weeks_time records which chart opened the popup so the callbacks know
 * which request to repeat.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.dataCenterActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.shopCenterF.newDataCenterActivity.AfterBuyingRateActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.LatestWeekTradingResult;
import com.solrobex.shoudanbao.json.MerchantsTranscendenceResult;
import com.solrobex.shoudanbao.json.NumberNewFansResult;
import com.solrobex.shoudanbao.json.TimeTransactionsResult;
import com.solrobex.shoudanbao.json.TurnoverResult;
import com.solrobex.shoudanbao.json.WeekTradingResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.MonthPopup;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for every tappable view and as the MonthPopup.Mymonth receiver,
 * so the range choices land in showA, showTwo and showThree.
 */
public class DataCenterActivity extends Activity implements View.OnClickListener,MonthPopup.Mymonth{

    /**
     * A new popup is built on each tap, seeded with the current label text of whichever range
     * selector was tapped.
     */
    private MonthPopup month_popup;
    /**
     * Index 0 holds the average turnover per weekday and index 1 the average turnover per
     * three-hour slot; each fetch method writes only to its own index.
     */
    private LineChart[] mChart_line = new LineChart[2];
    /**
     * Shows the last seven days, with daily amounts as a line on the right axis and daily counts
     * as bars on the left axis.
     */
    private CombinedChart mChart_combined;
    private OkHttpHelper mHttpHelper;
    /**
     * The circle_mChart_* layouts are loading placeholders that stay visible until the matching
     * request succeeds; the other three open detail screens.
     */
    private LinearLayout circle_mChart_line1,circle_mChart_line2,circle_mChart_combined,
            after_buying_rate,monthly_transaction_amount,other_statistics_today;
    private LinearLayout lin_yesterday_amount,lin_today_number,lin_number_new_fans;
    /**
     * Each spinner sits over one headline figure and is set to GONE only in that figure's success
     * branch.
     */
    private ProgressBar circle_total_amount,circle_yesterday_amount,circle_today_number,circle_number_new_fans;
    private TextView total_amount,earnings_detail,yesterday_amount,beyond_merchants,
            number_new_fans,today_number,week_turnover_in,time_in_transactions;
    private Button button_back;
    /**
     * Sent as the "a" action for the weekday chart; showA, showTwo and showThree switch it between
     * the one, two and three month averages before refetching.
     */
    private String week_month = "oneMonthAverage";
    /**
     * Sent as the "a" action for the time-slot chart; the numeric suffix (30, 60 or 90) follows
     * the chosen range in the same three callbacks.
     */
    private String time_transactions = "intervalAverageMoney30";
    /**
     * 0 means the weekday chart opened the popup and 1 means the time-slot chart did; any other
     * value makes the range callbacks do nothing.
     */
    private int weeks_time;
    /**
     * Monday to Sunday x-axis labels, which are paired by position with week1 to week7 from the
     * response.
     */
    private String[] weeks = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
    /**
     * Eight three-hour x-axis labels covering the day, paired by position with the eight money
     * fields in the time-slot response.
     */
    private String[] Period_of_time = {
            "0-3点","3-6点","6-9点","9-12点",
            "12-15点","15-18点","18-21点","21-24点"};

    /**
     * One Intent is reused for every navigation; setClass replaces its target on each tap, so
     * nothing from a previous screen choice is carried over.
     */
    private Intent intent = new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_center_activity);
        // The helper must be in place before the fetch calls below, since each of them posts
        // through it.
        mHttpHelper=OkHttpHelper.getInstance();
        // Views are bound before any request is sent, so no callback can find a null field.
        initView();
        //今天营业额
        getTodayTurnoverData();
        //昨天营业额
        getYesterdayTurnoverData();
        //超越多少商家
        getMerchantsTranscendenceData();
        //新增粉丝数量
        getNumberNewFansData();
        //近一周交易数据
        getLatestWeekTradingData();
        //一段时间内平均每日交易额
        getWeekTradingData();
        //一段时间内平均交易时间
        getTimeTransactionsData();
    }

    private void initView() {
        // The combined chart and both line charts start hidden behind their placeholder layouts
        // and are made visible only when their data arrives.
        mChart_combined = (CombinedChart) findViewById(R.id.in_the_latest_week_trading);
        mChart_line[0]= (LineChart) findViewById(R.id.weeks_average_turnover);
        mChart_line[1]= (LineChart) findViewById(R.id.aerage_time_transactions);
        circle_total_amount = (ProgressBar) findViewById(R.id.circle_total_amount);
        circle_yesterday_amount = (ProgressBar) findViewById(R.id.circle_yesterday_amount);
        circle_today_number = (ProgressBar) findViewById(R.id.circle_today_number);
        circle_number_new_fans = (ProgressBar) findViewById(R.id.circle_number_new_fans);
        circle_mChart_combined = (LinearLayout) findViewById(R.id.circle_mChart_combined);
        circle_mChart_line1 = (LinearLayout) findViewById(R.id.circle_mChart_line1);
        circle_mChart_line2 = (LinearLayout) findViewById(R.id.circle_mChart_line2);

        lin_yesterday_amount = (LinearLayout) findViewById(R.id.lin_yesterday_amount);
        lin_today_number = (LinearLayout) findViewById(R.id.lin_today_number);
        lin_number_new_fans = (LinearLayout) findViewById(R.id.lin_number_new_fans);

        total_amount = (TextView) findViewById(R.id.total_amount);
        earnings_detail = (TextView) findViewById(R.id.earnings_detail);
        beyond_merchants = (TextView) findViewById(R.id.beyond_merchants);
        yesterday_amount = (TextView) findViewById(R.id.yesterday_amount);
        today_number = (TextView) findViewById(R.id.today_number);
        number_new_fans = (TextView) findViewById(R.id.number_new_fans);

        other_statistics_today = (LinearLayout) findViewById(R.id.other_statistics_today);
        monthly_transaction_amount = (LinearLayout) findViewById(R.id.monthly_transaction_amount);
        after_buying_rate = (LinearLayout) findViewById(R.id.after_buying_rate);
        week_turnover_in = (TextView) findViewById(R.id.week_turnover_in);
        time_in_transactions = (TextView) findViewById(R.id.time_in_transactions);

        // The two range selector TextViews are clickable as well, and they open the month popup
        // instead of starting another activity.
        earnings_detail.setOnClickListener(this);
        other_statistics_today.setOnClickListener(this);
        monthly_transaction_amount.setOnClickListener(this);
        after_buying_rate.setOnClickListener(this);
        week_turnover_in.setOnClickListener(this);
        time_in_transactions.setOnClickListener(this);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; the four detail buttons start activities through the shared
        // intent, and the two range labels open the popup.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.earnings_detail:
                intent.setClass(this, ReturnsDetailedActivity.class);
                startActivity(intent);
                break;
            case R.id.other_statistics_today:
                intent.setClass(this, OtherStatisticsTodayActivity.class);
                startActivity(intent);
                break;
            case R.id.monthly_transaction_amount:
                intent.setClass(this, MonthlyTransactionAmountActivity.class);
                startActivity(intent);
                break;
            case R.id.after_buying_rate:
                intent.setClass(this, AfterBuyingRateActivity.class);
                startActivity(intent);
                break;
            case R.id.week_turnover_in:
                // Set before the popup appears so the range callback later refetches the weekday
                // chart rather than the time-slot chart.
                weeks_time = 0;
                String week = week_turnover_in.getText().toString().trim();
                // The popup gets this activity twice, once as the context and once as the Mymonth
                // receiver, plus the trimmed current label text.
                month_popup = new MonthPopup(this,this,week);
                month_popup.showWindow(week_turnover_in);
                break;
            case R.id.time_in_transactions:
                // Routes the coming range callback to the time-slot chart.
                weeks_time = 1;
                String time = time_in_transactions.getText().toString().trim();
                month_popup = new MonthPopup(this,this,time);
                month_popup.showWindow(time_in_transactions);
                break;
        }
    }


    /**
     * Configures the combined chart's axes and scrolling, and normalises both input arrays in
     * place so the data generators that run afterwards receive the same zero-filled values.
     */
    private void mChartCombinedStyle(String [] fee ,String []count) {

        XAxis xAxis = mChart_combined.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.rgb(102,102,102));
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        // Every count and fee must parse as a float here, so an empty value is written back as "0"
        // before parsing, in the same way as in generateLineData and generateBarData.
        float count_min = 0f, count_max = 0f;
        // Finds the largest count; with count = {"", "4", "9"} the empty entry becomes "0" and
        // count_max ends at 9, with count_min staying at 0 for non-negative data.
        for (int i = 0; i < count.length; i++) {
            if ("".equals(count[i])) count[i] = "0";
            if (Float.valueOf(count[i]) > count_max) count_max = Float.valueOf(count[i]);
            if (Float.valueOf(count[i]) < count_min) count_min = Float.valueOf(count[i]);
        }

        YAxis leftAxis = mChart_combined.getAxisLeft();
        // Setting the left axis to three times the largest count keeps every bar in roughly the
        // bottom third; with a peak of 9 the axis runs from 0 to 27. When every count is 0 the
        // maximum is left to the chart.
        if (count_max != 0) leftAxis.setAxisMaxValue(3 * count_max);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setEnabled(false);

        // Same scan for the amounts, feeding the right axis used by the line.
        float fee_min = 0f, fee_max = 0f;
        for (int i = 0; i < fee.length; i++) {
            if ("".equals(fee[i])) fee[i] = "0";
            if (Float.valueOf(fee[i]) > fee_max) fee_max = Float.valueOf(fee[i]);
            if (Float.valueOf(fee[i]) < fee_min) fee_min = Float.valueOf(fee[i]);
        }

        YAxis rightAxis = mChart_combined.getAxisRight();
        // Starting the right axis at minus the largest amount pushes the line into the upper part
        // of the chart, clear of the bars; with a peak of 500 the axis begins at -500.
        if (fee_max != 0) rightAxis.setAxisMinValue(-fee_max);
        // Both y axes are hidden, so their ranges only control placement and no scale is drawn.
        rightAxis.setEnabled(false);
        Legend l = mChart_combined.getLegend();
        l.setEnabled(false);

        mChart_combined.setDescription("");
        mChart_combined.setTouchEnabled(true);
        mChart_combined.setDragEnabled(true);
        mChart_combined.setScaleEnabled(true);
        mChart_combined.setBackgroundColor(Color.WHITE);
        mChart_combined.setDrawGridBackground(false);
        mChart_combined.setDrawBarShadow(false);
        mChart_combined.setExtraBottomOffset(10);
        mChart_combined.setExtraLeftOffset(10);
        mChart_combined.setExtraRightOffset(10);
    }

    /**
     * 生成一个数据
     */
    private LineData generateLineData(String [] fee) {

        // Builds one line data set whose x positions are the array indexes, so fee[0] is drawn at
        // the leftmost label of the combined chart.
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int index = 0; index < fee.length; index++) {
            if ("".equals(fee[index])) {
                fee[index] = "0";
            }
            // Empty strings were turned into "0" just above; any other text that does not parse as
            // a float throws here.
            Entry entrie = new Entry(Float.parseFloat(fee[index]), index);
            entries.add(entrie);
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setLineWidth(1f);
        set.setCircleRadius(3f);
        set.setColor(Color.rgb(82, 172, 244));
        set.setCircleColor(Color.rgb(82, 172, 244));
        set.setDrawHighlightIndicators(false);
        set.setValueTextSize(10);
        set.setValueTextColor(Color.rgb(102,102,102));
        set.setDrawCircleHole(false);
        set.setDrawCubic(false);
        set.setCircleColorHole(Color.rgb(82, 172, 244));
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Labels each point with a yuan sign in front of the raw float, so 128.5 is shown
                // as "￥128.5".
                String text = "￥" + value;
                return text;
            }
        });

        // Binds the line to the right axis, whose negative minimum lifts it above the bars.
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d.addDataSet(set);
        return d;
    }

    /**
     * 生成第二个数据
     */
    private BarData generateBarData(String []count) {

        // Builds the bar set for the daily counts, indexed like the line so that each bar sits
        // under its day.
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int index = 0; index < count.length; index++) {
            if ("".equals(count[index])) {
                count[index] = "0";
            }
            // Counts are parsed as integers, so each entry has to be a whole number such as "12";
            // "12.0" would throw NumberFormatException.
            entries.add(new BarEntry(Integer.parseInt(count[index]), index));
        }
        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setBarSpacePercent(30f);
        set.setColor(Color.rgb(44, 201,114));
        set.setValueTextColor((Color.rgb(44, 201,114)));
        set.setValueTextSize(10f);
        set.setHighlightEnabled(false);

        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Casts the bar value to int so that 12.0 is shown as "12" rather than "12.0".
                int n = (int)value;
                String text =  n + "";
                return text;
            }
        });

        // Binds the bars to the left axis, whose enlarged maximum keeps them short.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);
        return d;
    }

    //折线图
    private void setChartStyle(LineChart mLineChart, LineData lineData, int color) {
        // Shared styling for both line charts: both y axes and the legend are hidden, the x axis
        // is drawn at the bottom with grid lines, and the data is attached and then animated along
        // x over 2000 ms.
        mLineChart.setDescription("");// 数据描述
        // 如果没有数据的时候，会显示这个，类似ListView的EmptyView
        mLineChart.setNoDataTextDescription("如果传给MPAndroidChart的数据为空，那么你将看到这段文字。");
        mLineChart.setDrawGridBackground(false); // 是否显示表格颜色
        mLineChart.setTouchEnabled(true); // 设置是否可以触摸
        mLineChart.setDragEnabled(true);// 是否可以拖拽
        mLineChart.setScaleEnabled(true);// 是否可以缩放
        mLineChart.setPinchZoom(false);
        mLineChart.setExtraBottomOffset(10);
        // The wide side offsets leave room for the "￥" value labels on the first and last points.
        mLineChart.setExtraLeftOffset(30);
        mLineChart.setExtraRightOffset(30);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setTextSize(10);
        xAxis.setTextColor(Color.rgb(102,102,102));
        xAxis.setDrawGridLines(true);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setEnabled(false);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The data is attached after the axis setup so that the first draw, which animateX starts,
        // already uses this styling.
        mLineChart.setData(lineData); // 设置数据

        Legend mLegend = mLineChart.getLegend(); // 设置比例图标示
        mLegend.setEnabled(false);

        // 设置X轴动画效果
        mLineChart.animateX(2000);
    }

    /**
     * 生成一个数据
     */
    private LineData makeLineData(String[] str, String[] yAxis) {

        // Copies the labels into the x-value list that LineData takes with this constructor.
        ArrayList<String> x = new ArrayList<>();
        for (int i = 0; i < str.length; i++) {
            x.add(str[i]);
        }
        ArrayList<Entry> y = new ArrayList<>();
        // The loop is bounded by the label count, so yAxis needs at least that many entries, and
        // each must parse as a float: 7 for the weekday chart and 8 for the time-slot chart.
        for (int i = 0; i < str.length; i++) {
            Entry entry = new Entry(Float.parseFloat(yAxis[i]), i);
            y.add(entry);
        }
        // create a dataset
        LineDataSet mLineDataSet = new LineDataSet(y, null);

        mLineDataSet.setLineWidth(1f);// 设置线宽
        mLineDataSet.setCircleSize(3f);// 设置焦点圆心的大小
        mLineDataSet.setColor(Color.rgb(82, 172, 244));
        mLineDataSet.setCircleColor(Color.rgb(82, 172, 244));
        mLineDataSet.setDrawHighlightIndicators(false);
        mLineDataSet.setValueTextSize(10);
        mLineDataSet.setValueTextColor(Color.rgb(102,102,102));
        mLineDataSet.setDrawCircleHole(false);

        // Fills the area under the line, using the gradient drawable on newer devices and a flat
        // colour on older ones.
        mLineDataSet.setDrawFilled(true);

        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
            mLineDataSet.setFillDrawable(drawable);
        }
        else {
            mLineDataSet.setFillColor(Color.rgb(82, 172, 244));
        }
        mLineDataSet.setCircleColorHole(Color.rgb(82, 172, 244));

        mLineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                String text = "￥" + value;
                return text;
            }
        });

        List<ILineDataSet> mLineDataSets = new ArrayList<>();
        mLineDataSets.add(mLineDataSet);
        // Pairs the labels with the single data set; with 7 labels and 7 values each label sits
        // over its own point.
        LineData mLineData = new LineData(x, mLineDataSets);
        return mLineData;
    }

    @Override
    public void showA() {
        // Only the branch for the chart that opened the popup runs; it updates that label,
        // switches its action name to the one-month form and refetches.
        if (weeks_time == 0) {
            week_turnover_in.setText("一个月  ");
            week_month = "oneMonthAverage";
            getWeekTradingData();
        }
        if (weeks_time == 1) {
            time_in_transactions.setText("一个月  ");
            time_transactions = "intervalAverageMoney30";
            getTimeTransactionsData();
        }
    }

    @Override
    public void showTwo() {
        // Same as showA but for the two-month range; the weekday action becomes "twoMonthAverage"
        // and the time-slot action takes the 60 suffix.
        if (weeks_time == 0) {
            week_turnover_in.setText("二个月  ");
            week_month = "twoMonthAverage";
            getWeekTradingData();
        }
        if (weeks_time == 1) {
            time_in_transactions.setText("二个月  ");
            time_transactions = "intervalAverageMoney60";
            getTimeTransactionsData();
        }
    }

    @Override
    public void showThree() {
        // Three-month range; the time-slot action takes the 90 suffix.
        if (weeks_time == 0) {
            week_turnover_in.setText("三个月  ");
            week_month = "threeMonthAverage";
            getWeekTradingData();
        }
        if (weeks_time == 1) {
            time_in_transactions.setText("三个月  ");
            time_transactions = "intervalAverageMoney90";
            getTimeTransactionsData();
        }
    }

    /**
     * Fetches today's totals with the "tPayTotal" action; one response fills both today's amount
     * and today's transaction count.
     */
    private void getTodayTurnoverData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "tPayTotal");
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, params, new FBSimpleCallBack<TurnoverResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, TurnoverResult result) {
                // The code is compared as a string; any other value leaves both spinners showing
                // and changes nothing.
                if (result != null && result.getCode().equals("success")) {
                    total_amount.setText(result.getData().getTotal_fee());
                    circle_total_amount.setVisibility(View.GONE);
                    total_amount.setVisibility(View.VISIBLE);

                    // The count comes from the same response as the amount, so both figures appear
                    // together.
                    today_number.setText(result.getData().getTotal_count());
                    circle_today_number.setVisibility(View.GONE);
                    lin_today_number.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // On error both figures are cleared and the server message is toasted for 1000 ms,
                // while the spinners are left as they were.
                total_amount.setText("");
                today_number.setText("");
                CustomToast.showToast(DataCenterActivity.this, msg, 1000);
            }

            // A transport failure changes nothing on screen, so the loading spinners stay visible.
            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * Fetches yesterday's amount with the "yPayTotal" action, using the same TurnoverResult shape
     * as today's request.
     */
    private void getYesterdayTurnoverData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "yPayTotal");
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, params, new FBSimpleCallBack<TurnoverResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, TurnoverResult result) {
                // Only the amount is used here; the count in this response is ignored.
                if (result != null && result.getCode().equals("success")) {
                    yesterday_amount.setText(result.getData().getTotal_fee());
                    circle_yesterday_amount.setVisibility(View.GONE);
                    lin_yesterday_amount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                yesterday_amount.setText("");
                CustomToast.showToast(DataCenterActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * Fetches the percentile ranking with the "tongji" action.
     */
    private void getMerchantsTranscendenceData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "tongji");
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, params, new FBSimpleCallBack<MerchantsTranscendenceResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, MerchantsTranscendenceResult result) {
                if (result != null && result.getCode().equals("success")) {
                    // Wraps the percentage in a sentence, so a percentage of 85 becomes
                    // "超越85%的商户". The error branch leaves this text empty instead.
                    beyond_merchants.setText("超越"+result.getData().getPercentage()+"%的商户");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                beyond_merchants.setText("");
                CustomToast.showToast(DataCenterActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * Fetches today's new follower count with the "todayFans" action.
     */
    private void getNumberNewFansData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "todayFans");
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, params, new FBSimpleCallBack<NumberNewFansResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, NumberNewFansResult result) {
                if (result != null && result.getCode().equals("success")) {
                    number_new_fans.setText(result.getData().getCount());
                    circle_number_new_fans.setVisibility(View.GONE);
                    lin_number_new_fans.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                number_new_fans.setText("");
                CustomToast.showToast(DataCenterActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * Fetches the last seven days with the "weekTotal" action and feeds the combined chart.
     */
    private void getLatestWeekTradingData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "weekTotal");
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, params, new FBSimpleCallBack<LatestWeekTradingResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, LatestWeekTradingResult result) {
                if (result != null && result.getCode().equals("success")) {
                    // Each day string is split on "-" and its second and third parts are joined
                    // with a dot, so a "yyyy-MM-dd" value becomes "MM.dd". The list must hold at
                    // least seven entries, and every day needs at least two dashes.
                    String[] spStr = result.getLatestWeek().get(0).getDay().split("-");
                    String str1 = spStr[1]+"."+spStr[2];
                    spStr = result.getLatestWeek().get(1).getDay().split("-");
                    String str2 = spStr[1]+"."+spStr[2];
                    spStr = result.getLatestWeek().get(2).getDay().split("-");
                    String str3 = spStr[1]+"."+spStr[2];
                    spStr = result.getLatestWeek().get(3).getDay().split("-");
                    String str4 = spStr[1]+"."+spStr[2];
                    spStr = result.getLatestWeek().get(4).getDay().split("-");
                    String str5 = spStr[1]+"."+spStr[2];
                    spStr = result.getLatestWeek().get(5).getDay().split("-");
                    String str6 = spStr[1]+"."+spStr[2];
                    spStr = result.getLatestWeek().get(6).getDay().split("-");
                    String str7 = spStr[1]+"."+spStr[2];
                    // Entries are reversed, with item 6 drawn first and item 0 last, and the
                    // amount and count arrays below use the same order so that every label, point
                    // and bar stays aligned.
                    String [] latest_week = {str7,str6,str5,str4,str3,str2,str1};
                    //每日总金额
                    String [] fee = {result.getLatestWeek().get(6).getTotal_fee(),
                            result.getLatestWeek().get(5).getTotal_fee(),
                            result.getLatestWeek().get(4).getTotal_fee(),
                            result.getLatestWeek().get(3).getTotal_fee(),
                            result.getLatestWeek().get(2).getTotal_fee(),
                            result.getLatestWeek().get(1).getTotal_fee(),
                            result.getLatestWeek().get(0).getTotal_fee()};
                    //每日总笔数
                    String [] count = {result.getLatestWeek().get(6).getTotal_count(),
                            result.getLatestWeek().get(5).getTotal_count(),
                            result.getLatestWeek().get(4).getTotal_count(),
                            result.getLatestWeek().get(3).getTotal_count(),
                            result.getLatestWeek().get(2).getTotal_count(),
                            result.getLatestWeek().get(1).getTotal_count(),
                            result.getLatestWeek().get(0).getTotal_count()};

                    // The chart is shown before it has data; the data is attached a few lines
                    // later in the same callback.
                    circle_mChart_combined.setVisibility(View.GONE);
                    mChart_combined.setVisibility(View.VISIBLE);

                    //设置表格样式
                    mChartCombinedStyle(fee,count);

                    // The seven "MM.dd" strings become the shared x labels for both the line and
                    // the bar data.
                    CombinedData data = new CombinedData(latest_week);
                    //设置折线
                    data.setData(generateLineData(fee));
                    //设置柱线
                    data.setData(generateBarData(count));
                    //刷新
                    mChart_combined.setData(data);
                    // Forces a redraw so the new data appears without waiting for another layout
                    // pass.
                    mChart_combined.invalidate();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(DataCenterActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * Requests the weekday averages for the range currently held in week_month, so the same method
     * serves the initial load and every popup choice.
     */
    private void getWeekTradingData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        // The action name itself selects the one, two or three month average on the server side of
        // this request.
        params.put("a", week_month);
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, params, new FBSimpleCallBack<WeekTradingResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, WeekTradingResult result) {
                if (result != null && result.getCode().equals("success")) {
                    // Values are taken in order week1 to week7 so they line up with the
                    // Monday-to-Sunday labels in weeks.
                    String[] YAxis = { result.getData().getWeek1(), result.getData().getWeek2(), result.getData().getWeek3(),
                            result.getData().getWeek4(),result.getData().getWeek5(), result.getData().getWeek6(), result.getData().getWeek7()};

                    circle_mChart_line1.setVisibility(View.GONE);
                    mChart_line[0].setVisibility(View.VISIBLE);
                    //设置数据
                    LineData mLineData = makeLineData(weeks, YAxis);
                    // Each refetch sets fresh data on the same chart and animates it again.
                    setChartStyle(mChart_line[0], mLineData, Color.WHITE);
                }
                }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(DataCenterActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });

    }

    /**
     * Requests the per-slot averages for the range held in time_transactions, whether on first
     * load or after a popup choice.
     */
    private void getTimeTransactionsData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", time_transactions);
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, params, new FBSimpleCallBack<TimeTransactionsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, TimeTransactionsResult result) {
                if (result != null && result.getCode().equals("success")) {
                    // The eight getters run in slot order from 0-3 to 21-24 to match
                    // Period_of_time; String.valueOf turns each value into text for makeLineData
                    // to parse.
                    String[] YAxis = {String.valueOf(result.getData().getMoney1_0_3()), String.valueOf(result.getData().getMoney1_3_6()),
                            String.valueOf(result.getData().getMoney1_6_9()),String.valueOf(result.getData().getMoney1_9_12()),
                            String.valueOf(result.getData().getMoney1_12_15()),String.valueOf(result.getData().getMoney1_15_18()),
                            String.valueOf(result.getData().getMoney1_18_21()),String.valueOf(result.getData().getMoney1_21_24())};

                    circle_mChart_line2.setVisibility(View.GONE);
                    mChart_line[1].setVisibility(View.VISIBLE);
                    //设置数据
                    LineData mLineData = makeLineData(Period_of_time, YAxis);
                    // Rebuilds the second line chart; its placeholder has already been hidden a
                    // few lines above.
                    setChartStyle(mChart_line[1], mLineData, Color.WHITE);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(DataCenterActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        //释放资源
        mHttpHelper=null;
        // Dropping the reference to the helper happens before the superclass teardown; requests
        // already sent keep their own callbacks.
        super.onDestroy();
    }
}
