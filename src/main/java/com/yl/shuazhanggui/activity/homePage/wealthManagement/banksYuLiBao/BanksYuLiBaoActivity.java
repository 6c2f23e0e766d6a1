/*
 * Shows the merchant's 银联宝 balance figures and a yield chart for up to seven recent days, loaded
 * by two POST requests when the screen opens. onCreate binds the views and then fires the balance
 * query and the price query. Each query's success callback writes formatted numbers into the
 * TextViews, and the price query also fills the chart. The roll-out button passes the displayed
 * balance to the roll-out screen with request code 1, and when that screen returns both queries
 * run again. Other buttons open the record and problem screens.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.BanksYuLiBaoResult;
import com.yl.shuazhanggui.json.YuLiBaoTotalAmountResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.banksYuLiBao.BanksYuLiBaoLineChart;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 银联宝
 */

public class BanksYuLiBaoActivity extends BaseActivity implements View.OnClickListener {


    private Button button_back, roll_out;
    private ImageView yulibao_turn_out_record, yulibao_problem;
    private TextView total_amount, earnings_yesterday, accumulated_earnings,
            qiri_annualized, qiri_annualized_rate_of_return, ten_thousand_profit;

    /**
     * The query range runs from seven days to one day before this object was created. It is
     * computed once as field initializers, so a refresh from onActivityResult reuses the same
     * range even if the day has changed.
     */
    Date currentTime = new Date();
    Date startDate = Util.Date.getDate(currentTime, Calendar.DATE, -7);
    Date endDate = Util.Date.getDate(currentTime, Calendar.DATE, -1);

    /**
     * One Intent object is reused for every screen this activity opens; each click only changes
     * its target class.
     */
    private Intent intent = new Intent();

