/*
 * Shows a seven-row list of new members, card count and member recharge, starting today and
 * stepping back one day per row. onCreate builds each row map with only its date, adds it to the
 * shared days list behind the SimpleAdapter, and starts one orderStat request for that day. Each
 * reply writes its three values into that same map and refreshes the list. The requests run side
 * by side, so rows may fill in any order, and a row whose request does not succeed keeps only its
 * date.
 */
package com.yl.shuazhanggui.activity.member.membershipCardTrend;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.homePage.shopIncome.TransactionStatisticsActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult2;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @describe 会员卡趋势：今天起往前7天每天的新增会员、卡券数、会员充值（orderStat的memberStat）
 */
public class MembershipCardTrendActivity extends BaseActivity implements View.OnClickListener {

    private OkHttpHelper mHttpHelper;
    /**
     * 每天一行：date、new_members、card_count、member_recharge，各天的数据返回后填入
     */
    private ArrayList<Map<String, String>> days = new ArrayList<>();
    /**
     * Bound to days by reference, so filling a row's map and calling notifyDataSetChanged is
     * enough to redraw it.
     */
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_card_trend_page);
        mHttpHelper = OkHttpHelper.getInstance();
        findViewById(R.id.button_back).setOnClickListener(this);
        adapter = new SimpleAdapter(this, days, R.layout.membership_card_trend_row,
                new String[]{"date", "new_members", "card_count", "member_recharge"},
                new int[]{R.id.trend_date, R.id.trend_new_members, R.id.trend_card_count, R.id.trend_member_recharge});
        ((ListView) findViewById(R.id.trend_list)).setAdapter(adapter);

        // Only the date key is set here; SimpleAdapter shows an empty cell for the other three
        // keys until the reply arrives.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            Map<String, String> day = new HashMap<>();
            day.put("date", format.format(calendar.getTime()));
            days.add(day);
            // The map itself is handed to the request, so the callback fills this exact row
            // whatever order the replies come back in.
            getDayMemberData(day);
            // Stepping back after the request keeps row 0 as today; DAY_OF_MONTH rolls into the
            // previous month or year as needed.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_back) {
            onBackPressed();
        }
    }

    /**
     * 获取一天的会员数据，填入这一天的行
     */
    private void getDayMemberData(final Map<String, String> day) {
        String url = HttpPath.httpPath5() + "checkstand/v3/orderStat?";
        String date = day.get("date");
        // The same date is passed as both bounds, so each request covers exactly one day, using
        // the parameters the transaction-statistics screen builds.
        mHttpHelper.post(url, TransactionStatisticsActivity.orderStatParams(date, date), new FBSimpleCallBack<RecordsResult2>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, RecordsResult2 result) {
                // Only a non-null result with code SUCCESS updates the row; errors and network
                // failures are ignored and leave the row with just its date.
                if (result != null && "SUCCESS".equals(result.getResultCode())) {
                    RecordsResult2.MemberStatBean memberStat = result.getResultData().getMemberStat();
                    day.put("new_members", String.valueOf(memberStat.getMemberCount()));
                    day.put("card_count", String.valueOf(memberStat.getCardCount()));
                    // Two decimals, e.g. a recharge of 12.5 shows as 12.50.
                    day.put("member_recharge", new DecimalFormat("0.00").format(memberStat.getMemberRecharge()));
                    // Each reply refreshes the whole list, so up to seven refreshes happen.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }
}
