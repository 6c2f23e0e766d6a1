/*
 * Lists the merchant's card transaction records for the current month in a pull-to-refresh list
 * and lets the user search them by trace number. It also reports card refunds, finished either by
 * outside payment apps or by the DallaNex plugin, back to the server. getRefundRecordData loads
 * one page of 20 rows into the shared records list and advances page; refresh, cancel, search,
 * result code 666 and each successful report first reset page to 1 and empty the list. The result
 * handlers and the refund callback copy amount, trace number, card number and channel into fields,
 * then a PlaceOrder or synchronorder2 request sends those fields. sendDelayedBegin decides whether
 * a load shows the blocking loading dialog or leaves the pull indicator as the only progress sign.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.refund;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.RefundRequest;
import com.dallanex.payplugin.bean.RefundResponse;
import com.dallanex.payplugin.callback.UMRefundCallback;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterListRefund;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.TxndetailTResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener{

    /**
     * Shown while browsing; the search icon and enter_order_number hide it and show
     * search_shop_layout instead, and the cancel label restores it.
     */
    private RelativeLayout select_shop_layout;                      //列表
    private LinearLayout search_shop_layout;                        //搜索

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterListRefund listAdaper;
    /**
     * Backing rows for listAdaper, which is built on this list; it is emptied in place with
     * removeAll and followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<RecordsResult.Lists> records = new ArrayList<>();
    private Button button_back,search_or_cancel;
    public OkHttpHelper mHttpHelper;
    /**
     * One-based page for the next request; it advances only after a non-empty page arrives, so an
     * empty or failed load asks for the same page again.
     */
    private int page = 1;
    private TextView isRecode,enter_order_number;
    private ImageView search;
    private LinearLayout enter_order_number_lin;
    private EditText order_no;
    /**
     * Only a non-empty page sets this to 0, and only an empty first page sets it to 2. A load-more
     * is finished with whatever value is current when its reply arrives.
     */
    private int pullToRefreshLayoutStats;
    /**
     * Search term for the next load, sent as trace_num only when non-empty; onSuccess clears it,
     * so only one load is filtered, while after onError or onFail it stays set.
     */
    private String trace_num = "";
    /**
     * Amount of the latest refund as sent to the server; most paths divide the returned integer by
     * 100 (e.g. "1250" becomes "12.5"), but codes 920 and 950 take it as given.
     */
    private String amount="";
    /**
     * Sent unchanged by both PlaceOrder reports and used as trace_num by queryOrderInformation.
     */
    public String out_transaction_id = "";                                             // 第三方公司流水号
    /**
     * Identifier of the latest refund, sent as refund_id to PlaceOrder and as out_transaction_id
     * to synchronorder2; each result path reads it from a different key.
     */
    private String traceNo = "";
    private String referenceNo;
    private String cardNo = "";
    /**
     * Fixed channel string set by each result path right before it reports; sent as mch_type.
     */
    private String card_passageway = "";
    /**
     * Set by a DallaNex refund success and sent as outOrderNo; getPreLicensingData empties it
     * after copying it into its request.
     */
    public String outOrderNo="";
    private String payType = "";
    private String sysolddate;
    private String systraceno;
    /**
     * nowDate counts the days since the 1st of the current month (the 17th gives 16), and
     * startDate is endDate shifted by minus that many days; both are fixed when the activity is
     * created.
     */
    Calendar calendar=Calendar.getInstance();
    Date endDate=new Date();
    int nowDate=calendar.get(Calendar.DAY_OF_MONTH)-1;
    Date startDate=Util.Date.getDate(endDate,Calendar.DATE,-nowDate);
    /**
     * Raw txndetail JSON from result code 950, later sent Base64-encoded as message by
     * getPreLicensingData.
     */
    private String detail = "";
    /**
     * Loading dialog shared by every list load, created lazily by getHintDialog.
     */
    HintDialog hintDialog=null;
    /**
     * Non-zero while a pull-to-refresh or load-more is running; StartHintDialog skips the loading
     * dialog then, and ShutHintDialog sets it back to 0.
     */
    private long sendDelayedBegin=0;
    private long sendDelayedEnd=0;
    private long delayedTimes=0;
    /**
     * Progress dialog for the DallaNex refund, kept apart from the loading dialog.
     */
    HintDialog dialog=null;
    /**
     * Reformatted transaction time shared by getPayByCardData(String) and getPreLicensingData; if
     * parsing fails it keeps its previous value, which is null at first.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);

        // Must be set before the first load, because getRefundRecordData returns without doing
        // anything when mHttpHelper is null.
        mHttpHelper = OkHttpHelper.getInstance();

        initView();

        // First load of page 1; sendDelayedBegin is still 0, so the loading dialog is shown.
        getRefundRecordData();
    }

    /**
     * Looks up the views and wires the listeners; the adapter is built on records, so rows added
     * later appear after notifyDataSetChanged.
     */
    private void initView() {
        select_shop_layout = (RelativeLayout) findViewById(R.id.select_shop_layout);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        search = (ImageView)findViewById(R.id.search);
        search.setOnClickListener(this);

        //搜索框控件
        search_shop_layout = (LinearLayout)findViewById(R.id.search_shop_layout);
        order_no = (EditText) findViewById(R.id.order_no);
        order_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text gives the button the cancel label, any other text
                // gives the search label; onClick picks its action from that label, so the two
                // strings must match the cases there.
                if (order_no.getText().toString().trim().isEmpty()) {
                    search_or_cancel.setText("取消");
                } else {
                    search_or_cancel.setText("搜索");
                }
            }
        });
        // Assigned after the watcher is added, which is in time because the watcher only runs on
        // later text edits.
        search_or_cancel = (Button) findViewById(R.id.search_or_cancel);
        search_or_cancel.setOnClickListener(this);
        enter_order_number_lin=(LinearLayout)findViewById(R.id.enter_order_number_lin);
        enter_order_number = (TextView)findViewById(R.id.enter_order_number);
        enter_order_number.setOnClickListener(this);
        //  无数据标签
        isRecode = (TextView)findViewById(R.id.isRecode);

        ptrl = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        listView = (ListView)findViewById(R.id.content_view);
        listAdaper = new AdapterListRefund(RefundActivity.this,records);
        listView.setAdapter(listAdaper);
        ptrl.setOnRefreshListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.search:                                                 // 搜索图标
                // Empties the list before switching to the search box, so old rows don't stay
                // under the search view.
                records.removeAll(records);
                listAdaper.notifyDataSetChanged();
                select_shop_layout.setVisibility(View.GONE);
                search_shop_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.search_or_cancel:
                //按钮有两个功能，一个是取消，一个是搜索，本来是想用两个按钮的，
                //用一个按钮的话，就要根据按钮的内容来判断是哪一个功能了
                String search_or_cancel_content = search_or_cancel.getText().toString().trim();
                // Compares the trimmed label text, so only the exact cancel or search strings set
                // by the watcher match; any other label does nothing.
                switch (search_or_cancel_content){
                    case "取消":
                        select_shop_layout.setVisibility(View.VISIBLE);
                        search_shop_layout.setVisibility(View.GONE);
                        // Cancel goes back to the full list: page 1, empty rows, and a fresh
                        // unfiltered load, since trace_num is empty at this point or was cleared
                        // by the last successful reply.
                        page = 1;
                        records.removeAll(records);
                        listAdaper.notifyDataSetChanged();
                        getRefundRecordData();
                        enter_order_number_lin.setVisibility(View.VISIBLE);
                        break;
                    case "搜索":
                        //条件：交易码
                        trace_num = order_no.getText().toString().trim();

                        page = 1;
                        records.removeAll(records);
                        listAdaper.notifyDataSetChanged();

                        //清除文本内容
                        order_no.setText("");

                        getRefundRecordData();
                        break;
                }
                break;
            case R.id.enter_order_number:
                records.removeAll(records);
                listAdaper.notifyDataSetChanged();
                select_shop_layout.setVisibility(View.GONE);
                search_shop_layout.setVisibility(View.VISIBLE);
                enter_order_number_lin.setVisibility(View.GONE);
                //设置焦点
                order_no.setFocusable(true);
                order_no.setFocusableInTouchMode(true);
                order_no.requestFocus();
                //弹起键盘
                InputMethodManager inputManager =
                        (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(order_no, 0);
                break;
        }
    }


    /**
     * 查询交易记录
     */
    private void getRefundRecordData() {
        // Returns early once onDestroy has nulled mHttpHelper, so a late refresh after destruction
        // sends nothing.
        if (mHttpHelper == null) {
            return;
        }
        StartHintDialog();
        String url = HttpPath.httpPath4()+"checkstand/unipayRecords";
        Map<String, String> map = new HashMap<>();
        // The range runs from startDate to endDate as fixed at creation, so a long-lived screen
        // keeps querying the same days.
        map.put("start_date", Util.Date.getDateString(startDate));
        map.put("end_date", Util.Date.getDateString(endDate));
        map.put("cashier_num", "all");
        map.put("merchant_num",CacheInstance.getInstance().getMerchant_num());
        map.put("page", String.valueOf(page));
        // 20 rows per page; page gives which block of 20 is returned.
        map.put("page_size", "20");
        map.put("record_count","1");
        map.put("trans_status_all", "1");
        map.put("is_admin",CacheInstance.getInstance().getIs_admin());
        map.put("parentid",CacheInstance.getInstance().getParentid());
        map.put("get_cardfee","1");
        map.put("token",CacheInstance.getInstance().getToken());
        map.put("paytrace_status","2");
        map.put("showPosfreeze", "true");

        // Captured as a final local because trace_num is reset as soon as the reply arrives,
        // before the not-found check needs it.
        final boolean searched = !trace_num.isEmpty();
        if (!trace_num.isEmpty()){
            map.put("trace_num", trace_num);
        }
        if (HttpPath.isDebug) {
            System.out.println("===" + url + map);
        }
        mHttpHelper.post(url, map, new FBSimpleCallBack<RecordsResult>(this) {

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, RecordsResult result) {
                // Runs before the result is checked, so the dialog closes on every successful HTTP
                // reply, including a null or unsuccessful result.
                ShutHintDialog();
                //重置交易码
                trace_num = "";
                // A null or unsuccessful result changes no rows, state or page and only finishes
                // the pull below with the current status.
                if(result!=null && result.isSuccess()) {
                    if (result.getLists() != null && result.getLists().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        page++;
                        records.addAll(result.getLists());
                        listAdaper.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        // An empty first page shows the no-records label and sets status 2; with a
                        // search term it also shows a not-found dialog that closes itself.
                        if (page == 1) {
                            pullToRefreshLayoutStats=2;
                            isRecode.setVisibility(View.VISIBLE);
                            if (searched) {
                                PromptDialog2("订单编号不存在！");
                            }
                        } else {
                            // An empty later page only shows a toast; status stays as it was,
                            // normally 0 from the previous page.
                            BToast.show("数据加载完毕!");
                        }
                    }
                }
                // Finishes whichever pull started this load; on a plain load the layout gets the
                // same call.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }


            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

                // Errors and transport failures keep rows and page as they are, so a retry
                // requests the same page.
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }


        });
    }


    /**
     * 消息提示框
     * type 消息类型，1：灰色，2：蓝色，3：sales_volume色
     */
    private void PromptDialog(String roster,int type){
        // Shows a centered message; type picks the text color (1 gray, 2 blue, 3 sales_volume),
        // any other value keeps the layout's color.
        final LinearLayout mContentView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) mContentView  .findViewById(R.id.text);
        text.setText(roster);//提示详情信息
        switch (type){
            case 1:
                text.setTextColor(getResources().getColor(R.color.tv_face_gray));
                break;
            case 2:
                text.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 3:
                text.setTextColor(getResources().getColor(R.color.sales_volume));
                break;
        }

        //设置对话框宽度
        mContentView.setMinimumWidth((int)(getWindowManager().getDefaultDisplay().getWidth()*0.8));
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets only the inflated layout show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentView, new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.show();
        dialog.getWindow().setContentView(mContentView);
        // Back, or a tap anywhere on the content, closes the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {//添加取消事件
            public void onCancel(DialogInterface arg0) {
                dialog.dismiss();
            }
        });
        mContentView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 消息提示框
     */
    private void PromptDialog2(String roster){
        // Same look as PromptDialog with fixed text color; it has no tap handler and closes itself
        // after about one second.
        final LinearLayout mContentView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) mContentView  .findViewById(R.id.text);
        text.setText(roster);//提示详情信息
        //设置对话框宽度
        mContentView.setMinimumWidth((int)(getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentView, new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.show();
        dialog.getWindow().setContentView(mContentView);
        // The worker sleeps in 100 ms steps until at least 1000 ms have passed since the start,
        // then dismisses; an interrupt dismisses at once but the loop still runs out the second.
        new Thread( new Runnable()  {
            @Override
            public void run()
            {
                long time = System.currentTimeMillis();
                while (System.currentTimeMillis() - time < 1000)
                {
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
            }
        }).start();

    }



    /**
     * Pull-down restarts from page 1 with an empty list; setting sendDelayedBegin first stops the
     * blocking loading dialog, since the pull indicator already shows progress.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        records.removeAll(records);
        listAdaper.notifyDataSetChanged();
        sendDelayedBegin=System.currentTimeMillis();
        // The request runs asynchronously, so the refresh is finished when its reply arrives.
        getRefundRecordData();
    }

    /**
     * Load-more keeps page and rows, so the reply appends the next page after the current rows.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin=System.currentTimeMillis();
        getRefundRecordData();
    }


    /**
     * Handles results from outside payment apps by request code; each successful path fills the
     * refund fields and then sends one report.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 666 only reloads the list from page 1 and skips the other handlers.
        if(requestCode == 666){
            page = 1;
            records.removeAll(records);
            listAdaper.notifyDataSetChanged();
            getRefundRecordData();
            return ;
        }
        String msg;
        switch (requestCode) {
            case 999:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        //交易成功
                        amount=data.getStringExtra("amount");
                        double  i=Double.valueOf(amount);
                        amount= String.valueOf(i/100.0).toString().trim();
                        traceNo = data.getStringExtra("traceNo");
                        referenceNo = data.getStringExtra("referenceNo");
                        cardNo = data.getStringExtra("cardNo");
                        card_passageway = "APOS A8 fengfu";
                        getPayByCardData();
                    } else {
                        //交易失败
                        msg = data.getStringExtra("reason");
                        if (msg != null) {
                            BToast.show(msg);
                        }
                    }
                }catch (Exception e){
                }
                break;
            // Same as code 999 but with its own channel label; a failure with null data is
            // swallowed by the inner catch.
            case 998:
                if (resultCode == Activity.RESULT_OK) {
                    amount=data.getStringExtra("amount");
                    double  i=Double.valueOf(amount);
                    amount= String.valueOf(i/100.0).toString().trim();
                    traceNo = data.getStringExtra("traceNo");
                    referenceNo = data.getStringExtra("referenceNo");
                    cardNo = data.getStringExtra("cardNo");
                    card_passageway = "APOS A8 fuyou";
                    getPayByCardData();
                }else{
                    try{
                        msg = data.getStringExtra("reason");
                        if(msg != null){
                            BToast.show(msg);
                        }
                    }catch (Exception e){
                    }
                }
                break;

            case 940:
                // Needs a non-null Intent and responseCode "00"; resultCode is not checked, and
                // any other response does nothing.
                if(data!=null&&data.getStringExtra("responseCode").equals("00")){
                    Bundle bundle = data.getExtras();
                    if(HttpPath.isDebug) {
                        for (String key : bundle.keySet()) {
                            Log.i("Bundle Content", "Key=" + key + ", content=" + bundle.get(key).toString());
                        }
                    }
                    //时间
                    String trans_time = bundle.getString("transDate")+bundle.getString("transTime");
                    //金额
                    amount = bundle.get("ordAmt").toString();
                    //字符串转BigDecimal,除以100,取两位小数
                    amount = new BigDecimal(amount).divide(BigDecimal.valueOf(100)).setScale(2).toString();
                    traceNo = bundle.get("outOrdId").toString();
                    card_passageway = "N910";
                    getPayByCardData(trans_time);
                }
                break;

            case 930:
                // 返回码
                if(resultCode == Activity.RESULT_OK){
                    try {
                        // The txndetail JSON is parsed only to check it; if it doesn't parse,
                        // queryOrderInformation is not called.
                        new JSONObject(data.getStringExtra("txndetail"));
                        queryOrderInformation();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                break;
            case 920:
                try {
                    // 返回码
                    if(resultCode == Activity.RESULT_OK){
                        String msg_tp = data.getExtras().getString("msg_tp");
                        // Only message type "0210" is reported; here transamount is sent as given,
                        // without dividing by 100.
                        if(TextUtils.equals(msg_tp, "0210")){
                            try {
                                traceNo = data.getStringExtra("order_no");
                                data.getStringExtra("time_stamp");
                                JSONObject bodyJson =new JSONObject(data.getStringExtra("txndetail"));
                                cardNo = bodyJson.getString("priaccount");
                                amount = bodyJson.getString("transamount");
                                card_passageway = "N910";
                                getPayByCardData();
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    else {
                        // A failed transaction shows its reason in a gray dialog; a null data
                        // Intent is swallowed by the outer catch.
                        String reason = data.getStringExtra("reason");
                        if(reason!=null){
                            PromptDialog(reason, 1);
                        }
                    }
                }catch (Exception e){
                }
                break;
            case 910:
                try {
                    int transType = data.getIntExtra("transType", 0);
                    if(data.getStringExtra("responseCode").equals("00")){
                        // Only transType 7 with responseCode "00" is reported; a missing
                        // transAmount defaults to 0 and gives "0.0".
                        if (transType == 7) {
                            amount = String.valueOf(Double.valueOf(String.valueOf(data.getLongExtra("transAmount", 0L))) / 100.00).toString().trim();
                            traceNo = data.getStringExtra("voucherNo");
                            cardNo = data.getStringExtra("cardNo");
                            card_passageway = "N910";
                            getPayByCardData();
                        }
                    }else{
                        // Any other responseCode shows the app's message in the sales_volume
                        // color; a null responseCode throws and is swallowed.
                        PromptDialog(data.getStringExtra("message"),3);
                    }
                }catch (Exception e){
                }
                break;

            case 950:
                if(data!=null&&data.getExtras()!=null){
                    Bundle bundle = data.getExtras();
                    if(resultCode==Activity.RESULT_OK){
                        if(HttpPath.isDebug) {
                            for (String key : bundle.keySet()) {
                                Log.d("Bundle Content", "Key=" + key + ", content=" + bundle.getString(key));
                            }
                        }
                        //交易类型
                        String msg_tp = bundle.getString("msg_tp");
                        //获取交易时间，完成预授权需要使用
                        String time_stamp = data.getStringExtra("time_stamp");
                        // Only message type "0210" is reported, and it goes to synchronorder2
                        // through getPreLicensingData, not to PlaceOrder.
                        if(TextUtils.equals(msg_tp, "0210")){
                            Gson gson = new Gson();
                            detail = bundle.getString("txndetail");
                            // Gson maps txndetail onto TxndetailTResult; transamount is used as
                            // given and authcode becomes traceNo.
                            TxndetailTResult txndetailTResult = gson.fromJson(bundle.getString("txndetail"),TxndetailTResult.class);
                            if(HttpPath.isDebug) {
                                Log.d("Bundle Content", bundle.getString("txndetail"));
                            }
                            //需要发送商户号和流水号给服务器，告知，写入数据库
                            amount = txndetailTResult.getTransamount();
                            traceNo = txndetailTResult.getAuthcode();
                            cardNo = txndetailTResult.getPriaccount();
                            card_passageway = "N910";
                            getPreLicensingData(time_stamp);
                        }
                    }else if(resultCode==Activity.RESULT_CANCELED){
                        // A canceled result shows its reason as a toast when the app supplied one.
                        String reason = bundle.getString("reason");
                        if(reason!=null){
                            BToast.show(reason);
                        }
                    }
                }
                break;

        }
    }
    /**
     * Reports a completed card refund to the server, using the fields the result handlers just
     * set. total_fee is sent empty and trans_time is the device's current time. payType and
     * outOrderNo are whatever the last DallaNex refund left, or empty.
     */
    private void getPayByCardData() {
        String url = HttpPath.httpPath3()+"unipay/PlaceOrder?" ;
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("total_fee","");
        map.put("out_transaction_id", out_transaction_id);
        map.put("outOrderNo",outOrderNo);
        map.put("payType",payType);
        map.put("trans_card_num", cardNo);
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("trans_time", DateUtils.getCurrentTime());
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("refund_fee", amount);
        map.put("refund_id", traceNo);
        map.put("mch_type", card_passageway);
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + url + map);
        }
        // A successful report shows the server message in the self-closing dialog and reloads page
        // 1, so the new refund appears in the list.
        mHttpHelper.post(url,map,new FBSimpleCallBack<Result>(RefundActivity.this) {
            @Override
            public void onSuccess(Response response, Result logPayResult) {
                if(logPayResult.isSuccess()){

                    PromptDialog2(logPayResult.getResult_msg());
                    page = 1;
                    records.removeAll(records);
                    listAdaper.notifyDataSetChanged();

                    getRefundRecordData();
                }else{
                    PromptDialog(logPayResult.getResult_msg(),3);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // An error or transport failure is shown to the user and the request is not
                // resent.
                PromptDialog("退款记录上传失败", 3);
            }

            @Override
            public void onFail(Request request, IOException e) {
                PromptDialog("退款记录上传失败", 3);
            }
            @Override
            public void onRequestBefore(Request request) {
            }
        });

    }

    /**
     * Sends the same report as getPayByCardData(), but with amount as both total_fee and
     * refund_fee and with the app's transaction time converted from yyyyMMddHHmmss to yyyy-MM-dd
     * HH:mm:ss.
     */
    private void getPayByCardData(String trans_time) {
        if (mHttpHelper == null) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = sdf.parse(trans_time);
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String url = HttpPath.httpPath3()+"unipay/PlaceOrder?" ;
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("total_fee", amount);
        map.put("out_transaction_id", out_transaction_id);
        map.put("outOrderNo",outOrderNo);
        map.put("payType",payType);
        map.put("trans_card_num", cardNo);
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("trans_time", time);
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("refund_fee", amount);
        map.put("refund_id", traceNo);
        map.put("mch_type", card_passageway);
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + url + map);
        }
        mHttpHelper.post(url,map,new FBSimpleCallBack<Result>(RefundActivity.this) {
            @Override
            public void onSuccess(Response response, Result logPayResult) {
                if(logPayResult.isSuccess()){

                    PromptDialog2(logPayResult.getResult_msg());
                    page = 1;
                    records.removeAll(records);
                    listAdaper.notifyDataSetChanged();

                    getRefundRecordData();
                }else{
                    PromptDialog(logPayResult.getResult_msg(), 3);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                PromptDialog("退款记录上传失败", 3);
            }

            @Override
            public void onFail(Request request, IOException e) {
                PromptDialog("退款记录上传失败", 3);
            }
            @Override
            public void onRequestBefore(Request request) {
            }
        });

    }

    /**
     * Starts a refund on the DallaNex plugin; a null request only shows a toast. payType is kept so
     * the later PlaceOrder call sends it.
     */
    public void refund(RefundRequest req){
        if (req != null){
            payType = req.payType;
            StartDialog("开始退款...");
            // The callbacks close the progress dialog before showing any result; only
            // onRefundSuccess reports to the server.
            DallaNex.getInstance().refund(req, new UMRefundCallback(){

                @Override
                public void onReBind(int code, String message){
                    ShutDialog();
                    PromptDialog(message,3);
                }

                @Override
                public void onRefundSuccess(RefundResponse response){
                    ShutDialog();
                    amount = response.amount;
                    // Divided as a double, so "1250" becomes "12.5" before the report.
                    amount= String.valueOf(Double.valueOf(amount) / 100.00).toString().trim();
                    traceNo = response.tradeNo;     //终端流水号
                    // Sent as outOrderNo by the following PlaceOrder report.
                    outOrderNo = response.orderId;  //商户唯一凭证号
                    cardNo = response.account;
                    card_passageway = "P2000L";
                    getPayByCardData();
                }

                @Override
                public void onRefundFail(RefundResponse response){
                    ShutDialog();
                    PromptDialog(response.message, 3);
                }

                @Override
                public void onRefundUnknown(RefundResponse response){
                    ShutDialog();
                    PromptDialog(response.message, 3);
                }

                @Override
                public void onProgressUpdate(RefundResponse response){

                    // Progress codes only change the dialog text through StartDialog; any code not
                    // matched leaves the text as it is.
                    if (60050100 == response.code) {
                        StartDialog("开始下载密钥！");

                    } else if (60050107 == response.code) {
                        StartDialog("密钥下载成功，开始刷卡！");

                    }  else if (60050107 == response.code) {
                        StartDialog("刷卡成功，请输入密码");

                    } else if (60050106 == response.code) {
                        StartDialog("密码输入成功，发起退款");

                    }
                }
            });
        } else {
            BToast.show("ScanPayResponse对象为空，不能退款");
        }
    }


