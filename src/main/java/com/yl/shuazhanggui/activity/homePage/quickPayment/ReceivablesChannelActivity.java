/*
 * Lists the payment channels the merchant can use to collect the amount passed in as the
 * "total_fee" extra. On create it posts a select query to the UnionMchConfig endpoint with the
 * cached merchant and cashier numbers. Any channels it returns are appended to records, which the
 * adapter draws, and the adapter also gets total_fee. The only click this screen handles is the
 * back button.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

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
import com.yl.shuazhanggui.adapter.AdapterReceivablesChannelList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ReceivablesChannelResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *描述：收款通道
 */
public class ReceivablesChannelActivity extends BaseActivity implements View.OnClickListener {

    private OkHttpHelper mHttpHelper;
    private Button button_back;
    private TextView transaction_amount;//显示交易金额
    private ListView listView;//收款通道列表
    private AdapterReceivablesChannelList adapter;
        /**
         * Shared by reference with the adapter and filled only once, from the single request made
         * in onCreate.
         */
        private ArrayList<ReceivablesChannelResult.Channel> records = new ArrayList<>();
    private String total_fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_receivables_channel);
        mHttpHelper = OkHttpHelper.getInstance();
        // Read before initView, which shows it as "￥" plus the value and hands it to the adapter.
        total_fee = getIntent().getStringExtra("total_fee");
        initView();
        getReceivablesChannelData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        transaction_amount = (TextView) findViewById(R.id.transaction_amount);
        transaction_amount.setText("￥" + total_fee);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new AdapterReceivablesChannelList(this, records, total_fee);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    //收款通道列表
    private void getReceivablesChannelData() {
        // The request carries type "select" plus the cached merchant and cashier numbers.
        String url = HttpPath.httpPath3() + "unipay/UnionMchConfig?";
        Map<String, String> params = new HashMap<>();
        params.put("type", "select");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("user_source", CacheInstance.getInstance().getCashier_num());
        mHttpHelper.post(url, params, new FBSimpleCallBack<ReceivablesChannelResult>(this) {
            @Override
            public void onSuccess(Response response, ReceivablesChannelResult result) {
                if (result.isSuccess()) {
                    // A null or empty channel list leaves the screen blank with no message.
                    if (result.getChannel() != null && result.getChannel().size() > 0) {
                        records.addAll(result.getChannel());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A failure reported by the server shows its message in a toast.
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int responseCode, String errorMsg, Exception e) {
                // The HTTP status goes into the toast; a 500 reply, for example, shows
                // "获取收款通道失败(500)".
                BToast.show("获取收款通道失败(" + responseCode + ")");
            }

            // A network failure shows nothing, and the list stays empty.
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the reference is dropped here; a request already sent is not cancelled.
        mHttpHelper = null;
        super.onDestroy();
    }
}
