/*
 * Lists the merchant's WeChat membership card records page by page in a pull-to-refresh list,
 * titled as consumption or recharge records according to the intent's payment_method. Each load
 * posts the merchant, cashier and page number to the record endpoint and appends the returned rows
 * to the records list that the adapter displays. onRefresh and onLoadMore stamp sendDelayedBegin
 * before loading, which suppresses the blocking loading dialog so only the first load from
 * onCreate shows it. Every reply path then calls ShutHintDialog and ptrl.pullFinish.
 */
package com.yl.shuazhanggui.activity.member.rechargeConsumptionRecord;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterWeChatCardList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.WeChatCardListResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeChatMembershipCardListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {
    private Button button_back;
    private TextView title_text;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    /**
     * Shared by reference with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<WeChatCardListResult.Lists> records = new ArrayList<WeChatCardListResult.Lists>();
    private int consumption_or_recharge = 0;//显示的是消费还是充值？  consumption 消费     recharge 充值
    /**
     * Next page to request, starting at 1; it moves on only after a reply with rows, so a failed
     * or empty load asks for the same page again.
     */
    private int page = 1;
    private TextView isRecode;
    private int payment_method;

    private OkHttpHelper mHttpHelper;
    private AdapterWeChatCardList adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_membership_card_list);
        mHttpHelper = OkHttpHelper.getInstance();
        // A missing extra defaults to 0, the consumption view; any value other than 0 or 1 keeps
        // the layout's title and starts no load until the user pulls.
        payment_method = getIntent().getIntExtra("payment_method", 0);
        initView();
        if (payment_method == 0) {
            title_text.setText("消费记录");
            consumption_or_recharge = 0;
            // The request itself carries no mode; only the title and the adapter's rendering
            // differ between the two branches.
            adapter.setConsumption_or_recharge(0);
            getWeChatMembershipCardListData();
        } else if (payment_method == 1) {
            title_text.setText("充值记录");
            consumption_or_recharge = 1;
            adapter.setConsumption_or_recharge(1);
            getWeChatMembershipCardListData();
        }
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterWeChatCardList(this, records);
        listView.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);

    }

    @Override
    public void onClick(View v) {
        if (R.id.button_back == v.getId()) {
            onBackPressed();
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Restarts from the first page and empties the list before the request, so the view clears
        // at once and page 1 is not appended on top of old rows.
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // A non-zero stamp makes StartHintDialog skip the modal dialog during pull gestures;
        // ShutHintDialog later measures the elapsed time from it and resets it to 0.
        sendDelayedBegin = System.currentTimeMillis();
        getWeChatMembershipCardListData();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // The page is not reset here, so this asks for the page after the last one that returned
        // rows.
        sendDelayedBegin = System.currentTimeMillis();
        getWeChatMembershipCardListData();
    }

    /**
     * Handed to ptrl.pullFinish by the reply that ends a load-more: 0 after rows were added, 2
     * when the last page came back empty. Left unchanged when the request fails or the server
     * reports no success, so it keeps the previous load's value.
     */
    private int pullToRefreshLayoutStats;

    private void getWeChatMembershipCardListData() {
        StartHintDialog();
        String url = HttpPath.httpPath4() + "checkstand/wxMerberRecord";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        // Example: the first reply with rows moves page from 1 to 2, so the next load-more sends
        // page=2 with page_size=20.
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        params.put("list", "wxcard");
        if (HttpPath.isDebug) {
            Log.d("wechat", "===" + url + params);
        }
        mHttpHelper.post(url, params, new FBSimpleCallBack<WeChatCardListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, WeChatCardListResult wt) {
                ShutHintDialog();
                if (wt.isSuccess()) {
                    // A successful reply with a null or empty list is taken as the end of the
                    // data; isRecode keeps whatever visibility it had.
                    if (wt.getLists() != null && wt.getLists().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        page += 1;
                        records.addAll(wt.getLists());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        // 没有更多数据
                        pullToRefreshLayoutStats = 2;
                    }
                }
                // Runs for every parsed reply, including ones the server marks as unsuccessful, so
                // the pull gesture always ends.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                // Shows the server message for 1000 ms; the list keeps its rows and page is
                // unchanged.
                CustomToast.showToast(WeChatMembershipCardListActivity.this, msg, 1000);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                // Network failure: no toast, only the pull state ends with the previous status.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    HintDialog hintDialog = null;

    /**
     * Creates the dialog lazily, once per activity, and reuses it for every load.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private long sendDelayedBegin = 0;// 当前本地时间
    private long sendDelayedEnd = 0;// 当前本地时间
    private long delayedTimes = 0;// 请求耗时（毫秒）

    private void StartHintDialog() {
        //功能：启动调试框
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * Dismisses the dialog whether or not it was shown, and clears the stamp so that a later load
     * with no pull stamp shows it again.
     */
    private void ShutHintDialog() {
        //功能：关闭调试框
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // In milliseconds: a request taking 2500 ms gives 2500.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open loading dialog and resets the timing stamp when the activity leaves the
        // foreground.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Clears only this activity's reference; the object returned by getInstance is not
        // otherwise touched.
        mHttpHelper = null;
        super.onDestroy();
    }
}
