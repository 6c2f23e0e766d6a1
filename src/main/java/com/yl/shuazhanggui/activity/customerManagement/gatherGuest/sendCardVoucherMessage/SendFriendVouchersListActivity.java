/*
 * Shows the friend card vouchers page by page, ten per request, for SendFriendVouchersActivity to
 * choose from. Pull-to-refresh starts again at page 1 with an empty list, and load-more asks for
 * the next page. Every response path ends the pull gesture with the last stored status. Tapping a
 * voucher that is not expired returns its id, title and card type as an OK result and closes the
 * screen.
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
import com.yl.shuazhanggui.adapter.AdapterSendFriendVouchersList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FriendVouchersListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 好友卡券列表
 */
public class SendFriendVouchersListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private Button button_back;
    private LinearLayout no_card_voucher_information;
    public OkHttpHelper mHttpHelper;
    private PullToRefreshLayout ptrl;
    /**
     * Status handed to pullFinish: 0 after a page with records, 2 after an empty page; error and
     * failure paths reuse whatever the last success left.
     */
    private int pullToRefreshLayoutStats;

    private AdapterSendFriendVouchersList adapter;
    private ListView listView;

    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    private ArrayList<FriendVouchersListResult.Data> records = new ArrayList<FriendVouchersListResult.Data>();
    /**
     * Next page to request; it starts at 1 and grows only after a non-empty page. For example, a
     * full first page moves it to 2, and if page 2 comes back empty it stays 2.
     */
    private int pages = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_vouchers_list);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getCardVoucherListData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        no_card_voucher_information = (LinearLayout) findViewById(R.id.no_card_voucher_information);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterSendFriendVouchersList(this,records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An is_expire value of "0" marks a usable voucher; any other value is refused with a
        // toast.
        if (records.get(position).getIs_expire().equals("0")){
            // The launching intent is reused as the result, so the caller's own extras travel back
            // alongside the voucher fields.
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

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        pages = 1;
        // The list is emptied and redrawn before the request, so old rows disappear even if the
        // request fails.
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        getCardVoucherListData();

        sendDelayedBegin = System.currentTimeMillis();
        // 千万别忘了告诉控件刷新完毕了哦！ ptrl.pullFinish is called from the response callbacks, so
        // the refresh ends when this request returns.
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        sendDelayedBegin = System.currentTimeMillis();
        // 千万别忘了告诉控件加载完毕了哦！ The response callbacks call ptrl.pullFinish with the status
        // the latest finished response set: 0 after records, 2 after an empty page.
        getCardVoucherListData();
    }

    private void getCardVoucherListData(){
        String url = HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<>();
        params.put("a","friendcardList");
        params.put("token",CacheInstance.getInstance().getToken());
        params.put("pages", String.valueOf(pages));
        params.put("listRows","10");
        mHttpHelper.post(url, params, new FBSimpleCallBack<FriendVouchersListResult>(SendFriendVouchersListActivity.this) {
            @Override
            public void onSuccess(Response response, FriendVouchersListResult result) {
                if (result != null) {
                    if (result.is_success()){
                        if (result.getData()!=null && result.getData().size()>0){
                            no_card_voucher_information.setVisibility(View.GONE);
                            // Advanced before appending, so the next load-more asks for the
                            // following page.
                            pages = pages+1;
                            records.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                            pullToRefreshLayoutStats = 0;
                        }else {
                            BToast.show("无卡券信息");
                            pullToRefreshLayoutStats = 2;
                        }
                    }
                }
                // A null or unsuccessful result leaves the status unchanged but still ends the
                // pull gesture.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Shows the error message for 1000 ms.
                CustomToast.showToast(SendFriendVouchersListActivity.this, msg, 1000);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
            @Override
            public void onRequestBefore(Request request) {
            }
            @Override
            public void onFail(Request request, IOException e) {
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        // The shared records list is cleared before the base teardown.
        records.clear();
        super.onDestroy();
    }
}
