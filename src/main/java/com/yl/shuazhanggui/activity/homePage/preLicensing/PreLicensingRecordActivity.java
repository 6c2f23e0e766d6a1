/*
 * Lists pre-licensing records for the cached merchant over a seven-day window, ten per page, with
 * pull-to-refresh and load-more. getPreLicensingRecordData posts the current page and appends the
 * returned items to records, which the adapter displays. onRefresh clears the list and resets to
 * page 1, while onLoadMore increments page. sendDelayedBegin doubles as a flag: zero marks a
 * non-pull load, which shows the blocking HintDialog. A pull sets it, so the dialog stays hidden,
 * and ShutHintDialog measures the elapsed time and sets it back to zero.
 */
package com.yl.shuazhanggui.activity.homePage.preLicensing;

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
import com.yl.shuazhanggui.adapter.AdapterPreLicensingRecord;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.PreLicensingRecordResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PreLicensingRecordActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private Button button_back;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterPreLicensingRecord adapter;
    private ArrayList<PreLicensingRecordResult.Items> records = new ArrayList<>();
    private int page = 1;
    /**
     * The window is fixed when the activity is created: it ends at construction time and starts
     * seven days earlier. A refresh does not move it, so a screen left open for a day keeps
     * querying the old range.
     */
    Date endDate = new Date();
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -7);
    private OkHttpHelper mHttpHelper;
    private TextView isRecode;
    HintDialog hintDialog = null;
    /**
     * This is 0 after a page with rows and 2 after an empty page. A refresh does not reset it, and
     * failures pass along whatever the previous reply left.
     */
    private int pullToRefreshLayoutStats; // 刷新加载状态 0:加载成功 2：加完完成
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0; //加载完成耗时(毫秒)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_licensing_record);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getPreLicensingRecordData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterPreLicensingRecord(this, records);
        listView.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    private void getPreLicensingRecordData() {

        StartHintDialog();
        String httpPath = HttpPath.httpPath3() + "unipay/synorders?";
        Map<String, String> params = new HashMap();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("start_time", Util.Date.getDateString(startDate));
        params.put("end_time", Util.Date.getDateString(endDate));
        params.put("page_size", "10");
        // page is read when the request is built, so onRefresh and onLoadMore set it before
        // calling this method.
        params.put("page", String.valueOf(page));
        params.put("trace_num", "");
        params.put("client_type", "0");

        if (HttpPath.isDebug) System.out.println("===" + httpPath + params);

        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<PreLicensingRecordResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onSuccess(Response response, PreLicensingRecordResult result) {
                ShutHintDialog();
                // When the server reports failure, its message is toasted and both the list and
                // the status stay unchanged.
                if (result.isSuccess()) {
                    if (result.getItems() != null && result.getItems().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        records.addAll(result.getItems());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        BToast.show("数据加载完毕!");
                        pullToRefreshLayoutStats = 2;
                    }
                } else {
                    BToast.show(result.getResult_msg());
                }
                // Runs on every successful reply, so the pull indicator always closes.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String Msg, Exception e) {
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        // 收到刷新请求，请求返回时显示刷新结果
        page = 1;
        // Removing the list from itself empties it, the same as clear().
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Set before the fetch so that StartHintDialog skips the blocking dialog during a pull.
        sendDelayedBegin = System.currentTimeMillis();
        getPreLicensingRecordData();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        // 加载数据
        sendDelayedBegin = System.currentTimeMillis();
        page++;
        getPreLicensingRecordData();
    }

    /**
     * Created once, on first use, and reused for the activity's lifetime.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * 启动提示进度条
     */
    private void StartHintDialog() {
        // The dialog shows only when no pull is timing, which is the first load from onCreate.
        if (sendDelayedBegin == 0)
            getHintDialog().setTitle("正在加载数据...").show();
    }

    /**
     * 关闭提示进度条
     */
    private void ShutHintDialog() {
        // This runs only after a pull. Resetting sendDelayedBegin to 0 means a later non-pull load
        // would show the dialog again.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Milliseconds: 2500 ms elapsed gives 2500.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        // getHintDialog never returns null and creates the dialog if needed, so dismiss runs even
        // when the dialog was never shown.
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog and ends any pull timing. A reply that arrives
        // later just dismisses the dialog again.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
