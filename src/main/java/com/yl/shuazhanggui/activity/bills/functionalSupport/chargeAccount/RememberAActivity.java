/*
 * Records new hand-entered amounts for up to eleven payment categories in one save. Each of the
 * eleven amount fields has a fixed category code from 1 to 11, in the same order as the edit
 * screen's category list. A save tap, if ClickIntervalUtils allows it, goes to
 * RememberAPreservation. That method collects the non-empty fields in code order, rejects the
 * whole save if any field is too long or all are empty, and writes a JSON array string into the
 * field parameter. getPreservationData then posts "addAccounting" with that array and the remark,
 * so it must run only after parameter is built. A success goes back, a server-side failure shows
 * the server's message, and onError shows a fixed failure text.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RememberAActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back;
    private EditText edit_cash_collection;//现金收款
    private EditText edit_wechat_transfer;//微信转账
    private EditText edit_alipay_transfer;//支付宝转账
    private EditText edit_beautiful_regiment;//美团团购
    private EditText edit_word_mouth;//口碑买单
    private EditText edit_public_comment;//大众点评
    private EditText edit_beautiful_regiment_takeaway;//美团外卖
    private EditText edit_are_you_hungry;//饿了么外卖
    private EditText edit_word_mouth_takeaway;//口碑外卖
    private EditText edit_baidu_takeaway;//百度外卖
    private EditText edit_other_categories;//其他类型
    private EditText edit_remark;//备注
    private Button preservation;
    private OkHttpHelper mHttpHelper;
    /**
     * Holds the JSON array text built by RememberAPreservation and read by getPreservationData. It
     * stays null until the first build.
     */
    private String parameter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember_a);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        edit_cash_collection = (EditText) findViewById(R.id.edit_cash_collection);
        edit_wechat_transfer = (EditText) findViewById(R.id.edit_wechat_transfer);
        edit_alipay_transfer = (EditText) findViewById(R.id.edit_alipay_transfer);
        edit_beautiful_regiment = (EditText) findViewById(R.id.edit_beautiful_regiment);
        edit_word_mouth = (EditText) findViewById(R.id.edit_word_mouth);
        edit_public_comment = (EditText) findViewById(R.id.edit_public_comment);
        edit_beautiful_regiment_takeaway = (EditText) findViewById(R.id.edit_beautiful_regiment_takeaway);
        edit_are_you_hungry = (EditText) findViewById(R.id.edit_are_you_hungry);
        edit_word_mouth_takeaway = (EditText) findViewById(R.id.edit_word_mouth_takeaway);
        edit_baidu_takeaway = (EditText) findViewById(R.id.edit_baidu_takeaway);
        edit_other_categories = (EditText) findViewById(R.id.edit_other_categories);
        edit_remark = (EditText) findViewById(R.id.edit_remark);
        //设置输入框最大输入限制
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        // Limits the remark to 30 characters as the user types. The remark is not checked again
        // before sending.
        edit_remark.setFilters(filters);

        preservation = (Button) findViewById(R.id.preservation);
        preservation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.preservation:
                // Saving runs only when ClickIntervalUtils.isClickAllowed() returns true. Taps it
                // rejects are dropped with no message.
                if (ClickIntervalUtils.isClickAllowed()) {
                    RememberAPreservation();
                }
                break;
        }
    }

    /**
     * 记一笔保存
     */
    private void RememberAPreservation() {
        // The two lists are parallel: entry i of category_id pairs with entry i of money, because
        // every branch below adds to both together.
        ArrayList<String> category_id = new ArrayList<>();
        ArrayList<String> money = new ArrayList<>();

        // A field whose trimmed text is empty is skipped. The length check, however, uses the
        // untrimmed text, so spaces count toward the 13-character limit. The first field over 13
        // characters (for example 14 digits) shows 金额超限 and aborts the whole save, so nothing is
        // sent.
        if (!edit_cash_collection.getText().toString().trim().isEmpty()) {
            if (edit_cash_collection.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            // The code added here is the field's fixed position, from "1" for cash to "11" for
            // other. That order must match the label order used by the edit screen.
            category_id.add("1");
            money.add(edit_cash_collection.getText().toString().trim());
        }
        if (!edit_wechat_transfer.getText().toString().trim().isEmpty()) {
            if (edit_wechat_transfer.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            category_id.add("2");
            money.add(edit_wechat_transfer.getText().toString().trim());
        }
        if (!edit_alipay_transfer.getText().toString().trim().isEmpty()) {
            if (edit_alipay_transfer.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            category_id.add("3");
            money.add(edit_alipay_transfer.getText().toString().trim());
        }
        if (!edit_beautiful_regiment.getText().toString().trim().isEmpty()) {
            if (edit_beautiful_regiment.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            category_id.add("4");
            money.add(edit_beautiful_regiment.getText().toString().trim());
        }
        if (!edit_word_mouth.getText().toString().trim().isEmpty()) {
            if (edit_word_mouth.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            category_id.add("5");
            money.add(edit_word_mouth.getText().toString().trim());
        }
        if (!edit_public_comment.getText().toString().trim().isEmpty()) {
            if (edit_public_comment.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            category_id.add("6");
            money.add(edit_public_comment.getText().toString().trim());
        }
        if (!edit_beautiful_regiment_takeaway.getText().toString().trim().isEmpty()) {
            if (edit_beautiful_regiment_takeaway.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            category_id.add("7");
            money.add(edit_beautiful_regiment_takeaway.getText().toString().trim());
        }
        if (!edit_are_you_hungry.getText().toString().trim().isEmpty()) {
            if (edit_are_you_hungry.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            category_id.add("8");
            money.add(edit_are_you_hungry.getText().toString().trim());
        }
        if (!edit_word_mouth_takeaway.getText().toString().trim().isEmpty()) {
            if (edit_word_mouth_takeaway.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            category_id.add("9");
            money.add(edit_word_mouth_takeaway.getText().toString().trim());
        }
        if (!edit_baidu_takeaway.getText().toString().trim().isEmpty()) {
            if (edit_baidu_takeaway.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            category_id.add("10");
            money.add(edit_baidu_takeaway.getText().toString().trim());
        }
        if (!edit_other_categories.getText().toString().trim().isEmpty()) {
            if (edit_other_categories.length() > 13) {
                BToast.show("金额超限！");
                return;
            }
            category_id.add("11");
            money.add(edit_other_categories.getText().toString().trim());
        }
        // If every field was empty, no request is made and the user is asked to enter an amount.
        if (category_id.size() == 0) {
            BToast.show("请输入金额");
            return;
        }
        //parameter=[{"category_id":"1","money":"100"},{"category_id":"1","money":"100"}]
        StringBuffer s = new StringBuffer();
        s.append("[");
        for (int i = 0; i < category_id.size(); i++) {
            if (i != 0) {
                s.append(",");
            }
            s.append("{" + "\"category_id\":\"" + category_id.get(i) + "\"" + ",\"money\":\"" + money.get(i) + "\"}");
        }
        s.append("]");
        parameter = String.valueOf(s);
        // Runs only after parameter has been assigned, because getPreservationData reads that
        // field and does not rebuild it.
        getPreservationData();
    }


    /**
     * The remark is read at send time. money_type is fixed at "1", matching the update request on
     * the edit screen.
     */
    private void getPreservationData() {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
        Map<String, String> params = new HashMap<>();
        params.put("a", "addAccounting");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("money_type", "1");
        params.put("remark", edit_remark.getText().toString().trim());
        params.put("parameter", parameter);

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(RememberAActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
                // A success goes back to the previous screen. Otherwise the server's result
                // message is shown, and the form stays filled so the user can retry.
                if (result.is_success()) {
                    RememberAActivity.this.onBackPressed();
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // An HTTP-level error shows a fixed failure text (保存失败). onFail below is empty, so
                // a network failure shows nothing here.
                BToast.show("保存失败");
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Drops this screen's reference to the shared helper after the screen has been destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }
}
