/*
 * Loads the card voucher list ten records per request and returns the tapped, unexpired voucher's
 * id, title and card type to the caller with RESULT_OK. The records list is shared with the
 * adapter: responses append to it and pull-to-refresh empties it. A refresh also resets pages to 1
 * and increments refreshGeneration, so responses to requests sent before the refresh are dropped.
 * Every response that is not dropped ends the pull gesture through ptrl.pullFinish, using the last
 * known more-data flag.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterSendCardVoucherList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.CardVoucherListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendCardVoucherListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{
    private Button button_back;
    private LinearLayout no_card_voucher_information;

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterSendCardVoucherList adapter;

    public OkHttpHelper mHttpHelper;

    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;//从设备在服务器中查询需要的时间

    /**
     * This same list instance is handed to the adapter, so it is changed in place (addAll,
     * removeAll, clear) rather than reassigned.
     */
    private ArrayList<CardVoucherListResult.Data> records = new ArrayList<CardVoucherListResult.Data>();
    /**
     * The next page number to request. It starts at 1 and advances only after a non-empty page;
     * for example, after two non-empty pages the next request asks for page 3.
     */
    private int pages = 1;
    private int refreshGeneration = 0;//每次下拉刷新递增，用于丢弃刷新前发出的请求结果
    /**
     * Starts at 0. Error and failure callbacks reuse whatever value the last successful response
     * left.
     */
    private int pullToRefreshLayoutStats;//上拉加载更多时，是否有下一页数据，0代表有，2代表没有

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_vouchers_list);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getCardVoucherListData();//网络请求获取卡券列表
    }

    private void initView() {
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        no_card_voucher_information = (LinearLayout)findViewById(R.id.no_card_voucher_information);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = (ListView)findViewById(R.id.content_view);
        adapter = new AdapterSendCardVoucherList(this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    //选中卡券，返回信息给上一个界面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only an is_expire value of "0" can be selected; any other value shows the expired toast.
        if(records.get(position).getIs_expire().equals("0")){
            // The launching intent is reused as the result data that SendCardVoucherActivity reads
            // under request code 10.
            Intent intent = getIntent();
            intent.putExtra("id",records.get(position).getId());
            intent.putExtra("title",records.get(position).getTitle());
            intent.putExtra("card_type",records.get(position).getCard_type());
            setResult(RESULT_OK,intent);
            onBackPressed();
        }else {
            BToast.show("卡券已过期！");
        }

    }

    //下拉刷新
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Pages and generation are reset before the request is sent, so the new request asks for
        // page 1 and carries the new generation. Older in-flight responses then fail the
        // generation check.
        pages = 1;
        refreshGeneration++;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        // The refresh is ended by ptrl.pullFinish when the request completes.
        getCardVoucherListData();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Load-more requests the current pages value, which the last non-empty response already
        // advanced.
        sendDelayedBegin = System.currentTimeMillis();
        // The load-more is ended by ptrl.pullFinish with the flag set by the response to the
        // request started below (有数据时为0，无数据时为2).
        getCardVoucherListData();
    }

    //封装http请求，获取卡券列表数据，以给用户选择
    private void getCardVoucherListData() {
        String url = HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String, String> builder = new HashMap<String, String>();
        builder.put("a","cardList");
        builder.put("token",CacheInstance.getInstance().getToken());
        builder.put("pages",String.valueOf(pages));
        builder.put("listRows","10");
        // Captured when the request is sent, then compared with the live counter when the response
        // arrives.
        final int generation = refreshGeneration;
        mHttpHelper.post(url, builder, new FBSimpleCallBack<CardVoucherListResult>(this) {
            @Override
            public void onSuccess(Response response, CardVoucherListResult t) {
                // A response from before a refresh is ignored entirely, including pullFinish; the
                // refresh's own request ends the gesture.
                if(generation != refreshGeneration) return;
                // A null or unsuccessful result leaves the records and the flag unchanged, but
                // still ends the pull.
                if(t!=null && t.is_success()){
                    // A non-empty page hides the placeholder, advances pages, appends the records
                    // and sets the flag to 0 (more data).
                    if(t.getData()!=null && t.getData().size()>0){
                        no_card_voucher_information.setVisibility(View.GONE);
                        pages++;
                        records.addAll(t.getData());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }else{
                        BToast.show("无卡券信息");
                        // The placeholder shows only when nothing at all has been loaded, and flag
                        // 2 tells the layout there is no next page.
                        if(records.isEmpty()) no_card_voucher_information.setVisibility(View.VISIBLE);
                        pullToRefreshLayoutStats = 2;
                    }
                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Shows the error message for 1000 ms, then ends the pull with the previous flag.
                CustomToast.showToast(SendCardVoucherListActivity.this,msg,1000);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
            @Override
            public void onFail(Request request, IOException e) {
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
