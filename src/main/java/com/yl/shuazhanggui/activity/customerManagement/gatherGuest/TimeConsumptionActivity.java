/*
 * Fetches the same category counts as PurchaseFrequencyDistributionActivity but keeps the enabled
 * entries among positions 23 to 30. It charts them as bars under a single advice line that reports
 * their total. onCreate builds the views and chart style before posting the request. The success
 * callback fills parallel id, name and count lists, and the chart, bar taps and the voucher button
 * then share them. Tapping a bar opens FansManagementActivity with the ids, names and tapped
 * index, while the button hands all three lists to ChooseTypeDialog.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.fansManagement.FansManagementActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.DistributionResult;
import com.yl.shuazhanggui.myView.ChooseTypeDialog;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TimeConsumptionActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text;
    private Button button_back;
    private ScrollView scrollview;
    private TextView text_analysis, text_analysis1, text_analysis2;
    private CombinedChart mChart;
    private BarDataSet set;
    private OkHttpHelper mHttpHelper;
    private TextView no_group_information;
    private Button send_card_voucher_message;
    /**
     * Index i in these three lists is one category and also the X index of its bar. They stay
     * empty until the success callback runs, so earlier taps or dialog opens see no categories.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    private ArrayList<Integer> num_list = new ArrayList<>();
    /**
     * Reused across bar taps; each tap overwrites its class and extras.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_analysis);
        mHttpHelper = OkHttpHelper.getInstance();
        // The request callback writes into text_analysis1, text_analysis2, mChart and
        // no_group_information, so initView has to look them up first.
        initView();
        getDistributionData();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("时段消费型客户");
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 20);
        mChart = (CombinedChart) findViewById(R.id.combined_chart);
        no_group_information = (TextView) findViewById(R.id.no_group_information);
        text_analysis = (TextView) findViewById(R.id.text_analysis);
        // This screen has no subtitle, so the shared layout's analysis line is cleared.
        text_analysis.setText("");
        text_analysis1 = (TextView) findViewById(R.id.text_analysis1);
        text_analysis2 = (TextView) findViewById(R.id.text_analysis2);
        send_card_voucher_message = (Button) findViewById(R.id.send_card_voucher_message);
        send_card_voucher_message.setOnClickListener(this);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e == null)
                    return;
                intent.setClass(TimeConsumptionActivity.this, FansManagementActivity.class);
                intent.putIntegerArrayListExtra("id_list", id_list);
                intent.putStringArrayListExtra("name_list", name_list);
                // The bar's X index is its list position, so the receiver can pick the matching id
                // and name; the first bar sends 0.
                intent.putExtra("radio_button_id", e.getXIndex());
                startActivity(intent);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        showBarChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.send_card_voucher_message:
                new ChooseTypeDialog(TimeConsumptionActivity.this, id_list, name_list, num_list).show();
                break;
            default:
                break;
        }
    }

    /**
     * Bars are fixed in place by turning off dragging, scaling and pinch zoom. Touch remains
     * enabled so tapping a bar still fires the selection listener.
     */
    private void showBarChart() {
        mChart.setDescription("");
        mChart.setDrawGridBackground(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setBackgroundColor(Color.WHITE);//设置背景颜色
        mChart.setTouchEnabled(true);

        mChart.setExtraBottomOffset(10f);
        mChart.setExtraLeftOffset(10f);
        mChart.setExtraRightOffset(10f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = mChart.getAxisLeft();
        // Both Y axes are hidden yet start at zero, keeping bar heights proportional to the
        // counts.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinValue(0f);
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        // A single data set is drawn, so no legend is needed.
        l.setEnabled(false);
    }


    /**
     * Creates one bar per num_list entry, using the position as X index so each bar sits under the
     * name_list label at the same index.
     */
    private BarData generateBarData() {
        BarData d = new BarData();
        ArrayList<BarEntry> entries1 = new ArrayList<>();
        for (int index = 0; index < num_list.size(); index++) {
            entries1.add(new BarEntry(num_list.get(index), index));
        }

        set = new BarDataSet(entries1, "Bar DataSet");
        set.setColor(Color.rgb(84, 172, 246));
        // Up to eight categories can be kept here, so spacing runs from 90 percent for one bar
        // down to 100 - 80 = 20 percent for eight.
        set.setBarSpacePercent(100f - num_list.size() * 10f);
        set.setValueTextColor(Color.rgb(120, 120, 120));
        set.setValueTextSize(12f);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // A count of 7.0 is shown as 7 with the 人 suffix.
                return (int) value + "人";
            }
        });
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);
        return d;
    }

    //时段消费型客户
    private void getDistributionData() {
        // Same endpoint, action, token and type as the purchase frequency screen; only the
        // positions read from the answer differ.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> map = new HashMap<>();
        map.put("a", "indexCountCategory");
        map.put("token", CacheInstance.getInstance().getToken());
        map.put("type", "1");
        mHttpHelper.post(url, map, new FBSimpleCallBack<DistributionResult>(this) {
            @Override
            public void onSuccess(Response response, DistributionResult result) {
                // Nothing changes on screen for a null or unsuccessful result.
                if (result != null && result.is_success()) {
                    String number2 = null;
                    // Reads positions 23 to 30, so the category list must hold at least 31
                    // entries. Only entries whose state equals "1" are kept, and their id and
                    // count must be integer strings.
                    for (int i = 23; i < 31; i++) {
                        if (result.getCategory().get(i).getCategory_state().equals("1")) {
                            id_list.add(Integer.valueOf(result.getCategory().get(i).getCategory_id()));
                            name_list.add(result.getCategory().get(i).getCategory_name());
                            num_list.add(Integer.valueOf(result.getCategory().get(i).getCategory_num()));
                        }
                    }
                    if (id_list.size() > 0) {
                        int a = 0;
                        // Unlike the purchase frequency screen, the total counts only the kept
                        // entries. Counts 5, 3 and 2 give "10".
                        for (int i = 0; i < num_list.size(); i++) {
                            a = a + num_list.get(i);
                        }
                        number2 = String.valueOf(a);
                        // Html.fromHtml renders the font tag so the total shows in the highlight
                        // colour.
                        text_analysis1.setText(Html.fromHtml("你有<font color='#ff3300'>" + number2 +
                                "</font>个顾客消费行为的时段规律非常明显，在规律时间内，顾客更容易响应营销内容，建议做错峰营销。例如在高峰期前前后1-2小时做店内营销，引导顾客闲时消费，缓解店内高峰期压力。"));
                        // Only one advice line is used here, so the second is hidden.
                        text_analysis2.setVisibility(View.GONE);

                        // Names label the X axis; invalidate after setData makes the chart draw
                        // the new bars.
                        CombinedData data = new CombinedData(name_list);
                        data.setData(generateBarData());
                        mChart.setData(data);
                        mChart.invalidate();
                    } else {
                        // With no enabled category in the range, the placeholder replaces the
                        // chart.
                        no_group_information.setVisibility(View.VISIBLE);
                        mChart.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onError(final Response response, final int errorCode, String msg, Exception e) {
                // Errors passed to onError appear only as a toast with the returned message.
                CustomToast.showToast(TimeConsumptionActivity.this, msg, 1000);
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }
}
