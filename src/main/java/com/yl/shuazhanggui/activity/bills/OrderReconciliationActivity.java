/*
 * Loads payment records page by page for a date range and a set of filters, appending each page to
 * the list shown by AdapterOfflineChargeSheet. The filter fields, page and records list are shared
 * state: refresh, load-more, the screening fragment's determine callback, a 60-second timer and
 * returns from other screens each reset or advance them, then call getCollectSingleDetailsData.
 * queryOrderNo starts an external component for request code 12, whose reply is posted to a
 * place-order endpoint before page 1 is reloaded. sendDelayedBegin also acts as a flag that keeps
 * the loading dialog hidden during pull gestures.
 */
package com.yl.shuazhanggui.activity.bills;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterOfflineChargeSheet;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.fragment.ScreeningFragment;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderReconciliationActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, ScreeningFragment.OnScreening {

    private Button button_back, screening, print_all_billing_details;
    private TextView isRecode;
    private PullToRefreshLayout ptrl;
    private ArrayList<RecordsResult.Lists> records = new ArrayList<>();
    private AdapterOfflineChargeSheet recordsAdapter;
    private ListView listView;
    /**
     * Status handed to loadmoreFinish: set to 0 after a non-empty page and to 2 after an empty
     * one. Errors leave it unchanged.
     */
    private int pullToRefreshLayoutStats;
    /**
     * True while the screening fragment is hidden; each tap on the screening button flips it
     * together with setChioceItem.
     */
    private boolean condition;
    /**
     * page is 1-based and grows only in onLoadMore. pay_type 0 is sent as an empty pay_type; any
     * other value is sent as its number.
     */
    private int page = 1, pay_type = 0;
    private ScreeningFragment screening_F;
    private OkHttpHelper mHttpHelper;
    /**
     * orderType is either null or one of "1", "2", "3" (see determine). room_number is sent only
     * when it is non-empty.
     */
    private String all_merchant, all_cashier, orderType, startTime, endTime, room_number, query_trans_time;
    Calendar calendar = Calendar.getInstance();
    // 结束时间
    Date endDate = new Date();
    // 开始时间
    int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);

    /**
     * Record last passed to queryOrderNo. Both branches of request code 12 in onActivityResult
     * read it, so it must be set before that result arrives.
     */
    private RecordsResult.Lists itemRecordsStartPOS;
    /**
     * Shared by the print button and queryOrderNo; setComponent there replaces the target that
     * setClass sets for printing.
     */
    private Intent intent = new Intent();
    /**
     * sendDelayedBegin is non-zero only between a pull gesture and the next ShutHintDialog.
     * delayedTimes holds that span in whole seconds.
     */
    private long sendDelayedBegin, sendDelayedEnd, delayedTimes;
    HintDialog hintDialog = null;
    /**
     * Daemon timer and its single task drive the periodic reload. Both are created in startTimer
     * and cancelled and nulled in stopTimer.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Sets the default filters (start of month to now, all merchants and cashiers, no status)
     * before the first load, because getCollectSingleDetailsData reads them. A non-empty
     * "reconciliation" extra opens the screening fragment straight away; otherwise it stays
     * hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.yl.shuazhanggui.R.layout.activity_order_reconciliation);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        startTime = Util.Date.getDateString(startDate);
        endTime = Util.Date.getDateString(endDate);
        condition = true;//筛选
        orderType = null;
        all_cashier = "all";
        all_merchant = "all";
        // Any exception from the first load or from scheduling the timer is swallowed, so the
        // screen still opens.
        try {
            getCollectSingleDetailsData();
            startTimer();
        } catch (Exception e) {
        }

        String reconciliation = getIntent().getStringExtra("reconciliation");
        if (reconciliation != null && !reconciliation.isEmpty()) {
            setChioceItem(0);
            condition = false;
        } else {
            setChioceItem(1);
            condition = true;
        }
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        screening = (Button) findViewById(R.id.screening);
        screening.setOnClickListener(this);
        print_all_billing_details = (Button) findViewById(R.id.print_all_billing_details);
        print_all_billing_details.setOnClickListener(this);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = ((ListView) findViewById(R.id.content_view));
        recordsAdapter = new AdapterOfflineChargeSheet(this, records);
        listView.setAdapter(recordsAdapter);
        ptrl.setOnRefreshListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.yl.shuazhanggui.R.id.screening:
                if (condition) {
                    setChioceItem(0);
                    condition = false;
                } else {
                    setChioceItem(1);
                    condition = true;
                }
                break;
            case com.yl.shuazhanggui.R.id.button_back:
                onBackPressed();
                break;
            case com.yl.shuazhanggui.R.id.print_all_billing_details:
                intent.setClass(this, PrintAllBillingDetailsActivity.class);
                intent.putExtra("all_cashier", all_cashier);
                intent.putExtra("all_merchant", all_merchant);
                startActivity(intent);
                break;
        }
    }

    /**
     * Index 0 shows the screening fragment, creating and adding it on first use. Index 1 hides it
     * if it exists, and any other index also only hides it.
     */
    private void setChioceItem(int index) {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(mFragmentTransaction);
        switch (index) {
            case 0:
                if (screening_F == null) {
                    screening_F = new ScreeningFragment(this);
                    mFragmentTransaction.add(com.yl.shuazhanggui.R.id.screening_view, screening_F);
                } else {
                    mFragmentTransaction.show(screening_F);
                }
                break;
            case 1:
                if (screening_F != null) {
                    mFragmentTransaction.hide(screening_F);
                }
                break;
        }
        mFragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (screening_F != null) {
            transaction.hide(screening_F);
        }
    }

    private void getCollectSingleDetailsData() {
        StartHintDialog();
        String requestURL = "";
        // The endpoint path depends on the debug flag; both paths get the same parameters.
        if (!HttpPath.isDebug) {
            requestURL = HttpPath.httpPath4() + "checkstand/unipayRecords";
        } else {
            requestURL = HttpPath.httpPath4() + "unipay/unipayRecords";
        }
        Map map = new HashMap<>();
        map.put("start_date", startTime);
        map.put("end_date", endTime);
        // Scope depends on user level. Level 0 sends the chosen merchant and cashier. Level 1
        // fixes the merchant to the logged-in one. Level 2 fixes the merchant and replaces an
        // "all" cashier with its own. Other levels send neither key.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            map.put("cashier_num", all_cashier);//门店
            map.put("merchant_num", all_merchant);//商户
        } else if (CacheInstance.getInstance().getUserLevel() == 1) {
            map.put("cashier_num", all_cashier);//门店
            map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());//商户
        } else if (CacheInstance.getInstance().getUserLevel() == 2) {
            if (all_cashier.equals("all")) {
                map.put("cashier_num", CacheInstance.getInstance().getCashier_num());//门店
            } else {
                map.put("cashier_num", all_cashier);//门店
            }
            map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());//商户
        }
        if (pay_type == 0) {
            map.put("pay_type", "");
        } else {
            map.put("pay_type", String.valueOf(pay_type));
        }
        map.put("page", String.valueOf(page));
        // Ten records per page, so page 3 asks for records 21 to 30.
        map.put("page_size", "10");
        map.put("record_count", "1");
        map.put("trans_status_all", "1");


        // Maps the screening status to paytrace_status: "1"→"1", "2"→"0", "3"→"3". A null
        // orderType asks for "all", and any other string sends no status key.
        if (orderType != null) {
            if (orderType.equals("1")) {
                map.put("paytrace_status", "1");
            } else if (orderType.equals("2")) {
                map.put("paytrace_status", "0");
            } else if (orderType.equals("3")) {
                map.put("paytrace_status", "3");
            }
        } else {
            map.put("paytrace_status", "all");
        }
        map.put("dynamic_type", "2");
        map.put("is_admin", "1");
        map.put("mstatus", "1");
        map.put("parentid", CacheInstance.getInstance().getParentid());
        map.put("get_cardfee", "1");
        map.put("paytrace_type", "all");
        map.put("select_branch", "all");
        if (room_number != null && !room_number.isEmpty()) {
            map.put("room_num", room_number);
        }

        if (HttpPath.isDebug) {
            System.out.println("===" + requestURL + map);
        }

        // Runs when the response arrives; every outcome closes the loading dialog first.
        mHttpHelper.post(requestURL, map, new FBSimpleCallBack<RecordsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, RecordsResult data) {
                ShutHintDialog();
                if (data != null && data.isSuccess()) {
                    // Each non-empty page is appended, so a caller that wants a fresh list must
                    // clear records and set page to 1 before calling.
                    if (data.getLists() != null && data.getLists().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        records.addAll(data.getLists());
                        // Only page 1 sets the summary totals shown by the adapter, and its first
                        // record is flagged with setAccording_hidden(true).
                        if (page == 1) {
                            data.getLists().get(0).setAccording_hidden(true);
                            recordsAdapter.setIncome_amount(String.valueOf(data.getIncome_amount()));
                            recordsAdapter.setRecord_count(String.valueOf(data.getRecord_count()));
                            recordsAdapter.setTotal_amount(String.valueOf(data.getTotal_amount()));
                            recordsAdapter.setRefund_amount(String.valueOf(data.getRefund_amount()));
                        }
                        recordsAdapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        BToast.show("数据加载完毕!");
                        pullToRefreshLayoutStats = 2;
                    }
                } else if (data != null) {
                    BToast.show(data.getResult_msg());
                }
            }

            // HTTP errors and network failures only close the dialog; the list and
            // pullToRefreshLayoutStats stay as they were.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }
        });
    }

    /**
     * Pull-to-refresh drops the room filter but keeps the other filters, then reloads page 1.
     * Setting sendDelayedBegin before the load keeps the loading dialog hidden, since the pull
     * view shows its own progress.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        room_number = null;
        page = 1;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        getCollectSingleDetailsData();
        // The pull view is closed as succeeded after a fixed one second on the main looper,
        // whether or not the response has arrived.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Load-more asks for the next page with the same filters; the dialog stays hidden, as in
     * onRefresh.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        page++;
        getCollectSingleDetailsData();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // pullToRefreshLayoutStats is read when the one-second delay ends. It reflects the
                // new page only if that response arrived by then; otherwise the previous value is
                // used.
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }


    /**
     * Called by the screening fragment with the chosen filters: it hides the fragment, stores the
     * filters, clears the list and loads page 1. The parameters shadow the fields of the same
     * names, hence the use of this.
     */
    @Override
    public void determine(String all_merchant, String all_cashier, String orderType, String startTime, String endTime, String room_number) {
        setChioceItem(1);
        condition = true;
        this.all_merchant = all_merchant;
        this.all_cashier = all_cashier;
        this.startTime = startTime;
        this.endTime = endTime;
        this.room_number = room_number;
        // The no-record view stays shown until a non-empty page hides it.
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        // One choice sets either the status or the pay type. "1" to "3" set orderType and keep
        // pay_type as it was. "0" clears pay_type. "4" to "11" pick a pay_type, e.g. "6" gives 7.
        // orderType is reset first, so choosing a pay type drops the status filter.
        this.orderType = null;
        switch (orderType) {
            case "0":
                pay_type = 0;
                break;
            case "1":
                this.orderType = orderType;
                break;
            case "2":
                this.orderType = orderType;
                break;
            case "3":
                this.orderType = orderType;
                break;
            case "4":
                pay_type = 1;
                break;
            case "5":
                pay_type = 2;
                break;
            case "6":
                pay_type = 7;
                break;
            case "7":
                pay_type = 8;
                break;
            case "8":
                pay_type = 5;
                break;
            case "9":
                pay_type = 3;
                break;
            case "10":
                pay_type = 9;
                break;
            case "11":
                pay_type = 6;
                break;
        }
        getCollectSingleDetailsData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Clears and reloads from page 1.
            case 10:
                page = 1;
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();
                getCollectSingleDetailsData();
                break;
            case 12:
                // On success the "txndetail" extra is parsed as JSON, and its priaccount is posted
                // with the time_stamp extra through getPayByCardData. A bad JSON string is only
                // logged, and null data does nothing.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            JSONObject txndetail12 = new JSONObject(data.getStringExtra("txndetail"));
                            getPayByCardData(txndetail12.getString("priaccount"), data.getStringExtra("time_stamp"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any other result code opens the detail screen for itemRecordsStartPOS,
                    // passing its fields as strings along with "a8_gone" set to "1".
                    Intent intent = new Intent();
                    intent.setClass(this, OfflineChargeSheetDetailsActivity.class);
                    intent.putExtra("itemjine", String.valueOf(itemRecordsStartPOS.getTotal_fee()));
                    intent.putExtra("dynamictype", String.valueOf(itemRecordsStartPOS.getDynamic_type()));
                    intent.putExtra("itemtime", itemRecordsStartPOS.getTrans_begin());
                    intent.putExtra("tracementNumber", itemRecordsStartPOS.getTrace_num());
                    intent.putExtra("cashiernum", itemRecordsStartPOS.getCashier_num());
                    intent.putExtra("trans_subject", itemRecordsStartPOS.getTrans_subject());
                    intent.putExtra("trans_type", itemRecordsStartPOS.getTrans_type());
                    intent.putExtra("trans_status", String.valueOf(itemRecordsStartPOS.getTrans_status()));
                    intent.putExtra("item_refund_amount", String.valueOf(itemRecordsStartPOS.getRefund_fee()));
                    intent.putExtra("client_type", itemRecordsStartPOS.getClient_type());
                    intent.putExtra("merchant_num", itemRecordsStartPOS.getMerchant_num());
                    intent.putExtra("alipay_order_no", itemRecordsStartPOS.getOut_trans_no());
                    intent.putExtra("authorization_number", itemRecordsStartPOS.getAli_trade_no());
                    intent.putExtra("token", itemRecordsStartPOS.getToken());
                    intent.putExtra("discount_fee", String.valueOf(itemRecordsStartPOS.getDiscount_fee()));
                    intent.putExtra("a8_gone", "1");
                    startActivity(intent);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the dialog lazily and then reuses the same instance.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * Shows the loading dialog only when no pull gesture is in progress, that is, when
     * sendDelayedBegin is 0.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * Ends a pull-gesture span; e.g. 2500 ms elapsed gives delayedTimes 2 through integer
     * division. Resetting sendDelayedBegin lets the next load show the dialog again. The dialog is
     * dismissed in every case.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedBegin = 0;
            sendDelayedEnd = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    /**
     * Closing the dialog on pause also ends any pull-gesture span.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
    }

    /**
     * Created on the main thread, so messages posted from the timer thread are handled there. what
     * == 1 clears the list and reloads page 1 with the current filters.
     */
    private Handler myhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//1分钟刷新数据
                page = 1;
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();
                getCollectSingleDetailsData();
            }
        }
    };

    /**
     * Schedules the reload task every 60 seconds after a first 60-second wait. Timer.schedule
     * throws IllegalStateException for a task that is already scheduled or a timer that is
     * cancelled. That is why it is called once from onCreate and stopTimer nulls both fields.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer(true);
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs off the main thread, so it only posts a message instead of
                    // touching the views.
                    Message message = new Message();
                    message.what = 1;
                    myhandler.sendMessage(message);
                }
            };
        }
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 60000, 60000);//1分钟刷新数据
        }
    }

    /**
     * Cancels and nulls the timer and task, so the timer thread posts no further reloads.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void synchronizeOption(int orderType, int orderType2) {

    }

    /**
     * Nulling mHttpHelper lets the getPayByCardData callback detect that the screen is gone and
     * skip its reload.
     */
    @Override
    public void onDestroy() {
        stopTimer();
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }

    /**
     * Remembers the record for onActivityResult and starts an external component for request code
     * 12. It passes fixed message fields and the record's trace number as order_no. Any exception,
     * such as the component being absent, is swallowed.
     */
    public void queryOrderNo(RecordsResult.Lists lists) {
        itemRecordsStartPOS = lists;
        try {
            intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("msg_tp", "0300");
            bundle.putString("pay_tp", "0");
            bundle.putString("proc_tp", "00");
            bundle.putString("proc_cd", "000000");
            bundle.putString("order_no", itemRecordsStartPOS.getTrace_num());
            bundle.putString("appid", getPackageName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 12);
        } catch (Exception e) {
        }
    }

    /**
     * Reformats the yyyyMMddHHmmss stamp to yyyy-MM-dd HH:mm:ss; if parsing fails,
     * query_trans_time keeps its earlier value. It then posts the card number and the remembered
     * record to the place-order endpoint. A success clears the room filter and reloads page 1.
     */
    private void getPayByCardData(String priaccount, String time_stamp) {
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = simple.parse(time_stamp);
            query_trans_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String req = HttpPath.httpPath3() + "unipay/PlaceOrder?";
        Map map = new HashMap();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("out_transaction_id", itemRecordsStartPOS.getTrace_num());
        map.put("outOrderNo", itemRecordsStartPOS.getTrace_num());
        map.put("total_fee", String.valueOf(itemRecordsStartPOS.getTotal_fee()));
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("trans_time", query_trans_time);
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("trans_card_num", priaccount);
        map.put("create_status", "999");
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + req + map);
        }
        mHttpHelper.post(req, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result data) {
                // Skips the reload once onDestroy has nulled the helper.
                if (mHttpHelper == null) {
                    return;
                }
                OrderReconciliationActivity.this.room_number = null;
                page = 1;
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();
                getCollectSingleDetailsData();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Errors show the server message, or a default text when that message is null.
                BToast.show(msg != null ? msg : "交易同步失败！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("交易同步失败！");
            }
        });
    }
}
