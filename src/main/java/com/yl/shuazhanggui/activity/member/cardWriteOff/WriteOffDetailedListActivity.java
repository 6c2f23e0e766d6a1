/*
 * Shows the redemption records for the current month, twenty per page, filtered by a radio choice
 * between type 2 and type 1. Every load goes through getCancelAfterVerificationRecordsData, which
 * posts the date range, the cached merchant and cashier numbers, the page and the type. It then
 * appends any returned rows to records and advances page. Switching the radio button or pulling to
 * refresh first resets page to 1 and empties records, while loading more keeps both.
 * sendDelayedBegin decides whether the blocking hint dialog appears: it is zero for the first load
 * and for tab switches, and nonzero during pull actions.
 */
package com.yl.shuazhanggui.activity.member.cardWriteOff;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterListWriteOff;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.WriteOffResult;
import com.yl.shuazhanggui.myView.CustomToast;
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

/**
 * 核销明细界面
 */

public class WriteOffDetailedListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    private OkHttpHelper mHttpHelper;
    private RadioGroup radioderGroup;
    private Button backButton;
    private ListView listView;
    private ArrayList<String> list;
    private AdapterListWriteOff listAdaper;
    private String[] item;
    private PullToRefreshLayout ptrl;
    private ArrayList<WriteOffResult.WriteOffRecords> records = new ArrayList<WriteOffResult.WriteOffRecords>();
    /**
     * page is the next page to request. pullToRefreshLayoutStats is the value handed to
     * ptrl.pullFinish: 0 after a page with rows, 2 after an empty one, and unchanged by errors.
     */
    private int page = 1, pullToRefreshLayoutStats;
    private int type = 2;//默认代表的是支付+优惠券
    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
   /**
    * On the 17th, for example, nowDate is 16. It and endDate are computed once when the activity
    * is created, so the queried range does not move on later refreshes.
    */
   int nowDate = calendar.get(Calendar.DAY_OF_MONTH)-1;//本月已过去的天数
    /**
     * startDate is derived by passing endDate, Calendar.DAY_OF_MONTH and -nowDate to
     * Util.Date.getDate.
     */
    Date startDate = Util.Date.getDate(endDate, Calendar.DAY_OF_MONTH, -nowDate);//本月1号
    private TextView isRecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_off_detailed_list);
        mHttpHelper = OkHttpHelper.getInstance();
        // The response handlers touch isRecode, ptrl and listAdaper, which initView assigns.
        getCancelAfterVerificationRecordsData();
        initView();
    }

    private void initView() {
        backButton = (Button) findViewById(R.id.button_back);
        backButton.setOnClickListener(listener);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);
        // The adapter is given the records list. Every later change is made to that list and
        // followed by notifyDataSetChanged.
        listAdaper = new AdapterListWriteOff(this, records);
        listView.setAdapter(listAdaper);
        ptrl.setOnRefreshListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The empty-list label stays visible until a page with rows arrives. Page and list are
        // reset before type changes, so rows of the two filters never mix.
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        records.removeAll(records);
        listAdaper.notifyDataSetChanged();
        switch (checkedId) {
            case R.id.radio_button0://支付+优惠券
                type = 2;
                getCancelAfterVerificationRecordsData();
                break;
            case R.id.radio_button1://卡券（优惠券）
                type = 1;
                getCancelAfterVerificationRecordsData();
                break;
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        records.removeAll(records);
        listAdaper.notifyDataSetChanged();
        // Setting sendDelayedBegin before the fetch makes StartHintDialog skip the dialog during a
        // pull. ShutHintDialog sets it back to 0 when a response or failure comes in.
        sendDelayedBegin = System.currentTimeMillis();
        getCancelAfterVerificationRecordsData();
        sendDelayedBegin = System.currentTimeMillis();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Unlike onRefresh, page and records are kept, so the next page is appended after the rows
        // already shown.
        sendDelayedBegin = System.currentTimeMillis();
        getCancelAfterVerificationRecordsData();

    }

    private void getCancelAfterVerificationRecordsData() {
        StartHintDialog();
        String path = HttpPath.httpPath() + "?";
        Map<String, String> map = new HashMap<>();
        map.put("service", "unipay.checkstand.coupon_records");
        map.put("start_date", Util.Date.getDateString(startDate));
        map.put("end_date", Util.Date.getDateString(endDate));
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("page", String.valueOf(page));
        // Twenty rows per page. page only advances in onSuccess when rows were returned, so a
        // failed or empty load asks for the same page next time.
        map.put("page_size", "20");
        map.put("type", String.valueOf(type));
        mHttpHelper.post(path, map, new FBSimpleCallBack<WriteOffResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, WriteOffResult result) {
                ShutHintDialog();
                if (result != null) {
                    if (result.isSuccess()) {
                        // A successful reply with no rows marks the end of the data. The empty
                        // label is shown only if nothing was loaded before.
                        if (result.getLists() != null && result.getLists().size() > 0) {
                            isRecode.setVisibility(View.GONE);
                            page++;
                            records.addAll(result.getLists());
                            listAdaper.notifyDataSetChanged();
                            pullToRefreshLayoutStats = 0;
                        } else {
                            // 没有更多数据
                            if (records.isEmpty()) isRecode.setVisibility(View.VISIBLE);
                            pullToRefreshLayoutStats = 2;
                        }
                    }
                }
                // pullFinish is called on every reply, including one whose result is null or not
                // successful. In that case pullToRefreshLayoutStats keeps its earlier value.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                CustomToast.showToast(WriteOffDetailedListActivity.this, msg, 1000);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    /**
     * sendDelayedBegin is 0 whenever no pull action is pending, which is what StartHintDialog
     * tests.
     */
    private long sendDelayedBegin = 0, sendDelayedEnd = 0, delayedTimes = 0;

    HintDialog hintDialog = null;

    /**
     * Creates the dialog on first use and reuses the same instance afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Milliseconds, so 2500 ms gives 2500. Both timestamps are then
            // reset so the next StartHintDialog() shows the dialog again.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        // getHintDialog never returns null, so the dialog is dismissed whether or not it was shown
        // for this load.
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_back://返回键
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the loading dialog and resets the pull timestamps when the screen leaves the
        // foreground.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
