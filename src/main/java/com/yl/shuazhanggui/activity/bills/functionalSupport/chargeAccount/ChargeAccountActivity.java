/*
 * Shows account records (手账) for the cached merchant in two lists, an upper "today" list and a
 * yesterday list, each filled by posting a single-day listAccounting query to the Accounting API.
 * onCreate fixes both date strings from currentTime, builds the views and adapters, then starts
 * both fetches. The time icon toggles a ChooseTimeFragment, whose determine callback replaces the
 * upper list's date with the chosen one and hides the yesterday section; returning from
 * RememberAActivity (request code 3) restores today's date. Request codes 1 and 2 each reload one
 * list. Replies append into the lists that back the adapters and hide the empty-record placeholder
 * once rows arrive.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterTodayChargeAccountList;
import com.yl.shuazhanggui.adapter.AdapterYesterdayChargeAccountList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.fragment.ChooseTimeFragment;
import com.yl.shuazhanggui.json.ChargeAccountResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 手账
 */
public class ChargeAccountActivity extends BaseActivity implements View.OnClickListener, ChooseTimeFragment.OnChooseTime {
    private Button button_back;
    private AdapterTodayChargeAccountList adapter_today;
    /**
     * Backing list for adapter_today. It is emptied with removeAll and refilled in place, so the
     * adapter always sees the same instance.
     */
    private ArrayList<ChargeAccountResult.Result_data> records_today = new ArrayList<ChargeAccountResult.Result_data>();
    private ListView listView_today;
    private AdapterYesterdayChargeAccountList adapter_yesterday;
    private ArrayList<ChargeAccountResult.Result_data> records_yesterday = new ArrayList<ChargeAccountResult.Result_data>();
    private ChooseTimeFragment chooseTime_F;
    private Button remember_a;
    private ImageView choose_time;
    /**
     * Date sent as both start_time and end_time for the upper list. It starts as today's date and
     * determine replaces it with the chosen date.
     */
    private String todayTime;
    private int todaySeq;// 每次请求今日手账加一，只收最后一次的回复
    private String yesterdayTime;
    /**
     * Fixed when the activity is created, so "today" and yesterday stay relative to that moment
     * for the activity's whole life, including the reset for request code 3.
     */
    Date currentTime = new Date();
    /**
     * 1 while a chosen date is shown, set by determine; 0 after returning with request code 3.
     * While it is 1, a reply leaves the header as the bare chosen date instead of adding the 今日手账
     * prefix.
     */
    private int charge_account;
    private LinearLayout no_hand_book_record;
    /**
     * True while the chooser is hidden, so the next icon tap shows it. determine sets it back to
     * true because choosing a date hides the chooser.
     */
    private boolean condition = true;
    private ScrollView scrollView;
    private TextView today_hand_account;
    private ListView listView_yesterday;
    private TextView yesterday_hand_account;
    /**
     * Must stay below currentTime because field initializers run in declaration order.
     */
    Date yesterdayDate = Util.Date.getDate(currentTime, Calendar.DATE, -1);
    private OkHttpHelper mHttpHelper;
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_accout);
        mHttpHelper = OkHttpHelper.getInstance();
        // Both date strings must be set before initView, which hands them to the header and the
        // adapters.
        todayTime = Util.Date.getDateString(currentTime);
        yesterdayTime = Util.Date.getDateString(yesterdayDate);
        initView();
        getTodayChargeAccountData();
        getYesterdayChargeAccountData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        choose_time = (ImageView) findViewById(R.id.choose_time);
        choose_time.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 20);
        today_hand_account = (TextView) findViewById(R.id.today_hand_account);
        today_hand_account.setText(todayTime);
        listView_today = (ListView) findViewById(R.id.listView_today);
        // Each adapter gets the activity, the shared HTTP helper, its backing list and its date
        // string.
        adapter_today = new AdapterTodayChargeAccountList(this, mHttpHelper, records_today, todayTime);
        listView_today.setAdapter(adapter_today);
        yesterday_hand_account = (TextView) findViewById(R.id.yesterday_hand_account);
        listView_yesterday = (ListView) findViewById(R.id.listView_yesterday);
        adapter_yesterday = new AdapterYesterdayChargeAccountList(this, mHttpHelper, records_yesterday, yesterdayTime);
        listView_yesterday.setAdapter(adapter_yesterday);
        no_hand_book_record = (LinearLayout) findViewById(R.id.no_hand_book_record);
        remember_a = (Button) findViewById(R.id.remember_a);
        remember_a.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                this.onBackPressed();
                break;

            case R.id.choose_time:
                // Each tap alternates between showing the chooser (index 0) and hiding it (index
                // 1).
                if (condition) {
                    setChioceItem(0);
                    condition = false;
                } else {
                    setChioceItem(1);
                    condition = true;
                }
                break;

            case R.id.remember_a:
                intent.setClass(this, RememberAActivity.class);
                // Request code 3 is handled in onActivityResult, which goes back to today's date
                // and reloads.
                startActivityForResult(intent, 3);
                break;
        }
    }

    /**
     * Hides the chooser first, then for index 0 adds it into screening_view on first use or shows
     * the existing one; for index 1 it stays hidden. All of this happens in one committed
     * transaction, and the fragment is created only once, so later toggles reuse the same
     * instance.
     */
    private void setChioceItem(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有Fragment
        hideFragments(transaction);
        switch (index) {
            case 0:

                if (chooseTime_F == null) {
                    // 如果ChooseTime_F为空，则创建一个并添加到界面上
                    chooseTime_F = new ChooseTimeFragment(this);
                    transaction.add(R.id.screening_view, chooseTime_F);
                } else {
                    // 如果ChooseTime_F不为空，则直接将它显示出来
                    transaction.show(chooseTime_F);
                }
                break;

            case 1:
                if (chooseTime_F != null) {
                    transaction.hide(chooseTime_F);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (chooseTime_F != null) {
            transaction.hide(chooseTime_F);
        }
    }

    @Override
    public void determine(String chooseTime) {
        setChioceItem(1);
        condition = true;
        todayTime = chooseTime;
        // Clears rows for the previous date before fetching the chosen one. The placeholder is
        // shown and the yesterday section hidden, so only the chosen date is listed; the
        // placeholder stays if that date has no records, because only a non-empty reply hides it.
        records_today.removeAll(records_today);
        adapter_today.notifyDataSetChanged();
        charge_account = 1;
        today_hand_account.setText(chooseTime);
        no_hand_book_record.setVisibility(View.VISIBLE);
        listView_yesterday.setVisibility(View.GONE);
        yesterday_hand_account.setVisibility(View.GONE);
        getTodayChargeAccountData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Every case runs whatever the result code, clearing one list before fetching it
                // again.
                records_today.removeAll(records_today);
                adapter_today.notifyDataSetChanged();
                getTodayChargeAccountData();
                break;

            case 2:
                records_yesterday.removeAll(records_yesterday);
                adapter_yesterday.notifyDataSetChanged();
                getYesterdayChargeAccountData();
                break;

            case 3:
                charge_account = 0;
                // Recomputed from currentTime, so this is the date the activity was created, not
                // the moment of return.
                todayTime = Util.Date.getDateString(currentTime);
                today_hand_account.setText(todayTime);
                listView_yesterday.setVisibility(View.VISIBLE);
                // The yesterday header comes back only if yesterday already has rows; otherwise
                // the placeholder is left as it is.
                if (!records_yesterday.isEmpty()) {
                    no_hand_book_record.setVisibility(View.GONE);
                    yesterday_hand_account.setVisibility(View.VISIBLE);
                }
                records_today.removeAll(records_today);
                adapter_today.notifyDataSetChanged();
                getTodayChargeAccountData();
                break;
        }
    }

    //获取当天手账信息
    private void getTodayChargeAccountData() {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "listAccounting");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Asks for the first page with listRows 100 over a one-day range, since start and end are
        // the same date.
        params.put("listRows", "100");
        params.put("pages", "1");
        params.put("start_time", todayTime);
        params.put("end_time", todayTime);
        // Taken before posting, so a later call, for example from determine, makes this request's
        // reply stale.
        final int requestSeq = ++todaySeq;

        mHttpHelper.post(url, params, new FBSimpleCallBack<ChargeAccountResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, ChargeAccountResult chargeAccountResult) {
                // Example: determine starts request 2 while request 1 is still pending. When
                // request 1 replies, 1 does not equal 2, so rows for the old date are not appended
                // after the list was cleared.
                if (requestSeq != todaySeq) {
                    return;
                }
                if (chargeAccountResult != null && chargeAccountResult.is_success()) {
                    if (chargeAccountResult.getResult_data() != null && chargeAccountResult.getResult_data().size() > 0) {
                        no_hand_book_record.setVisibility(View.GONE);
                        today_hand_account.setVisibility(View.VISIBLE);
                        // While a chosen date is shown, determine has already set the header to
                        // that date.
                        if (charge_account != 1) {
                            today_hand_account.setText("今日手账：" + todayTime);
                        }
                        records_today.addAll(chargeAccountResult.getResult_data());
                        adapter_today.notifyDataSetChanged();
                    }
                } else if (chargeAccountResult != null) {
                    BToast.show(chargeAccountResult.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });

    }

    //获取昨日手账信息
    private void getYesterdayChargeAccountData() {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "listAccounting");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("listRows", "100");
        params.put("pages", "1");
        params.put("start_time", yesterdayTime);
        params.put("end_time", yesterdayTime);

        mHttpHelper.post(url, params, new FBSimpleCallBack<ChargeAccountResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, ChargeAccountResult chargeAccountResult) {
                // Same handling as the today reply, except that the header always gets the 昨日手账
                // prefix with yesterdayTime.
                if (chargeAccountResult != null && chargeAccountResult.is_success()) {
                    if (chargeAccountResult.getResult_data() != null && chargeAccountResult.getResult_data().size() > 0) {
                        no_hand_book_record.setVisibility(View.GONE);
                        yesterday_hand_account.setVisibility(View.VISIBLE);
                        yesterday_hand_account.setText("昨日手账：" + yesterdayTime);
                        records_yesterday.addAll(chargeAccountResult.getResult_data());
                        adapter_yesterday.notifyDataSetChanged();

                    }
                } else if (chargeAccountResult != null) {
                    BToast.show(chargeAccountResult.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the helper before the base class tears down.
        mHttpHelper = null;
        super.onDestroy();
    }
}
