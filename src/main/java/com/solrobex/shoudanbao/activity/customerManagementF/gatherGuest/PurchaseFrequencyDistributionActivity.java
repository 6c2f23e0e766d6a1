/*
 * Shows how many of a shop's customers fall into five purchase-count bands as a bar chart, with
 * two text hints and up to six customer avatars. onCreate reads the "type" extra, binds the views
 * and styles the chart through initView and showBarChart, then sends two independent POSTs through
 * the shared OkHttpHelper. The distribution callback picks five counts from the response, fills
 * text1 and text2, writes the hint lines and hands the counts to generateBarData for the chart.
 * The avatar callback loads images into the six ImageViews, and onDestroy clears mHttpHelper,
 * which that callback checks before touching views.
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
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.FansManagement3;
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
 * Serves as its own click listener; onClick dispatches on the view id of the back button, the
 * avatar row and the analysis button.
 */
public class PurchaseFrequencyDistributionActivity extends Activity implements View.OnClickListener {

    private Button button_back;
    private Button analysis;
    private CombinedChart mChart;
    private LinearLayout fans_management;
    private ScrollView scrollview;

    private OkHttpHelper mHttpHelper;
    /**
     * Screen type received from the caller under the key "type". It is sent with both requests and
     * passed on to FansManagement3, and it is null if the caller left the extra out.
     */
    private String type;
    private int Recoed_count = 10;
    private int firstRow = 1;

