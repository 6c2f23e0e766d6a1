/*
 * Shows a paged list of sent group messages, with text or picture messages chosen by a radio
 * group. Every load goes through getMessageListData, which posts the current type and page number
 * with 10 rows per page, and on success appends the rows and advances the page counter. Switching
 * tabs and pull-down refresh reset to page 1 and empty the shared records list that backs the
 * adapter; pull-up keeps it and fetches the next page. sendDelayedBegin doubles as a flag: while
 * it is nonzero a pull gesture is running, so the blocking loading dialog is skipped and a
 * one-shot finishHandler ends the gesture when the response arrives.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterMessageList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.GroupSentMessageListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 短信列表
 */
public class MessageListActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        PullToRefreshLayout.OnRefreshListener {

    private Button button_back; // 返回按钮
    private RadioGroup radioderGroup; // 单选按钮组
    private LinearLayout no_message_information; // 无消息信息

    public OkHttpHelper mHttpHelper; //okhttp helper

    private PullToRefreshLayout ptrl; // 下拉刷新控件
    private ListView listView;

    private AdapterMessageList adapter;

    /**
     * Shared with the adapter, so rows are only added and removed in place, followed by
     * notifyDataSetChanged; the list object itself is never replaced.
     */
    private ArrayList<GroupSentMessageListResult.MessageLists> records = new ArrayList<GroupSentMessageListResult.MessageLists>();
    /**
     * Next page to request, starting at 1; it moves on only after a page returns rows, so after an
     * empty page the next pull-up asks for the same page again.
     */
    private int pages = 1; // 页数
    private int message_type = 1; // 1代表发送短信, 2代表发送彩信

    HintDialog hintDialog = null; //提示 框
    /**
     * Nonzero only between the start of a pull gesture and the next ShutHintDialog call;
     * StartHintDialog reads it to decide whether to show the dialog.
     */
    private long sendDelayedBegin = 0; // 开始时间
    private long sendDelayedEnd = 0; // 结束时间
    private long delayedTimes = 0; // 相减之差

    /**
     * Passed to loadmoreFinish: 0 after a page with rows, 2 after a successful empty page; failed
     * requests leave the previous value.
     */
    private int pullToRefreshLayoutStats; // 刷新控件的状态
    /**
     * Set by each gesture and cleared by finishRefresh, so it fires once per gesture; loads
     * started by a tab switch leave it null.
     */
    private Handler finishHandler; // 请求返回后结束刷新控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getMessageListData();
    }

    /**
     * 实例化 布局文件的控件
     */
    private void initView() {
        // 按钮的控制
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);

        // 下拉刷新
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterMessageList(this, records);
        listView.setAdapter(adapter);

        no_message_information = (LinearLayout)findViewById(R.id.no_message_information);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back: // 返回按钮
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The empty-state view is shown first and hidden again only when the new request returns
        // rows.
        no_message_information.setVisibility(View.VISIBLE);
        pages = 1;
        // Emptying the list and resetting the page before requesting keeps the new tab from
        // showing rows of the other message type.
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        switch (checkedId) {
            case R.id.radio_button0: // 短信
                message_type = 1;
                getMessageListData();
                break;
            case R.id.radio_button1: // 彩信
                message_type = 2;
                getMessageListData();
                break;
        }
    }


    /**
     * 下拉刷新
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pages = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Marks a gesture in progress so StartHintDialog skips the blocking dialog; the pull
        // indicator shows progress instead.
        sendDelayedBegin = System.currentTimeMillis();
        // Runs once this request has returned.
        finishHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        };
        getMessageListData();
    }


    /**
     * 上滑刷新
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        finishHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        };
        getMessageListData();
    }

    /**
     * 请求返回后结束刷新控件
     */
    private void finishRefresh() {
        // The null check makes this a no-op for loads not started by a gesture and for any later
        // callback once the handler has already fired.
        if (finishHandler != null) {
            finishHandler.sendEmptyMessage(0);
            finishHandler = null;
        }
    }

    /**
     * 获取短信列表数据
     */
    private void getMessageListData() {
        StartHintDialog();
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<>();
        if(message_type == 1) {
            params.put("a", "textList");
        } else {
            params.put("a", "imgList");
        }
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("pages", String.valueOf(pages)); // 当前页数
        params.put("listRows", "10"); // 列表每页行数
        // The captured type lets onSuccess drop a late response: if the user switches from text to
        // picture while a text request is pending, requestType is 1 but message_type is 2, so
        // nothing is appended.
        final int requestType = message_type;
        mHttpHelper.post(url, params, new FBSimpleCallBack<GroupSentMessageListResult>(this){
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                finishRefresh();
            }

            @Override
            public void onSuccess(Response response, GroupSentMessageListResult result) {
                ShutHintDialog();
                if (requestType == message_type && result != null && result.is_success()) {
                    if((result.getData() != null) && (result.getData().size() > 0)) {
                        no_message_information.setVisibility(View.GONE);
                        // The page advances only on a non-empty result; for example, after pages 1
                        // and 2 return rows, pages is 3 and the next pull-up requests page 3.
                        pages++;
                        records.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        BToast.show("无消息信息");
                        pullToRefreshLayoutStats = 2;
                    }
                }
                finishRefresh();
            }

            @Override
            public void onError(Response response, int code, String msg,
                                Exception e) {
                ShutHintDialog();
                CustomToast.showToast(MessageListActivity.this, msg,
                        1000);
                finishRefresh();
            }
        });
    }

    /**
     * 获取提示框
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * 设置开启提示框
     */
    private void StartHintDialog() {
        // A tab switch with sendDelayedBegin at 0 shows the dialog; a pull at time T sets it to T
        // so no dialog appears, and ShutHintDialog puts it back to 0 when the response comes.
        if (sendDelayedBegin == 0)
            getHintDialog().setTitle("正在加载数据...").show();
    }

    /**
     * 设置关闭提示框
     */
    private void ShutHintDialog() {

        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Elapsed seconds, truncated by integer division: a 2500 ms load gives 2.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin)/1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }

        // getHintDialog creates the dialog when needed, so this check always passes and dismiss
        // runs even if the dialog was never shown.
        if (null != getHintDialog()) {
            getHintDialog().dismiss();
        }

    }

    /**
     * app被挂起的时候调用
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Besides hiding the dialog, this clears the gesture timestamp, so the next load started
        // by a tab switch shows the dialog again.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
