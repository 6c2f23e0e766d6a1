/*
 * Lists pre-authorization orders page by page for payment or for thawing, chosen by the
 * "pre_authorization_state" extra, and lets the operator filter by a typed number or a scanned
 * code. Every load goes through getPreAuthorizationData, which posts the current page and either
 * room_num or trace_num. It appends returned orders to records, which the adapter shares, and
 * advances the page field after a non-empty reply. Search, cancel, pull-to-refresh, scan results
 * and an activity result with code 10 reset page to 1 and clear records first, while load-more
 * keeps both. sendDelayedBegin is also a flag: a pull gesture sets it, which suppresses the
 * loading dialog and makes ShutHintDialog record the elapsed time.
 */
package com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterListPaymentOrThawing;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.PreAuthorizationStateResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A scan reaches onScanResult only after the scan button registers this activity through
 * ScanResult.act.
 */
public class PreAuthorizationPaymentOrThawingActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, ScanResultInterface {
    private OkHttpHelper mHttpHelper;
    private PullToRefreshLayout ptrl;//刷新控件
    private ListView listView;//订单列表
    private RelativeLayout select_pre_authorization_layout;//预授权选择布局
    private Button button_back;//返回按钮
    private TextView title_text;//标题
    /**
     * onCreate calls equals on this extra, so the launching intent must supply it; values other
     * than "payment" or "thawing" leave the title and payOrthawing unset.
     */
    private String pre_authorization_state;//预授权状态：payment || thawing

    private LinearLayout search_pre_authorization_layout;//搜索框布局(包含订单编号输入框，搜索或取消按钮)
    private EditText room_number;//输入框(输入订单编号)
    private Button search_or_cancel;//搜索或取消按钮
    private LinearLayout enter_room_number_lin;//输入订单编号按钮
    private TextView enter_room_number;//输入订单编号
    private TextView isRecode;//无记录提示
    private AdapterListPaymentOrThawing adapter;
    private ArrayList<PreAuthorizationStateResult.Orders> records = new ArrayList<>();
    /**
     * The next page to request; onSuccess increments it only when a page returns orders.
     */
    private int page = 1;
    /**
     * Passed to ptrl.pullFinish after every reply: 0 after orders arrive, 2 when the first page is
     * empty, and otherwise unchanged from the previous request.
     */
    private int pullToRefreshLayoutStats;
    /**
     * room_num is sent when non-empty, otherwise trace_num is sent, even when it is empty;
     * onSuccess empties both, so a filter applies to a single load.
     */
    private String room_num = "";//房间号
    HintDialog hintDialog = null;
    private String trace_num = "";
    /**
     * Mirrors pre_authorization_state and is handed to the scanner screen.
     */
    private String payOrthawing;//预授权操作  payment == 支付  thawing == 解冻

    /**
     * Non-zero only while a refresh or load-more request is pending.
     */
    private long sendDelayedBegin = 0;//开始时间
    private long sendDelayedEnd = 0;//结束时间
    /**
     * Milliseconds taken by the last timed request, e.g. 2500 ms gives 2500.
     */
    private long delayedTimes = 0;//响应时间

    private ImageButton collection_QR;//扫码按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_authorization_payment_or_thawing);

        mHttpHelper = OkHttpHelper.getInstance();

        pre_authorization_state = getIntent().getStringExtra("pre_authorization_state");

        initView();

