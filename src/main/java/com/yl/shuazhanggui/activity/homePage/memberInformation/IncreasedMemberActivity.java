/*
 * Shows a paged list of members added today, with pull-to-refresh and load-more. onCreate reads
 * the merchant number, parentid and level from CacheInstance, then init binds the views and
 * fetches page 1. onRefresh resets page to 1 and empties the list, and onLoadMore increments page.
 * Each reply appends rows to increasedMemberList, which the adapter displays. The page field is
 * shared between these handlers and the callbacks, which compare it with the page they requested
 * to drop stale replies and to undo a failed advance.
 */
package com.yl.shuazhanggui.activity.homePage.memberInformation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterIncreasedMember;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.IncreasedMemberResult;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 今日新增会员列表界面
 */
public class IncreasedMemberActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list object, so rows are added here and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<IncreasedMemberResult.IncreasedMember> increasedMemberList = new ArrayList<>();
    private AdapterIncreasedMember adapterIncreasedMember;
    private Button button_back;
    private OkHttpHelper mHttpHelper;
    private String merchant_num;
    private String parentid;
    /**
     * Stored here, but getIncreasedMemberResult reads the level from CacheInstance again.
     */
    private int user_level;
    private TextView increased_member_tv;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private int page_size = 10;
    private int page = 1;
    /**
     * This value is passed to pullFinish. The shown code only ever sets it to 0, so every pull
     * ends with status 0.
     */
    private int pullToRefreshLayoutStats; // 刷新加载状态 0:刷新或加载完成
    /**
     * The total count reported by the server, shown in the header text.
     */
    private int record_count;
    private long sendDelayedBegin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_increased_member);
        mHttpHelper = OkHttpHelper.getInstance();
        merchant_num = CacheInstance.getInstance().getMerchant_num();
        parentid = CacheInstance.getInstance().getParentid();
        user_level = CacheInstance.getInstance().getUserLevel();

        init();
    }

    /**
     * 初始化布局控件
     */
    private void init() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(IncreasedMemberActivity.this);

        increased_member_tv = (TextView) findViewById(R.id.increased_member);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(IncreasedMemberActivity.this);

        listView = (ListView) findViewById(R.id.content_view);
        adapterIncreasedMember = new AdapterIncreasedMember(IncreasedMemberActivity.this, increasedMemberList);
        listView.setAdapter(adapterIncreasedMember);
        listView.setOnItemClickListener(this);

        getIncreasedMemberResult(merchant_num, page, page_size, parentid);
    }

    /**
     * 获取今日新增会员列表
     *
     * @param merchant_num 商户编号
     * @param page         页数
     * @param page_size    每页数据量
     * @param parentid     parentid
     */
    private void getIncreasedMemberResult(String merchant_num, final int page, int page_size, String parentid) {
        String httpPath = HttpPath.httpPath3() + "unipay/wxCardRecord?";
        Map<String, String> params = new HashMap<>();
        // Level 0 requests every merchant by sending "all" for both keys. Any other level scopes
        // the request to the merchant_num and parentid arguments.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            params.put("parentid", "all");
            params.put("merchant_num", "all");
        } else {
            params.put("merchant_num", merchant_num);
            params.put("parentid", parentid);
        }
        params.put("page_size", page_size + "");
        params.put("page", page + "");

        // Captured so the callbacks can compare the page they asked for with the activity's
        // current page.
        final int requestedPage = page;
        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<IncreasedMemberResult>(IncreasedMemberActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // The page is rolled back only when a later page failed and is still the current
                // one. For example, load-more moves page from 2 to 3 and the request fails, so
                // page returns to 2 and the next load-more asks for 3 again. If a refresh has
                // already reset page to 1, then 3 != 1 and nothing changes.
                if (requestedPage > 1 && requestedPage == IncreasedMemberActivity.this.page) {
                    IncreasedMemberActivity.this.page = requestedPage - 1;
                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onSuccess(Response response, IncreasedMemberResult increasedMemberResult) {
                // A reply for a page past the current one predates a refresh, so it is dropped.
                // The refresh's own reply ends the pull.
                if (requestedPage > IncreasedMemberActivity.this.page) {
                    return;
                }
                try {
                    // The header count updates even when the page has no rows. A null result
                    // throws here, and the catch below swallows it.
                    record_count = increasedMemberResult.getRecordcount();
                    increased_member_tv.setText("今日新增会员：" + record_count + "人");

                    if (increasedMemberResult != null && increasedMemberResult.getLists() != null && increasedMemberResult.getLists().size() > 0) {
                        increasedMemberList.addAll(increasedMemberResult.getLists());
                        adapterIncreasedMember.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the pull indicator closes even when parsing threw.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int resultCode, String Msg, Exception e) {
                // Same rollback as the network-failure path.
                if (requestedPage > 1 && requestedPage == IncreasedMemberActivity.this.page) {
                    IncreasedMemberActivity.this.page = requestedPage - 1;
                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

        });
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        // 收到刷新请求，请求返回时显示刷新结果
        page = 1;
        // The list is cleared and the adapter is notified right away, so no rows show until the
        // reply arrives.
        increasedMemberList.clear();
        adapterIncreasedMember.notifyDataSetChanged();
        getIncreasedMemberResult(merchant_num, page, page_size, parentid);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        // 加载数据
        sendDelayedBegin = System.currentTimeMillis();
        // The page is advanced before the request and is rolled back only if the request fails, not
        // when it returns nothing.
        page++;
        getIncreasedMemberResult(merchant_num, page, page_size, parentid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only this activity's reference. Replies already in flight still run their
        // callbacks.
        mHttpHelper = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:       // 返回
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
