/*
 * Shows today's trading records for subordinate stores as a paged list, fetching 20 rows per
 * request and appending them to the list that backs the ListView adapter. onCreate loads page 1. A
 * pull-down resets the page to 1 and empties the list before fetching again, and a pull-up moves
 * to the next page and appends. Every response finishes the pull gesture with a status kept in a
 * field. The loading dialog appears only for requests that a pull gesture did not start.
 */
package com.yl.shuazhanggui.activity.homePage.shopIncome;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterStoresTradingData;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.StoresTradingResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoresTradingDataActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {

    private Button button_back;
    private TextView isRecode;//暂无记录

    /**
     * The adapter holds this same list, so it is changed in place and each change is followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<StoresTradingResult.Lists> records = new ArrayList<>();
    private AdapterStoresTradingData adapter;
    private ListView listView;
    /**
     * 1-based page number sent with each request; only onRefresh resets it and only onLoadMore
     * advances it.
     */
    private int page = 1;
    private PullToRefreshLayout ptrl;
    /**
     * Passed to ptrl.pullFinish after every response: 0 when a page returns rows, 2 when it
     * returns none, and on error or network failure the previous value is sent again.
     */
    private int pullToRefreshLayoutStats;

    HintDialog hintDialog = null;  //请求时转圈圈提示框

    private OkHttpHelper mHttpHelper;
    //延迟操作
    private long sendDelayedBegin = 0;
    /**
     * sendDelayedBegin is nonzero only between a pull gesture and the closing of its dialog, which
     * is how StartHintDialog tells pull requests apart.
     */
    private long sendDelayedEnd = 0L;
    /**
     * Set in ShutHintDialog to (end - begin) in milliseconds; for example, a gesture 2500 ms
     * before its response gives 2500. The pull layout is told to finish when the pull's own request
     * ends, not after this delay.
     */
    private long delayedTimes = 0;//延迟的时间

    /**初始化控件**/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_trading_data);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        // sendDelayedBegin is still 0 here, so the first load shows the loading dialog.
        getStoresTradingData();
    }

    /**初始化控件**/
    private void initView(){
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterStoresTradingData(StoresTradingDataActivity.this,records);
        listView.setAdapter(adapter);

        ptrl.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            default:
        }
    }

    /**俺当天日期 查询全部下级店铺的交易数据**/
    private void getStoresTradingData() {
        StartHintDialog();
        String httpUrl = HttpPath.httpPath2()+"?g=AppApi&m=Trace&a=merchantList";
        Map<String,String> params = new HashMap<>();
        // Only the current date is queried; data_time cannot be changed on this screen.
        params.put("data_time", DateUtils.getCurrentDate());
        params.put("serial_no", CacheInstance.getInstance().getCashier_num());
        params.put("page_size", "20");
        params.put("page", String.valueOf(page));
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<StoresTradingResult>(StoresTradingDataActivity.this) {
            @Override
            public void onRequestBefore(Request request) {}
            @Override
            public void onError(Response response, int code, String msg, Exception e) {ShutHintDialog();ptrl.pullFinish(pullToRefreshLayoutStats);}
            @Override
            public void onSuccess(Response response, StoresTradingResult storesTradingResult) {
                ShutHintDialog();
                // If is_success is false, the list and status are left unchanged but the pull is
                // still finished below.
                if (storesTradingResult.is_success()) {
                    if(storesTradingResult.getLists() != null && storesTradingResult.getLists().size()>0){
                        isRecode.setVisibility(View.GONE);
                        // Rows are appended, not replaced: page 1 with 20 rows and then page 2
                        // with 20 rows leaves 40 in the list.
                        records.addAll(storesTradingResult.getLists());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats=0;
                    }else{
                        BToast.show("数据加载完毕!");
                        // The no-records label appears only when nothing has loaded at all; an
                        // empty later page keeps the earlier rows on screen.
                        if(records.isEmpty()) isRecode.setVisibility(View.VISIBLE);
                        pullToRefreshLayoutStats=2;//加载到最后一页
                    }
                }
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
            @Override
            public void onFail(Request request, IOException e) {ShutHintDialog();ptrl.pullFinish(pullToRefreshLayoutStats);}
        });
    }
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        //下拉刷新ing...
        page = 1;
        // Emptied before the refetch so the ListView does not keep showing old rows while the new
        // page 1 is loading.
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Set before the request so that StartHintDialog skips the dialog while the pull indicator
        // is showing.
        sendDelayedBegin = System.currentTimeMillis();
        getStoresTradingData();
    }
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作ing...
        sendDelayedBegin = System.currentTimeMillis();
        // The increment is not undone if the request fails, so the next pull-up asks for the page
        // after it.
        page++;
        getStoresTradingData();

    }


    /*********************************对请求网络时转圈圈提示框的操作*****************************************/
    /**创建Dialog**/
    public HintDialog getHintDialog() {
        // Created on first use and reused, so every show and dismiss acts on one dialog.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**显示转圈圈提示框**/
    private void StartHintDialog(){
        if(sendDelayedBegin == 0){//当且仅当handler没有发送时
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**关闭转圈圈提示框**/
    private void ShutHintDialog(){
        // Records how long the pull request took, then resets both timestamps to 0 so the next
        // request that is not a pull shows the dialog again.
        if(sendDelayedBegin!=0){
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd-sendDelayedBegin);
            sendDelayedEnd = 0L;
            sendDelayedBegin = 0L;
        }
        if(getHintDialog()!=null){
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen also dismisses the dialog and clears any pending pull timing.
        super.onPause();
        //onPause时,取消对话框的显示
        ShutHintDialog();
    }



    /**销毁内存**/
    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        // The list is shared with the adapter, so clearing it also empties what the adapter holds.
        records.clear();
        super.onDestroy();
    }

}
