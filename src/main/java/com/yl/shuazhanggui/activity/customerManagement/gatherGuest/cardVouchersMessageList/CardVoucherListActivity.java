/*
 * Lists card vouchers ten per page from the cardList call and opens CardVoucherDetailsActivity for
 * a tapped row. onCreate loads page 1 behind a hint dialog. Pull-to-refresh clears records and
 * restarts at page 1, and load-more asks for the next page; both go through
 * getCardVoucherListData. A non-empty successful reply appends to records, which the adapter
 * shares, and advances pages, and each handled reply ends the gesture through ptrl.pullFinish.
 * sendDelayedBegin decides whether the hint dialog shows: it is non-zero only for gesture-started
 * loads, and ShutHintDialog clears it when a reply arrives.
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
import com.yl.shuazhanggui.adapter.AdapterCardVoucherList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.CardVoucherListResult;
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

public class CardVoucherListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{

    private Button button_back;

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterCardVoucherList adapter;
    /**
     * The same list object is handed to the adapter, so it is changed in place (addAll, removeAll,
     * clear) and followed by notifyDataSetChanged. Replacing it would leave the adapter showing
     * the old list.
     */
    private ArrayList<CardVoucherListResult.Data> records=new ArrayList<CardVoucherListResult.Data>();

    /**
     * Passed to ptrl.pullFinish, which gives it to loadmoreFinish for a load-more. It is 0 after a
     * non-empty page and 2 after an empty one.
     */
    private int pullToRefreshLayoutStats;
    private LinearLayout no_card_voucher_information;

    /**
     * Next page number to request. It starts at 1, is reset to 1 on refresh and goes up by one
     * only after a non-empty page. After two non-empty pages it is 3, so the next load-more asks
     * for page 3.
     */
    private int pages=1;
    /**
     * Raised on each refresh, so a reply to a request sent before the refresh is dropped.
     */
    private int refreshGeneration=0;

    public OkHttpHelper mHttpHelper;

    HintDialog hintDialog = null;
    /**
     * Start time of a gesture-started request, or 0 when none is pending. A non-zero value keeps
     * StartHintDialog from showing the dialog.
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
        getCardVoucherListData();
    }

    private void initView(){
        button_back=(Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        no_card_voucher_information=(LinearLayout)findViewById(R.id.no_card_voucher_information);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = ((ListView) findViewById(R.id.content_view));
        adapter = new AdapterCardVoucherList(CardVoucherListActivity.this, records);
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
        intent.setClass(CardVoucherListActivity.this,CardVoucherDetailsActivity.class);
        // position indexes records directly. These keys must match the ones
        // CardVoucherDetailsActivity reads with getStringExtra.
        intent.putExtra("card_type",records.get(position).getCard_type());
        intent.putExtra("title",records.get(position).getTitle());
        intent.putExtra("total",records.get(position).getTotal());
        intent.putExtra("is_check",records.get(position).getIs_check());
        intent.putExtra("count",records.get(position).getCount());
        intent.putExtra("usetime",records.get(position).getUsetime());
        intent.putExtra("is_expire",records.get(position).getIs_expire());
        startActivity(intent);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pages = 1;
        refreshGeneration++;
        // Empties the shared list in place and redraws before the request goes out, so page 1
        // replaces the old rows instead of being appended to them.
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Set before the call so StartHintDialog skips the dialog for this gesture-driven load.
        sendDelayedBegin = System.currentTimeMillis();
        getCardVoucherListData();
        // The response callbacks call ptrl.pullFinish, so the refresh ends when this request
        // returns.
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        // The response callbacks call ptrl.pullFinish, so the status is the one this request set.
        getCardVoucherListData();
    }

    private void getCardVoucherListData(){
        StartHintDialog();
        String url= HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String,String> map=new HashMap<>();
        map.put("a","cardList");
        map.put("token", CacheInstance.getInstance().getToken());
        map.put("pages",String.valueOf(pages));
        map.put("listRows","10");
        // Captured as a final local so the callback sees the count as it was at send time, not the
        // field's current value.
        final int generation = refreshGeneration;
        mHttpHelper.post(url, map, new FBSimpleCallBack<CardVoucherListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A failed request leaves records, pages and the status as they were. pullFinish
                // therefore gets the status from the last successful reply, or the int default 0
                // before any.
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onSuccess(Response response, CardVoucherListResult result) {
                ShutHintDialog();
                // The dialog is already closed above. A stale reply returns before touching
                // records or pages and without calling pullFinish, so the gesture is ended by the
                // newer request's reply.
                if(generation != refreshGeneration) return;
                if(result!=null&&result.is_success()){
                    if(result.getData()!=null&&result.getData().size()>0){
                        no_card_voucher_information.setVisibility(View.GONE);
                        pages++;
                        records.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats=0;
                    }else {
                        BToast.show("无卡券信息");
                        // The empty-state panel appears only when nothing is listed. An empty
                        // load-more after earlier pages only shows the toast and keeps the rows.
                        if(records.isEmpty()) no_card_voucher_information.setVisibility(View.VISIBLE);
                        pullToRefreshLayoutStats=2;
                    }
                }
                // Reached for every current reply, including a null or unsuccessful result, which
                // keeps the previous status value.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                CustomToast.showToast(CardVoucherListActivity.this, msg, 1000);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    public HintDialog getHintDialog() {
        if(hintDialog==null){
            hintDialog = new HintDialog(CardVoucherListActivity.this);
        }
        return hintDialog;
    }
    private void StartHintDialog(){
        // Both gesture handlers set the mark first, so only a load started without a gesture, such
        // as the one in onCreate, shows the dialog.
        if(sendDelayedBegin == 0){
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }
    /**
     * Records the finished request's duration in milliseconds, then clears the start mark so the
     * next non-gesture load shows the dialog. For example, 2500 ms gives 2500.
     */
    private void ShutHintDialog(){
        if(sendDelayedBegin != 0){
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes=(sendDelayedEnd-sendDelayedBegin);
            sendDelayedEnd = 0;
            sendDelayedBegin =0;
        }
        // getHintDialog builds a dialog on first use, so this also runs when no load has shown
        // one, for example onPause before any request.
        if(getHintDialog() != null){
            getHintDialog().dismiss();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog and clears the start mark, so a later non-gesture
        // load shows the dialog again.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper=null;
        records.clear();
        super.onDestroy();

    }
}
