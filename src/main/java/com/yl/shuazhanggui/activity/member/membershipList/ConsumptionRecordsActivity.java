/*
 * Lists one member's card consumption records. onCreate binds the records list to an adapter set
 * to consumption mode, then posts a single request carrying the member's openid from the launching
 * intent. A successful, non-empty reply is appended to that list, the no-records text is hidden
 * and the adapter refreshed. Only page 1 with up to 100 records is fetched, so any records beyond
 * that are not shown.
 */
package com.yl.shuazhanggui.activity.member.membershipList;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterWeChatCardList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.WeChatCardListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe 一个会员（openid）的会员卡消费记录，用消费记录同一接口 checkstand/wxMerberRecord 加 openid
 */
public class ConsumptionRecordsActivity extends BaseActivity implements View.OnClickListener {

    private OkHttpHelper mHttpHelper;
    private TextView isRecode;//暂无记录
    private ArrayList<WeChatCardListResult.Lists> records = new ArrayList<>();
    private AdapterWeChatCardList adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumption_records_page);
        mHttpHelper = OkHttpHelper.getInstance();
        findViewById(R.id.button_back).setOnClickListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);
        adapter = new AdapterWeChatCardList(this, records);
        adapter.setConsumption_or_recharge(0);  //消费
        ((ListView) findViewById(R.id.content_view)).setAdapter(adapter);
        // getStringExtra returns null when the launching intent has no openid extra.
        getConsumptionRecordsData(getIntent().getStringExtra("openid"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_back) {
            onBackPressed();
        }
    }

    private void getConsumptionRecordsData(String openid) {
        String url = HttpPath.httpPath4() + "checkstand/wxMerberRecord";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        // One request for page 1 of size 100; no further pages are loaded.
        params.put("page", "1");
        params.put("page_size", "100");
        params.put("list", "wxcard");
        // openid is the only parameter that ties these records to this member.
        params.put("openid", openid);
        mHttpHelper.post(url, params, new FBSimpleCallBack<WeChatCardListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, WeChatCardListResult result) {
                // A failed or empty reply leaves the no-records text visible and the list empty.
                if (result.isSuccess() && result.getLists() != null && result.getLists().size() > 0) {
                    isRecode.setVisibility(View.GONE);
                    // addAll appends; since the request runs once per onCreate, the list ends up
                    // holding just this reply.
                    records.addAll(result.getLists());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Server errors are shown as a toast, while network failures in onFail show
                // nothing.
                BToast.show(msg);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }
}
