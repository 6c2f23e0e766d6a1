/*
 * Shows a paged customer list split into consumption-count tabs, and lets the user open bulk
 * voucher or bulk SMS screens for the selected tab. Each tab maps to a numeric flag. Choosing a
 * tab clears the list, resets paging and posts a request, while pull-up load-more posts the same
 * request for the next page. Replies append rows to the records list behind the adapter, then
 * report a finish state to the PullToRefreshLayout. tabSerial is bumped on each tab change and
 * checked in the callback, so a reply for an earlier tab adds no rows.
 */
package com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.fansManagement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 按消费次数分类的粉丝列表
 */
public class FansManagement3 extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private HorizontalScrollView horizontalListView;    //消费次数标签

    /**
     * Holds one RadioButton per label, built in initView; the checked button decides flag.
     */
    private RadioGroup radioderGroup;

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private LinearLayout there_is_no_information;

    /*以下为刷新控件辅助属性*/
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    private int pullToRefreshLayoutStats;
    /**
     * Bumped on every tab change; each request captures it so late replies from a previous tab add
     * no rows.
     */
    private int tabSerial;
    private AdapterCustomerInformation recordsAdapter;
    /**
     * Backing list shared with recordsAdapter. It is emptied on tab change, grows by one page per
     * reply, and is set to null in onDestroy, which onSuccess checks.
     */
    private ArrayList<FansManagementListResult.CustomerListData> records = new ArrayList<FansManagementListResult.CustomerListData>();

    private Button button_back;
    private LinearLayout group_hair_card_vouchers;
    private LinearLayout group_sent_message;

    /**
     * Tab labels; array index i becomes the button tag and picks flag 9 + i in onCheckedChanged.
     */
    private String[] classification_management = {"没下过单", "1次", "2-4次", "5-9次", "10次以上"};
    private OkHttpHelper mHttpHelper;

    /**
     * Also forwarded to the group voucher and group message screens, so they act on the selected
     * tab's customers.
     */
    private int flag = 9;   //访问网络的标识
    private int distribution;
    /**
     * Page size sent with each request.
     */
    private int Recoed_count = 10;
    /**
     * Page counter that starts at 1 and rises by one after each page with rows; after two
     * non-empty pages the next load-more sends firstRow=3.
     */
    private int firstRow = 1;
    /**
     * Read from the launching Intent's "type" extra; sent with every request and passed on to the
     * group-send screens.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_management_activity);

        mHttpHelper = OkHttpHelper.getInstance();
        type = getIntent().getStringExtra("type");
        // Loads the first tab (flag 9) directly, because the initial check in initView happens
        // before the checked-change listener is attached and so triggers no request.
        getCorrespondingListInformationData();
        initView();
    }

    private void initView() {

        horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);
        there_is_no_information = (LinearLayout) findViewById(R.id.there_is_no_information);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        // The adapter wraps the same records list, so changes to it show after
        // notifyDataSetChanged.
        recordsAdapter = new AdapterCustomerInformation(this, records);
        listView.setAdapter(recordsAdapter);
        ptrl.setOnRefreshListener(this);

        group_hair_card_vouchers = (LinearLayout) findViewById(R.id.group_hair_card_vouchers); //群发代金券
        group_hair_card_vouchers.setOnClickListener(this);
        group_sent_message = (LinearLayout) findViewById(R.id.group_sent_message);   //群发短信
        group_sent_message.setOnClickListener(this);
        button_back = (Button) findViewById(R.id.button_back);   //返回
        button_back.setOnClickListener(this);


        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        for (int i = 0; i < classification_management.length; i++) {
            RadioButton tempButton = new RadioButton(this);

            // The index tag is read back in onCheckedChanged to choose the flag.
            tempButton.setTag(i);
            tempButton.setBackgroundResource(R.drawable.home_btn_bg);
            tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            tempButton.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
            tempButton.setPadding(40, 0, 40, 0);
            tempButton.setGravity(Gravity.CENTER);
            tempButton.setTextSize(18);
            tempButton.setText(classification_management[i]);
            radioderGroup.addView(tempButton, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Pre-selects the first tab; this runs before the listener is set below, so it does
            // not fire onCheckedChanged.
            if (i == 0) {
                radioderGroup.check(tempButton.getId());
            }
        }
        radioderGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton tempButton = (RadioButton) findViewById(checkedId);
        // The tag holds the label index, 0 to 4.
        int checed = (Integer) tempButton.getTag();
        setTab(tempButton, checed);

        // Shows the empty-state panel until a page with rows arrives for the new tab.
        there_is_no_information.setVisibility(View.VISIBLE);
        ptrl.setVisibility(View.GONE);
        // Restarts paging for the new tab, and bumps tabSerial so any reply still pending for the
        // old tab adds nothing.
        firstRow = 1;
        tabSerial++;
        // Clears rows in place rather than replacing the list, because the adapter and the
        // callbacks hold this same list.
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        // Indexes 0 to 4 map to flags 9 to 13.
        switch (checed) {
            case 0:
                flag = 9;
                getCorrespondingListInformationData();
                break;
            case 1:
                flag = 10;
                getCorrespondingListInformationData();
                break;
            case 2:
                flag = 11;
                getCorrespondingListInformationData();
                break;
            case 3:
                flag = 12;
                getCorrespondingListInformationData();
                break;
            case 4:
                flag = 13;
                getCorrespondingListInformationData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:   //返回
                onBackPressed();
                break;
            // Both bulk screens receive the current flag and type, so they target the customers of
            // the selected tab.
            case R.id.group_hair_card_vouchers: //群发代金券
                startActivity(new Intent(FansManagement3.this, GroupHairCardVouchersActivity.class).putExtra("flag", flag).putExtra("type", type));
                break;
            case R.id.group_sent_message:   //群发短信
                startActivity(new Intent(FansManagement3.this, GroupSentMessageActivity.class).putExtra("flag", flag).putExtra("type", type));
                break;
        }
    }

    /**
     * Centers the tapped tab in the horizontal strip: x = button left + half its width - half the
     * screen width; left 600, width 200, screen 1080 gives 600 + 100 - 540 = 160.
     */
    private void setTab(RadioButton tempButton, int idx) {
        int left = tempButton.getLeft();
        int width = tempButton.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int len = left + width / 2 - screenWidth / 2;
        horizontalListView.smoothScrollTo(len, 0); //滑动
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        sendDelayedBegin = System.currentTimeMillis();
        // Pull-down does not refetch. A Handler on the calling thread's looper reports SUCCEED
        // after delayedTimes ms, which stays 0 here.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    /**
     * Pull-up fetches the next page with the current flag and firstRow.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        sendDelayedBegin = System.currentTimeMillis();
        // The state is read when the request returns, by ptrl.pullFinish.
        getCorrespondingListInformationData();
    }

    /**
     * 根据标签访问网络去拿到对应的数据
     */
    private void getCorrespondingListInformationData() {
        // Every tab and page posts to this endpoint; only flag, firstRow and the other params
        // differ.
        String url = HttpPath.HttpPath() + "index.php?g=AppApi&m=JKStatistics";

        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "getFans");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("flag", String.valueOf(flag));
        params.put("Recoed_count", String.valueOf(Recoed_count));
        params.put("firstRow", String.valueOf(firstRow));
        params.put("type", type);
        // Snapshot of tabSerial at send time, compared in onSuccess.
        final int requestSerial = tabSerial;
        mHttpHelper.post(url, params, new FBSimpleCallBack<CustomerListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, CustomerListResult result) {
                // records is null only after onDestroy, so a late reply stops here without
                // touching views.
                if (records == null) {
                    return;
                }
                // Rows are added only if no tab change happened since the request was sent; a
                // stale reply skips this block but still reaches pullFinish below.
                if (requestSerial == tabSerial && null != result && result.is_success()) {
                    if (result.getLists().size() > 0) {
                        there_is_no_information.setVisibility(View.GONE);
                        ptrl.setVisibility(View.VISIBLE);
                        // Advances the page counter only when rows arrived, so after an empty page
                        // the next request sends the same firstRow.
                        firstRow++;
                        records.addAll(result.getLists());
                        recordsAdapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        BToast.show("数据加载完毕!");
                        // This is 0 after a page with rows and 2 once a page comes back empty.
                        // ptrl.pullFinish hands this value to loadmoreFinish.
                        pullToRefreshLayoutStats = 2;
                    }
                }
                // Runs for stale, failed-status and current replies alike, so the load-more
                // indicator always ends.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Shows the server message, then reports the finish state left by the last
                // successful page without changing it.
                CustomToast.showToast(FansManagement3.this, msg, 1000);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A network failure shows no message and also reuses the last finish state.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Nulling records here is what the null check in onSuccess detects.
        recordsAdapter = null;
        mHttpHelper = null;
        records.clear();
        records = null;
        super.onDestroy();
    }
}
