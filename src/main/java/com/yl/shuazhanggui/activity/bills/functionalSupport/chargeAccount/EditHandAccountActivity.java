/*
 * Lets the user change or delete one existing hand-entered accounting record. onCreate reads the
 * record's id, category code, amount and remark from the launching Intent, and initView fills the
 * form and an 11-cell category grid from them. The field category_id is shared state: it holds a
 * 1-based code as a string and is kept in step with the grid position, the name label and the
 * adapter's highlight. Save posts "updateAccounting" with the current form values, and delete
 * posts "delAccounting" with the id. On success both calls go back; when the server reports
 * failure, both show its message.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterGridViewEditHandAccount;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EditHandAccountActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button button_back;
    private EditText edit_money;//金额
    private GridView category_gridview;//类型gridview
    private TextView category_name;//类型name
    private EditText edit_remark;//备注
    private Button preservation;//保存
    private Button delete;//删除
    private String id;//流水ID
    private String category_id;//类型ID
    private String money;
    private String remark;
    private AdapterGridViewEditHandAccount adapter;
    private OkHttpHelper mHttpHelper;
    /**
     * Array index i holds the label for category code i+1, in the same order as the switch in
     * getCategoryName, so grid position 0 is code "1" (现金收款).
     */
    private String[] category_names ={"现金收款","微信转账","支付宝转账","美团团购","口碑买单","大众点评","美团外卖","饿了么外卖","口碑外卖","百度外卖","其他类型"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_hand_account);
        mHttpHelper = OkHttpHelper.getInstance();
        // The extras are read only once. category_id must be a non-null numeric string, because
        // initView both switches on it in getCategoryName and passes it to Integer.valueOf.
        id = getIntent().getStringExtra("id");
        category_id = getIntent().getStringExtra("category_id");
        money = getIntent().getStringExtra("money");
        remark = getIntent().getStringExtra("remark");

        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        edit_money = (EditText) findViewById(R.id.edit_money);
        edit_money.setText(money);

        category_name = (TextView)findViewById(R.id.category_name);
        // Fills the label from the incoming code. An unknown code leaves it empty.
        category_name.setText(getCategoryName());

        category_gridview = (GridView) findViewById(R.id.category_gridview);
        adapter = new AdapterGridViewEditHandAccount(this,category_names);
        // Gives the adapter the same 1-based code that onItemClick later sets, so the record's
        // current category starts out selected.
        adapter.setCategoryId(Integer.valueOf(category_id));
        category_gridview.setAdapter(adapter);
        category_gridview.setOnItemClickListener(this);

        edit_remark = (EditText) findViewById(R.id.edit_remark);
        edit_remark.setText(remark);
        //设置输入框最大输入限制
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        // The filter is set after setText, so a remark longer than 30 characters loaded from the
        // Intent is not cut here. Only later edits are limited.
        edit_remark.setFilters(filters);

        preservation = (Button)findViewById(R.id.preservation);
        preservation.setOnClickListener(this);

        delete = (Button)findViewById(R.id.delete);
        delete.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.preservation:
                getPreservationData();
                break;
            case R.id.delete:
                getDeleteChargeAccountData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions are 0-based and codes are 1-based. Tapping the third cell (position 2)
        // gives "3" (支付宝转账). The label, the adapter and notifyDataSetChanged are all updated so
        // the highlight redraws.
        category_id = String.valueOf(position+1);
        category_name.setText(getCategoryName());
        adapter.setCategoryId(position+1);
        adapter.notifyDataSetChanged();
    }

    /**
     * 保存记一笔
     */
    private void getPreservationData() {
        // Sends the current form state, not the values from the Intent. The amount and remark are
        // trimmed but otherwise sent as typed. money_type is fixed at "1", as on the add screen,
        // and id selects which record the server updates.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
        Map<String, String> params = new HashMap<>();
        params.put("a", "updateAccounting");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("category_id", category_id);
        params.put("money", edit_money.getText().toString().trim());
        params.put("money_type", "1");
        params.put("remark", edit_remark.getText().toString().trim());
        params.put("id", id);

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(EditHandAccountActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
                // Only a parsed Result reaches this branch. onError and onFail below are empty, so
                // transport or HTTP errors produce no message from this screen.
                if (result.is_success()) {
                    EditHandAccountActivity.this.onBackPressed();
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });

    }

    /**
     * 删除流水接口
     */
    private void getDeleteChargeAccountData() {
        // Needs only the merchant number and the record id. It runs as soon as the delete button
        // is tapped.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
        Map<String, String> params = new HashMap<>();
        params.put("a", "delAccounting");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("id", id);

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(EditHandAccountActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.is_success()) {
                    EditHandAccountActivity.this.onBackPressed();
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });

    }



    /**
     * Maps the current category_id to its label for codes "1" to "11". Any other code returns "",
     * and a null code throws, because Java's switch on a String dereferences it.
     */
    private String getCategoryName(){
        String name = "";
        switch (category_id) {
            case "1":
                name = "现金收款";
                break;
            case "2":
                name = "微信转账";
                break;
            case "3":
                name = "支付宝转账";
                break;
            case "4":
                name = "美团团购";
                break;
            case "5":
                name = "口碑买单";
                break;
            case "6":
                name = "大众点评";
                break;
            case "7":
                name = "美团外卖";
                break;
            case "8":
                name = "饿了么外卖";
                break;
            case "9":
                name = "口碑外卖";
                break;
            case "10":
                name = "百度外卖";
                break;
            case "11":
                name = "其他类型";
                break;
        }
        return name;
    }

    @Override
    protected void onDestroy() {
        // Drops this screen's reference to the shared helper after the request callbacks are no
        // longer needed.
        mHttpHelper = null;
        super.onDestroy();
    }


}
