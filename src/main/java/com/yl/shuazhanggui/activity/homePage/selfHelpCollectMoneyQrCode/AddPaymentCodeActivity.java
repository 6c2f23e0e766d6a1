/*
 * Picks which payment code to use: the general code or one of the fixed-amount codes fetched from
 * the server. The stored value "payment_code_id" holds the choice, and an empty value means the
 * general code, marked by the choose view. The fixed-code list is requested on create and again
 * when AddFixedPaymentCodeActivity returns with request code 100. Rows live in records, shared
 * with AdapterLeftSlideList, which also gets the HTTP helper. Tapping the general code clears the
 * stored id and goes back.
 */
package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterLeftSlideList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FixedPaymentCodeListResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：添加支付二维码
 */
public class AddPaymentCodeActivity extends BaseActivity implements View.OnClickListener {

    private OkHttpHelper mHttpHelper;
    private Button button_back;
    private RelativeLayout general_payment_code;
    private ImageView problem;//什么是固定支付码
    private ListView fixed_listView;
    private Button add_fixed_payment_code;//添加固定支付码
    private ScrollView scrollView;
    /**
     * Reused for each navigation; setClass is called just before every start.
     */
    private Intent intent = new Intent();
    /**
     * Shared with the adapter; each successful load clears it and refills it.
     */
    private ArrayList<FixedPaymentCodeListResult.Lists> records = new ArrayList<>();
    private AdapterLeftSlideList adapter;
    /**
     * Marker for the general code; it is made visible when the stored id is empty or the general
     * code is tapped, and nothing here hides it.
     */
    public TextView choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_code);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getFixedPaymentCodeListData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,20);
        general_payment_code = (RelativeLayout) findViewById(R.id.general_payment_code);
        general_payment_code.setOnClickListener(this);
        choose = (TextView) findViewById(R.id.choose);
        // An empty stored "payment_code_id" means the general code is selected, so its marker
        // starts visible.
        if (CacheInstance.getInstance().getStoredData(this, "payment_code_id").isEmpty()) {
            choose.setVisibility(View.VISIBLE);
        }
        problem = (ImageView) findViewById(R.id.problem);
        problem.setOnClickListener(this);
        fixed_listView = (ListView) findViewById(R.id.fixed_listView);
        // The adapter gets the helper while it is still set, before onDestroy sets this field to
        // null.
        adapter = new AdapterLeftSlideList(this, mHttpHelper, records);
        fixed_listView.setAdapter(adapter);
        add_fixed_payment_code = (Button) findViewById(R.id.add_fixed_payment_code);
        add_fixed_payment_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.general_payment_code:
                // Choosing the general code stores an empty id, shows the marker, refreshes the
                // list, then leaves the screen.
                CacheInstance.getInstance().setStoredData(this, "payment_code_id", "");
                choose.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                onBackPressed();
                break;
            case R.id.problem://什么是固定支付码
                intent.setClass(this, FixedPaymentCodeInstructionsActivity.class);
                startActivity(intent);
                break;
            case R.id.add_fixed_payment_code:
                intent.setClass(this, AddFixedPaymentCodeActivity.class);
                // Request code 100 is the one onActivityResult looks for to reload the list.
                startActivityForResult(intent,100);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list reloads even when the add screen was left without
        // saving.
        if(requestCode == 100){
            getFixedPaymentCodeListData();
        }
    }

    //固定支付码列表
    private void getFixedPaymentCodeListData() {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=getListInfo";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        // Only page 1 with limitRows 100 is requested, so the list shows at most what that one
        // page returns.
        params.put("pages", "1");
        params.put("limitRows", "100");
        mHttpHelper.post(url, params, new FBSimpleCallBack<FixedPaymentCodeListResult>(this) {
            @Override
            public void onSuccess(Response response, FixedPaymentCodeListResult result) {
                if (result.is_success()) {
                    // Clearing first makes a reload replace the rows rather than append to them.
                    records.clear();
                    // The list is cleared and the adapter notified even when no codes come back,
                    // so an empty reply empties the list.
                    if (result.getLists().size() > 0) {
                        records.addAll(result.getLists());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int responseCode, String errorMsg, Exception e) {
                // Shows the helper's errorMsg for 1000 ms; the rows already shown remain.
                CustomToast.showToast(AddPaymentCodeActivity.this, errorMsg, 1000);
            }

            // A network failure is silent and leaves the current rows in place.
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
        // Rows are emptied along with dropping the helper reference; a request already sent is not
        // cancelled.
        records.clear();
        mHttpHelper = null;
        super.onDestroy();
    }
}
