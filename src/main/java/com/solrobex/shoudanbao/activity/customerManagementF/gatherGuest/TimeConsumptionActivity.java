/*
 * Shows how many customers buy in each of five three-hour time slots as a bar chart, with one text
 * hint and up to six customer avatars. onCreate reads the "type" extra, binds the views and styles
 * the chart in initView and showBarChart, then sends the distribution and avatar requests through
 * the shared OkHttpHelper. The distribution callback takes five counts, turns them into bars with
 * generateBarData, sums them into text1 and writes the hint. The avatar callback fills the
 * ImageViews in order, and onDestroy clears mHttpHelper so a late avatar reply does nothing.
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
import com.solrobex.shoudanbao.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.customerManagementF.AnalysisActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.FansManagement;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.CustomerListResult;
import com.solrobex.shoudanbao.json.DistributionResult;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.myView.GlideCircleTransform;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener; onClick dispatches on the ids of the back button, the avatar row
 * and the analysis button.
 */
public class TimeConsumptionActivity extends Activity implements View.OnClickListener {

    private Button button_back;
    private Button analysis;
    private CombinedChart mChart;
    private LinearLayout fans_management;
    private ScrollView scrollview;

    private OkHttpHelper mHttpHelper;
    /**
     * Type passed in under the key "type"; it goes out with both requests and on to
     * FansManagement, and it is null when the caller omits the extra.
     */
    private String type;
    private int Recoed_count = 10;
    private int firstRow = 1;

