/*
 * Lists self-service payment records for one payment channel, paged ten at a time from a POST
 * request, with pull-to-refresh, load-more, a screening panel and a detail screen per row.
 * initView fires the first request for the "autowx" channel over the default date range. The radio
 * tabs, refresh and the screening callback determine each reset page to 1, clear records and call
 * getSelfHelpPayData again, while load-more keeps both. Each request takes a new requestSeq so
 * that only the newest success is applied. sendDelayedBegin, set by the pull gestures, tells the
 * hint dialog helpers whether to show the blocking loading dialog.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterSelfHelpPay;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.fragment.SelfHelpPayScreeningFragment;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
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

public class SelfHelpPayActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener, SelfHelpPayScreeningFragment.OnSelfHelpPayScreening, AdapterView.OnItemClickListener {

    private Button button_back,screening;
    private RadioGroup radioderGroup;
    private PullToRefreshLayout ptrl;
    private ListView content_view;
    private TextView isRecode;
    private SelfHelpPayScreeningFragment screening_f;//筛选
    private AdapterSelfHelpPay adapter;
    /**
     * The adapter renders this same list, so every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<RecordsResult.Lists> records = new ArrayList<>();

    /**
     * True while the screening panel is hidden, so the next screening tap shows it; determine sets
     * it back to true after closing the panel.
     */
    private boolean condition = true;
    private String startTime, endTime;
    private String cashier_num;
    /**
     * Status passed to pullFinish; it keeps its previous value when a response is null or
     * unsuccessful.
     */
    private int pullToRefreshLayoutStats;
    /**
     * Next page to request. It advances only after a non-empty page arrives, so an empty or failed
     * load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Incremented by each request; a success whose captured number differs from this came from an
     * older request and is dropped.
     */
    private int requestSeq = 0;

    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Days already passed this month: on the 15th this is 14, and startDate is endDate offset by
     * -14 days, giving the 1st as the default start.
     */
    int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;//获取当前日
    Date startDate = Util.Date.getDate(endDate,Calendar.DATE,-nowDate);

    private OkHttpHelper mHttpHelper;

    /**
     * Merchant filter, sent only for admin users (level 0); it stays "all" until the screening
     * panel supplies another value.
     */
    private String selfHelpPayMerchantNum = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_help_pay);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        selfHelpPayMerchantNum = "all";
    }

    private void initView() {
        startTime = Util.Date.getDateString(startDate);//开始时间
        endTime = Util.Date.getDateString(endDate);//结束时间
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        screening = (Button) findViewById(R.id.screening);
        screening.setOnClickListener(this);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        content_view = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterSelfHelpPay(this, records);
        content_view.setAdapter(adapter);
        content_view.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);

        cashier_num = "autowx";//收银台编号
        getSelfHelpPayData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, SelfHelpPayDetailsActivity.class);
        // Amount received is total_fee minus refund_fee with two decimals, e.g. 12.5 and 2 give
        // "10.50". Double.valueOf throws NumberFormatException if either fee string is not
        // numeric.
        intent.putExtra("total_fee", new DecimalFormat("0.00").format( (Double.valueOf( records.get(position).getTotal_fee())-Double.valueOf( records.get(position).getRefund_fee()))));//实收
        intent.putExtra("cashier_num", records.get(position).getCashier_num());//收银台编号
        intent.putExtra("trans_time", records.get(position).getTrans_time());//交易时间
        intent.putExtra("trace_num", records.get(position).getTrace_num());//商户订单号
        intent.putExtra("trans_subject", records.get(position).getTrans_subject());//订单描述
        intent.putExtra("trans_type", records.get(position).getTrans_type());//交易类型
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.screening:
                super.onevent("aggregation_pay_save");//自助收款账单筛选
                // Alternates between showing and hiding the screening panel on each tap.
                if (condition) {
                    setChioceItem(0);
                    condition = false;
                } else {
                    setChioceItem(1);
                    condition = true;
                }
                break;
        }
    }

    private void setChioceItem(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding first and then showing in case 0 leaves the panel visible. The fragment is
        // created and added only on its first show and reused afterwards.
        hideFragments(transaction);
        switch (index) {
            case 0://筛选
                if (screening_f == null) {
                    screening_f = new SelfHelpPayScreeningFragment(this);
                    transaction.add(R.id.screening_view, screening_f);
                } else {
                    transaction.show(screening_f);
                }
                break;
            case 1:
                transaction.hide(screening_f);
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (screening_f != null) {
            transaction.hide(screening_f);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The no-record hint stays visible until a non-empty page arrives for the new channel.
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Each tab maps to one cashier_num channel code. A checked id outside these three cases
        // clears the list without sending a request.
        switch (checkedId) {
            case R.id.radio_button0:
                cashier_num = "autowx";
                getSelfHelpPayData();
                break;
            case R.id.radio_button1:
                cashier_num = "autoali";
                getSelfHelpPayData();
                break;
            case R.id.radio_button2:
                cashier_num = "autojd";
                getSelfHelpPayData();
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // A non-zero sendDelayedBegin makes StartHintDialog skip the loading dialog while the pull
        // layout shows its own progress.
        sendDelayedBegin = System.currentTimeMillis();
        // Finished from the response callback, like load-more.
        getSelfHelpPayData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        // Finished from the response callback with the status that response sets: 0 when rows
        // arrived, 2 when the page came back empty.
        getSelfHelpPayData();
    }


    @Override
    public void determine(String selfHelpPayMerchantNum, String startTime, String endTime) {
        // Closes the panel and applies the chosen merchant and date range before reloading from
        // page 1.
        setChioceItem(1);
        condition = true;
        this.startTime = startTime;
        this.endTime = endTime;
        this.selfHelpPayMerchantNum = selfHelpPayMerchantNum;
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        getSelfHelpPayData();
    }

    private void getSelfHelpPayData() {
        StartHintDialog();
        String httpPath = "";
        if(!HttpPath.isDebug){
            httpPath = HttpPath.httpPath4() + "checkstand/unipayRecords";
        }else {
            httpPath = "https://prepapi.payments.example/unipay/unipayRecords";
        }
        Map<String, String> map = new HashMap<>();
        map.put("start_date", startTime);
        map.put("end_date", endTime);
        map.put("cashier_num", cashier_num);
        map.put("page", String.valueOf(page));
        map.put("page_size", "10");
        map.put("record_count", "1");
        map.put("parentid", CacheInstance.getInstance().getParentid());
        map.put("token", CacheInstance.getInstance().getToken());
        // User level 0 sends is_admin 1 with the screening merchant filter; any other level is
        // limited to the logged-in merchant's own number.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            map.put("is_admin", "1");
            map.put("merchant_num", selfHelpPayMerchantNum);
        } else {
            map.put("is_admin", "0");
            map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        }
        if(HttpPath.isDebug){
            System.out.println("===" + httpPath+ map);
        }

        // Captured per call so the callback can tell whether a newer request started after this
        // one.
        final int seq = ++requestSeq;
        mHttpHelper.post(httpPath, map, new FBSimpleCallBack<RecordsResult>(this) {
            @Override
            public void onSuccess(Response response, RecordsResult result) {
                // A stale success returns before dismissing the dialog or finishing the pull,
                // which leaves both to the newest request's callback.
                if (seq != requestSeq) {
                    return;
                }
                ShutHintDialog();
                if(result!=null){
                    if(result.isSuccess()){
                        if(result.getLists()!=null&&result.getLists().size()>0){
                            isRecode.setVisibility(View.GONE);
                            // Only the first row of page 1 is flagged with
                            // setAccording_hidden(true); later pages are appended without the
                            // flag.
                            if (page == 1) {
                                result.getLists().get(0).setAccording_hidden(true);
                            }
                            page++;
                            records.addAll(result.getLists());
                            // Totals from the latest response replace the adapter's previous
                            // totals rather than adding to them.
                            adapter.setTotal_amount(result.getTotal_amount());
                            adapter.setRefund_amount(result.getRefund_amount());
                            adapter.notifyDataSetChanged();
                            pullToRefreshLayoutStats = 0;
                        }else {
                            pullToRefreshLayoutStats = 2;
                        }
                    }
                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
                // Errors and failures finish the pull with the last status, because these paths
                // set no new status.
                ptrl.pullFinish(pullToRefreshLayoutStats);
                CustomToast.showToast(SelfHelpPayActivity.this,msg,1000);

            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    HintDialog hintDialog = null;
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        // Only requests not started from a pull gesture show the dialog.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    private void ShutHintDialog() {
        // Resets sendDelayedBegin to 0 so the next request that is not from a gesture shows the
        // dialog again; delayedTimes keeps how long the gesture's request took.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Elapsed milliseconds, e.g. 2500 ms gives 2500.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        // getHintDialog never returns null, so dismiss always runs, on a newly created dialog if
        // none existed.
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog when another screen comes to the front, and also clears any pending
        // gesture timing.
        ShutHintDialog();

    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }


}
