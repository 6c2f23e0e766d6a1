/*
 * Shows how recently high-value customers bought and lets the user open the fan list and the
 * analysis screen. onCreate reads the "type" extra, builds the views, styles the empty chart, then
 * sends two posts to the JKStatistics endpoint, each with the cached token and that type. The
 * "transaction" reply supplies four category counts at positions 25 to 28. These become four
 * labelled bars and two churn-risk sentences, and the last two counts are kept in text1 and text2
 * for the analysis screen. The "getfans" reply fills up to six circular avatars, unless onDestroy
 * has already cleared the HTTP helper.
 */
package com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.customerManagementF.AnalysisActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.FansManagement4;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.CustomerListResult;
import com.yl.shuazhanggui.json.DistributionResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.GlideCircleTransform;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for its own back button, avatar row and analysis button, told apart by view id in
 * onClick.
 */
public class HighValueClientsActivity extends Activity implements
        View.OnClickListener {
    /**
     * Shared client from getInstance(). It is set to null in onDestroy so a late avatar reply can
     * tell the screen is gone.
     */
    private OkHttpHelper mHttpHelper;
    private int Recoed_count = 10, firstRow = 1;
    /**
     * Taken unchanged from the launching intent, so it is null when the caller sends no "type"
     * extra. It is sent with both requests and passed on to FansManagement4.
     */
    private String type;
    private ScrollView scrollview;
    private Button analysis, button_back;
    private LinearLayout fans_management;
    /**
     * Six avatar slots, filled by initView from the ids in imageView_id at the same positions.
     */
    private ImageView[] imageView = new ImageView[6];
    private int[] imageView_id = new int[]{R.id.imageView1, R.id.imageView2,
            R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6};

    // 图表相关
    private CombinedChart mChart;
    /**
     * Bar set built by generateBarData, replaced on each successful transaction reply.
     */
    private BarDataSet set;

    // 分析文本
    private String text1, text2;
    /**
     * Filled with the two churn-risk sentences once the transaction reply succeeds. Until then
     * they show whatever the layout gives them.
     */
    private TextView text_analysis1, text_analysis2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.high_value_clients_activity);
        mHttpHelper = OkHttpHelper.getInstance();

        type = getIntent().getStringExtra("type");
        // Views and chart styling must exist before the requests below, because their callbacks
        // write into these views.
        initView();

        // 图表相关
        getDistributionData();

        // 获取概览图像数据
        getFansManagementImageViewData();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 分析文本控件
        text_analysis1 = (TextView) findViewById(R.id.text_analysis1);
        text_analysis2 = (TextView) findViewById(R.id.text_analysis2);

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        // Sets an initial scroll offset of 20 pixels from the top.
        scrollview.smoothScrollTo(0, 20);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        fans_management = (LinearLayout) findViewById(R.id.fans_management);
        fans_management.setOnClickListener(this);

        // Both arrays have six entries, so slot i is looked up by imageView_id[i].
        for (int i = 0; i < imageView.length; i++) {
            imageView[i] = (ImageView) findViewById(imageView_id[i]);
        }

        analysis = (Button) findViewById(R.id.analysis);
        analysis.setOnClickListener(this);

        // 图表
        mChart = (CombinedChart) findViewById(R.id.buy_time_distribution);
        // Styles the empty chart now. Data is attached later, in the transaction callback.
        showBarChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.fans_management:
                // Forwards the same type so the fan list matches this screen's statistics.
                startActivity(new Intent(this, FansManagement4.class).putExtra(
                        "type", type));
                break;
            case R.id.analysis:
                // AnalysisActivity gets code 4 plus text1 and text2, the 15-day and 30-day
                // not-bought counts. Both stay null until the transaction reply succeeds, so a tap
                // before then passes nulls.
                startActivity(new Intent(HighValueClientsActivity.this, AnalysisActivity.class).putExtra("analysis", 4)
                        .putExtra("text1", text1).putExtra("text2", text2));
                break;
        }
    }

    /**
     * 柱状图
     */
    private void showBarChart() {
        mChart.setDescription("");
        mChart.setDrawGridBackground(false);

        mChart.setDragEnabled(false);// 不可左右滑动
        mChart.setScaleEnabled(false); // 不可缩放
        mChart.setPinchZoom(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setBackgroundColor(Color.WHITE);

        // 禁用触摸事件
        mChart.setTouchEnabled(false);

        // Adds 10 units of margin below, left and right of the plotted area.
        mChart.setExtraBottomOffset(10);
        mChart.setExtraLeftOffset(10);
        mChart.setExtraRightOffset(10);

        /************** X坐标轴设置 ***************/
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        xAxis.setDrawGridLines(false);
        // In this chart library the gap between x labels is counted in characters.
        xAxis.setSpaceBetweenLabels(2);

        /************** Y坐标轴设置 ***************/
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinValue(0f);// 最小值从0开始
        leftAxis.setEnabled(false);// true 显示每个坐标点上的标签

        // Both y axes start at 0 so bars rise from a common base, though neither axis is drawn.
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinValue(0f);
        rightAxis.setEnabled(false);// true 显示每个坐标点上的标签

        /************** 上面的文案设置 *******************/
        Legend mLegend = mChart.getLegend(); // 设置比例图标示
        mLegend.setEnabled(false);// 设置为false将不显示上面的文字
    }

    /**
     * 柱状图数据
     */
    private BarData generateBarData(String[] buy_time) {

        // Builds one bar per string, with the x index equal to the array position. The array is
        // changed in place: each empty string becomes "0" before parsing. For example,
        // {"4","","9","2"} yields bars 4, 0, 9, 2 at x 0 to 3.
        BarData barData = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int i = 0; i < buy_time.length; i++) {
            if ("".equals(buy_time[i])) {
                buy_time[i] = "0";
            }
            // The parsed count is the bar height, and i ties the bar to labels[i] of the
            // CombinedData.
            entries.add(new BarEntry(Integer.parseInt(buy_time[i]), i));
        }

        set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(Color.rgb(84, 172, 246));

        // 60 percent of each slot is left as gap, so each bar fills the other 40 percent.
        set.setBarSpacePercent(60f);

        // 设置单个柱状图数据的字体颜色
        set.setValueTextColor(Color.rgb(120, 120, 120));

        set.setValueTextSize(12f);
        set.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry,
                                            int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Counts are whole numbers, so the float is truncated and the unit 人 appended:
                // 12.0 shows as "12人".
                int i = (int) value;
                return String.valueOf(i) + "人";
            }
        });
        // Binds the bars to the left axis, whose 0 minimum sets the baseline even though the axis
        // is hidden.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.addDataSet(set);
        return barData;
    }

    /**
     * 获取流失风险概览数据
     */
    private void getDistributionData() {
        // The action, token and type go as form parameters here, not in the query string.
        String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=JKStatistics";
        Map<String, String> params = new HashMap<String, String>();

        params.put("a", "transaction");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("type", type);

        mHttpHelper.post(url, params,
                new FBSimpleCallBack<DistributionResult>(this) {

                    @Override
                    public void onRequestBefore(Request request) {
                    }

                    @Override
                    public void onSuccess(Response response,
                                          DistributionResult result) {
                        // A null result or a false success flag leaves the chart empty and text1
                        // and text2 unset.
                        if (result != null && result.is_success()) {
                            // 图表的数据

                            String[] labels = {"7天购买过", "15天购买过", "15天未购买", "30天未购买"};
                            // Values come from fixed positions 25 to 28 of the category list, in
                            // the same order as labels. The list must hold at least 29 entries.
                            String[] buy_time = {
                                    result.getCategory().get(25)
                                            .getCategory_num(),
                                    result.getCategory().get(26)
                                            .getCategory_num(),
                                    result.getCategory().get(27)
                                            .getCategory_num(),
                                    result.getCategory().get(28)
                                            .getCategory_num()};
                            // text1 is the 15-day not-bought count and text2 the 30-day one. Only
                            // text2 is swapped for "0" when empty, and both are copied before
                            // generateBarData rewrites the array.
                            text1 = buy_time[2];
                            text2 = buy_time[3];
                            if ("".equals(buy_time[3])) {
                                text2 = "0";
                            }

                            // Html.fromHtml renders the count in red inside each sentence.
                            text_analysis1
                                    .setText(Html
                                            .fromHtml("1、最近15天未购买的高价值顾客数为<font color='#ff3300'>"
                                                    + text1
                                                    + "</font>人，有流失的风险性，建议发放优惠券做好流失拦截营销"));
                            text_analysis2
                                    .setText(Html
                                            .fromHtml("2、最近30天未购买的高价值顾客数为<font color='#ff3300'>"
                                                    + text2
                                                    + "</font>人，这些顾客的流失的风险高，可能已流失，建议通过消息推送以及给予较大的优惠，重新召回这些高价值顾客"));

                            // The labels become the x values, so label i sits under bar i built
                            // from buy_time[i].
                            CombinedData data = new CombinedData(labels);
                            data.setData(generateBarData(buy_time));
                            mChart.setData(data);
                            // Forces a redraw now that the data is set.
                            mChart.invalidate();
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode,
                                        String msg, Exception e) {
                        // A server-reported error shows its message for 1000 ms. Network failures
                        // reach onFail, which does nothing.
                        CustomToast.showToast(HighValueClientsActivity.this,
                                msg, 1000);
                    }

                    @Override
                    public void onFail(Request request, IOException e) {
                    }
                });
    }

    /**
     * 获取概览图像数据
     */
    private void getFansManagementImageViewData() {
        // Unlike the transaction request, every field goes in the URL and the form map stays
        // empty.
        String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=JKStatistics"
                + "&a=getfans&token=" + CacheInstance.getInstance().getToken()
                + "&type=" + type;
        Map<String, String> params = new HashMap<String, String>();
        mHttpHelper.post(url, params,
                new FBSimpleCallBack<CustomerListResult>(this) {

                    @Override
                    public void onRequestBefore(Request request) {

                    }

                    @Override
                    public void onSuccess(Response response,
                                          CustomerListResult result) {
                        // onDestroy clears mHttpHelper; a destroyed screen loads no avatars.
                        if (mHttpHelper == null) {
                            return;
                        }

                        // A null result, a false flag or an empty list leaves all six slots
                        // unchanged.
                        if (result != null && result.is_success()) {
                            if (result.getLists().size() > 0) {
                                // Loads min(6, list size) avatars in list order. With 3 customers,
                                // slots 3 to 5 keep whatever the layout shows.
                                for (int i = 0; i < imageView.length
                                        && i < result.getLists().size(); i++) {
                                    // Each avatar is cropped to a circle and shows ju_bao_user
                                    // while loading or on error. It skips the memory cache and
                                    // stores only the transformed image on disk.
                                    Glide.with(HighValueClientsActivity.this)
                                            .load(result.getLists().get(i)
                                                    .getHeadimgurl())
                                            .fitCenter()
                                            .placeholder(R.drawable.ju_bao_user)// 站位图
                                            .crossFade().skipMemoryCache(true)// 禁用内存加载
                                            .diskCacheStrategy(
                                                    DiskCacheStrategy.RESULT)// 仅仅缓存最终的图像
                                            .transform(
                                                    new GlideCircleTransform(
                                                            HighValueClientsActivity.this))
                                            .error(R.drawable.ju_bao_user)// 出现异常
                                            .into(imageView[i]);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode,
                                        String msg, Exception e) {
                        // Same toast handling as the chart request.
                        CustomToast.showToast(HighValueClientsActivity.this, msg, 1000);
                    }

                    @Override
                    public void onFail(Request request, IOException e) {

                    }
                });
    }
}
