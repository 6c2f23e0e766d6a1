/*
 * Shows today's income and keeps it fresh by polling the records service. onStart fetches once,
 * and a Runnable first posted from onCreate after five seconds refetches every ten seconds until
 * onDestroy removes it. Each successful reply stores the income amount in CacheInstance and
 * redraws it, while onResume redraws from that cache without a request.
 */
package com.solrobex.shoudanbao.activity.homePageF;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 今日收入界面
 */
public class TodayIncomeActivity extends Activity {
    private OkHttpHelper mHttpHelper;
    TextView today_income;
    private Handler handler = new Handler();
    public static TodayIncomeActivity tActivity = new TodayIncomeActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_today_income);
        mHttpHelper = OkHttpHelper.getInstance();
        today_income = (TextView) findViewById(R.id.today_income);
        // 延迟运行定时刷新显示的金额数据
        handler.postDelayed(runnable, 5000);//五秒后开始刷新金额
    }

    /* 更新当前显示的金额数据，每十秒一次*/
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The next run is scheduled before the request is sent, so polling continues even when
            // a request fails.
            handler.postDelayed(this, 10000);
            getRecordsData();
        }
    };

    /**
     * 获取交易记录数据
     */
    private void getRecordsData() {
        Date endDate = new Date();
        Date startDate = Util.Date.getDate(endDate, Calendar.DATE, 0);
        String httpAddress = HttpPath.httpPath() + "index.php?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.records");
        params.put("trans_type", "");
        params.put("start_date", Util.Date.getDateString(startDate));
        params.put("end_date", Util.Date.getDateString(endDate));
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        // Only the first page of 20 records is asked for; the figure shown comes from the reply's
        // income amount, not from the records.
        params.put("page", String.valueOf(1));
        params.put("page_size", "20");
        mHttpHelper.post(httpAddress, params, new FBSimpleCallBack<RecordsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, RecordsResult obj) {
                // Only a reply whose result_code is exactly "SUCCESS" updates the cache and the
                // text.
                if (obj != null && obj.getResult_code().equals("SUCCESS")) {
                    CacheInstance.getInstance().setIncome_Amount(obj.getIncome_amount());
                    // The cached string is parsed as a double before display, so "12.50" is shown
                    // as "12.5" and "100" as "100.0".
                    today_income.setText("" + Double.parseDouble(CacheInstance.getInstance().getIncome_AmountString()));
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Server errors show the returned message for 1000 ms. Network failures in onFail
                // are ignored, and the next poll tries again.
                CustomToast.showToast(TodayIncomeActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        getRecordsData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the last cached amount at once, before any reply arrives.
        today_income.setText("" + Double.parseDouble(CacheInstance.getInstance().getIncome_AmountString()));
    }

    @Override
    protected void onDestroy() {
        // 停止定时刷新，避免销毁后继续请求
        handler.removeCallbacks(runnable);
        mHttpHelper = null;
        super.onDestroy();
    }
}
