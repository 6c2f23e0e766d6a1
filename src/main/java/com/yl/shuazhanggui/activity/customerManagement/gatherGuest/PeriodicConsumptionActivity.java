/*
 * Shows on which weekday customers buy and hands those weekday categories on to the fan list.
 * onCreate fixes the payment type, builds the views, styles the empty chart, then sends the
 * "transaction" and "getfans" posts with the cached token and that type. The transaction callback
 * does most of the work: it reads categories 13 to 19 and records their ids and weekday names for
 * the avatar row. It normalizes empty counts, sums them into text1 and the single sentence, and
 * then builds the bars. The avatar callback returns early once onDestroy has cleared the HTTP
 * helper.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest;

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
import com.solrobex.shoudanbao.activity.customerManagementF.AnalysisActivity;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.fansManagement.FansManagementActivity;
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
 * Screen that draws a seven-bar weekday chart and one analysis sentence from the "transaction"
 * statistics call. It also loads up to six round avatars from the "getfans" call. The "type" extra
 * is sent with both calls. The avatar row opens FansManagementActivity with the seven weekday
 * categories (FansManagement5 of the other version stays out of the build).
 */
public class PeriodicConsumptionActivity extends Activity implements
        View.OnClickListener {
    /**
     * Shared client from getInstance(). Cleared in onDestroy so the avatar reply can detect a
     * destroyed screen.
     */
    private OkHttpHelper mHttpHelper;
    private int Recoed_count = 10, firstRow = 1;
    /**
     * Never null after onCreate, because a missing extra becomes "unipay". Both request builders
     * therefore always send a value.
     */
    private String type;
    // 周一到周日七个分类，交给粉丝管理
    private ArrayList<Integer> id_list = new ArrayList<>();
    /**
     * Parallel to id_list: name_list[i] is the weekday label for category id_list[i]. Both are
     * empty until the transaction reply succeeds, and each success appends seven more pairs.
     */
    private ArrayList<String> name_list = new ArrayList<>();
    private ScrollView scrollview;
    private Button analysis, button_back;
    private LinearLayout fans_management;
    /**
     * Six avatar slots, looked up in initView from the ids at the same positions in imageView_id.
     */
    private ImageView[] imageView = new ImageView[6];
    private int[] imageView_id = new int[]{R.id.imageView1, R.id.imageView2,
            R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6};

    // 图表相关
    private CombinedChart mChart;
    /**
     * Holds the bar set from the most recent generateBarData call.
     */
    private BarDataSet set;

    // 分析文本
    private String text1, text2;
    /**
     * Only text_analysis1 is used. The second view is hidden once the transaction reply arrives.
     */
    private TextView text_analysis1, text_analysis2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.periodic_consumption_activity);
        mHttpHelper = OkHttpHelper.getInstance();

        // getStringExtra gives null when the caller sets no "type", which the default below
        // covers.
        type = getIntent().getStringExtra("type");
        // 顾客标签（CustomerManagement_F）没有支付类型选择，不传type，按默认的线下支付统计
        if (type == null) {
            type = "unipay";
        }
        // Views must exist before the requests below, since both callbacks write into them.
        initView();

        // 图表相关
        getDistributionData();

        // 获取概览图像数据
        getCustomerListData();
    }

    @Override
    protected void onDestroy() {
        // The avatar callback checks for this null before loading images.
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
        scrollview.smoothScrollTo(0, 20);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        fans_management = (LinearLayout) findViewById(R.id.fans_management);
        fans_management.setOnClickListener(this);

        // Slot i gets the view with imageView_id[i]. Both arrays hold six entries.
        for (int i = 0; i < imageView.length; i++) {
            imageView[i] = (ImageView) findViewById(imageView_id[i]);
        }

        analysis = (Button) findViewById(R.id.analysis);
        analysis.setOnClickListener(this);

        // 图表
        mChart = (CombinedChart) findViewById(R.id.buy_time_distribution);
        // Chart styling is applied before any data. The transaction callback attaches the bars
        // later.
        showBarChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            // A tap before the transaction reply succeeds passes two empty lists.
            case R.id.fans_management:
                // Same extras as the other customer analysis screens hand to FansManagementActivity.
                startActivity(new Intent(this, FansManagementActivity.class)
                        .putIntegerArrayListExtra("id_list", id_list)
                        .putStringArrayListExtra("name_list", name_list));
                break;
            case R.id.analysis:
                // AnalysisActivity gets code 5 with text1, the weekly total. text2 is never
                // assigned on this screen, so it is passed as null.
                startActivity(new Intent(PeriodicConsumptionActivity.this, AnalysisActivity.class).putExtra("analysis", 5)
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
        // Plain white background, with no grid fill behind the bars.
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
        // The gap between x labels is measured in characters by this chart library.
        xAxis.setSpaceBetweenLabels(2);

        /************** Y坐标轴设置 ***************/
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinValue(0f);// 最小值从0开始
        leftAxis.setEnabled(false);// true 显示每个坐标点上的标签

        // Both y axes start at 0 so bar heights compare from a common base, even though neither
        // axis is drawn.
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

        // By the time this runs, the caller has already turned empty counts into "0", so the check
        // below finds none here. Bar i gets the count for weekday i.
        BarData barData = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int i = 0; i < buy_time.length; i++) {
            if ("".equals(buy_time[i])) {
                buy_time[i] = "0";
            }
            // Integer.parseInt needs a plain integer string, so each value must be numeric after
            // the empty-to-"0" step.
            entries.add(new BarEntry(Integer.parseInt(buy_time[i]), i));
        }

        set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(Color.rgb(84, 172, 246));

        // Gap is 60 percent of each slot, so each of the seven bars is 40 percent wide.
        set.setBarSpacePercent(60f);

        // 设置单个柱状图数据的字体颜色
        set.setValueTextColor(Color.rgb(120, 120, 120));

        set.setValueTextSize(12f);
        set.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry,
                                            int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Truncates the float height and appends 人: 5.0 shows as "5人".
                int i = (int) value;
                return String.valueOf(i) + "人";
            }
        });
        // Ties the bars to the hidden left axis and its 0 minimum.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.addDataSet(set);
        return barData;
    }

    /**
     * 获取按星期分布的消费数据
     */
    private void getDistributionData() {
        // Action, token and type travel as form parameters, not in the URL.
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
                        // A null result or a false flag leaves the chart, text1 and both id and
                        // name lists untouched.
                        if (result != null && result.is_success()) {
                            // 图表的数据

                            String[] labels = {"周一", "周二", "周三", "周四", "周五", "周六",
                                    "周日"};
                            // Seven fixed positions, 13 through 19, of the category list, Monday
                            // first. The list must hold at least 20 entries.
                            String[] buy_time = {
                                    result.getCategory().get(13)
                                            .getCategory_num(),
                                    result.getCategory().get(14)
                                            .getCategory_num(),
                                    result.getCategory().get(15)
                                            .getCategory_num(),
                                    result.getCategory().get(16)
                                            .getCategory_num(),
                                    result.getCategory().get(17)
                                            .getCategory_num(),
                                    result.getCategory().get(18)
                                            .getCategory_num(),
                                    result.getCategory().get(19)
                                            .getCategory_num()};
                            // i runs over the same 13 to 19 window, so i - 13 gives each category
                            // id its weekday label: index 15 gets "周三".
                            for (int i = 13; i < 20; i++) {
                                id_list.add(result.getCategory().get(i).getCategory_id());
                                name_list.add(labels[i - 13]);
                            }

                            // text1 is the sum of the seven daily counts, e.g. 3+0+5+2+1+4+6 = 21.
                            // Empty counts are taken as "0" first; every other value must be a
                            // valid int here.
                            for (int i = 0; i < buy_time.length; i++) {
                                if ("".equals(buy_time[i])) {
                                    buy_time[i] = "0";
                                }
                            }
                            text1 = String.valueOf(Integer.valueOf(buy_time[0])
                                    + Integer.valueOf(buy_time[1])
                                    + Integer.valueOf(buy_time[2])
                                    + Integer.valueOf(buy_time[3])
                                    + Integer.valueOf(buy_time[4])
                                    + Integer.valueOf(buy_time[5])
                                    + Integer.valueOf(buy_time[6]));
                            // The total is set in red inside the sentence through Html.fromHtml.
                            text_analysis1
                                    .setText(Html
                                            .fromHtml("最近一个月内，你有<font color='#ff3300'>"
                                                    + text1
                                                    + "</font>个顾客消费行为的星期规律非常明显，在规律时间内，顾客更容易响应营销内容"));
                            // This screen has only one sentence, so the second text view is
                            // removed from the layout.
                            text_analysis2.setVisibility(View.GONE);

                            // The seven labels are the x values, lining up with bars 0 to 6.
                            CombinedData data = new CombinedData(labels);
                            data.setData(generateBarData(buy_time));
                            mChart.setData(data);
                            mChart.invalidate();
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode,
                                        String msg, Exception e) {
                        // The server's message is shown for 1000 ms. onFail leaves network
                        // failures silent.
                        CustomToast.showToast(
                                PeriodicConsumptionActivity.this, msg, 1000);
                    }

                    @Override
                    public void onFail(Request request, IOException e) {
                    }
                });
    }

    /**
     * 获取概览图像数据
     */
    private void getCustomerListData() {
        // Every field goes in the URL here, and the form map stays empty.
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
                        // A null result, a false flag or an empty list loads nothing.
                        if (result != null && result.is_success()) {
                            if (result.getLists().size() > 0) {
                                // Stops at whichever is smaller, six slots or the list size. With
                                // 10 customers only the first 6 are shown.
                                for (int i = 0; i < imageView.length
                                        && i < result.getLists().size(); i++) {
                                    // Each avatar is cropped to a circle and shows ju_bao_user
                                    // while loading and on error. It bypasses the memory cache and
                                    // caches only the transformed image on disk.
                                    Glide.with(
                                            PeriodicConsumptionActivity.this)
                                            .load(result.getLists().get(i)
                                                    .getHeadimgurl())
                                            .fitCenter()
                                            .placeholder(R.drawable.ju_bao_user)// 站位图
                                            .crossFade().skipMemoryCache(true)// 禁用内存加载
                                            .diskCacheStrategy(
                                                    DiskCacheStrategy.RESULT)// 仅仅缓存最终的图像
                                            .transform(
                                                    new GlideCircleTransform(
                                                            PeriodicConsumptionActivity.this))
                                            .error(R.drawable.ju_bao_user)// 出现异常
                                            .into(imageView[i]);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode,
                                        String msg, Exception e) {
                        // The same toast as the chart request, for server-reported errors.
                        CustomToast.showToast(
                                PeriodicConsumptionActivity.this, msg, 1000);
                    }

                    @Override
                    public void onFail(Request request, IOException e) {
                    }
                });
    }
}