    /**
     * Six avatar slots bound from imageView_id; the array length limits how many avatars the list
     * request can fill.
     */
    private ImageView[] imageView = new ImageView[6];
    private int[] imageView_id = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4
            , R.id.imageView5, R.id.imageView6};
    /**
     * Rebuilt on every generateBarData call, so it holds only the most recent data set.
     */
    private BarDataSet set;
    /**
     * Both start null; only text1 is assigned here, by the distribution callback, and onClick
     * forwards both as they stand.
     */
    private String text1;
    private String text2;

    private TextView text_analysis1, text_analysis2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_consumption_activity);
        //网络请求的类
        mHttpHelper = OkHttpHelper.getInstance();
        //从上一个页面获取的type
        type = getIntent().getStringExtra("type");
        // Views must be bound before the requests start, because their callbacks write into the
        // chart, text views and ImageViews.
        initView();
        //消费时段分布数据请求
        getDistributionData();
        //顶部显示6个顾客的头像
        getCustomerListData();
    }

    /**
     * 控件绑定
     */
    private void initView() {
        text_analysis1 = (TextView) findViewById(R.id.text_analysis1);
        text_analysis2 = (TextView) findViewById(R.id.text_analysis2);
        scrollview = (ScrollView) findViewById(R.id.scrollview);

        scrollview.smoothScrollTo(0, 20);

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        fans_management = (LinearLayout) findViewById(R.id.fans_management);
        fans_management.setOnClickListener(this);

        // Slot i takes the id at index i, so imageView and imageView_id must stay the same length.
        for (int i = 0; i < imageView.length; i++) {
            imageView[i] = (ImageView) findViewById(imageView_id[i]);
        }

        analysis = (Button) findViewById(R.id.analysis);
        analysis.setOnClickListener(this);

        mChart = (CombinedChart) findViewById(R.id.buy_time_distribution);//消费时段分布图表
        // Only chart styling happens here; bar data is attached later, once the distribution reply
        // arrives.
        showBarChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.fans_management:
                // Opens the fan list screen with the type this screen received.
                startActivity(new Intent(TimeConsumptionActivity.this, FansManagement.class)
                        .putExtra("type", type));
                break;
            case R.id.analysis:
                // The "analysis" extra is 6 for this screen, and text1 is the summed count, or
                // null before the data loads.
                startActivity(new Intent(TimeConsumptionActivity.this, AnalysisActivity.class).putExtra("analysis", 6)
                        .putExtra("text1", text1).putExtra("text2", text2));
                break;
            default:
                break;
        }
    }

    /**
     * 显示条形图--配置
     */
    private void showBarChart() {
        mChart.setDescription("");// 数据描述
        mChart.setDrawGridBackground(false); // 是否显示表格颜色
        mChart.setDragEnabled(false);// 是否可以拖拽
        mChart.setScaleEnabled(false);// 是否可以缩放
        mChart.setPinchZoom(false);// 是否对x和y轴进行不同的缩放
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setBackgroundColor(Color.WHITE);
        // Touch, drag and scale are all off, so the chart stays a static image.
        mChart.setTouchEnabled(false);
        // 设置下label偏移量（y轴文字，x轴文字等）
        mChart.setExtraBottomOffset(10);
        mChart.setExtraLeftOffset(10);
        mChart.setExtraRightOffset(10);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = mChart.getAxisLeft();
        // Hidden Y axes keep a zero minimum so bar heights are measured from zero, not from the
        // smallest count.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinValue(0f);
        rightAxis.setEnabled(false); //右边隐藏Y轴

        Legend mLegend = mChart.getLegend();
        // A single unnamed data set needs no legend.
        mLegend.setEnabled(false);
    }

    /**
     * 显示条形图--数据内容
     */
    private BarData generateBarData(String[] buy_time) {
        // Makes one bar per string at x equal to its index, matching the label at that index.
        // Empty strings are overwritten with "0" in the caller's own array, which the callback
        // relies on when it sums the counts afterwards; other non-numeric strings make
        // Integer.parseInt throw. Example: {"3", ""} yields bars of 3 and 0 and leaves {"3", "0"}.
        BarData barData = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        int size = buy_time.length;
        for (int i = 0; i < size; i++) {
            if ("".equals(buy_time[i])) {
                buy_time[i] = "0";
            }
            entries.add(new BarEntry(Integer.parseInt(buy_time[i]), i));
        }

        set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(Color.rgb(84, 172, 246));
        set.setBarSpacePercent(60f);
        set.setValueTextColor(Color.rgb(120, 120, 120));
        set.setValueTextSize(12f);

        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                // Bar labels show the count cut to an integer plus the 人 suffix; 5.0 prints as
                // "5人".
                int t = (int) v;
                return t + "人";
            }
        });


        // Ties the set to the left axis, whose zero minimum sets the bar baseline although the
        // axis is hidden.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        barData.addDataSet(set);
        return barData;
    }

    /**
     * 消费时段分布数据请求
     */
    private void getDistributionData() {
        // Action, token and type are posted as form fields here, not placed in the URL.
        String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=JKStatistics";
        Map<String, String> params = new HashMap<>();
        //请求参数
        params.put("a", "transaction");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("type", type);

        mHttpHelper.post(url, params, new FBSimpleCallBack<DistributionResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, DistributionResult distributionResult) {
                // An empty or unsuccessful reply leaves the chart and hint text untouched.
                if (distributionResult != null) {
                    if (distributionResult.is_success()) {
                        // Labels name five three-hour slots from 6 to 21 o'clock, in the same
                        // order as the counts below.
                        String[] labels = {"6-9点", "9-12点", "12-15点", "15-18点", "18-21点"};
                        // Counts are read from category positions 20 to 24, so the list needs at
                        // least 25 entries or get throws.
                        String[] buy_time = {
                                distributionResult.getCategory().get(20).getCategory_num(),
                                distributionResult.getCategory().get(21).getCategory_num(),
                                distributionResult.getCategory().get(22).getCategory_num(),
                                distributionResult.getCategory().get(23).getCategory_num(),
                                distributionResult.getCategory().get(24).getCategory_num()
                        };

                        // generateBarData first maps empty strings to "0" in buy_time, so all five
                        // counts parsed here are numeric. Example: 3, 5, 0, 2 and
                        // 1 give text1 "11", the total across every slot.
                        BarData barData = generateBarData(buy_time);
                        text1 = String.valueOf(Integer.parseInt(buy_time[0]) + Integer.parseInt(buy_time[1])
                                + Integer.parseInt(buy_time[2]) + Integer.parseInt(buy_time[3]) + Integer.parseInt(buy_time[4]));

                        // The total is wrapped in a colored font tag that Html.fromHtml renders
                        // inside the sentence.
                        text_analysis1.setText(Html.fromHtml("最近一个月内，你有<font color='#ff3300'>"
                                + text1 + "</font>个顾客消费行为的时段规律非常明显，在规律时间内，顾客更容易响应营销内容，建议做错峰营销。例如在高峰期前前后1-2小时做店内营销，引导顾客闲时消费，缓解店内高峰期压力"));

                        // This screen has a single hint, so the second text view is removed from
                        // the layout.
                        text_analysis2.setVisibility(View.GONE);

                        // The labels become the x values, and only bar data is set, so the
                        // combined chart draws bars alone.
                        CombinedData fData = new CombinedData(labels);
                        fData.setData(barData);
                        //填充数据
                        mChart.setData(fData);
                        // Triggers a redraw with the newly attached data.
                        mChart.invalidate();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // The server's error message is shown as a toast; onFail, reached on network
                // failure, shows nothing.
                CustomToast.showToast(TimeConsumptionActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }


    /**
     * 顶部显示6个顾客的头像
     */
    private void getCustomerListData() {
        // Token and type ride in the query string here, leaving the posted form map empty.
        String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=JKStatistics&a=getfans&token=" +
                CacheInstance.getInstance().getToken() + "&type=" + type;
        Map<String, String> params = new HashMap<>();

        mHttpHelper.post(url, params, new FBSimpleCallBack<CustomerListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, CustomerListResult customerListResult) {
                // onDestroy clears mHttpHelper; a destroyed screen loads no avatars.
                if (mHttpHelper == null) {
                    return;
                }
                if (customerListResult != null) {
                    // Runs only for a successful reply with at least one customer; slots fill in
                    // order until either the six views or the list runs out, so two customers fill
                    // slots 0 and 1 only.
                    if (customerListResult.is_success() && customerListResult.getLists().size() > 0) {
                        for (int i = 0; i < imageView.length && i < customerListResult.getLists().size(); i++) {
                            // Each avatar is circle-cropped, bypasses the memory cache, is
                            // disk-cached after transformation, and uses the default user drawable
                            // as both placeholder and error image.
                            Glide.with(TimeConsumptionActivity.this)
                                    .load(customerListResult.getLists().get(i).getHeadimgurl())
                                    .fitCenter()
                                    .placeholder(R.drawable.ju_bao_user)
                                    .crossFade()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                    .transform(new GlideCircleTransform(TimeConsumptionActivity.this))
                                    .error(R.drawable.ju_bao_user)
                                    .into(imageView[i]);
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(TimeConsumptionActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cleared ahead of super.onDestroy so the avatar callback can detect that the screen has
        // been destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }
}
