/*
 * Shows one fan category's fans as a paged list, with a scrolling row of category tabs and an
 * all/subscribed filter, and opens a fan's card details when a row is tapped. The tab names and
 * ids come from the launching intent. Each tab change, filter click, pull-down or pull-up resets
 * or advances the shared paging state in the fields pages and records, then calls
 * getCorrespondingListInformationData, whose reply appends rows and ends the pull gesture through
 * ptrl. The category's monthly send counts come from a separate request. The progress dialog is
 * shown only when no pull gesture is running, which sendDelayedBegin tracks.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.fansManagement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.member.membershipList.ConsumptionRecordsActivity;
import com.yl.shuazhanggui.activity.member.membershipList.SendCardActivity;
import com.yl.shuazhanggui.adapter.AdapterCustomerInformation;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FanInformationResult;
import com.yl.shuazhanggui.json.FansManagementListResult;
import com.yl.shuazhanggui.json.GroupSendInformationResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.GlideCircleTransform;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the dynamic tab group, the back and filter buttons, the
 * pull gestures and list row taps.
 */
public class FansManagementActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * 总人数
     */
    private TextView total_number;
    /**
     * 水平滚动的栏目
     */
    private HorizontalScrollView horizontalListView;
    /**
     * 类别列表
     */
    private RadioGroup radioderGroup;
    /**
     * 是否有信息
     */
    private LinearLayout there_is_no_information;
    /**
     * 粉丝管理框
     */
    private RelativeLayout fans_lauout;
    /**
     * 已发送
     */
    private TextView has_been_sent;

    /**
     * 自定义刷新控件
     */
    private PullToRefreshLayout ptrl;
    /**
     * The list of fans that sits inside ptrl; its rows come from recordsAdapter.
     */
    private ListView listView;
    /**
     * 关注
     */
    private RadioButton btn_concerned;
    /**
     * 全部
     */
    private RadioButton btn_all;


    /**
     * The adapter is built over the records list itself, so every change to records must be
     * followed by notifyDataSetChanged, and records must never be replaced by a new list.
     */
    private AdapterCustomerInformation recordsAdapter;
    /**
     * Every row fetched so far for the current tab and filter, page after page; it is emptied
     * whenever pages goes back to 1.
     */
    private ArrayList<FansManagementListResult.CustomerListData> records = new ArrayList<>();

    /**
     * Category id of the tab chosen at start-up, kept for the delayed scroll in tabHandler.
     */
    private int idTab;
    /**
     * The tab button chosen at start-up, kept so tabHandler can scroll it into view once it has
     * been laid out.
     */
    private RadioButton tempButtonTab;

    /**
     * 当前页
     */
    private int pages = 1;

    /**
     * 返回按钮
     */
    private Button button_back;

    /**
     * Status passed to ptrl.pullFinish: 0 after a page that had rows, 2 after an empty page; a
     * failed request reuses whatever value the last reply left, starting from 0.
     */
    private int pullToRefreshLayoutStats;

    private OkHttpHelper mHttpHelper;

    /**
     * Category sent with both list and send-count requests; it stays 0 if the intent gave no ids.
     */
    private int category_id;

    /**
     * Parallel to name_list: index i holds the category id for the tab labelled name_list.get(i).
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    /**
     * Index into id_list and name_list of the tab to select first; it defaults to 0 when the
     * intent lacks it.
     */
    private int radio_button_id;

    /**
     * One Intent reused by both dialog buttons; each click resets its target class and overwrites
     * the openid extra before starting it.
     */
    private Intent intent = new Intent();

    /**
     * Delivers the delayed start-up scroll on the main thread, after the tab row has had time to
     * be measured.
     */
    Handler tabHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Only message 0 is used, sent once from initView.
            if (msg.what == 0) {
                setTab(tempButtonTab, idTab);
            }
        }
    };

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fans_management);

        // The shared helper that every request in this activity is posted through.
        mHttpHelper = OkHttpHelper.getInstance();

        //粉丝管理标签列表
        id_list = getIntent().getIntegerArrayListExtra("id_list");
        name_list = getIntent().getStringArrayListExtra("name_list");
        radio_button_id = getIntent().getIntExtra("radio_button_id", 0);

        // The start-up category is looked up by index, so radio_button_id must be below
        // id_list.size(); with ids 5, 7, 9 and index 1, category_id becomes 7.
        if (id_list.size() > 0) {
            category_id = id_list.get(radio_button_id);
        }

        //获取粉丝管理粉丝列表信息
        getCorrespondingListInformationData();

        //分组发送信息查看
        getGroupSendInformationData();

        // Both requests above are sent before the views exist, while their callbacks write to
        // total_number, ptrl and has_been_sent, so this relies on those replies arriving after
        // initView has finished.
        initView();

    }

    private void initView() {

        //返回按钮
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        /**
         * 水平滚动
         */
        horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);
        /**
         * 动态加载
         */
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        // Builds one tab per category name; name_list and id_list must have the same order and at
        // least as many ids as names.
        for (int i = 0; i < name_list.size(); i++) {

            RadioButton rb = new RadioButton(this);
            // The tag holds the category id, which onCheckedChanged reads back to choose what to
            // load.
            rb.setTag(id_list.get(i));

            rb.setBackgroundResource(R.drawable.home_btn_bg);//设置单选按钮背景

            rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));//隐藏单选圆点

            rb.setTextColor(ContextCompat.getColorStateList(this, R.drawable.color_radiobutton));

            rb.setPadding(40, 0, 40, 0);//设置内边距

            rb.setGravity(Gravity.CENTER);
            rb.setTextSize(18f);
            rb.setText(name_list.get(i));
            // Each button fills the group's height, and its own padding of 40 sets the gap around
            // its text.
            radioderGroup.addView(rb, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT));
            // Only the start-up tab is checked here, before the listener is attached, so this
            // selection does not trigger onCheckedChanged and a second load.
            if (i == radio_button_id) {
                radioderGroup.check(rb.getId());//默认选中
                tempButtonTab = rb;

                idTab = id_list.get(i);
                // getLeft and the measured width are still 0 before layout, so the centring scroll
                // is put off by 500 ms.
                tabHandler.sendEmptyMessageDelayed(0, 500);
            }
        }

        // Attached after the loop so that only the user's later tab changes reach
        // onCheckedChanged.
        radioderGroup.setOnCheckedChangeListener(this);
        /**
         * 粉丝管理框
         */
        fans_lauout = (RelativeLayout) findViewById(R.id.fans_lauout);
        /**
         * 总人数
         */
        total_number = (TextView) findViewById(R.id.total_number);
        /**
         * 已发送
         */
        has_been_sent = (TextView) findViewById(R.id.has_been_sent);
        /**
         * 自定义刷新控件
         */
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);
        /**
         * 粉丝管理列表
         */
        recordsAdapter = new AdapterCustomerInformation(this, records);
        // Row taps go to onItemClick, which uses the position as an index into records.
        listView.setAdapter(recordsAdapter);
        listView.setOnItemClickListener(this);
        /**
         * 刷新监听
         */
        ptrl.setOnRefreshListener(this);
        /**
         * 是否有信息
         */
        there_is_no_information = (LinearLayout) findViewById(R.id.there_is_no_information);
        /**
         * 默认选择全部
         */
        btn_all = (RadioButton) findViewById(R.id.btn_all);
        // The filter starts on all fans, which getCorrespondingListInformationData reads through
        // btn_concerned.isChecked().
        btn_all.setChecked(true);
        btn_all.setOnClickListener(this);

        btn_concerned = (RadioButton) findViewById(R.id.btn_concerned);
        btn_concerned.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both filter buttons reset paging and reload the current category; the chosen filter is
        // only applied when the reply arrives.
        switch (v.getId()) {
            case R.id.btn_all:

                // The two filter buttons are kept exclusive by hand here, so the other one is
                // unchecked before the reload reads btn_concerned.
                btn_concerned.setChecked(false);

                pages = 1;

                // Emptying the list and going back to page 1 keeps rows from the old filter from
                // mixing with the new ones.
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();

                //获取粉丝管理粉丝列表信息
                getCorrespondingListInformationData();

                break;
            case R.id.btn_concerned:

                btn_all.setChecked(false);

                pages = 1;
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();

                //获取粉丝管理粉丝列表信息
                getCorrespondingListInformationData();

                break;
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Looks up the tapped fan by position and asks the server for its card data, passing the image
     * and nickname along for the dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //根据openid获取粉丝信息
        getFanInformationData(records.get(position).getOpenid(), records.get(position).getHeadimgurl(), records.get(position).getNickname());

    }

    /**
     * RadioGroup选中状态改变监听
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // checkedId is the generated view id of a tab built in initView; its tag carries the
        // category id.
        RadioButton tempButton = (RadioButton) findViewById(checkedId);

        int buttonTagId = (int) tempButton.getTag();

        setTab(tempButton, buttonTagId);

        // The empty view is shown first and is swapped for the list only when the reply brings
        // rows.
        there_is_no_information.setVisibility(View.VISIBLE);
        ptrl.setVisibility(View.GONE);
        fans_lauout.setVisibility(View.GONE);

        // Paging restarts so the new category's first page replaces the old category's rows.
        pages = 1;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();

        // Each listed tag sets category_id to the same number and reloads both the list and the
        // send counts; a tag not listed, such as 9 or 32, leaves category_id unchanged and sends
        // no request, so the cleared list and empty view remain.
        switch (buttonTagId) {
            case 1:

                category_id = 1;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();

                break;
            case 2:
                category_id = 2;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();

                break;
            case 3:
                category_id = 3;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 4:
                category_id = 4;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 5:
                category_id = 5;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 6:
                category_id = 6;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 7:
                category_id = 7;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 8:
                category_id = 8;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 10:
                category_id = 10;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 11:
                category_id = 11;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 12:
                category_id = 12;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 13:
                category_id = 13;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 14:
                category_id = 14;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 15:
                category_id = 15;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 16:
                category_id = 16;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 17:
                category_id = 17;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 18:
                category_id = 18;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 19:
                category_id = 19;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 20:
                category_id = 20;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 21:
                category_id = 21;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 22:
                category_id = 22;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 23:
                category_id = 23;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 24:
                category_id = 24;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 25:
                category_id = 25;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 26:
                category_id = 26;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 27:
                category_id = 27;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 28:
                category_id = 28;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 29:
                category_id = 29;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 30:
                category_id = 30;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;
            case 31:
                category_id = 31;
                getCorrespondingListInformationData();
                //分组发送信息查看
                getGroupSendInformationData();
                break;

        }
    }

    /**
     * Scrolls the tab row so the given button is centred on the screen; only the button's position
     * is used.
     */
    private void setTab(RadioButton tempButton, int buttonTagId) {
        int l = tempButton.getLeft();
        int width = tempButton.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Offset that puts the button's middle at the screen's middle; with left 600, width 200
        // and a screen 1080 wide, 600 + 100 - 540 gives 160. A negative value for the first tabs
        // simply scrolls to the start.
        int len = l + width / 2 - screenWidth / 2;
        // smoothScrollTo clamps the offset to the row's scroll range, so tabs near either end stop
        // at the edge.
        horizontalListView.smoothScrollTo(len, 0);

    }

    /**
     * 下拉刷新
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

        // A pull-down starts again from page 1 with an empty list.
        pages = 1;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();

        // A nonzero start time tells StartHintDialog not to show the progress dialog, since the
        // pull gesture is already on screen.
        sendDelayedBegin = System.currentTimeMillis();

        //获取粉丝管理粉丝列表信息
        getCorrespondingListInformationData();

        // 千万别忘了告诉控件刷新完毕了哦！ The request's reply calls ptrl.pullFinish, so the refresh
        // ends with its reply.

    }

    /**
     * 上拉加载
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

        // Load-more keeps pages and records as they are, so the request asks for the next page and
        // its rows are appended.
        sendDelayedBegin = System.currentTimeMillis();

        //获取粉丝管理粉丝列表信息
        getCorrespondingListInformationData();

        // 千万别忘了告诉控件加载完成了哦！ The request's reply calls ptrl.pullFinish after setting the
        // status, so the load-more ends with the status that this request set.
    }

    /**
     * 获取粉丝管理粉丝列表信息
     */
    private void getCorrespondingListInformationData() {

        //打开加载进度框
        StartHintDialog();

        // Each call sends one request for page pages of category_id and either shows or skips the
        // progress dialog depending on sendDelayedBegin.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        final Map<String, String> map = new HashMap<>();
        map.put("a", "getFans");
        map.put("category_id", String.valueOf(category_id));
        map.put("token", CacheInstance.getInstance().getToken());
        // Sent unchanged with every list request.
        map.put("flag", "1");
        // 1-based page number; it is advanced only after a reply that carries rows.
        map.put("pages", String.valueOf(pages));
        // Page size; with 10 rows a page, the third page covers rows 21 to 30.
        map.put("listRows", "10");

        // Every branch of this callback closes the progress dialog and calls ptrl.pullFinish, so a
        // pull gesture never stays open after a reply or a failure.
        mHttpHelper.post(url, map, new FBSimpleCallBack<FansManagementListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

                //关闭加载进度框
                ShutHintDialog();
                // A network failure leaves pages and records unchanged, so the next pull asks for
                // the same page again.
                ptrl.pullFinish(pullToRefreshLayoutStats);

            }

            @Override
            public void onSuccess(Response response, FansManagementListResult result) {

                //关闭加载进度框
                ShutHintDialog();

                // A missing or unsuccessful result ends the gesture without touching the views,
                // the count or the page number.
                if (result == null) {
                    ptrl.pullFinish(pullToRefreshLayoutStats);
                    return;
                }

                if (!result.is_success()) {
                    ptrl.pullFinish(pullToRefreshLayoutStats);
                    return;
                }

                // The total comes from the server's record count, not from the size of records.
                total_number.setText("共" + result.getRecord_count() + "人");

                if (result.getData() != null && result.getData().size() > 0) {
                    there_is_no_information.setVisibility(View.GONE);
                    ptrl.setVisibility(View.VISIBLE);
                    fans_lauout.setVisibility(View.VISIBLE);

                    // The page counts as read even if the subscribed filter below drops all of its
                    // rows.
                    pages++;

                    // The subscribed filter is applied to each page as it arrives: rows whose
                    // is_subscribe is "0" are removed, so a page of 10 with 4 of those adds 6
                    // rows.
                    if (btn_concerned.isChecked()) {

                        List<FansManagementListResult.CustomerListData> customerListData = result.getData();

                        Iterator<FansManagementListResult.CustomerListData> iterator = customerListData.iterator();
                        while (iterator.hasNext()) {
                            FansManagementListResult.CustomerListData customer = iterator.next();
                            // Removal goes through the iterator, since removing from the list
                            // itself while iterating would throw ConcurrentModificationException.
                            if (customer.getIs_subscribe().equals("0")) {
                                iterator.remove();
                            }
                        }

                        // The filtered page is appended, keeping the order of earlier pages.
                        records.addAll(customerListData);
                        recordsAdapter.notifyDataSetChanged();
                        // pullFinish below passes this value to a load-more: 0 after a page with
                        // rows, 2 after an empty page.
                        pullToRefreshLayoutStats = 0;
                    } else {
                        records.addAll(result.getData());
                        recordsAdapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }
                } else {
                    BToast.show("数据加载完毕!");
                    // Status 2 is sent after a page with no rows, which also happens when the
                    // first page is empty; pages is not advanced, so the next pull asks for the
                    // same page.
                    pullToRefreshLayoutStats = 2;
                }
                // Called once after the branches above, so the gesture ends with the status this
                // reply set.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

                //关闭加载进度框
                ShutHintDialog();
                // A server error is handled like a network failure: the dialog closes and the
                // gesture ends with the last status.
                ptrl.pullFinish(pullToRefreshLayoutStats);

            }
        });
    }

    /**
     * 分组发送信息查看
     */
    private void getGroupSendInformationData() {
        // Uses a different base path from the list request; it reads the category's send counts
        // for the current month.
        String url = HttpPath.httpPathCustomerManagement + "?g=AppApi&m=Oder";
        final Map<String, String> map = new HashMap<>();
        map.put("a", "getCateInfo");
        map.put("token", CacheInstance.getInstance().getToken());
        map.put("category_id", String.valueOf(category_id));
        mHttpHelper.post(url, map, new FBSimpleCallBack<GroupSendInformationResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, GroupSendInformationResult result) {
                // Failures, errors and unsuccessful replies leave the previous category's text in
                // place.
                if (result.is_success()) {
                    has_been_sent.setText("此分组本月已发送" + result.getCard_num() + "次卡券，" + result.getMpnews_num() + "次消息");
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * 根据openid获取粉丝信息
     */
    private void getFanInformationData(String openid, final String headportrait, final String name) {

        String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        final Map<String, String> map = new HashMap<>();
        map.put("a", "getWxCard");
        map.put("token", CacheInstance.getInstance().getToken());
        // A missing openid is sent as an empty string rather than left out of the form.
        if (openid != null) {
            map.put("openid", openid);
        } else {
            map.put("openid", "");
        }

        mHttpHelper.post(url, map, new FBSimpleCallBack<FanInformationResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, final FanInformationResult result) {
                // A successful reply with data opens the detail dialog; any other reply opens the
                // no-information dialog, and a network failure or error shows nothing.
                if (result.is_success()) {
                    //判断是否有粉丝信息
                    if (result.getData() != null) {
                        FanInformationDialog(result, headportrait, name);
                    } else {
                        NOFanInformationDialog();
                    }
                } else {
                    NOFanInformationDialog();
                }

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /*
    * 有用户信息
    * */
    private void FanInformationDialog(final FanInformationResult result, String headportrait, String name) {
        // Builds and shows a dialog with the fan's image and nickname from the list row and the
        // balance, score, mobile and card code from the reply.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_fan_information, null);
        /*
        * 头像
        * */
        ImageView head_portrait = (ImageView) root.findViewById(R.id.head_portrait);
        // The image is cropped to a circle, its transformed result is kept in the disk cache but
        // not in memory, and the default head image stands in while loading and on error.
        Glide.with(FansManagementActivity.this).load(headportrait)
                .fitCenter().placeholder(R.drawable.head_portrait)
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new GlideCircleTransform(FansManagementActivity.this))
                .error(R.drawable.head_portrait)
                .into(head_portrait);
        /*
        * 昵称
        * */
        TextView nickname = (TextView) root.findViewById(R.id.name);
        nickname.setText(name);
        /*
        * 余额
        * */
        TextView balance = (TextView) root.findViewById(R.id.balance);
        balance.setText(result.getData().getBalance() + "元");
        /*
        * 积分
        * */
        TextView integral = (TextView) root.findViewById(R.id.integral);
        integral.setText(result.getData().getScore() + "分");
        /*
        * 手机号
        * */
        TextView cell_phone_number = (TextView) root.findViewById(R.id.cell_phone_number);
        cell_phone_number.setText(result.getData().getMobile());
        /*
        * 会员卡号
        * */
        TextView membership_card_number = (TextView) root.findViewById(R.id.membership_card_number);
        membership_card_number.setText(result.getData().getCode());
        /*
        * 发送卡券
        * */
        Button send_card = (Button) root.findViewById(R.id.send_card);
        /*
        * 消费记录
        * */
        Button consumption_records = (Button) root.findViewById(R.id.consumption_records);
        /*
        * 关闭选择
        * */
        ImageView close_choice = (ImageView) root.findViewById(R.id.close_choice);

        // The dialog is tied to this activity and has no title, and its background is made
        // transparent so the layout's own shape shows.
        final Dialog dialog = new Dialog(this);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature must come before any content is set, so it is called before show
        // and setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // The inflated layout is set as the window content after show, replacing the default
        // dialog content.
        dialogWindow.setContentView(root);

        //发送卡券
        send_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog stays open while the next screen starts; both buttons pass the openid
                // from the reply rather than the one from the list row.
                intent.setClass(FansManagementActivity.this, SendCardActivity.class);
                intent.putExtra("openid", result.getData().getOpenid());
                startActivity(intent);


            }
        });

        //消费记录
        consumption_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(FansManagementActivity.this, ConsumptionRecordsActivity.class);
                intent.putExtra("openid", result.getData().getOpenid());
                startActivity(intent);


            }
        });

        //关闭选择
        close_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*
    * 没有用户信息
    * */
    private void NOFanInformationDialog() {

        // Shows a title-less dialog that says the fan has no card information, built the same way
        // as the detail dialog.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_no_fan_information, null);
        ImageView close_choice = (ImageView) root.findViewById(R.id.close_choice);

        final Dialog dialog = new Dialog(this);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialogWindow.setContentView(root);

        //关闭
        close_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
    }

    //加载进度框
    HintDialog hintDialog = null;

    /**
     * Creates the progress dialog on first use and returns the same instance after that.
     */
    public HintDialog getHintDialog() {

        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }

        return hintDialog;
    }

    /**
     * 开启加载进度框
     */
    private void StartHintDialog() {
        // The dialog is skipped during a pull gesture, because onRefresh and onLoadMore set
        // sendDelayedBegin just before the request.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }

    }

    /**
     * Start time of the current pull gesture in milliseconds, or 0 when none is running;
     * ShutHintDialog resets it.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    /**
     * 关闭加载进度框
     */
    private void ShutHintDialog() {
        // Ends a pull gesture's timing, so the next request not started by a gesture shows the
        // dialog again.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Elapsed time in milliseconds.
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
            // Both stamps go back to 0 so the next gesture starts clean.
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }

        // Dismisses whether or not the dialog was shown, which covers replies to pull gestures,
        // where no dialog was opened.
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    /**
     * The progress dialog is closed when the screen goes to the background, so it does not stay up
     * until the reply arrives.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //关闭加载进度框
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops the helper and the list rows before the activity is destroyed.
        mHttpHelper = null;
        records.clear();
        super.onDestroy();

    }

}
