/*
 * Shows a paged list of refund records for the current merchant and cashier, from startDate up to
 * the moment the activity was created. onCreate starts the first request and initView wires the
 * list, back button and pull layout. getRefundListData posts one page, and its callback appends
 * the rows, advances page and ends the pull with pullToRefreshLayoutStats. onRefresh resets page
 * and the list before reloading, while onLoadMore just asks for the next page. sendDelayedBegin is
 * shared state: it is non-zero for a pull-started request, which keeps the loading dialog hidden,
 * and ShutHintDialog sets it back to zero.
 */
package com.yl.shuazhanggui.activity.homePage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterRefundList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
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
 * 退款列表
 */
public class RefundListingActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private AdapterRefundList listAdaper;
    /**
     * Backing list handed to listAdaper; it grows a whole page at a time and is emptied on refresh
     * and in onDestroy.
     */
    private ArrayList<RecordsResult.Lists> records = new ArrayList<>();
    /**
     * 1-based page number sent with each request; it advances only after a page returns at least
     * one record, so an empty or failed page is asked for again on the next load-more.
     */
    private int page = 1;
    private String trans_type = "S3";
    private OkHttpHelper mHttpHelper;
    private Button button_back;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    /**
     * Value passed to ptrl.pullFinish: 0 after a non-empty page, 2 after an empty one; errors and
     * failures reuse whatever the last success left, starting at 0.
     */
    private int pullToRefreshLayoutStats;
    /**
     * Shown by the layout until a page with records arrives, then hidden; nothing here makes it
     * visible again.
     */
    private TextView isRecode;

    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Days elapsed since the 1st of the month: on the 15th this is 14, and on the 1st it is 0.
     */
    int nowDate = calendar.get(Calendar.DATE) - 1;
    /**
     * startDate is derived from endDate with an offset of -nowDate days, so on the 15th the offset
     * is -14; both dates are fixed at creation and are not recomputed on refresh.
     */
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_listing);
        mHttpHelper = OkHttpHelper.getInstance();
        // The callback of this request uses isRecode, listAdaper and ptrl, which initView assigns.
        getRefundListData();
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        // The adapter gets the records list itself, so notifyDataSetChanged after changing records
        // is enough to redraw.
        listAdaper = new AdapterRefundList(this, records);
        listView.setAdapter(listAdaper);
        ptrl.setOnRefreshListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 退款记录
     */
    private void getRefundListData() {
        // The dialog opens only when sendDelayedBegin is 0; pull gestures set it first, so they
        // skip the dialog.
        StartHintDialog();
        String refund_list_url = "";

        // isDebug picks between two endpoint paths on the same httpPath4 base.
        if (HttpPath.isDebug) {
            refund_list_url = HttpPath.httpPath4() + "unipay/unipayRecords";
        } else {
            refund_list_url = HttpPath.httpPath4() + "checkstand/unipayRecords";
        }
        Map<String, String> params = new HashMap<>();
        params.put("trans_type", trans_type);
        params.put("start_date", Util.Date.getDateString(startDate));
        params.put("end_date", Util.Date.getDateString(endDate));
        params.put("data_stats", "0");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        mHttpHelper.post(refund_list_url, params, new FBSimpleCallBack<RecordsResult>(this) {
            @Override
            public void onSuccess(Response response, RecordsResult recordsResult) {
                ShutHintDialog();
                // A null result only ends the pull; a failed result also shows its message, and
                // neither changes records or pullToRefreshLayoutStats.
                if (recordsResult != null && recordsResult.isSuccess()) {
                    if (recordsResult.getLists() != null && recordsResult.getLists().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        page++;
                        records.addAll(recordsResult.getLists());
                        listAdaper.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        // An empty page leaves page and records as they are and reports 2 to the
                        // pull layout.
                        pullToRefreshLayoutStats = 2;
                    }
                } else if (recordsResult != null) {
                    BToast.show(recordsResult.getResult_msg());
                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        // Empties the list and redraws before the reload, so page 1 replaces the old rows instead
        // of adding to them.
        records.removeAll(records);
        listAdaper.notifyDataSetChanged();
        // A non-zero begin time stops StartHintDialog from opening the dialog during the pull.
        sendDelayedBegin = System.currentTimeMillis();

        // The response to the request below ends the refresh through ptrl.pullFinish.
        getRefundListData();

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();

        // The response to the request below sets pullToRefreshLayoutStats, then ends the
        // load-more with it through ptrl.pullFinish.
        getRefundListData();

    }

    HintDialog hintDialog = null;

    public HintDialog getHintDialog() {
        // Created on first use and reused by every later show and dismiss.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        if (sendDelayedBegin == 0)
            getHintDialog().setTitle("正在加载数据...").show();
    }

    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Elapsed milliseconds: begin 1000 and end 3500 give 2500. Both markers are then
            // reset so the next plain load shows the dialog.
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;

        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog and clears the pull markers when the screen leaves the foreground,
        // even if a request is still running.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;

        // Empties the list the adapter was built on.
        records.clear();
        super.onDestroy();

    }
}
