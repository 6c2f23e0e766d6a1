/*
 * Shows a paged list of payment records between startDate and now, filtered by a payment-method
 * tab and by a cashier picked from a popup menu. Every filter change, pull-down refresh or
 * load-more resets or keeps the shared page and pay_type fields and then calls reLoading, which
 * posts the query and may show a loading dialog. A successful reply appends rows to the records
 * list that the adapter also holds, advances page, and passes a status back to the pull layout. A
 * sequence counter lets only the newest request's success change the list, and onDestroy nulls
 * records so that late successes are dropped. Picking a cashier overwrites the cashier number in
 * CacheInstance, and going back restores it from the stored account preferences.
 */
package com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.adapter.AdapterChargeListDetails;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.solrobex.shoudanbao.myView.PopMenu;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 收单中心-查询-收款记录
 */
public class SDXiangQingActivity extends Activity implements RadioGroup.OnCheckedChangeListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * The same list instance is handed to the adapter, so it is changed in place and then followed
     * by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<RecordsResult.Lists> records = new ArrayList<RecordsResult.Lists>();
    private Button backButton, button_records;
    /**
     * Next page to request, starting at 1; it only advances after a successful reply that has
     * rows, so a load-more after an empty or failed reply asks for the same page again.
     */
    private int page = 1;
    /**
     * Value sent as pay_type; onCheckedChanged sets it from the tab index, and 0 goes with the
     * first tab.
     */
    public int pay_type = 0;
    private RadioGroup radioderGroup;
    private HorizontalScrollView horizontalListView;
    private AdapterChargeListDetails recordsAdapter;
    private ListView listView;
    private SharedPreferences sp = null;
    private ArrayList<String> list;
    private String[] item;
    private Context context;
    private PopMenu popMenu;
    private HashSet<String> s;
    private PullToRefreshLayout ptrl;
    private TextView isRecode;
    private OkHttpHelper mHttpHelper;
    /**
     * Counts requests sent; each request keeps its own number so a reply can tell whether a newer
     * request has started since.
     */
    private int requestSeq = 0;

    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Day of month minus one, e.g. 15 on the 16th, used as the negative day offset that derives
     * startDate from endDate.
     */
    int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;

    Date startDate = Util.Date.getDate(endDate, Calendar.DAY_OF_MONTH, -nowDate);
    protected String[] method_payment = {"全部", "支付宝", "微信", "百度钱包", "QQ", "翼支付"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoudan_xiangqing);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
    }

    /**
     * Builds one radio button per method_payment entry, with the index in its tag, and the first
     * one triggers the first load.
     */
    private void initView() {
        horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        isRecode = (TextView) findViewById(R.id.isRecode);
        recordsAdapter = new AdapterChargeListDetails(this, records);
        listView.setAdapter(recordsAdapter);
        ptrl.setOnRefreshListener(this);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        for (int i = 0; i < method_payment.length; i++) {
            RadioButton tempButton = new RadioButton(this);
            tempButton.setTag(Integer.valueOf(i));
            tempButton.setBackgroundResource(R.drawable.home_btn_bg);
            tempButton.setButtonDrawable(new ColorDrawable(0));
            tempButton.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
            tempButton.setPadding(40, 0, 40, 0);
            tempButton.setGravity(Gravity.CENTER);
            tempButton.setTextSize(18);
            tempButton.setText(method_payment[i]);
            // RadioGroup gives each added child without an id a generated one, which check() here
            // and findViewById(checkedId) in onCheckedChanged rely on.
            radioderGroup.addView(tempButton, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            // The listener is only attached after the loop, so checking the first button does not
            // reach onCheckedChanged and the explicit reLoading makes the initial request.
            if (i == 0) {
                radioderGroup.check(tempButton.getId());
                reLoading();
            }

        }
        radioderGroup.setOnCheckedChangeListener(this);
        sp = getSharedPreferences("cashierList", Context.MODE_PRIVATE);
        s = new HashSet<String>();
        // Cashier numbers come from a stored string set, and the list order follows the set's
        // iteration order. The same order is used for the popup entries and for item, so a clicked
        // position maps to the right number.
        s = (HashSet<String>) sp.getStringSet("cashierNumber", s);
        list = new ArrayList<String>(s);
        context = this;
        cashierNumberList();
        button_records = (Button) findViewById(R.id.button_syy_lb);
        button_records.setOnClickListener(listener);
        backButton = (Button) findViewById(R.id.button_back);
        backButton.setOnClickListener(listener);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton tempButton = (RadioButton) findViewById(checkedId);
        // 取按钮的值
        int checed = (Integer) tempButton.getTag();
        setTab(tempButton, checed);
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        switch (checed) {
            case 0:
                pay_type = 0;
                reLoading();
                break;
            case 1:
                pay_type = 2;
                reLoading();
                break;
            case 2:
                pay_type = 1;
                reLoading();
                break;
            case 3:
                pay_type = 3;
                reLoading();
                break;
            case 4:
                pay_type = 9;
                reLoading();
                break;
            case 5:
                pay_type = 5;
                reLoading();
                break;
        }

    }

    /**
     * Scrolls the tab strip so the chosen button sits at the centre of the screen. For example,
     * with left 600, width 200 and a screen width of 1080, it scrolls to 600 - 540 + 100 = 160.
     */
    private void setTab(RadioButton tempButton, int idx) {
        int left = tempButton.getLeft();
        int width = tempButton.getMeasuredWidth();
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int screenWidth = localDisplayMetrics.widthPixels;
        int len = left - screenWidth / 2 + width / 2;
        horizontalListView.smoothScrollTo(len, 0);
    }

    /**
     * The request is posted before the dialog is shown, and the dialog is closed again by
     * whichever callback answers.
     */
    public void reLoading() {
        getCollectSingleDetailsData();
        StartHintDialog();
    }

    private void getCollectSingleDetailsData() {
        String url = new StringBuilder().append(HttpPath.httpPath()).append("index.php?").toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.checkstand.records");
        params.put("start_date", Util.Date.getDateString(startDate));
        params.put("end_date", Util.Date.getDateString(endDate));
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("pay_type", String.valueOf(pay_type));
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        // The counter is raised before posting, so a quick tab switch makes the earlier request's
        // success return at the check below without touching the list.
        final int seq = ++requestSeq;

        mHttpHelper.post(url, params, new FBSimpleCallBack<RecordsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, RecordsResult result) {
                if (seq != requestSeq || records == null) {
                    return;
                }
                ShutHintDialog();
                if (result == null || !result.isSuccess()) {
                    if (result != null) {
                        BToast.show(result.getResult_code());
                    }
                } else {
                    // Any rows are appended and page moves on. An empty page shows the end-of-data
                    // toast and leaves page as it is.
                    if (result.getLists().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        page++;
                        records.addAll(result.getLists());
                        recordsAdapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        BToast.show("数据加载完毕!");
                        pullToRefreshLayoutStats = 2;
                    }
                }
                // onError and onFail pass whatever status the last successful reply left, since
                // they do not change it.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                CustomToast.showToast(SDXiangQingActivity.this, msg, 1000);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Restores the cashier number saved under the account preferences, or an empty string if
        // none is saved, replacing any cashier picked from the popup.
        SharedPreferences sp = this.getSharedPreferences("account", Context.MODE_PRIVATE);
        String cashierNumber = sp.getString("cashierNumber", "");
        CacheInstance.getInstance().setCashier_num(cashierNumber);
        super.onBackPressed();
    }

    public void cashierNumberList() {
        popMenu = new PopMenu(context);
        // The item array is kept in a field because the click listener looks up the chosen cashier
        // number by the clicked position.
        item = list.toArray(new String[list.size()]);
        popMenu.addItems(item);
        popMenu.setOnItemClickListener(popmenuItemClickListener);
    }

    public View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_back:
                    SDXiangQingActivity.this.onBackPressed();
                    break;
                case R.id.button_syy_lb:
                    popMenu.showAsDropDown(v);
                    break;
            }

        }
    };

    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            isRecode.setVisibility(View.VISIBLE);
            page = 1;
            records.removeAll(records);
            recordsAdapter.notifyDataSetChanged();
            CacheInstance.getInstance().setCashier_num(item[position]);
            popMenu.dismiss();
            reLoading();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the menu key so it is consumed and does nothing here.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        reLoading();
    }

    /**
     * Status handed to ptrl.pullFinish: 0 after rows were added, 2 after an empty page.
     */
    private int pullToRefreshLayoutStats;

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        reLoading();
    }

    HintDialog hintDialog = null;

    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * A nonzero sendDelayedBegin means a pull gesture started this load, so the dialog is only
     * shown for tab, cashier and initial loads.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    private void ShutHintDialog() {
        // Records the elapsed time of a pull request in milliseconds, e.g. 2500 ms stays 2500.
        // Resetting the start mark lets the next non-pull load show the dialog again.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    /**
     * sendDelayedBegin marks when a pull-triggered load started and is 0 otherwise; delayedTimes
     * keeps the last measured duration.
     */
    private long sendDelayedBegin = 0, sendDelayedEnd = 0, delayedTimes = 0;

    @Override
    protected void onDestroy() {
        // records is set to null so that a reply arriving after destruction hits the null check in
        // onSuccess and returns.
        recordsAdapter = null;
        mHttpHelper = null;
        records.clear();
        records = null;
        super.onDestroy();
    }

}