    /**
     * Six avatar slots filled from imageView_id in initView; the array length also caps how many
     * avatars the list request can show.
     */
    private ImageView[] imageView = new ImageView[6];
    private int[] imageView_id = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4
            , R.id.imageView5, R.id.imageView6};
    /**
     * Last data set built by generateBarData; each call replaces it.
     */
    private BarDataSet set;
    /**
     * text1 and text2 stay null until the distribution request succeeds, and onClick forwards
     * whatever they hold at that moment to AnalysisActivity.
     */
    private String text1;
    private String text2;

    private TextView text_analysis1, text_analysis2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_frequency_distribution_activity);
        //网络请求的类
        mHttpHelper = OkHttpHelper.getInstance();
        //从上一个页面获取的type
        type = getIntent().getStringExtra("type");
        // initView must run before the requests start, because their callbacks write into the text
        // views, chart and ImageViews it binds.
        initView();
        //消费频次分布数据请求
        getDistributionData();
        //顶部显示6个顾客的头像
        getFansManagementImageViewData();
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

        // Pairs each slot with the id at the same index, so imageView and imageView_id must keep
        // the same length.
        for (int i = 0; i < imageView.length; i++) {
            imageView[i] = (ImageView) findViewById(imageView_id[i]);
        }

        analysis = (Button) findViewById(R.id.analysis);
        analysis.setOnClickListener(this);

        mChart = (CombinedChart) findViewById(R.id.purchase_frequency_distribution);//消费频次分布图表
        // Chart styling is applied once here; the data arrives later in the distribution callback
        // and is attached with setData.
        showBarChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.fans_management:
                // Opens the fan list with the same type this screen was opened with.
                startActivity(new Intent(PurchaseFrequencyDistributionActivity.this, FansManagement3.class).
                        putExtra("type", type));
                break;
            case R.id.analysis:
                // The "analysis" extra is 3 for this screen; text1 and text2 carry the counts
                // shown in the hint lines, or null if the data has not loaded yet.
                startActivity(new Intent(PurchaseFrequencyDistributionActivity.this, AnalysisActivity.class).putExtra("analysis", 3)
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
        // With touch, drag and scale all off, the chart is a fixed picture that ignores gestures.
        mChart.setTouchEnabled(false);

        // 设置下label偏移量（y轴文字，x轴文字等）
        mChart.setExtraBottomOffset(10);
        mChart.setExtraLeftOffset(10);
        mChart.setExtraRightOffset(10);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = mChart.getAxisLeft();
        // Both Y axes are hidden but pinned to a zero minimum, so bars rise from zero rather than
        // from the smallest count.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinValue(0f);
        rightAxis.setEnabled(false); //右边隐藏Y轴

        Legend mLegend = mChart.getLegend();
        // The legend is hidden because the chart holds a single unnamed data set.
        mLegend.setEnabled(false);
    }

    /**
     * 显示条形图--数据内容
     */
    private BarData generateBarData(String[] number) {
        // Builds one bar per string, using the array index as the x position that matches the
        // label at that index. Empty strings are replaced by "0" inside the caller's array, so the
        // caller sees the change; any other non-numeric string makes Integer.parseInt throw.
        // Example: {"", "4"} gives bars of 0 at x0 and 4 at x1 and leaves the array as {"0", "4"}.
        BarData barData = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        int size = number.length;
        for (int i = 0; i < size; i++) {
            if ("".equals(number[i])) {
                number[i] = "0";
            }
            entries.add(new BarEntry(Integer.parseInt(number[i]), i));
        }

        set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(Color.rgb(84, 172, 246));
        set.setBarSpacePercent(60f);
        set.setValueTextColor(Color.rgb(120, 120, 120));
        set.setValueTextSize(12f);

        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                // Labels each bar with its count cut to a whole number plus the 人 suffix; a value
                // of 12.0 renders as "12人".
                int t = (int) v;
                return t + "人";
            }
        });


        // Binds the set to the left axis, whose zero minimum fixes the baseline even though the
        // axis itself is hidden.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        barData.addDataSet(set);
        return barData;
    }

    /**
     * 消费频次分布数据请求
     */
    private void getDistributionData() {
        // This request sends action, token and type as form parameters of a POST rather than in
        // the query string.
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
                // Nothing is drawn or written when the result is null or unsuccessful; the chart
                // then keeps its empty state.
                if (distributionResult != null) {
                    if (distributionResult.is_success()) {
                        // The five labels line up by index with the five counts below.
                        String[] labels = {"没下过单", "1次", "2-4次", "5-9次", "10次以上"};
                        // Counts come from category positions 8 to 12 in order, so the list must
                        // hold at least 13 entries or get throws.
                        String[] number = {distributionResult.getCategory().get(8).getCategory_num(),
                                distributionResult.getCategory().get(9).getCategory_num(),
                                distributionResult.getCategory().get(10).getCategory_num(),
                                distributionResult.getCategory().get(11).getCategory_num(),
                                distributionResult.getCategory().get(12).getCategory_num()
                        };
                        // text1 keeps the one-order band string as received and feeds both the
                        // first hint line and AnalysisActivity.
                        text1 = number[1];
                        // These counts are parsed before generateBarData turns empty strings into
                        // "0", so an empty number[3] or number[4] is counted as 0 here.
                        // Example: "7" and "5" give text2 "12", the customers in the 5-9 and 10+
                        // bands.
                        text2 = String.valueOf(("".equals(number[3]) ? 0 : Integer.parseInt(number[3]))
                                + ("".equals(number[4]) ? 0 : Integer.parseInt(number[4])));
                        // Html.fromHtml renders the count inside a colored font tag so it stands
                        // out from the sentence.
                        text_analysis1.setText(Html.fromHtml("1、你的顾客中消费过一次的人数为<font color='#ff3300'>"
                                + text1 + "</font>，建议通过发放自主红包，对他们进行一到两次的转化营销"));
                        text_analysis2.setText(Html.fromHtml("2、你的顾客中消费超过四次的人数为<font color='#ff3300'>"
                                + text2 + "</font>，他们是店铺的忠实粉丝，建议你不定期地给予他们更丰富的奖励，做好顾客关系维护"));
                        // CombinedData takes the x labels, and setData with only bar data makes
                        // the chart draw bars alone.
                        CombinedData fData = new CombinedData(labels);
                        fData.setData(generateBarData(number));
                        //填充数据
                        mChart.setData(fData);
                        // Redraws the chart now that the data has replaced the empty state.
                        mChart.invalidate();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Server-side errors show their message as a toast; network failures reaching
                // onFail are silent.
                CustomToast.showToast(PurchaseFrequencyDistributionActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * 顶部显示6个顾客的头像
     */
    private void getFansManagementImageViewData() {
        // Unlike the distribution request, token and type travel in the query string and the form
        // map is left empty.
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
                    // Needs a successful result with at least one entry. The loop then fills slots
                    // in order and stops at whichever runs out first, so three customers fill
                    // slots 0 to 2 and leave the other three unchanged.
                    if (customerListResult.is_success() && customerListResult.getLists().size() > 0) {
                        for (int i = 0; i < imageView.length && i < customerListResult.getLists().size(); i++) {
                            // Each avatar is cropped to a circle, skips the memory cache, is
                            // cached on disk in its transformed form, and shows the default user
                            // drawable while loading or on error.
                            Glide.with(PurchaseFrequencyDistributionActivity.this)
                                    .load(customerListResult.getLists().get(i).getHeadimgurl())
                                    .fitCenter()
                                    .placeholder(R.drawable.ju_bao_user)
                                    .crossFade()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                    .transform(new GlideCircleTransform(PurchaseFrequencyDistributionActivity.this))
                                    .error(R.drawable.ju_bao_user)
                                    .into(imageView[i]);
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(PurchaseFrequencyDistributionActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the avatar callback can tell the screen is gone.
        mHttpHelper = null;
        super.onDestroy();
    }
}
