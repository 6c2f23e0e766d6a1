/*
 * Shows one year's transaction figures for the shop. On creation, and each time a year is picked
 * from the dropdown, two POST requests go out with the selected year. One fills the daily-average
 * and yearly-total text views; the other returns twelve monthly totals for the line chart. The
 * shared field year_annual carries the chosen year into both requests, so it must be set before
 * they are sent. The chart is built in two steps: makeLineData turns the monthly strings into
 * chart data, then setChartStyle configures the chart, attaches that data and replaces the loading
 * view once a response or a network failure arrives.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.dataCenterActivity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.AnnualTurnoverResult;
import com.solrobex.shoudanbao.json.MonthTotalResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.solrobex.shoudanbao.myView.MyMarkerView;
import com.solrobex.shoudanbao.myView.TotalAmountMonthlyPopup;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthlyTransactionAmountActivity extends Activity implements View.OnClickListener {

    private Button button_back;
    private Button year_textview;// 日期（年）
    private TextView average_daily_turnover;// 日均交易额
    private TextView years_accumulative_total_turnover; //年累计总交易额
    private LineChart mChart_line;
    private TotalAmountMonthlyPopup popup;
    /**
     * Options for the year dropdown; the popup is filled from this array in the same order, so a
     * list position maps straight back to an index here.
     */
    private String[] year = {"2016", "2015"};   //可选年份
    /**
     * Year sent as the date parameter by both requests; it starts as the first option and changes
     * only through the dropdown.
     */
    private String year_annual;
    private LinearLayout circle_mChart_line;
    private OkHttpHelper mHttpHelper;// okhttp

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthly_transaction_amount_activity);
        mHttpHelper = OkHttpHelper.getInstance();
        // Must be assigned before the two requests below, since both read it when building their
        // parameters.
        year_annual = year[0];
        initView();
        getAnnualTurnoverData();
        getMonthTotalData();
    }

    private void initView() {
        circle_mChart_line = (LinearLayout) findViewById(R.id.circle_mChart_line);   //加载动画调用
        average_daily_turnover = (TextView) findViewById(R.id.average_daily_turnover);  //日均交易额
        years_accumulative_total_turnover = (TextView) findViewById(R.id.years_accumulative_total_turnover);    //年累计交易额
        popup = new TotalAmountMonthlyPopup(this);
        popup.addItems(year);
        popup.setOnItemClickListener(popmenuItemClickListener);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        year_textview = (Button) findViewById(R.id.year_textview); //年份
        year_textview.setOnClickListener(this);
        // 线形图
        mChart_line = (LineChart) findViewById(R.id.monthly_transaction_amount);
    }

    @Override//点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back://退出
                onBackPressed();
                break;
            case R.id.year_textview: //折线图数据展示
                //创建下拉列表
                popup.showAsDropDown(v);
                break;
        }
    }

    // 年份下拉列表Item的点击事件
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes year directly because the popup was filled from the same array in
            // initView.
            year_annual = year[position];   //点击添加的年份
            year_textview.setText(year[position] + " ");    //下拉成员被点击
            // Both requests are sent again for the new year; their responses arrive independently
            // and each updates only its own views.
            getAnnualTurnoverData();    //年累计交易额，日均交易额
            getMonthTotalData();        //折线图显示
            popup.dismiss();
        }
    };

    /**
     * 设置图表样式
     */
    private void setChartStyle(LineChart mLineChart, LineData lineData, int color) {
        /***图表设置***/
        mLineChart.setDescription("");
        mLineChart.setNoDataTextDescription("如果传给MPAndroidChart的数据为空，那么你将看到这段文字。");
        //是否展示网格背景
        mLineChart.setDrawGridBackground(false);
        //是否可以触摸
        mLineChart.setTouchEnabled(true);
        //是否可以拖拽
        mLineChart.setDragEnabled(true);
        //是否可以缩放
        mLineChart.setScaleEnabled(true);
        //设置XY轴同时缩放
        mLineChart.setPinchZoom(true);
        mLineChart.setExtraBottomOffset(10f);
        mLineChart.setExtraLeftOffset(30f);
        mLineChart.setExtraRightOffset(30f);

        // Marker shown when a point is touched, since values are not drawn on the line itself
        // (setDrawValues is false in makeLineData).
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

        mLineChart.setMarkerView(mv);
        /***XY轴的设置***/
        XAxis xAxis = mLineChart.getXAxis();
        //X轴设置显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Label spacing 0 lets all twelve month labels be drawn without the axis skipping any.
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        xAxis.setDrawGridLines(true);
        YAxis leftAxis = mLineChart.getAxisLeft();
        //隐藏左右Y轴
        leftAxis.setEnabled(false);
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Data is attached after the styling; animateX then replays the line from left to right
        // over two seconds on every refresh.
        mLineChart.setData(lineData);
        Legend mLegend = mLineChart.getLegend();
        //不显示图例
        mLegend.setEnabled(false);
        mLineChart.animateX(2000);
    }

    /*
        折线图基本功能
     */
    private LineData makeLineData(int count, String[] month) {
        // X labels are the month numbers 1 to count followed by 月, so with count 12 index 0 is 1月
        // and index 11 is 12月.
        ArrayList<String> x = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            x.add((i + 1) + "月");
        }

        ArrayList<Entry> y = new ArrayList<Entry>();
        /*
         * 值为空时按0处理
         */
        for (int i = 0; i < count; i++) {
            // Blank months become "0" in the caller's own array so parseFloat gets a number; any
            // other non-numeric text makes parseFloat throw NumberFormatException. Example:
            // month[0] "" and month[1] "1200.5" give entries with value 0 at x 0 and value 1200.5
            // at x 1.
            if ("".equals(month[i])) {
                month[i] = "0";
            }
            // The second argument is the x index, pairing each value with the label at the same
            // position in x.
            Entry entry = new Entry(Float.parseFloat(month[i]), i);
            y.add(entry);
        }
        // 参数1：y值集合；参数2：折线名字
        LineDataSet mLineDataSet = new LineDataSet(y, null);

        mLineDataSet.setLineWidth(1f);//设置线宽
        mLineDataSet.setCircleRadius(3f);//设置焦点圆心的大小
        mLineDataSet.setColor(Color.rgb(82, 172, 244));
        mLineDataSet.setCircleColor(Color.rgb(82, 172, 244));  //设置曲线值的圆点颜色
        mLineDataSet.setDrawHighlightIndicators(false);
        mLineDataSet.setValueTextSize(10f);  //设置折线值的字体大小
        mLineDataSet.setValueTextColor(Color.rgb(102, 102, 102));  //设置折线值的字体颜色

        mLineDataSet.setDrawCircleHole(true);   //是否在焦点中间挖洞

        mLineDataSet.setDrawFilled(true);

        //区域填充背景颜色
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_blue);
            mLineDataSet.setFillDrawable(drawable);
        } else {
            mLineDataSet.setFillColor(Color.rgb(82, 172, 244));
        }
        mLineDataSet.setCircleColorHole(Color.rgb(82, 172, 244)); //设置曲线值的空心圆点颜色
        mLineDataSet.setDrawValues(false);//是否显示 这一点的值
        // Prefixes the yuan sign, so 1200.5 becomes ￥1200.5; it only affects places where values
        // are drawn.
        mLineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                String s = "￥" + value;
                return s;
            }
        });

        // 分成多条线的话，y轴可以继续往下传递
        List<ILineDataSet> mLineDataSets = new ArrayList<ILineDataSet>();
        mLineDataSets.add(mLineDataSet);
        LineData mLineData = new LineData(x, mLineDataSets);
        return mLineData;
    }

    /*
        日交易均额，累计交易额
     */
    private void getAnnualTurnoverData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "turnover");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("date", year_annual);
        //http post
        mHttpHelper.post(url, params, new FBSimpleCallBack<AnnualTurnoverResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, AnnualTurnoverResult result) {
                // Only a "success" code updates the views; any other code leaves the previous
                // year's figures in place, and a null getCode would throw here.
                if (result != null && result.getCode().equals("success")) {
                    average_daily_turnover.setText(String.valueOf(result.getData().getAverage()));
                    years_accumulative_total_turnover.setText(result.getData().getTotal_fee());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(MonthlyTransactionAmountActivity.this,msg,1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /*
    折线图数据
      */
    private void getMonthTotalData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", "monthTotal");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("date", year_annual);
        //http post
        mHttpHelper.post(url, params, new FBSimpleCallBack<MonthTotalResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, MonthTotalResult result) {
                if (result != null && result.getCode().equals("success")) {
                    // Expects the result list to hold at least twelve entries, with index 0 as
                    // January; a shorter list throws IndexOutOfBoundsException before the chart is
                    // shown.
                    String[] month = {
                            result.getResult().get(0).getTotal_fee(),
                            result.getResult().get(1).getTotal_fee(),
                            result.getResult().get(2).getTotal_fee(),
                            result.getResult().get(3).getTotal_fee(),
                            result.getResult().get(4).getTotal_fee(),
                            result.getResult().get(5).getTotal_fee(),
                            result.getResult().get(6).getTotal_fee(),
                            result.getResult().get(7).getTotal_fee(),
                            result.getResult().get(8).getTotal_fee(),
                            result.getResult().get(9).getTotal_fee(),
                            result.getResult().get(10).getTotal_fee(),
                            result.getResult().get(11).getTotal_fee(),
                    };
                    // The loading view is swapped for the chart only here or in onFail below; an
                    // error response keeps the loading view showing.
                    circle_mChart_line.setVisibility(View.GONE);   //隐藏动画效果
                    mChart_line.setVisibility(View.VISIBLE);//显示图表
                    // The count of 12 matches the array length, since makeLineData reads month[0]
                    // through month[count - 1].
                    LineData mLineData = makeLineData(12, month);   //12个点
                    setChartStyle(mChart_line, mLineData, Color.WHITE);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(MonthlyTransactionAmountActivity.this,msg,1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                // On a network failure the chart is revealed without new data, so it shows
                // whatever it held before, or its no-data text on first load.
                circle_mChart_line.setVisibility(View.GONE);   //隐藏动画效果
                mChart_line.setVisibility(View.VISIBLE);//显示图表
            }
        });
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }


}
