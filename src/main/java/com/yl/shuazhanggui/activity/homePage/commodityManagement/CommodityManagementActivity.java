/*
 * Shows the shop's product list in pages, filtered by the chosen tab, and fetches each page by
 * posting the stored token, a listing flag and a page number through OkHttpHelper. Pull-down
 * refresh, switching tabs and a successful return from the upload screen all reset page to 1
 * before reloading, while pull-up loads the next page. The shared state is the records list
 * backing the adapter, the page counter and popPosition. The reply callback merges rows into
 * records, advances page, toggles the empty-data text and ends the pull state on ptrl.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterCommodityList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ListGoodsResult;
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
 * Description： 商品管理界面
 */
public class CommodityManagementActivity extends Activity implements PullToRefreshLayout.OnRefreshListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private AdapterCommodityList adapterCommodity;
    /**
     * Handed to the adapter once in initView and afterwards only cleared or appended to, never
     * reassigned, so notifyDataSetChanged keeps working on this same list.
     */
    private ArrayList<ListGoodsResult.Lists> records = new ArrayList<>();
    private Button button_back;
    private RadioGroup radioderGroup;
    //是否有数据
    private TextView isRecode;
    //商品列表
    private ListView listView;
    //下拉，上拉刷新
    private PullToRefreshLayout ptrl;
    //提示对话框
    HintDialog hintDialog = null;
    //延迟时间
    private long sendDelayedBegin = 0, sendDelayedEnd = 0, delayedTimes = 0;
    //单选下角标
    private int popPosition = 0;
    //上拉加载结束状态
    private int pullToRefreshLayoutStats;
    //下一次请求的页码：每载入一页非空数据加一，重新加载时回到1
    private int page = 1;
    //添加商品
    private Button add_product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_management_activity);
        initView();
    }

    /**
     * Runs reLoading() last, so the first load starts only after every view is found and every
     * listener is attached.
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        add_product = (Button) findViewById(R.id.add_product);
        add_product.setOnClickListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        isRecode = (TextView) findViewById(R.id.isRecode);
        isRecode.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.content_view);
        // The adapter is attached before reLoading runs, so the first reply already has a list
        // view to refresh.
        adapterCommodity = new AdapterCommodityList(this, records);
        listView.setAdapter(adapterCommodity);
        ptrl.setOnRefreshListener(this);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        reLoading();
    }

    /**
     * Created on first use and then reused, so every caller gets the same dialog instance.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * 按当前标签（0 上架，1 下架）加载商品列表第 page 页；第一页替换列表，之后的页追加
     */
    private void reLoading() {
        Map<String, String> map = new HashMap<>();
        map.put("token", CacheInstance.getInstance().getToken());
        // Tab 0 sends "1" and tab 1 sends "0", so the server flag is the inverse of the tab index.
        map.put("shangjia", popPosition == 0 ? "1" : "0");  //	1 上架 0 下架
        // The reply works from the page it asked for, not from page, which a later reload may
        // have reset meanwhile.
        final int requested = page;
        map.put("page", String.valueOf(requested));
        // The anonymous callback captures requested and reads records, page and the views from
        // this activity.
        OkHttpHelper.getInstance().post(HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=productList", map, new FBSimpleCallBack<ListGoodsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, ListGoodsResult result) {
                // Only a reply to page 1 clears the list, so a refresh or tab switch replaces old
                // rows while a page-2 reply is appended below page 1.
                if (requested == 1) {
                    records.clear();
                }
                // A failed, null or empty reply leaves page unchanged, so the next pull-up asks
                // for the same page again. For example, if page 3 comes back empty, page stays 3.
                if (result.is_success() && result.getLists() != null && !result.getLists().isEmpty()) {
                    records.addAll(result.getLists());
                    // Example: a non-empty reply to page 2 sets page to 3 for the next load-more.
                    page = requested + 1;
                    pullToRefreshLayoutStats = PullToRefreshLayout.SUCCEED;
                } else {
                    pullToRefreshLayoutStats = PullToRefreshLayout.NO_MORE;
                }
                adapterCommodity.notifyDataSetChanged();
                // Evaluated after the merge, so a page-1 reply with no rows shows the empty text
                // because the list was cleared just above.
                isRecode.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(CommodityManagementActivity.this, msg, 1000);
                // An error only ends the pull with the status from the last success or empty
                // reply, and with the int default of 0 before any reply has arrived.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A network failure shows no toast and only ends the pull, so the refresh header
                // or footer does not stay stuck.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The start time is taken before reLoading(). The reply ends the refresh through
        // ptrl.pullFinish.
        sendDelayedBegin = System.currentTimeMillis();
        page = 1;
        reLoading();
    }


    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        // page is not reset here, so this asks for the page after the last one that returned rows.
        reLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.add_product:
                Intent intent = new Intent(this, UploadGoodsActivity.class);
                // Request code 1 is not checked in onActivityResult, which reacts to RESULT_OK
                // alone.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 商品添加成功后刷新列表
        if (resultCode == RESULT_OK) {
            // Reloading from page 1 replaces the whole list, so a newly added product appears
            // without a manual refresh.
            page = 1;
            reLoading();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // popPosition (0 or 1) is set before reLoading() so the reload sees the tab that was just
        // picked.
        page = 1;
        // A checkedId that matches neither button still resets page but sends no request, so the
        // next pull-up starts from page 1.
        switch (checkedId) {
            case R.id.radio_button0:
                popPosition = 0;
                reLoading();
                break;
            case R.id.radio_button1:
                popPosition = 1;
                reLoading();
                break;
        }
    }
}
