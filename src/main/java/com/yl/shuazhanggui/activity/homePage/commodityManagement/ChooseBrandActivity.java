/*
 * Shows a list of brands fetched from the GetBrand endpoint and returns the one the user taps to
 * the caller. The incoming "brand" extra goes to the list adapter, and fetched records are
 * appended into the same list the adapter holds. A tap writes the chosen record's id back as
 * "brand" on the launching intent with RESULT_OK, then closes the screen. Either cancel control
 * closes the screen without setting a result.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterListviewChooseBrand;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ChooseBrandResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseBrandActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView textView_cancel;
    private LinearLayout lin_cancel;
    private OkHttpHelper mHttpHelper;

    private ListView listview_choose_brand;
    private AdapterListviewChooseBrand adapter;
    /**
     * Shared with the adapter built in initView, so appending here and then calling
     * notifyDataSetChanged is what refreshes the visible list.
     */
    private ArrayList<ChooseBrandResult.Lists> records = new ArrayList<>();
    private String brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_brand);

        mHttpHelper = OkHttpHelper.getInstance();
        // Null when the caller sent no "brand" extra; it is handed to the adapter constructor as
        // it arrives.
        brand = getIntent().getStringExtra("brand");

        initView();
        getChooseBrandData();
    }

    private void initView() {
        textView_cancel = (TextView) findViewById(R.id.textView_cancel);
        textView_cancel.setOnClickListener(this);

        lin_cancel = (LinearLayout) findViewById(R.id.lin_cancel);
        lin_cancel.setOnClickListener(this);

        listview_choose_brand = (ListView) findViewById(R.id.listview_choose_brand);
        adapter = new AdapterListviewChooseBrand(this, records, brand);
        listview_choose_brand.setAdapter(adapter);
        listview_choose_brand.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position indexes records directly, which matches the rows because the adapter was built
        // on this same list.
        brand = records.get(position).getId();

        // The result travels on the intent that started this activity, so any other extras it
        // carried go back to the caller as well.
        Intent intent = getIntent();
        intent.putExtra("brand", brand);
        setResult(RESULT_OK, intent);

        // setResult must run before the screen closes so the caller receives RESULT_OK together
        // with the chosen id.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both cancel controls only go back, leaving the result unset, so the caller sees
            // RESULT_CANCELED.
            case R.id.textView_cancel:
                onBackPressed();
                break;
            case R.id.lin_cancel:
                onBackPressed();
                break;
        }
    }

    private void getChooseBrandData() {
        String httpUrl = HttpPath.httpPath2() + "?&g=AppApi&m=Shop&a=GetBrand";
        Map<String, String> map = new HashMap<>();
        map.put("token", CacheInstance.getInstance().getToken());

        mHttpHelper.post(httpUrl, map, new FBSimpleCallBack<ChooseBrandResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, ChooseBrandResult result) {
                // An unsuccessful or empty reply leaves the list untouched, and a network failure
                // in onFail is silent; only onError shows the server message, for 1000 ms.
                if (result.is_success() && result.getLists() != null && result.getLists().size() > 0) {
                    records.addAll(result.getLists());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(ChooseBrandActivity.this, msg, 1000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the helper reference and empties the list the adapter shows before the activity is
        // torn down.
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