        if (pre_authorization_state.equals("payment")) {
            title_text.setText("预授权支付");
            payOrthawing = "payment";
        } else if (pre_authorization_state.equals("thawing")) {
            title_text.setText("预授权解冻");
            payOrthawing = "thawing";
        }
        // The first load runs with sendDelayedBegin still 0, so the loading dialog is shown.
        getPreAuthorizationData(page);
    }

    private void initView() {
        select_pre_authorization_layout = (RelativeLayout) findViewById(R.id.select_pre_authorization_layout);

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        title_text = (TextView) findViewById(R.id.title_text);
        search_pre_authorization_layout = (LinearLayout) findViewById(R.id.search_pre_authorization_layout);

        room_number = (EditText) findViewById(R.id.room_number);
        room_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text turns the button into cancel and any other text
                // into search; onClick chooses its branch from this label.
                if (room_number.getText().toString().trim().isEmpty()) {
                    search_or_cancel.setText("取消");
                } else {
                    search_or_cancel.setText("搜索");
                }
            }
        });
        // The button is assigned after the watcher is registered; this works because the watcher
        // only fires on later text edits.
        search_or_cancel = (Button) findViewById(R.id.search_or_cancel);
        search_or_cancel.setOnClickListener(this);

        enter_room_number_lin = (LinearLayout) findViewById(R.id.enter_room_number_lin);
        enter_room_number = (TextView) findViewById(R.id.enter_room_number);
        enter_room_number.setOnClickListener(this);

        isRecode = (TextView) findViewById(R.id.isRecode);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);


        adapter = new AdapterListPaymentOrThawing(this, records, pre_authorization_state);
        listView.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);

        collection_QR = (ImageButton) findViewById(R.id.collection_QR);
        collection_QR.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                this.onBackPressed();
                break;
            case R.id.search_or_cancel:
                // The action is chosen from the button's current label, which the text watcher
                // keeps in step with the input.
                String status = search_or_cancel.getText().toString().trim();
                switch (status) {
                    case "搜索"://搜索框
                        super.onevent("search_button");
                        // The entry is classified by its trimmed length: 12 or more characters,
                        // for example a 16-character entry, becomes trace_num and clears room_num;
                        // "305" becomes room_num.
                        if (room_number.getText().toString().trim().length() >= 12) {
                            trace_num = room_number.getText().toString().trim();
                            room_num = "";
                        } else {
                            room_num = room_number.getText().toString().trim();
                        }
                        page = 1;
                        records.removeAll(records);
                        adapter.notifyDataSetChanged();
                        // Clearing the text fires the watcher, so the button label returns to
                        // cancel.
                        room_number.setText("");
                        getPreAuthorizationData(page);
                        break;
                    case "取消":
                        // Hides the search bar and reloads without a filter, because the last
                        // successful reply already emptied both filter fields.
                        search_pre_authorization_layout.setVisibility(View.GONE);
                        page = 1;
                        records.removeAll(records);
                        adapter.notifyDataSetChanged();
                        getPreAuthorizationData(page);
                        enter_room_number_lin.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case R.id.enter_room_number:
                // Only clears the list; nothing is requested until search or cancel is tapped.
                records.removeAll(records);
                adapter.notifyDataSetChanged();
                search_pre_authorization_layout.setVisibility(View.VISIBLE);
                enter_room_number_lin.setVisibility(View.GONE);
                room_number.setFocusable(true);
                room_number.setFocusableInTouchMode(true);
                room_number.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(room_number, 0);
                break;
            case R.id.collection_QR:
                if (pre_authorization_state.equals("payment")) {
                    super.onevent("pre_pay_scan");
                } else if (pre_authorization_state.equals("thawing")) {
                    super.onevent("pre_unfreez_scan");
                }
                // Registers this activity for the scan result and sets the inherited cam flag;
                // onScanResult undoes both.
                ScanResult.act = this;
                cam = true;
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("popt", title_text.getText().toString() + "需要使用摄像头扫码获取订单号");
                intent.putExtra("state", "IdentifyQRCode");
                intent.putExtra("payOrthawing", payOrthawing);
                intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
                intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取预授权订单列表
     */
    private void getPreAuthorizationData(final int page) {
        // Skipped during pull gestures, which show their own progress.
        StartHintDialog();
        String url = HttpPath.httpPath3() + "unipay/AuthOrders?";

        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Pages are 20 orders long; the parameter, not the field, is sent here.
        map.put("page", String.valueOf(page));
        map.put("size", "20");
        map.put("freezeVersion", "2");
        // Exactly one filter key goes out: room_num when set, otherwise trace_num.
        if (!room_num.isEmpty()) {
            map.put("room_num", room_num);
        } else
            map.put("trace_num", trace_num);

        OkHttpHelper.getInstance().post(url, map, new FBSimpleCallBack<PreAuthorizationStateResult>(this) {
            @Override
            public void onSuccess(Response response, PreAuthorizationStateResult result) {
                ShutHintDialog();
                // Both filters are cleared on any parsed reply, even one whose isSuccess is false.
                room_num = "";
                trace_num = "";
                if (result.isSuccess()) {
                    if (result.getOrders() != null && result.getOrders().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        // Advances the field, not the parameter: page 1 returning 20 orders makes
                        // the next load-more request page 2.
                        PreAuthorizationPaymentOrThawingActivity.this.page += 1;
                        records.addAll(result.getOrders());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        // An empty first page means no records at all and shows the server
                        // message; an empty later page only signals the end of the list.
                        if (page == 1) {
                            pullToRefreshLayoutStats = 2;
                            isRecode.setVisibility(View.VISIBLE);
                            PromptDialog(result.getResult_msg());
                        } else {
                            BToast.show("数据加载完毕!");
                        }
                    }
                }
                // The gesture is finished even when isSuccess is false, using the state left by
                // the previous request.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Page and filters are left untouched, so the next load-more retries the same page
                // with the same filter.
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

    /**
     * 弹出消息框
     *
     * @param msg 消息
     */
    private void PromptDialog(String msg) {
        LinearLayout timelinear = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        TextView title = timelinear.findViewById(R.id.text);
        title.setText(msg);
        timelinear.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(timelinear, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            dialog.show();
        } catch (Exception e) {
            // 窗口令牌失效时 show 会抛异常，忽略
        }
        // The content is set again on the window after show.
        dialog.getWindow().setContentView(timelinear);

        // 约 1 秒后自动关闭
        new Thread(new Runnable() {
            public void run() {
                long begin = System.currentTimeMillis();
                while (true) {
                    long end = System.currentTimeMillis();
                    if (end - begin < 1000) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e2) {}
                        }
                    } else {
                        break;
                    }
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {}
            }
        }).start();
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // A refresh starts over: page 1 and an empty list before the request.
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // A non-zero start time keeps StartHintDialog from showing the loading dialog for this
        // gesture.
        sendDelayedBegin = System.currentTimeMillis();
        // 下拉刷新操作，请求结束时由 ptrl.pullFinish 结束
        getPreAuthorizationData(page);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // page already points past the last loaded page, so it is sent unchanged.
        sendDelayedBegin = System.currentTimeMillis();

        // 加载更多操作
        getPreAuthorizationData(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 10 reloads the list from page 1.
        if (requestCode == 10) {
            page = 1;
            records.removeAll(records);
            adapter.notifyDataSetChanged();
            getPreAuthorizationData(page);
        }
    }

    /**
     * Created lazily and then reused, so this never returns null.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    // 显示
    private void StartHintDialog() {
        // The dialog appears only when no pull gesture is pending.
        if(sendDelayedBegin==0)
        getHintDialog().setTitle("正在加载数据...").show();
    }

    // 取消
    private void ShutHintDialog() {
        // Resetting the start time to 0 lets the next ordinary load show the dialog again.
        if(sendDelayedBegin!=0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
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
        // Closes the loading dialog when the screen leaves the foreground; a reply arriving later
        // only dismisses it again.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        ScanResult.release(this);
        super.onDestroy();
    }

    @Override
    public void onScanResult(Intent data) {
        // The registration and flag are cleared first, so another scan needs another tap on the
        // scan button.
        ScanResult.act = null;
        cam = false;
        // Null data only clears the registration; otherwise the scanned content becomes trace_num
        // for a fresh first-page load with room_num cleared.
        if (data != null) {
            trace_num = data.getStringExtra("codedContent");
            page = 1;
            room_num = "";
            records.clear();
            adapter.notifyDataSetChanged();
            getPreAuthorizationData(1);
        }
    }
}
