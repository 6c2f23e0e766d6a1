/*
 * Lists the shops and cashiers returned by the "unipay.checkstand.shops" service and lets the user
 * filter the shops by name. onCreate wires the views, then posts the request; on success the shops
 * fill both search_records, a full copy kept for searching, and records_merchant, while the
 * cashiers fill records_cashiers. The adapter was built on records_merchant and records_cashiers,
 * so changes to them show after notifyDataSetChanged. A search rebuilds records_merchant from
 * search_records by substring match, and emptying the search box clears all three lists and
 * fetches again. The label on search_or_cancel ("搜索" or "取消") decides what tapping it does.
 */
package com.yl.shuazhanggui.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterSelectShop;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectShopActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout select_shop_layout;
    private Button button_back;
    private ImageView search;
    private LinearLayout search_shop_layout;
    private EditText name_store;
    private Button search_or_cancel;
    private ListView listView;
    private AdapterSelectShop adapter;
    /**
     * Unfiltered shops from the last fetch; searchStore filters from here so that a second,
     * different search does not work on an already narrowed list.
     */
    private ArrayList<Cashier_numList.LoginResult> search_records = new ArrayList<>();
    /**
     * The adapter holds these two list objects, so they are only changed in place and never
     * reassigned.
     */
    private ArrayList<Cashier_numList.LoginResult> records_merchant = new ArrayList<>();
    private ArrayList<Cashier_numList.LoginResult> records_cashiers = new ArrayList<>();
    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getShopsCashierNumbersData();
    }

    private void initView() {
        select_shop_layout = (RelativeLayout) findViewById(R.id.select_shop_layout);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        search = (ImageView) findViewById(R.id.search);
        search.setOnClickListener(this);
        search_shop_layout = (LinearLayout) findViewById(R.id.search_shop_layout);
        name_store = (EditText) findViewById(R.id.name_store);
        name_store.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the search text reloads the full shop list
                if (name_store.getText().toString().trim().isEmpty()){
                    // Sets the label to "取消" so the next tap closes the search bar instead of
                    // searching; onClick matches on these exact strings.
                    search_or_cancel.setText("取消");
                    // All three lists are cleared before refetching because onSuccess appends with
                    // addAll; without this each reload would duplicate every entry.
                    search_records.clear();
                    records_merchant.clear();
                    records_cashiers.clear();
                    getShopsCashierNumbersData();
                }else{
                    search_or_cancel.setText("搜索");
                }
            }
        });
        search_or_cancel = (Button) findViewById(R.id.search_or_cancel);
        search_or_cancel.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterSelectShop(this,records_merchant,records_cashiers);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.search:
                select_shop_layout.setVisibility(View.GONE);
                search_shop_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.search_or_cancel:
                // Dispatches on the button's visible label, which afterTextChanged keeps in step
                // with whether the search box holds any non-blank text.
                switch (search_or_cancel.getText().toString().trim()){
                    case "搜索":
                        searchStore();
                        break;
                    case "取消":
                        select_shop_layout.setVisibility(View.VISIBLE);
                        search_shop_layout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Example: with shops named "A店" and "B店" and search text " A ", the trimmed text "A" is
     * matched with a case-sensitive contains, so records_merchant ends holding only "A店";
     * records_cashiers is left as it was.
     */
    private void searchStore() {
        records_merchant.clear();
        for (int i=0;i<search_records.size();i++){
            if (search_records.get(i).getMerchant_name().contains(name_store.getText().toString().trim())){
                records_merchant.add(search_records.get(i));
            }
        }

        adapter.notifyDataSetChanged();
        
    }

    private void getShopsCashierNumbersData() {
        String apiURL = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.checkstand.shops");
        // The request carries the service name plus the dynamic_type and parentid values held by
        // the CacheInstance singleton.
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("parentid", CacheInstance.getInstance().getParentid());
        mHttpHelper.post(apiURL, params, new FBSimpleCallBack<Cashier_numList>(this) {
            @Override
            public void onSuccess(Response response, Cashier_numList result) {
                // Appends rather than replaces, so any caller that refetches must clear the lists
                // first, as afterTextChanged does.
                search_records.addAll(result.getMerchant());
                records_merchant.addAll(result.getMerchant());
                records_cashiers.addAll(result.getCashiers());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Only the server's message is shown; the lists keep whatever they already held.
                CustomToast.showToast(SelectShopActivity.this, msg, 1000);
            }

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
        mHttpHelper = null;
        super.onDestroy();
    }
}
