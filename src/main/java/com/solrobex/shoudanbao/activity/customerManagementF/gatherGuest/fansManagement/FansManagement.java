/*
 * Shows a paged list of fans, with one tab per filter by recent buying: bought within 3 days or 7
 * days, or no purchase in 7 or 30 days. The checked tab sets flag to 1–4.
 * getCorrespondingListInformationData posts that flag, the intent's type, a page size and the page
 * counter firstRow. Each non-empty answer is appended to records, which the list adapter shares,
 * and firstRow advances. A tab change clears the list, resets firstRow to 1 and bumps tabSerial so
 * that answers to earlier requests are dropped; pull-up fetches the next page.
 */
package com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.groupSent.GroupHairCardVouchersActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement.groupSent.GroupSentMessageActivity;
import com.yl.shuazhanggui.adapter.AdapterCustomerInformation;
import com.yl.shuazhanggui.debug.HttpPath;
import com.solrobex.shoudanbao.json.CustomerListResult;
import com.yl.shuazhanggui.json.FansManagementListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FansManagement extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private LinearLayout there_is_no_information;
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    /**
     * Delay in milliseconds before onRefresh reports success; at 0 the message is handled on the
     * next pass of the main looper.
     */
    private long delayedTimes = 0;

    private RadioGroup radioderGroup;
    private HorizontalScrollView horizontalListView;
    private AdapterCustomerInformation recordsAdapter;
    /**
     * Same list object the adapter was built with; it is emptied and refilled in place so
     * notifyDataSetChanged sees the changes. onDestroy sets it to null, which onSuccess checks
     * for.
     */
    private ArrayList<FansManagementListResult.CustomerListData> records = new ArrayList<FansManagementListResult.CustomerListData>();
    private ListView listView;
    private LinearLayout group_sent_message, group_hair_card_vouchers;
    private Button button_back;
    private OkHttpHelper mHttpHelper;
    private PullToRefreshLayout ptrl;
    /**
     * Status handed to pullFinish: 0 after a page with rows, 2 after an empty page. A failed
     * request or a stale answer leaves it unchanged, so the previous status is reused.
     */
    private int pullToRefreshLayoutStats;
    /**
     * Incremented on every tab change; each request keeps the value it started with, and its
     * answer is used only if the two still match.
     */
    private int tabSerial;
    private String[] classification_management = {"3天购买过", "7天购买过", "7天未购买", "30天未购买"};
    /**
     * Filter code sent to the server, equal to the tab index plus one. It starts at 1 because tab
     * 0 is the one checked at start-up.
     */
    private int flag = 1;
    private int Recoed_count = 10;
    /**
     * 1-based page number of the next page to fetch. It only advances when a page comes back with
     * rows.
     */
    private int firstRow = 1;
    private int distribution;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_management_activity);
        mHttpHelper = OkHttpHelper.getInstance();
        type = this.getIntent().getStringExtra("type");
        // Requests the first page for flag 1. initView checks tab 0 before attaching the listener,
        // so this is the only request made for the first tab.
        getCorrespondingListInformationData();
        initView();
    }

    private void initView() {
        horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);

        there_is_no_information = (LinearLayout) findViewById(R.id.there_is_no_information);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        recordsAdapter = new AdapterCustomerInformation(FansManagement.this, records);
        listView.setAdapter(recordsAdapter);
        ptrl.setOnRefreshListener(this);
        group_hair_card_vouchers = (LinearLayout) findViewById(R.id.group_hair_card_vouchers);
        group_hair_card_vouchers.setOnClickListener(this);

        group_sent_message = (LinearLayout) findViewById(R.id.group_sent_message);
        group_sent_message.setOnClickListener(this);

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        // Adds one radio button per label. Its tag holds the index, which onCheckedChanged reads
        // back to pick the flag.
        for (int i = 0; i < classification_management.length; i++) {
            RadioButton tempButton = new RadioButton(FansManagement.this);
            tempButton.setTag(i);
            tempButton.setBackgroundResource(R.drawable.home_btn_bg);
            // A fully transparent drawable hides the radio circle, so only the background and text
            // show.
            tempButton.setButtonDrawable(new ColorDrawable(0));
            // 设置按钮文本颜色
            tempButton.setTextColor(getResources().getColorStateList(
                    R.drawable.color_radiobutton));
            // 设置按钮的大小
            tempButton.setPadding(40, 0, 40, 0);
            tempButton.setGravity(Gravity.CENTER);
            tempButton.setTextSize(18f);
            tempButton.setText(classification_management[i]);
            radioderGroup.addView(tempButton, RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.MATCH_PARENT);
            // Checking here runs before setOnCheckedChangeListener, so it fires no
            // onCheckedChanged and issues no second request.
            if (i == 0) {
                radioderGroup.check(tempButton.getId());
            }

        }
        radioderGroup.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // checkedId is the view id RadioGroup gave one of the buttons built in initView, so the
        // lookup finds it and the tag is an Integer.
        RadioButton tempButton = ((RadioButton) findViewById(checkedId));
        int checed = (Integer) tempButton.getTag();

        setTab(tempButton, checed);


        // Shows the empty placeholder and hides the list until the new tab's first non-empty page
        // arrives.
        there_is_no_information.setVisibility(View.VISIBLE);
        ptrl.setVisibility(View.GONE);
        firstRow = 1;
        // Invalidates any request still in flight for the previous tab.
        tabSerial++;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        // Tab index to server flag: for example, tab 2 ("7天未购买") sends flag 3. The list is
        // reloaded from page 1.
        switch (checed) {
            case 0:
                flag = 1;
                getCorrespondingListInformationData();
                break;
            case 1:
                flag = 2;
                getCorrespondingListInformationData();
                break;

            case 2:
                flag = 3;
                getCorrespondingListInformationData();
                break;
            case 3:
                flag = 4;
                getCorrespondingListInformationData();
                break;

            default:
                break;
        }
    }

    /**
     * 控件被点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.group_hair_card_vouchers:
                // Forwards the current filter flag and the type extra so the next screen gets the
                // same tab's values.
                startActivity(new Intent(FansManagement.this, GroupHairCardVouchersActivity.class).putExtra("flag", flag).putExtra("type", type));
                break;
            case R.id.group_sent_message:
                startActivity(new Intent(FansManagement.this, GroupSentMessageActivity.class).putExtra("flag", flag).putExtra("type", type));
                break;
            default:
                break;
        }
    }

    private void setTab(RadioButton tempButton, int idx) {
        // Scrolls the tab strip so the tapped button's centre sits at the screen centre. For
        // example, left 400, width 200 and screen 720 give 400 + 100 − 360 = 140.
        int left = tempButton.getLeft();
        int width = tempButton.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int len = left + width / 2 - screenWidth / 2;
        horizontalListView.smoothScrollTo(len, 0);
    }

    /**
     * @方法介绍 下拉刷新监听
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Sends no request: it only reports success to the layout after delayedTimes, so the rows
        // already loaded stay as they are.
        sendDelayedBegin = System.currentTimeMillis();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 上拉加载操作
        sendDelayedBegin = System.currentTimeMillis();

        // The request is asynchronous, so the load-more is finished with ptrl.pullFinish once
        // the response has set the status: 0 for more data, 2 for none.
        getCorrespondingListInformationData();

    }

    /**
     * @方法介绍 发送请求获取对应类型的列表信息
     */

    private void getCorrespondingListInformationData() {
        String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=JKStatistics";

        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "getFans");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("flag", String.valueOf(flag));
        params.put("Recoed_count", String.valueOf(Recoed_count));
        params.put("firstRow", String.valueOf(firstRow));
        params.put("type", type);
        // Snapshot of tabSerial, compared in onSuccess once the answer arrives.
        final int requestSerial = tabSerial;

        mHttpHelper.post(url, params,
                new FBSimpleCallBack<CustomerListResult>(FansManagement.this) {

                    @Override
                    public void onRequestBefore(Request request) {

                    }

                    @Override
                    public void onSuccess(Response response,
                                          CustomerListResult result) {
                        // Once onDestroy has run, records is null and the answer is ignored
                        // without finishing the pull.
                        if (records == null) {
                            return;
                        }
                        // The tab changed after this request was sent. The rows belong to the old
                        // filter, so they are discarded and only the pending pull is ended.
                        if (requestSerial != tabSerial) {
                            ptrl.pullFinish(pullToRefreshLayoutStats);
                            return;
                        }
                        // A null result or one where is_success() is false changes nothing. The
                        // pull below then finishes with the previous status.
                        if (result != null) {
                            if (result.is_success()) {
                                if (result.getLists().size() > 0) {
                                    there_is_no_information
                                            .setVisibility(View.GONE);
                                    ptrl.setVisibility(View.VISIBLE);
                                    // Advances the page only on rows: after pages 1 and 2 both
                                    // return data, firstRow is 3.
                                    firstRow++;
                                    records.addAll(result.getLists());
                                    recordsAdapter.notifyDataSetChanged();
                                    pullToRefreshLayoutStats = 0;
                                } else {
                                    // An empty page means no more data. It shows a toast and sets
                                    // status 2.
                                    BToast.show("数据加载完毕!");
                                    pullToRefreshLayoutStats = 2;
                                }
                            }
                        }
                        // Ends the pull-up state for every answer that reaches this point, whether
                        // or not rows were added.
                        ptrl.pullFinish(pullToRefreshLayoutStats);
                    }

                    // Network failures change no list state; a pending load-more is finished.
                    @Override
                    public void onFail(Request request, IOException e) {
                        ptrl.pullFinish(pullToRefreshLayoutStats);
                    }

                    @Override
                    public void onError(Response response, int code,
                                        String msg, Exception e) {
                        // Shows the server's message for 1000 ms, then ends the pull with the
                        // unchanged status.
                        CustomToast.showToast(FansManagement.this, msg, 1000);
                        ptrl.pullFinish(pullToRefreshLayoutStats);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Drops the adapter, helper and list. A callback arriving later then finds records null
        // and returns early.
        recordsAdapter = null;
        mHttpHelper = null;
        records.clear();
        records = null;
        super.onDestroy();
    }
}
