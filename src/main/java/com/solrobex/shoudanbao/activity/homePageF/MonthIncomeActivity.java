/*
 * Shows the income total for the current month and keeps it up to date. It posts a records query
 * covering the first of the month to now, and stores the returned income amount in CacheInstance.
 * The text view is always filled from that cache, which lets onResume show the last known value at
 * once. onStart fetches immediately, a Handler runnable refetches first after 5 seconds and then
 * every 10 seconds, and onDestroy stops the loop.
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
 *功 能：显示累计收益；
 */
public class MonthIncomeActivity extends Activity {

    public static MonthIncomeActivity mActivity = new MonthIncomeActivity();

    TextView month_income;
	private OkHttpHelper mHttpHelper;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_month_income);

		mHttpHelper = OkHttpHelper.getInstance();

        month_income = (TextView) findViewById(R.id.month_income);

        // The first repeat fires 5 seconds after creation; after that the runnable schedules
        // itself.
        handler.postDelayed(runnable, 5*1000);

    }

    // 每10秒刷新一次收益数据
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before the fetch keeps the 10-second cycle going even when a request
            // fails.
            handler.postDelayed(this, 10 * 1000);
			getRecordsData();
        }
    };

    /**
     * 根据查询条件请求数据
     */
    private void getRecordsData() {
        Date endDate=new Date();
        // The offset is 1 minus the day of the month, applied to Calendar.DATE; on the 17th it is
        // -16, which moves back to the 1st.
        Date startDate= Util.Date.getDate(endDate, Calendar.DATE, -endDate.getDate()+1);

        String url = HttpPath.httpPath()+"index.php?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.checkstand.records");
        // Only income_amount from the reply is used, so the empty type and the first page of 20
        // records just satisfy the request.
        params.put("trans_type","");
        params.put("start_date", Util.Date.getDateString(startDate));
        params.put("end_date", Util.Date.getDateString(endDate));
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num",CacheInstance.getInstance().getCashier_num());
        params.put("page",String.valueOf(1));
        params.put("page_size","20");

        mHttpHelper.post(url, params, new FBSimpleCallBack<RecordsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, RecordsResult result) {
                if (result!=null){
					if (result.isSuccess()){
						// The amount is stored first and then read back from the cache, so this
						// screen and onResume show the same value.
						CacheInstance.getInstance().setIncome_Amount(result.getIncome_amount());
						month_income.setText(""+Double.parseDouble(CacheInstance.getInstance().getIncome_AmountString()));
                    }
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg,Exception e) {
                CustomToast.showToast(MonthIncomeActivity.this, msg, 1000);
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
        // Parsing to double and concatenating normalises the text, so a cached "12.50" is shown as
        // "12.5".
        month_income.setText(""+Double.parseDouble(CacheInstance.getInstance().getIncome_AmountString()));
    }

	@Override
	protected void onDestroy() {
		// Removing the pending runnable ends the self-rescheduling loop.
		handler.removeCallbacks(runnable);
		mHttpHelper = null;
		super.onDestroy();
	}
}
