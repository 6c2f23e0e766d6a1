/*
 * Shows a paged list of cashier statistics for the cached merchant, loading ten rows per request
 * from the unipay querycashier endpoint into a list shared with the list adapter. onCreate caches
 * the merchant number and calls init, which wires the views and fetches page 1. Pull-to-refresh
 * restarts at page 1, pull-up moves to the next page, and returning from shop selection switches
 * merchant and starts over. Every fetch goes through getCashierStatisticResult, whose callback
 * appends rows, ends the pull spinner and compares its page with the page field to spot stale or
 * failed replies. After a shop switch the cached token is also registered as a push alias, both
 * with the push service and with the server.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.cashierStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.setting.SelectShopActivity;
import com.yl.shuazhanggui.adapter.AdapterCashierStatiscsList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.CashierStatiscsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收银统计
 */
public class CashierStatisticsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Container whose pullFinish call ends the spinner for both refresh and load-more, from every
     * reply branch.
     */
    private PullToRefreshLayout ptrl;
    /**
     * Status handed to pullFinish; it starts at 0 and a non-empty reply sets it to 0 again.
     */
    private int pullToRefreshLayoutStats;

    /**
     * Rows shown by the list. The adapter holds this same instance, so it is cleared or appended
     * in place, never reassigned, and then the adapter is notified.
     */
    private ArrayList<CashierStatiscsResult.CashierOrder> cashierOrderList = new ArrayList<CashierStatiscsResult.CashierOrder>();
    private ListView listView;
    private AdapterCashierStatiscsList adapterCashierStatiscsList;

    private Intent intent = new Intent();
    private Button button_back;
    private OkHttpHelper mHttpHelper;
    private LinearLayout merchant_name_selection;
    private TextView merchant_name_tv;
    private String merchant_num;
    private long sendDelayedBegin = 0;
    private long delayedTimes = 0;
    /**
     * Page of the latest request, starting at 1. Callbacks compare the page they asked for against
     * it to tell current replies from stale ones.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Set at the end of init and used by the alias and push-channel calls, so those only work once
     * init has run.
     */
    private CloudPushService mPushService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_statistics);
        mHttpHelper = OkHttpHelper.getInstance();
        // Merchant whose statistics are requested; onActivityResult reads it from the cache again
        // after a shop switch.
        merchant_num = CacheInstance.getInstance().getMerchant_num();
        init();

    }

    private void init() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        merchant_name_selection = (LinearLayout) findViewById(R.id.merchant_name_selection);
        merchant_name_selection.setOnClickListener(this);
        merchant_name_tv = (TextView) findViewById(R.id.merchant_name);
        merchant_name_tv.setText(CacheInstance.getInstance().getMerchant_name());

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.content_view);
        adapterCashierStatiscsList = new AdapterCashierStatiscsList(this, cashierOrderList);
        listView.setAdapter(adapterCashierStatiscsList);
        // First load, page 1, with the list still empty.
        getCashierStatisticResult(merchant_num, page);

        //获取阿里云推送服务
        mPushService = PushServiceFactory.getCloudPushService();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finishcalled = true;
                this.finish();
                break;
            case R.id.merchant_name_selection:
                // Only user level 0 may switch shops; request code 10 is matched in
                // onActivityResult.
                if (CacheInstance.getInstance().getUserLevel() == 0) {
                    intent.setClass(this, SelectShopActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    BToast.show("你不是管理员，没有权限！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Resets the page and empties the list before requesting, so the page-1 reply replaces the
        // rows instead of extending them. The adapter is notified right away, so the list shows
        // no rows until the reply arrives.
        page = 1;
        cashierOrderList.clear();
        adapterCashierStatiscsList.notifyDataSetChanged();
        // The spinner is closed when the request's reply arrives.
        getCashierStatisticResult(merchant_num, page);
        sendDelayedBegin = System.currentTimeMillis();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        // The page number goes up before the request and is rolled back only if the request fails,
        // not on an empty reply. After an empty reply the next pull asks for the page after this one.
        page += 1;

        getCashierStatisticResult(merchant_num, page);
    }


    private void getCashierStatisticResult(String merchant_num, int page) {
        // The page parameter shadows the field, so the URL carries the page this call was given,
        // not whatever the field holds later.
        String url = HttpPath.httpPath3() + "unipay/querycashier?merchant_num=" + merchant_num + "&page_size=" + 10 + "&page=" + page;
        if (HttpPath.isDebug)
            Log.i("===", url);


        // Captured so the callbacks know which page this request asked for, because refresh,
        // load-more or a shop switch may change the field before the reply arrives.
        final int requestedPage = page;
        mHttpHelper.get(url, false, this, new FBSimpleCallBack<CashierStatiscsResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // Undoes onLoadMore's increment only for a load-more request that is still the
                // current one. Example: page 3 becomes 4, the request fails, page goes back to 3.
                // If a refresh set page to 1 in the meantime, 4 does not equal 1 and nothing
                // changes. Page 1 is never rolled back.
                if (requestedPage > 1 && requestedPage == CashierStatisticsActivity.this.page) {
                    CashierStatisticsActivity.this.page = requestedPage - 1;
                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onSuccess(Response response, CashierStatiscsResult cashierStatiscsResult) {
                // A reply for a page past the current one predates a refresh or shop switch, so it
                // is dropped. The newer request's reply ends the pull.
                if (requestedPage > CashierStatisticsActivity.this.page) {
                    return;
                }
                // A null or empty reply leaves the list unchanged and only ends the pull, so
                // pulling up past the last page adds nothing.
                if (cashierStatiscsResult != null && cashierStatiscsResult.getList().size() > 0) {
                    // Level-2 users keep only rows whose cashier equals their own username; other
                    // levels get every row of the page. A level-2 page can therefore add fewer
                    // than ten rows, or none.
                    if (CacheInstance.getInstance().getUserLevel() == 2) {
                        for (CashierStatiscsResult.CashierOrder cashierOrder : cashierStatiscsResult.getList()) {
                            if (CacheInstance.getInstance().getUsername().equals(cashierOrder.getCashier())) {
                                cashierOrderList.add(cashierOrder);
                            }
                        }
                    } else {
                        cashierOrderList.addAll(cashierStatiscsResult.getList());
                    }
                    adapterCashierStatiscsList.notifyDataSetChanged();
                    pullToRefreshLayoutStats = 0;

                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Same rollback as onFail, for replies the helper reports as errors.
                if (requestedPage > 1 && requestedPage == CashierStatisticsActivity.this.page) {
                    CashierStatisticsActivity.this.page = requestedPage - 1;
                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs for any result code from shop selection. Resetting page to 1 before the new request
        // makes any pending reply for a higher page stale, so onSuccess drops it.
        if (requestCode == 10) {
            merchant_name_tv.setText(CacheInstance.getInstance().getMerchant_name());
            merchant_num = CacheInstance.getInstance().getMerchant_num();
            page = 1;
            cashierOrderList.clear();
            adapterCashierStatiscsList.notifyDataSetChanged();
            getCashierStatisticResult(merchant_num, page);
            //阿里云推送注册别名
            AlibabaPushAddAlias();
            // Also registers the same token with the server's device endpoint.
            getAlibabaPushAddAliasData();
        }
    }


    /**
     * Registers the cached token as an alias with the push service and logs either success or the
     * error code and message.
     */
    private void AlibabaPushAddAlias() {
        mPushService.addAlias(CacheInstance.getInstance().getToken(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("ContentValues", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("ContentValues", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    private void getAlibabaPushAddAliasData() {
        // The token, a dev value of 2 and the app key string resource are all joined into the URL,
        // with the key directly after the token. The params map stays empty, and every callback
        // ignores its outcome.
        String alibabaPushAddAliasURL = HttpPath.httpPath3() + "unipay/aliDevice?type=add&dev=2&token=" + CacheInstance.getInstance().getToken() + getString(R.string.appkey_ali);

        HashMap<String, String> params = new HashMap<String, String>();
        mHttpHelper.post(alibabaPushAddAliasURL, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * Turns off the push channel. Both callback branches do nothing.
     */
    private void turnOffPush() {
        mPushService.turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's reference to the helper after the base class has run its own
        // teardown.
        mHttpHelper = null;
    }
}
