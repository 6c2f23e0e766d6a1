/*
 * Shows a bar chart of how many people fall into each of three purchase-amount groups, and lets
 * the user open fan management for those groups. The screen sends the same menu request as the
 * purchase-count screen but keeps a different slice of the reply, items 4 to 6. The slice fills
 * three parallel lists. Those lists feed the chart, with names as x labels and counts as bar
 * heights, and also the extras for the fan-management intent. The chart is styled in onCreate, and
 * it receives data only once the asynchronous reply succeeds.
 */
package com.yl.shuazhanggui.activity.customerManagement.juBao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.customerManagement.juBao.fansManagement.JuBaoFansManagementActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.JuBaoDistributionResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买金额分布界面
 */
public class JuBaoDistributionPurchaseMoneyActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollview;
    private Button button_back;
    private LinearLayout fans_management;

    /**
     * okHttp工具类
     */
    private OkHttpHelper mHttpHelper;
    /**
     * 分布图表
     **/
    private CombinedChart mChart;
    /**
     * Parallel lists where index i in each list comes from the same server item. They stay empty
     * until onSuccess fills them.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    /**
     * Counts are held as strings and parsed by Integer.valueOf in generateBarData, so a
     * non-numeric count throws NumberFormatException.
     */
    private ArrayList<String> menunum = new ArrayList<>();

    /**
     * One Intent is shared across clicks. Each tap sets the target again and overwrites the
     * "id_list" and "name_list" extras.
     */
    private Intent intent = new Intent();

    /**
     * Rebuilt on every call to generateBarData.
     */
    private BarDataSet set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao_distribution_purchase_money);
        mHttpHelper = OkHttpHelper.getInstance();
        // Styling must come before data because the callback only supplies data and redraws.
        initView();
        // Returns at once, and the reply arrives later through the callback.
        getDistributionData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        // Scrolls the page 20 pixels down from the top.
        scrollview.smoothScrollTo(0, 20);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        fans_management = (LinearLayout) findViewById(R.id.fans_management);
        fans_management.setOnClickListener(this);
        mChart = (CombinedChart) findViewById(R.id.distribution_purchase_money);
        showBarChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back: // 返回
                onBackPressed();
                break;
            case R.id.fans_management: // 粉丝管理
                intent.setClass(this, JuBaoFansManagementActivity.class);
                // A tap before the reply arrives sends empty lists.
                intent.putIntegerArrayListExtra("id_list", id_list);
                intent.putStringArrayListExtra("name_list", name_list);
                startActivity(intent);
                break;
        }
    }

    /**
     * 购买金额分布图
     */
    private void showBarChart() {
        // 设置图表相关属性
        mChart.setDescription(""); // 表的右下角数据描述
        mChart.setDrawGridBackground(false); // 控制图表是否要画背景网格
        mChart.setDragEnabled(false); // 是否可以拖拽
        mChart.setScaleEnabled(false); // 是否可以缩放
        mChart.setPinchZoom(false); // 若禁用，那么图表的X轴和Y轴将分别独立缩放。
        mChart.setDrawBarShadow(false); // 不绘制柱状阴影
        mChart.setDrawValueAboveBar(true); // 数据是否绘制到柱顶
        mChart.setBackgroundColor(Color.WHITE);
        // Disables every gesture, so the chart only displays.
        mChart.setTouchEnabled(false);
        //扩展四周边距
        mChart.setExtraBottomOffset(10f);
        mChart.setExtraLeftOffset(10f);
        mChart.setExtraRightOffset(10f);

        // 设置X轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴的位置
        xAxis.setTextSize(12f); // 设置字体大小
        xAxis.setSpaceBetweenLabels(2); // 设置标签间隔
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        xAxis.setDrawGridLines(false); // 设置是否显示网格

        // 设置Y轴
        YAxis leftAxis = mChart.getAxisLeft();
        // A zero minimum anchors the bars at zero while the axis itself stays hidden. The data set
        // depends on this left axis.
        leftAxis.setAxisMinValue(0f); // 设置Y轴的最小值
        leftAxis.setEnabled(false);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinValue(0f); // 设置Y轴的最小值
        rightAxis.setEnabled(false);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * 生成BarData数据
     */
    private BarData generateBarData() {
        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < menunum.size(); i++) { // 添加条形柱的数据
            // Value first, x index second, so bar i is placed under name_list.get(i). For example,
            // menunum "8" at i=0 gives a bar of height 8 at the first label.
            entries.add(new BarEntry(Integer.valueOf(menunum.get(i)), i));
        }
        set = new BarDataSet(entries, "Bar DataSet");

        // All bars share one blue color.
        set.setColor(Color.rgb(84, 172, 246)); // 颜色
        // Each bar takes 40 percent of its slot, and 60 percent is gap.
        set.setBarSpacePercent(60f);
        set.setValueTextColor(Color.rgb(120, 120, 120)); // 颜色
        set.setValueTextSize(12f); // 字体大小
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Truncates the value and appends 人, so 8.0 is drawn as "8人".
                return (int) value + "人";
            }
        });
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);
        return d; // 返回该数据类型
    }

    /**
     * 获取分布数据
     */
    private void getDistributionData() {
        // The same endpoint and parameters as the purchase-count screen, so both screens get the
        // same list and differ only in which items they keep.
        String url = HttpPath.httpPath2() + "?&" + "g=AppApi&m=GetOrderinfo";
        Map<String, String> params = new HashMap<>();
        params.put("a", "getmenu");
        params.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, params, new FBSimpleCallBack<JuBaoDistributionResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, JuBaoDistributionResult juBaoDistributionResult) {
                // A null or unsuccessful result is ignored, and the chart and lists stay empty.
                if (juBaoDistributionResult != null && juBaoDistributionResult.is_success()) {
                    // Takes items 4, 5 and 6, which is three bars. The reply must hold at least
                    // seven items, or get(i) throws IndexOutOfBoundsException. Items 0 to 3 belong
                    // to the purchase-count screen.
                    for (int i = 4; i < 7; i++) {
                        id_list.add(Integer.valueOf(juBaoDistributionResult.getLists().get(i).getMenuid()));
                        name_list.add(juBaoDistributionResult.getLists().get(i).getMenuname());
                        menunum.add(juBaoDistributionResult.getLists().get(i).getMenunum());
                    }
                    // Labels come from name_list in the same order as the bars built from menunum.
                    CombinedData data = new CombinedData(name_list);
                    data.setData(generateBarData());
                    mChart.setData(data);
                    // Redraws with the new data.
                    mChart.invalidate();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Shows the error message through CustomToast with a duration argument of 1000.
                CustomToast.showToast(JuBaoDistributionPurchaseMoneyActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears this screen's reference to the helper from getInstance.
        mHttpHelper = null;
        super.onDestroy();
    }
}
