/*
 * Lists a shop's goods page by page, filtered by a radio group between shelf states 1 and 0, which
 * are sent as "shangjia". A tab change, pull-to-refresh or a successful detail-screen result
 * resets to page 1 and refetches, and load-more asks for the next page. Each request remembers the
 * filter and page it was built for, and its reply is applied only if both still match. Tapping a
 * row opens ProductInformationActivity, the add button opens UploadGoodsActivity, and a lazily
 * built HintDialog is dismissed on every reply and on pause.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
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

public class CloudMallActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener
        , View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private OkHttpHelper mHttpHelper;

    private RadioGroup radioderGroup;
    private RadioButton mButton0, mButton1;
    private LinearLayout isRecode;
    private ListView listView;
    private AdapterCommodityList adapterCommodity;
    /**
     * Shared with adapterCommodity; onItemClick reads row positions from this same list.
     */
    private ArrayList<ListGoodsResult.Lists> records = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It only moves forward after a non-empty page is
     * applied, and every reset puts it back to 1.
     */
    private int page = 1;
    /**
     * shelves is the filter sent as "shangjia": 1 for the first radio button, 0 for the second.
     * pullToRefreshLayoutStats is passed to ptrl.pullFinish: 0 after a page with rows, 2 after a
     * reply with none, and failures reuse the last value.
     */
    private int shelves = 1, pullToRefreshLayoutStats;
    private PullToRefreshLayout ptrl;
    HintDialog hintDialog = null;
    private Button button_back, add_product;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_mall);

        mHttpHelper = OkHttpHelper.getInstance();

        initView();
        getListGoodsData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        add_product = (Button) findViewById(R.id.add_product);
        add_product.setOnClickListener(this);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        adapterCommodity = new AdapterCommodityList(this, records);
        listView.setAdapter(adapterCommodity);
        listView.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(this);

        isRecode = (LinearLayout) findViewById(R.id.isRecode);

        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        mButton0 = (RadioButton) findViewById(R.id.radio_button0);
        mButton1 = (RadioButton) findViewById(R.id.radio_button1);
        radioderGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(CloudMallActivity.this, ProductInformationActivity.class);
        // Sends the current filter along with the product id; request code 2 makes a RESULT_OK
        // reply reload the list from page 1.
        intent.putExtra("goods_id", records.get(position).getId());
        intent.putExtra("shelves", shelves);
        startActivityForResult(intent, 2);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.add_product:
                Intent intent = new Intent();
                intent.setClass(CloudMallActivity.this, UploadGoodsActivity.class);
                // Request code 1: the reply's "shelves" extra decides which tab is shown
                // afterwards.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Resets paging and empties the list before the new request, so rows from the other filter
        // never mix with the new ones; isRecode stays visible until a non-empty page hides it.
        page = 1;
        // removeAll called with the list itself leaves it empty.
        records.removeAll(records);
        adapterCommodity.notifyDataSetChanged();
        isRecode.setVisibility(View.VISIBLE);

        switch (checkedId) {
            case R.id.radio_button0:
                shelves = 1;
                getListGoodsData();
                break;
            case R.id.radio_button1:
                shelves = 0;
                getListGoodsData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // A missing extra counts as 0, which selects the second tab.
                    int status = data.getIntExtra("shelves", 0);
                    //商品状态为0代表下架（默认上架）
                    if (status == 0) {
                        // When this changes the checked button, onCheckedChanged runs, which
                        // resets the list and loads it for the matching filter.
                        mButton1.setChecked(true);
                    } else {
                        mButton0.setChecked(true);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Same reset as a tab change but keeping the current filter, so the list is
                    // fetched again from page 1.
                    page = 1;
                    records.removeAll(records);
                    adapterCommodity.notifyDataSetChanged();
                    isRecode.setVisibility(View.VISIBLE);
                    getListGoodsData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        records.removeAll(records);
        adapterCommodity.notifyDataSetChanged();
        // Stamps the start time that ShutHintDialog later turns into delayedTimes.
        sendDelayedBegin = System.currentTimeMillis();
        StartHintDialog();
        // The reply to the request started below ends the refresh through ptrl.pullFinish.
        getListGoodsData();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

        // No reset here, because page already points at the next unseen page. Example: after pages
        // 1 and 2 load, page is 3; if page 3 comes back empty, page stays 3 and pullFinish
        // receives 2.
        sendDelayedBegin = System.currentTimeMillis();
        getListGoodsData();
    }

    private void getListGoodsData() {
        String httpUrl = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=productList";
        Map<String, String> map = new HashMap<>();
        map.put("token", CacheInstance.getInstance().getToken());
        map.put("shangjia", String.valueOf(shelves));  //	1 上架 0 下架
        map.put("page", String.valueOf(page));
        // Snapshot of the filter and page this request was built for, compared again when the
        // reply arrives.
        final int requestShelves = shelves, requestPage = page;

        mHttpHelper.post(httpUrl, map, new FBSimpleCallBack<ListGoodsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, ListGoodsResult result) {
                ShutHintDialog();
                // A reply is applied only if neither value changed in the meantime. Example: a
                // request sent with shelves 1 and page 1 that is answered after the user switched
                // to the 0 tab fails this check, and its rows are dropped.
                if (result.is_success() && shelves == requestShelves && page == requestPage) {
                    if (result.getLists() != null && result.getLists().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        page++;
                        records.addAll(result.getLists());
                        adapterCommodity.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        // no more data to load
                        pullToRefreshLayoutStats = 2;
                    }
                }
                // Runs even when the reply was dropped, so the pull gesture always ends; the state
                // passed is then whatever the last applied reply left.
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Shows the server message for 1000 ms and ends the pull with the previous state.
                ShutHintDialog();
                CustomToast.showToast(CloudMallActivity.this, msg, 1000);
                ptrl.pullFinish(pullToRefreshLayoutStats);
            }
        });
    }

    /**
     * Builds the dialog on first use and reuses that single instance afterwards, so it is never
     * null once this returns.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * 0 means no timed request is open; onRefresh and onLoadMore stamp the current time here.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    private void StartHintDialog() {
        // Shows the dialog only while no start time is stamped.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    private void ShutHintDialog() {
        // Records the elapsed time and clears both stamps only when a request was timed; the
        // dialog is dismissed in every case.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Kept in milliseconds: 2,999 ms elapsed gives 2,999.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog when the screen leaves the foreground, since the reply that
        // would close it may come later.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Releases the helper reference and empties the list the adapter shows.
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
