/*
 * Shows how the shop's takings split across four payment channels as a ring chart. Two POSTs run
 * one after the other, driven by the shared field type. The first fetches the Alipay total, stores
 * it and switches type before sending the second, for the WeChat total; that second success builds
 * the chart. The Baidu wallet and membership card amounts are reset to zero on each success, so
 * only two of the four slices can be non-zero. The amounts live in float fields that getPieData
 * and showChart both sum into total_revenue.
 */
package com.solrobex.shoudanbao.activity.shopCenterF.dataCenterActivity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.TurnoverResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReturnsDetailedActivity extends Activity{

    private Button button_back;//返回
    private TextView text_alipay,text_baidu_wallet,text_we_chat,text_membership_card;//返回明细值
    private PieChart mChart;
    private float total_revenue=0; //总金额变量
    /**
     * Channel amounts parsed from the responses; each stays 0 until its request succeeds.
     */
    private float alipay_str=0,baidu_wallet_str=0,we_chat_str=0,membership_card_str=0;   //各收款方式金额
    private OkHttpHelper mHttpHelper;// okhttp
    /**
     * Action name for the next request: getTurnoverData sends it and onSuccess advances it, so it
     * also tells which step of the chain a response belongs to.
     */
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.returns_detailed_activity);
        mHttpHelper = OkHttpHelper.getInstance();  // okhttp请求，实例化
        initView();
        // Must be set before the first call, as getTurnoverData sends type as the action and
        // onSuccess branches on it.
        type = "zfbPayTotal"; //先请求支付宝收款总额
        getTurnoverData();
    }

    private void initView() {
        // 返回
        button_back= (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnsDetailedActivity.this.onBackPressed();
            }
        });
        text_alipay= (TextView) findViewById(R.id.text_alipay); //支付宝，具体值
        text_baidu_wallet = (TextView) findViewById(R.id.text_baidu_wallet);  //百度钱包
        text_we_chat = (TextView) findViewById(R.id.text_we_chat);//微信
        text_membership_card= (TextView) findViewById(R.id.text_membership_card); //会员卡
        mChart= (PieChart) findViewById(R.id.returns_detailed);  //饼状图
    }
    /*
        饼状图
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setHoleRadius(70f);  //半径
        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);  //饼状图中间可以添加文字
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90);   //旋转角度
        pieChart.setDrawSliceText(false);   // 饼状图上来描述各个块
        // 触摸旋转
        pieChart.setRotationEnabled(true);
        //显示成百分比
        pieChart.setUsePercentValues(true);
        // Recomputed from the four fields so the centre text matches the slices built in
        // getPieData.
        total_revenue=alipay_str+baidu_wallet_str+we_chat_str+membership_card_str;  //总计四项合
        //设置中心文字
        SpannableString s = new SpannableString("总收益"+"\n￥"+total_revenue);
        // Offsets 0 to 3 cover the three-character title 总收益; from 3 to the end is the line break
        // and the ￥ amount, drawn larger. Example: a total of 400.0 gives 总收益, a newline, then
        // ￥400.0.
        s.setSpan(new RelativeSizeSpan(1.8f), 0, 3, 0);  //设置字体大小 一级标题
        s.setSpan(new ForegroundColorSpan(Color.rgb(102, 102, 102)), 0, 3, 0);  //设置字体颜色 为了区分一级标题，以下代码第二级
        s.setSpan(new RelativeSizeSpan(2.6f),3,s.length(), 0);  //设置字体大小 二级标题
        s.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 3,s.length(), 0);//设置字体颜色 二级标题
        pieChart.setCenterText(s); //中间的文字

        pieChart.setData(pieData);
        // 设置比例图
        Legend mLegend = pieChart.getLegend();
        // 不显示比例图
        mLegend.setEnabled(false);

        pieChart.animateXY(1000, 1000);
    }

    private void getPieData(int count, float range) {

        ArrayList<String> xValues = new ArrayList<String>();

        for (int i = 0; i < count; i++) {
            xValues.add("Quarterly" + (i + 1));
        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();

        // IMPORTANT: In a PieChart, no values (Entry) should have the same xIndex (even if from different DataSets), since no values can be drawn above each other.

        total_revenue=alipay_str+baidu_wallet_str+we_chat_str+membership_card_str;  //总计四项合
        // A zero total would divide by zero, so 1 is used instead and every slice becomes 0.
        // Example: Alipay 300 and WeChat 100 give a total of 400 and slices of 75, 0, 25 and 0.
        float divisor = total_revenue == 0 ? 1 : total_revenue;
        float quarterly1= alipay_str*100/divisor;
        float quarterly2= baidu_wallet_str*100/divisor;
        float quarterly3= we_chat_str*100/divisor;
        float quarterly4= membership_card_str*100/divisor;

        // Each entry has its own x index from 0 to 3, matching the four labels and the four
        // colours in order: Alipay, Baidu wallet, WeChat, membership card.
        yValues.add(new Entry(quarterly1, 0));
        yValues.add(new Entry(quarterly2 , 1));
        yValues.add(new Entry(quarterly3 , 2));
        yValues.add(new Entry(quarterly4 , 3));

        PieDataSet pieDataSet = new PieDataSet(yValues, "Quarterly Revenue 2014");
        pieDataSet.setDrawValues(false);//设置是否显示数据实体(百分比，true:以下属性才有意义)
        // 块之间的间隙大小
        pieDataSet.setSliceSpace(0f);

        /**
         * 圆环 颜色
         * <p/>
         * 使用自定义颜色
         */
        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(Color.rgb(0, 170, 239));
        colors.add(Color.rgb(225, 17, 17));
        colors.add(Color.rgb(60, 176, 53));
        colors.add(Color.rgb(242, 192, 71));

        pieDataSet.setColors(colors);

        // 设置选中的块 离圆心的半径
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);

        PieData pieData = new PieData(xValues, pieDataSet);

        showChart(mChart, pieData);
    }

    private void getTurnoverData() {
        String url = HttpPath.HttpPath() + "index.php?g=User&m=PospApi";
        Map<String, String> params = new HashMap<>();
        params.put("a", type);
        params.put("token", CacheInstance.getInstance().getToken());
        //http post
        mHttpHelper.post(url, params, new FBSimpleCallBack<TurnoverResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, TurnoverResult result) {
                // onDestroy clears mHttpHelper, so a response that lands after the screen is gone
                // returns here without touching views or chaining the next request.
                if (mHttpHelper == null) {
                    return;
                }
                if (result != null && result.getCode().equals("success")) {
                    //设置百度钱包和会员卡 0
                    baidu_wallet_str= 0;
                    membership_card_str = 0;
                    text_baidu_wallet.setText("0");
                    text_membership_card.setText("0");
                    // These checks compare references; type only ever holds the two literals
                    // written in this class, and equal literals share one interned String, so the
                    // branches match.
                    if(type == "zfbPayTotal"){
                        // parseFloat throws on a null or non-numeric total_fee, which stops the
                        // chain before the WeChat request is sent.
                        alipay_str = Float.parseFloat(result.getData().getTotal_fee());     //支付宝金额
                        text_alipay.setText(result.getData().getTotal_fee());
                        type= "wxPayTotal";
                        // The WeChat request is sent only after the Alipay one succeeds; an error
                        // or failure on the first request means the chart is never built.
                        getTurnoverData();
                    }
                    else if(type == "wxPayTotal"){
                        we_chat_str = Float.parseFloat(result.getData().getTotal_fee());
                        text_we_chat.setText(result.getData().getTotal_fee());
                        // The chart is drawn only once both channel amounts have arrived; type
                        // stays at wxPayTotal afterwards.
                        getPieData(4,100);
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Error responses show the server's msg as a toast and end the chain at that step.
                CustomToast.showToast(ReturnsDetailedActivity.this,msg,1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
