/*
 * Shows a paged list of cards of one of three kinds, lets the user pick one, and sends it to the
 * member whose openid arrives in the launching intent. The checked radio button sets
 * card_list_status, which chooses the list action for getCardInformationData and the type for the
 * send request. A tab switch or pull-down clears records and resets page to 1 before loading,
 * while load-more keeps both so the next page is appended. sendDelayedBegin is shared by the
 * refresh handlers and the dialog helpers: while it is nonzero, the loading dialog is not shown.
 */
package com.yl.shuazhanggui.activity.member.membershipList;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterSendCard;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.CardInformationResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendCardActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshLayout.OnRefreshListener {
    private AdapterSendCard adapter;
    private Button button_back;
    private RadioGroup radioderGroup;//单选组
    private PullToRefreshLayout ptrl;//下拉刷新控件
    private ListView content_view;//列表控件
    private TextView isRecode;//是否有记录
    private Button confirm;//发送卡卷

    /**
     * Same list instance the adapter displays, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CardInformationResult.Data> records = new ArrayList<>();
    /**
     * Next page to request; it starts at 1 and advances only after a successful page that contains
     * rows.
     */
    private int page = 1;
    private String openid; //用户openid
    /**
     * One of three list actions; it is also handed to the adapter and mapped to the send type in
     * getConfirmSendCardData.
     */
    private String card_list_status = "friendcardList";//请求类型

    /**
     * Value passed to ptrl.pullFinish: 0 after a page with rows, 2 after a successful empty page;
     * errors and failures reuse whatever value was last set.
     */
    private int pullToRefreshLayoutStats;//刷新状态

    /**
     * 网络请求器
     */
    private OkHttpHelper mHttpHelper;
    private String dialog_title;//对话框文字
    HintDialog hintDialog = null;
    /**
     * 时间
     */
    private long sendDelayedBegin = 0, sendDelayedEnd = 0, delayedTimes = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_send_card);
        mHttpHelper = OkHttpHelper.getInstance();
        openid = getIntent().getStringExtra("openid");
        initView();
        // initView must run first because it creates the adapter; the first load uses the default
        // friendcardList.
        adapter.setCard_status(card_list_status);
        getCardInformationData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        content_view = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterSendCard(this, records);
        content_view.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    /**
     * 监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.confirm:
                // The adapter holds the selected card id; it is reset to an empty string on a tab
                // switch, so both null and empty mean nothing is selected.
                if (adapter.getId() == null || adapter.getId().isEmpty()) {
                    BToast.show("请选择一张卡券！");
                } else {
                    getConfirmSendCardData();
                }
                break;
        }
    }

    /**
     * 单选按钮组 切换监听事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The empty-state text is shown until a page with rows arrives.
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        // Empties the list in place so the adapter keeps its reference to the same object.
        records.removeAll(records);
        adapter.notifyDataSetChanged();

        switch (checkedId) {
            case R.id.radio_button0:
                card_list_status = "friendcardList";
                break;
            case R.id.radio_button1:
                card_list_status = "cardList";
                break;
            case R.id.radio_button2:
                card_list_status = "voucherCard";
                break;
            default:
                break;
        }
        // Clears the selection so an id chosen in one list kind is never sent with another kind's
        // type.
        adapter.setId("");
        adapter.setCard_status(card_list_status);
        getCardInformationData();
    }

    /**
     * 功能描述: 获取卡列表信息
     */
    private void getCardInformationData() {
        dialog_title = "正在加载数据...";
        StartHintDialog();
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> map = new HashMap<>();
        map.put("a", card_list_status);
        map.put("token", CacheInstance.getInstance().getToken());
        // Sends the current page counter with a fixed row count of 10.
        map.put("pages", String.valueOf(page));
        map.put("listRows", "10");
        //调试-线上开关
        if (HttpPath.isDebug) {
            // Masks the token in a copy used only for the debug log; the request still sends the
            // real token.
            Map<String, String> logMap = new HashMap<>(map);
            logMap.put("token", "***");
            System.out.println("===" + url + logMap);
        }
        mHttpHelper.post(url, map, new FBSimpleCallBack<CardInformationResult>(this) {
            @Override
            public void onSuccess(Response response, CardInformationResult result) {
                ShutHintDialog();
                // When is_success is false, no state changes and pullFinish receives the previous
                // status.
                if (result.is_success()) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        // For example, after the first page returns rows, page becomes 2, so the
                        // next load-more requests page 2.
                        page = page + 1;
                        records.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        // An empty page after earlier pages keeps the loaded rows visible; the
                        // empty-state text appears only when nothing has been loaded at all.
                        if (records.isEmpty()) {
                            isRecode.setVisibility(View.VISIBLE);
                        }
                        pullToRefreshLayoutStats = 2;
                    }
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

    /**
     * 功能描述: 确定发送卡券接口
     */
    private void getConfirmSendCardData() {
        dialog_title = "正在发送...";
        StartHintDialog();
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Odernew&a=newsendMessage";
        Map<String, String> map = new HashMap<>();
        map.put("token", CacheInstance.getInstance().getToken());
        map.put("category_id", "");
        map.put("id", adapter.getId());
        map.put("open_ids", openid);
        // Maps the list kind to the send type: friendcardList to friendcard, cardList to wxcard,
        // voucherCard unchanged.
        if (card_list_status.equals("friendcardList")) {
            map.put("type", "friendcard");
        } else if (card_list_status.equals("cardList")) {
            map.put("type", "wxcard");
        } else if (card_list_status.equals("voucherCard")) {
            map.put("type", "voucherCard");
        }
        map.put("flag", "");
        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {
                ShutHintDialog();
                // Shows the server's message whatever the outcome it reports.
                BToast.show(result.getResult_msg());
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
                //开始请求
            }
        });
    }

    /**
     * 下拉刷新
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging and clears the rows, then sets the start time so StartHintDialog skips the
        // dialog for this request.
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        //记录时间
        sendDelayedBegin = System.currentTimeMillis();
        // The refresh is finished when this request returns.
        getCardInformationData();
    }

    /**
     * 上拉加载更多
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Keeps page and records unchanged, so the next page returned is appended below the
        // current rows.
        sendDelayedBegin = System.currentTimeMillis();

        // The load-more is finished when this request has returned and set the status.
        getCardInformationData();
    }

    /**
     * Creates the dialog on first use and reuses that one instance afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);

        return hintDialog;
    }

    /**
     * Shows the dialog only for ordinary loads and sends, when no refresh or load-more start time
     * is set.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0)
            getHintDialog().setTitle(dialog_title).show();
    }

    private void ShutHintDialog() {
        // A nonzero start time marks a pull-to-refresh or load-more request. The elapsed time is
        // kept in milliseconds, so 2500 ms gives delayedTimes 2500. The start is then cleared, so
        // the next ordinary load shows the dialog again.
        if (sendDelayedBegin != 0) {
            //关闭时间
            sendDelayedEnd = System.currentTimeMillis();
            //计算加载时间
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
            //关闭页面加载时间
            sendDelayedEnd = 0L;
            //清空页面加载时间
            sendDelayedBegin = 0L;
        }
        // Dismisses the dialog in every case, including for refresh requests that never showed it.
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog on pause also clears any pending refresh start time.
        ShutHintDialog();
    }

    @Override
    public void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
