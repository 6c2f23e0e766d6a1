/*
 * Lists Alipay device-rental orders in a pull-to-refresh list, filtered by a row of status tabs
 * built at runtime from name_list. Checking a tab maps its index to orderstatus, clears the list
 * and page number, and fetches again; pulling down reloads the same filter from page 1, and
 * pulling up fetches the next page. getAlipayLeaseOrderData posts the filter and page number, and
 * its callback appends rows, advances pages and ends the pull with pullToRefreshLayoutStats.
 * Tapping a row opens LeaseOrderDetailsActivity with that order's number. Pull-started requests
 * set sendDelayedBegin so the loading dialog stays hidden, and ShutHintDialog clears it.
 */
package com.yl.shuazhanggui.activity.homePage.alipayLease;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterLeaseOrder;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.LeaseOrderResult;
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
 * 支付宝设备押金租赁
 */
public class LeaseOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {
    private Button button_back;
    private OkHttpHelper mHttpHelper;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterLeaseOrder adapter;
    /**
     * Value passed to ptrl.pullFinish: 0 after a page with rows, 2 after an empty one; errors,
     * failures and unsuccessful results reuse the last value, starting at 0.
     */
    private int pullToRefreshLayoutStats;
    /**
     * Shared with adapter and indexed by onItemClick; rows are appended a page at a time and
     * emptied on tab change and refresh.
     */
    private ArrayList<LeaseOrderResult.Result_data.Datainfos> records = new ArrayList<>();
    private LinearLayout no_order;
    /**
     * Tab labels in display order; each label's index becomes its RadioButton tag and selects
     * orderstatus in onCheckedChanged.
     */
    private ArrayList<String> name_list = new ArrayList<>();
    private HorizontalScrollView horizontalListView;
    private RadioGroup radioderGroup;
    /**
     * 1-based page number sent as pages; reset to 1 on tab change and refresh, advanced only after
     * a page that returned rows.
     */
    private int pages = 1;
    /**
     * Status filter sent with every request: empty for the first tab, "1" to "5" for the other
     * five.
     */
    private String orderstatus = "";
    /**
     * One Intent reused for every row tap; only its target class and order_num extra are set each
     * time.
     */
    private Intent intent = new Intent();