/**
 * Created on first use and then reused, so every load shows and dismisses the same dialog.
 */
public HintDialog getHintDialog(){
    if(hintDialog==null){
        hintDialog=new HintDialog(this);
    }
    return hintDialog;
}

    /**
     * Shown only for plain loads; during a pull sendDelayedBegin is non-zero and the dialog is
     * skipped.
     */
    private void StartHintDialog(){
        if(sendDelayedBegin==0){
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * Closes the loading dialog and ends the pull timing; called for every reply, error and
     * failure of a list load and from onPause.
     */
    private void ShutHintDialog(){
        if(sendDelayedBegin!=0){
            sendDelayedEnd=System.currentTimeMillis();
            // Milliseconds since the pull started: 2500 ms elapsed gives 2500. Resetting
            // sendDelayedBegin to 0 lets the next plain load show the loading dialog again.
            delayedTimes=(sendDelayedEnd-sendDelayedBegin);
            sendDelayedBegin=0;sendDelayedEnd=0;
        }
        if(getHintDialog()!=null){
            getHintDialog().dismiss();
        }
    }

    /**
     * The first call creates and shows the dialog; later calls only change the title and don't
     * call show() again, even after ShutDialog dismissed it.
     */
    private void StartDialog(String desc){
        if(dialog==null){
            dialog=new HintDialog(this);
            dialog.setTitle(desc).show();
        }else{
            dialog.setTitle(desc);
        }
    }

    /**
     * Only dismisses; the instance stays for the next StartDialog.
     */
    private void ShutDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Closes the loading dialog when the screen leaves the foreground and clears the pull
        // timestamp.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy(){
        // With the helper gone, getRefundRecordData and getPayByCardData(String) return early if
        // reached after destruction.
        mHttpHelper=null;
        records.clear();
        // The card search is stopped only on the P2000L model, the same name sent as mch_type
        // after a DallaNex refund. An exception here is only logged.
        if (CacheInstance.getmodel().equals("P2000L")){
            try {
                DallaNex.getInstance().stopSearchCard(null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Posts a card-payment lookup for out_transaction_id; every callback is empty, so the reply
     * changes nothing on screen.
     */
    public void queryOrderInformation(){
        String url = HttpPath.httpPath3() + "unipay/StarQryCardPay";
        Map<String, String> map = new HashMap<String, String>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("trace_num", out_transaction_id);
        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this){
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result payResultList) {
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });

    }

    /**
     * Reports the 950 result to synchronorder2, converting the app's time_stamp from
     * yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss first.
     */
    private void getPreLicensingData(String trans_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = sdf.parse(trans_time);
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String url = HttpPath.httpPath3() + "unipay/synchronorder2?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("consume_fee", amount);
        map.put("out_transaction_id", traceNo);
        map.put("out_trade_no", outOrderNo);
        // Emptied right after being copied into the request, so a later report doesn't send the
        // same order number again.
        outOrderNo = "";
        map.put("trans_card_num", cardNo);
        map.put("trans_time", time);
        map.put("client_type", "4");
        map.put("refund_id", "");
        map.put("mch_type", card_passageway);
        // The txndetail text is encoded with Base64.DEFAULT, which wraps the output into lines and
        // ends it with a newline.
        map.put("message", Base64.encodeToString(detail.getBytes(),Base64.DEFAULT));
        map.put("freezeVersion","2");
        if (HttpPath.isDebug) {
            System.out.println("===" + url + map);
            Log.d("预授权接口信息：", url + map);
        }
        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this){
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result payResultList) {
                // Only a toast reports the outcome; the list is not reloaded, and errors or
                // transport failures show nothing.
                if (payResultList.isSuccess()) {
                    BToast.show("预授权完成撤销成功");
                } else {
                    BToast.show(payResultList.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }
}
