/*
 * Lists friend vouchers from the friendcardList call ten at a time and opens
 * FriendVouchersDetailsActivity for a tapped row. The first page loads in onCreate behind a hint
 * dialog. Pull-to-refresh empties records and starts again from page 1, while load-more requests
 * the page after the last non-empty one. Replies that carry data are appended to records, the list
 * the adapter also holds, and each handled reply closes the gesture with ptrl.pullFinish. The hint
 * dialog shows only while sendDelayedBegin is 0, and the gesture handlers set it first to prevent
 * this.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList;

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
import com.yl.shuazhanggui.adapter.AdapterFriendVouchersList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FriendVouchersListResult;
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

public class FriendVouchersListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{

    private Button button_back;

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterFriendVouchersList adapter;
    /**
     * Shared with the adapter. All changes happen in place and are followed by
     * notifyDataSetChanged.
     */
    private ArrayList<FriendVouchersListResult.Data> records=new ArrayList<>();

    /**
     * Passed to ptrl.pullFinish, which gives it to loadmoreFinish for a load-more. It is set to 0
     * after a page with data and 2 after an empty page.
     */
    private int pullToRefreshLayoutStats;
    private LinearLayout no_card_voucher_information;

    /**
     * 1-based page to ask for next, advanced only by a non-empty page. For example, a refresh
     * sends pages=1 and a 10-row reply makes it 2. An empty reply then leaves it at 2, so the next
     * load-more asks for page 2 again.
     */
    private int pages=1;
    /**
     * Raised on each refresh, so a reply to a request sent before the refresh is dropped.
     */
    private int refreshGeneration=0;

    public OkHttpHelper mHttpHelper;

    HintDialog hintDialog = null;
    /**
     * 0 means no gesture-started request is pending. ShutHintDialog reads it to time the request
     * and then clears it.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_vouchers_list);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getFriendVouchersListData();
    }

    private void initView(){
        button_back=(Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        no_card_voucher_information=(LinearLayout)findViewById(R.id.no_card_voucher_information);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = ((ListView) findViewById(R.id.content_view));
        adapter = new AdapterFriendVouchersList(FriendVouchersListActivity.this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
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
        Intent intent = new Intent();
        intent.setClass(FriendVouchersListActivity.this,FriendVouchersDetailsActivity.class);
        // Six extras, without usetime, matching the keys FriendVouchersDetailsActivity reads.
        // position is used directly as an index into records.
        intent.putExtra("card_type",records.get(position).getCard_type());
        intent.putExtra("title",records.get(position).getTitle());
        intent.putExtra("total",records.get(position).getTotal());
        intent.putExtra("is_check",records.get(position).getIs_check());
        intent.putExtra("count",records.get(position).getCount());
        intent.putExtra("is_expire",records.get(position).getIs_expire());
        startActivity(intent);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pages = 1;
        // Incremented before clearing and sending, so the new request captures the new value and
        // any earlier one no longer matches.
        refreshGeneration++;
        // removeAll with the list itself empties it in place, keeping the adapter's reference to
        // the same object.
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        getFriendVouchersListData();
        // The response callbacks call ptrl.pullFinish, so the refresh ends when this request
        // returns.
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        // The response callbacks call ptrl.pullFinish, so the status is the one this request set.
        getFriendVouchersListData();
    }

    private void getFriendVouchersListData(){
        StartHintDialog();
        String url= HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String,String> map=new HashMap<>();
        map.put("a","friendcardList");
        map.put("token", CacheInstance.getInstance().getToken());
        map.put("pages",String.valueOf(pages));
        map.put("listRows","10");
        final int generation = refreshGeneration;
        mHttpHelper.post(url, map, new FBSimpleCallBack<FriendVouchersListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                // On a transport failure nothing changes, and pullFinish reuses the last status,
                // which is the int default 0 until a reply sets it.
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onSuccess(Response response, FriendVouchersListResult result) {
                ShutHintDialog();
                // Checked after the dialog is dismissed, so even a stale reply closes it. The
                // stale reply then skips the list, page and pullFinish updates.
                if(generation != refreshGeneration) return;
                // A null or unsuccessful result changes nothing but still reaches pullFinish below
                // with the previous status.
                if(result!=null&&result.is_success()){
                    if(result.getData()!=null&&result.getData().size()>0){
                        no_card_voucher_information.setVisibility(View.GONE);
                        pages++;
                        records.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats=0;
                    }else {
                        BToast.show("无卡券信息");
                        // Shown only while the list is empty, so a load-more that finds no more
                        // data keeps the rows already listed.
                        if(records.isEmpty()) no_card_voucher_information.setVisibility(View.VISIBLE);
                        pullToRefreshLayoutStats=2;
                    }
                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                // The server's message is shown for 1000 ms. As with onFail, records and pages are
                // unchanged.
                CustomToast.showToast(FriendVouchersListActivity.this, msg, 1000);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    public HintDialog getHintDialog() {
        if(hintDialog==null){
            hintDialog = new HintDialog(FriendVouchersListActivity.this);
        }
        return hintDialog;
    }
    private void StartHintDialog(){
        // The gesture handlers set sendDelayedBegin before calling, so only the onCreate load, or
        // one after the mark is cleared, shows the dialog.
        if(sendDelayedBegin == 0){
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }
    /**
     * Stores the elapsed milliseconds of the gesture-started request and clears the start mark.
     * The dialog is dismissed in every case.
     */
    private void ShutHintDialog(){
        if(sendDelayedBegin != 0){
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes=sendDelayedEnd-sendDelayedBegin;
            sendDelayedEnd = 0;
            sendDelayedBegin =0;
        }
        // getHintDialog creates a dialog if none exists, so dismiss runs even when none was shown.
        if(getHintDialog() != null){
            getHintDialog().dismiss();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog here also clears the start mark of any pending gesture request.
        ShutHintDialog();
    }
    @Override
    protected void onDestroy() {
        // Releases the helper reference and empties the shared list before the base class runs its
        // own teardown.
        mHttpHelper=null;
        records.clear();
        super.onDestroy();
    }
}