    /**
     * First tab, kept so tabHandler can scroll to it once the buttons have been laid out.
     */
    private RadioButton tempButtonTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_order);
        mHttpHelper = OkHttpHelper.getInstance();
        name_list.add("全部");
        name_list.add("待领取");
        name_list.add("待归还");
        name_list.add("已取消");
        name_list.add("已完成");
        name_list.add("已逾期");
        initView();
        getAlipayLeaseOrderData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        //生成动态按钮
        for (int i = 0; i < name_list.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            // The tag carries the tab's index, read back in onCheckedChanged to choose the filter.
            radioButton.setTag(i);
            radioButton.setBackgroundResource(R.drawable.home_btn_bg);
            radioButton.setButtonDrawable(new ColorDrawable(0));   //去掉单选按钮的默认图片
            radioButton.setTextColor(ContextCompat.getColorStateList(this, R.drawable.color_radiobutton));
            radioButton.setPadding(40, 0, 40, 0);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(18);
            radioButton.setText(name_list.get(i));
            radioderGroup.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            if (i == 0) {
                // Checked before setOnCheckedChangeListener is called, so this does not trigger a
                // fetch; the first load comes from onCreate instead.
                radioderGroup.check(radioButton.getId());
                tempButtonTab = radioButton;
                idTab = i;
                // The scroll is delayed 500 ms because getLeft and getMeasuredWidth report 0 until
                // the buttons have been laid out.
                tabHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
        radioderGroup.setOnCheckedChangeListener(this);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterLeaseOrder(this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(this);
        no_order = (LinearLayout) findViewById(R.id.no_order);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent.setClass(this, LeaseOrderDetailsActivity.class);
        // position indexes records directly, matching the adapter's rows.
        intent.putExtra("order_num", records.get(position).getOrder_num());
        startActivity(intent);
    }

    private int idTab;
    /**
     * Handles only what 0, posted once from initView to scroll the first tab into view.
     */
    Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0)
                setTab(tempButtonTab, idTab);
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton tempButton = (RadioButton) findViewById(checkedId);
        // The tag is the index set in initView, from 0 to 5.
        int idx = (int) tempButton.getTag();
        setTab(tempButton, idx);
        no_order.setVisibility(View.GONE);
        // Resets paging and empties the list before fetching, so the new filter's first page
        // replaces the old rows.
        pages = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        switch (idx) {
            case 0:
                orderstatus = "";
                getAlipayLeaseOrderData();
                break;
            case 1:
                orderstatus = "1";
                getAlipayLeaseOrderData();
                break;
            case 2:
                orderstatus = "2";
                getAlipayLeaseOrderData();
                break;
            case 3:
                orderstatus = "3";
                getAlipayLeaseOrderData();
                break;
            case 4:
                orderstatus = "4";
                getAlipayLeaseOrderData();
                break;
            case 5:
                orderstatus = "5";
                getAlipayLeaseOrderData();
                break;
            default:
                break;
        }
    }

    // 设置tablayout
    private void setTab(RadioButton tempButton, int idx) {
        // 根据RadioButton的左边位置和宽度计算出偏移量
        int leftMargin = tempButton.getLeft();
        int wight = tempButton.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Offset that centres the tab on screen: left 600, width 200 and screen 1080 give 600 +
        // 100 - 540 = 160; for tabs near the start the result is negative and the scroll view
        // stays at its left edge.
        int sum = leftMargin + (wight / 2) - (screenWidth / 2);
        // 让水平滚动条滚动到指定位置
        horizontalListView.smoothScrollTo(sum, 0);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pages = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // A non-zero begin time keeps the loading dialog hidden during the pull.
        sendDelayedBegin = System.currentTimeMillis();

        // The response ends the refresh through ptrl.pullFinish.
        getAlipayLeaseOrderData();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Same marker as a refresh, so a load-more also skips the dialog.
        sendDelayedBegin = System.currentTimeMillis();

        // The response ends the load-more with the pullToRefreshLayoutStats it has set.
        getAlipayLeaseOrderData();
    }

    /**
     * 获取支付宝设备租赁订单列表
     */
    private void getAlipayLeaseOrderData() {
        // Opens the dialog only for requests not started by a pull.
        StartHintDialog();
        // The URL is built with HttpPath.isDebug forced to true. The flag is then restored to
        // its previous value for all later callers.
        boolean wasDebug = HttpPath.isDebug;
        HttpPath.isDebug = true;
        String orderList_url = HttpPath.httpPath2() + "?g=AppApi&m=RentsOrder&a=orderList";
        Map<String, String> params = new HashMap<>();
        params.put("token", "YOUR_API_TOKEN");
        params.put("orderstatus", orderstatus);
        params.put("client_type", CacheInstance.getInstance().getClient_type());
        params.put("pages", String.valueOf(pages));
        HttpPath.isDebug = wasDebug;
        mHttpHelper.post(orderList_url, params, new FBSimpleCallBack<LeaseOrderResult>(this) {
            @Override
            public void onSuccess(Response response, final LeaseOrderResult orderResult) {
                ShutHintDialog();
                // Success with rows appends them; success with none shows a toast, reports 2 and
                // leaves pages unchanged; an unsuccessful result shows no_order and its message
                // without touching records.
                if (orderResult.is_success()) {
                    if ((orderResult.getResult_data().getDatainfos() != null) && (orderResult.getResult_data().getDatainfos().size() > 0)) {
                        no_order.setVisibility(View.GONE);
                        pages++;
                        records.addAll(orderResult.getResult_data().getDatainfos());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        BToast.show("数据加载完毕!");
                        pullToRefreshLayoutStats = 2;
                    }
                } else {
                    no_order.setVisibility(View.VISIBLE);
                    BToast.show(orderResult.getResult_msg());
                }
                // Every success branch ends the pull here, with the status just set or the last
                // stored one.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
                // Errors and failures only close the dialog and end the pull with the stored
                // status, leaving records and pages untouched.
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
            getHintDialog().setTitle("正在请求数据...").show();
    }

    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Milliseconds: 3500 ms gives 3500. The markers are then reset so the
            // next plain load shows the dialog again.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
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
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog and clears the pull markers when the screen leaves the foreground,
        // even with a request still running.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Unlike the records list, which is left as it is, the helper reference is dropped here.
        mHttpHelper = null;
        super.onDestroy();
    }
}