    /**
     * Receives parallel lists of dates and rates from getBanksYuLiBaoData.
     */
    private BanksYuLiBaoLineChart mChart;
    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banks_yu_li_bao);

        mHttpHelper = OkHttpHelper.getInstance();

        // Views must be bound before either request starts, because the callbacks write straight
        // into these fields.
        initView();
        getYuLiBaoTotalAmountData();
        getBanksYuLiBaoData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        yulibao_turn_out_record = (ImageView) findViewById(R.id.yulibao_turn_out_record);
        yulibao_turn_out_record.setOnClickListener(this);

        yulibao_problem = (ImageView) findViewById(R.id.yulibao_problem);
        yulibao_problem.setOnClickListener(this);

        total_amount = (TextView) findViewById(R.id.total_amount);

        earnings_yesterday = (TextView) findViewById(R.id.earnings_yesterday);

        accumulated_earnings = (TextView) findViewById(R.id.accumulated_earnings);

        qiri_annualized = (TextView) findViewById(R.id.qiri_annualized);

        qiri_annualized_rate_of_return = (TextView) findViewById(R.id.qiri_annualized_rate_of_return);
        ten_thousand_profit = (TextView) findViewById(R.id.ten_thousand_profit);

        mChart = (BanksYuLiBaoLineChart) findViewById(R.id.annualized_line_chart);
        Adapter_content_Adapter.setLineChartLayout(mChart);

        roll_out = (Button) findViewById(R.id.roll_out);
        roll_out.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:       //返回
                onBackPressed();
                break;
            case R.id.yulibao_turn_out_record:     //转出记录
                intent.setClass(this, TransactionRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.yulibao_problem:          //问题
                intent.setClass(this, ProblemActivity.class);
                startActivity(intent);
                break;

            case R.id.roll_out:     //转出资金
                intent.setClass(this, BanksYuLiBaoRollOutActivity.class);
                // Passes the text on screen, already formatted to two decimals by the balance
                // query (for example "123.45"), not the raw server value. Before that query
                // succeeds, this is whatever the layout shows.
                intent.putExtra("total_amount", total_amount.getText().toString());
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the data refreshes whenever the roll-out screen
        // closes, whether or not money was moved.
        if (requestCode == 1) {
            //刷新银联宝基础数据
            getYuLiBaoTotalAmountData();
            //刷新银联宝图表数据
            getBanksYuLiBaoData();
        }
    }

    //银联宝总金额
    private void getYuLiBaoTotalAmountData() {
        String url = HttpPath.httpPath3() + "unipay/YulibaoAccountProfitQuery.htm?";
        Map<String, String> params = new HashMap<>();
        // The merchant number is taken from the shared CacheInstance; both queries on this screen
        // identify the merchant this way.
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        mHttpHelper.post(url, params, new FBSimpleCallBack<YuLiBaoTotalAmountResult>(this) {
            @Override
            public void onSuccess(Response response, YuLiBaoTotalAmountResult res) {
                if (res.is_success()) {
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    // Each server value is parsed, divided by 100 and shown with two decimals, so
                    // 12345 is shown as 123.45. A value that is not numeric makes Double.valueOf
                    // throw NumberFormatException.
                    total_amount.setText(df.format(Double.valueOf(res.getAvailableAmount()) / 100));
                    earnings_yesterday.setText(df.format(Double.valueOf(res.getDayProfit()) / 100));
                    accumulated_earnings.setText(df.format(Double.valueOf(res.getTotalProfit()) / 100));
                } else {
                    BToast.show(res.getResult_msg());
                }
            }

            // Errors and network failures are ignored here, so the fields keep their previous
            // text.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }


    //银联宝图表
    private void getBanksYuLiBaoData() {
        final String url = HttpPath.httpPath3() + "unipay/YulibaoPricePuery.htm?";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Each date is sent as the year, month and day strings from DateUtils, joined with no
        // separator.
        params.put("QueryStartDate", DateUtils.getYearInMills(startDate.getTime()) + DateUtils.getMonthInMills(startDate.getTime()) + DateUtils.getDayInMills(startDate.getTime()));
        params.put("QueryEndDate", DateUtils.getYearInMills(endDate.getTime()) + DateUtils.getMonthInMills(endDate.getTime()) + DateUtils.getDayInMills(endDate.getTime()));
        mHttpHelper.post(url, params, new FBSimpleCallBack<BanksYuLiBaoResult>(this) {
            @Override
            public void onSuccess(Response response, BanksYuLiBaoResult res) {
                // An empty list leaves the headline figures and the chart unchanged. Entry 0
                // supplies the headline figures below.
                if (res.is_success() && !res.getPriceDetailInfoList().isEmpty()) {
                    DecimalFormat df1 = new DecimalFormat("0.0000");//格式化小数
                    // The rate is multiplied by 100 and shown with four decimals, so 0.0345
                    // becomes 3.4500. The next line shows the same number with a percent sign.
                    qiri_annualized.setText(df1.format(Double.valueOf(res.getPriceDetailInfoList().get(0).getYieldRate()) * 100));
                    qiri_annualized_rate_of_return.setText(df1.format(Double.valueOf(res.getPriceDetailInfoList().get(0).getYieldRate()) * 100) + "%");
                    DecimalFormat df = new DecimalFormat("0.000");//格式化小数
                    // The per-ten-thousand profit is shown as received, with three decimals.
                    ten_thousand_profit.setText(df.format(Double.valueOf(res.getPriceDetailInfoList().get(0).getTenThousandIncom())));

                    ArrayList<String> dateArrayList = new ArrayList<>();
                    ArrayList<Double> yieldRateArrayList = new ArrayList<>();
                    // Reads entries 6 down to 0, or fewer when the list holds fewer than seven.
                    // Entry 0 becomes the last, rightmost point, matching
                    // the headline rate.
                    for (int i = Math.min(6, res.getPriceDetailInfoList().size() - 1); i >= 0; i--) {
                        String date = res.getPriceDetailInfoList().get(i).getPriceDate();
                        // Drops the first four characters and then puts a dash after the next two,
                        // so an eight-character YYYYMMDD value becomes MM-DD.
                        date = date.substring(4, date.length());
                        date = date.substring(0, 2) + "-" + date.substring(2, date.length());
                        dateArrayList.add(date);
                        yieldRateArrayList.add(Double.valueOf(res.getPriceDetailInfoList().get(i).getYieldRate()) * 100);
                    }

                    // Both lists are filled in the same loop, so each date lines up with its rate
                    // by index.
                    mChart.setData(dateArrayList, yieldRateArrayList);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the helper. onCreate is the only place it is
        // assigned, so no new request can start from this instance.
        mHttpHelper = null;
        super.onDestroy();
    }


}
