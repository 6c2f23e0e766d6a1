/*
 * Business report screen: a radio group picks today, this week or this month, and
 * getStatisticsData posts the date range to orderStat. On success the status totals are summed
 * into receipts, refunds, net income and order count, with member counts and recharges shown
 * beside them. orderStatParams is static and public so the same role-based request parameters can
 * be built outside this screen.
 */
package com.yl.shuazhanggui.activity.homePage.shopIncome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult2;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 营业报表：今日 / 本周 / 本月的收款、退款、实收和会员数据（checkstand/v3/orderStat），
 * 可进入门店交易数据
 */
public class TransactionStatisticsActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private OkHttpHelper mHttpHelper;
    /**
     * The six figures are filled on success and cleared when the request fails.
     */
    private TextView total_amount, order_count, refund_amount, income_amount, new_members, membership_recharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_statistics_report);
        mHttpHelper = OkHttpHelper.getInstance();
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.stores_trading_data).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.statistics_period)).setOnCheckedChangeListener(this);
        total_amount = (TextView) findViewById(R.id.report_total_amount);
        order_count = (TextView) findViewById(R.id.report_order_count);
        refund_amount = (TextView) findViewById(R.id.report_refund_amount);
        income_amount = (TextView) findViewById(R.id.report_income_amount);
        new_members = (TextView) findViewById(R.id.report_new_members);
        membership_recharge = (TextView) findViewById(R.id.report_membership_recharge);
        // Loads today's figures once on open, independent of which radio button starts checked.
        getStatisticsData(R.id.period_today);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.stores_trading_data://门店交易数据
                startActivity(new Intent(this, StoresTradingDataActivity.class));
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id is passed; ids other than week and month load today.
        getStatisticsData(checkedId);
    }

    /**
     * 订单统计(orderStat)的参数：总部只传businessId，门店加merchantNum，收银员再加cashierNum（同首页今日统计）
     */
    public static Map<String, String> orderStatParams(String startDate, String endDate) {
        Map<String, String> map = new HashMap<>();
        int userLevel = CacheInstance.getInstance().getUserLevel();
        // Level 1 adds the merchant number; level 2 adds merchant and cashier; any other level
        // sends only businessId.
        if (userLevel == 1 || userLevel == 2) {
            map.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        }
        if (userLevel == 2) {
            map.put("cashierNum", CacheInstance.getInstance().getCashier_num());
        }
        map.put("businessId", CacheInstance.getInstance().getParentid());
        // Expands the dates to whole days: the range covers from 00:00:00 on the start date to
        // 23:59:59 on the end date.
        map.put("startTime", startDate + " 00:00:00");
        map.put("endTime", endDate + " 23:59:59");
        return map;
    }

    /**
     * 合计几个订单状态的一项（收款"1"、"7"，退款"2"、"8"），没有的记0
     */
    private static double sum(HashMap<String, LinkedTreeMap> orderStat, String field, String... keys) {
        double total = 0;
        for (String key : keys) {
            if (orderStat != null && orderStat.get(key) != null && orderStat.get(key).get(field) != null) {
                // The value is read through toString, so a number or a numeric string both parse;
                // a non-numeric value throws NumberFormatException.
                total += Double.parseDouble(orderStat.get(key).get(field).toString());
            }
        }
        return total;
    }

    private void getStatisticsData(int checkedId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // The end date is taken before the calendar is moved back, so it is always today.
        String endDate = format.format(calendar.getTime());
        if (checkedId == R.id.period_week) {
            //退回到本周一（周日算本周最后一天）
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (checkedId == R.id.period_month) {
            // This month starts on day 1 of the current month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        String url = HttpPath.httpPath5() + "checkstand/v3/orderStat?";
        // For today the calendar is unchanged, so start and end are the same date.
        mHttpHelper.post(url, orderStatParams(format.format(calendar.getTime()), endDate), new FBSimpleCallBack<RecordsResult2>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, RecordsResult2 result) {
                // Only a SUCCESS result updates the screen; any other result keeps the figures
                // already shown.
                if (result != null && "SUCCESS".equals(result.getResultCode())) {
                    HashMap<String, LinkedTreeMap> orderStat = result.getResultData().getOrderStat();
                    // Receipts come from statuses 1 and 7 and refunds from 2 and 8; receipts 150
                    // and refunds 20.5 show 150.00, 20.50 and income 129.50.
                    double receipts = sum(orderStat, "totalFee", "1", "7");
                    double refunds = sum(orderStat, "totalFee", "2", "8");
                    DecimalFormat df = new DecimalFormat("0.00");
                    total_amount.setText(df.format(receipts));
                    // The order count covers receipt statuses only, with the sum cast back to int.
                    order_count.setText(String.valueOf((int) sum(orderStat, "orderCount", "1", "7")));
                    refund_amount.setText(df.format(refunds));
                    income_amount.setText(df.format(receipts - refunds));
                    new_members.setText(String.valueOf(result.getResultData().getMemberStat().getMemberCount()));
                    membership_recharge.setText(df.format(result.getResultData().getMemberStat().getMemberRecharge()));
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // An error only shows the message and leaves the earlier figures in place.
                BToast.show(msg);
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A failed request blanks all six figures instead of keeping the old period's
                // values.
                total_amount.setText("");
                order_count.setText("");
                refund_amount.setText("");
                income_amount.setText("");
                new_members.setText("");
                membership_recharge.setText("");
            }
        });
    }
}
