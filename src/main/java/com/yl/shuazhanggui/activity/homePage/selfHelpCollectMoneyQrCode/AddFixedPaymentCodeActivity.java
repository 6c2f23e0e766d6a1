/*
 * Adds a fixed-amount payment code, or submits one with its id when opened with the "id", "money"
 * and "name" extras. Given "money", the fields start with the passed values. The amount field
 * keeps at most two digits after the decimal point while typing. Save needs a non-empty amount,
 * then posts token, name and money, plus id when one was passed. On success it toasts the server's
 * message and goes back, so AddPaymentCodeActivity reloads its list.
 */
package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：添加固定支付码
 */
public class AddFixedPaymentCodeActivity extends BaseActivity implements View.OnClickListener {

    private OkHttpHelper mHttpHelper;
    /**
     * Null when the extra is absent; it is only added to the request when it is set.
     */
    private String id;
    private String money;//金额
    private String name;//金额描述
    private Button button_back;
    private EditText add_amount;
    private EditText add_name;
    private Button save;//保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fixed_payment_code);
        mHttpHelper = OkHttpHelper.getInstance();
        id = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");
        name = getIntent().getStringExtra("name");
        initView();
        // Whether to pre-fill depends only on "money"; "name" is copied into its field together
        // with it.
        if (money!=null) {
            add_amount.setText(money);
            add_name.setText(name);
        }
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        add_amount = (EditText) findViewById(R.id.add_amount);
        add_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Checked after each edit; removing a character inside this callback runs it
                // again, so longer tails are cut one character per pass.
                String temp = edt.toString();
                int posDot = temp.indexOf(".");

                // Returns when there is no dot (-1) or the dot is the first character (0); only a
                // dot at position 1 or later limits decimals.
                if (posDot <= 0) return;
                // 小数点后最多保留两位
                if (temp.length() - posDot - 1 > 2) {
                    // For "12.345", posDot is 2 and 6 - 2 - 1 = 3 digits follow it, so delete(5,
                    // 6) removes the third decimal and leaves "12.34".
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
        add_name = (EditText) findViewById(R.id.add_name);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back://返回
                onBackPressed();
                break;
            case R.id.save:
                // The save only proceeds when isClickAllowed returns true.
                if (ClickIntervalUtils.isClickAllowed()) {
                    // Only the amount must be non-empty; the name may be sent blank.
                    if (add_amount.getText().toString().trim().isEmpty()) {
                        BToast.show("请输入固定二维码金额!");
                        return;
                    }
                    getAddFixedPaymentCodeData();
                }
                break;
        }
    }

    //添加固定二维码金额
    private void getAddFixedPaymentCodeData() {
        // Every field is sent trimmed, and the token comes from the cache.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=Add";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("name", add_name.getText().toString().trim());
        params.put("money", add_amount.getText().toString().trim());
        if (id != null) {
            params.put("id", id);
        }
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {
                // Both outcomes toast the server's message, but only success leaves the screen.
                if (result.is_success()) {
                    BToast.show(result.getResult_msg());
                    onBackPressed();
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int responseCode, String errorMsg, Exception e) {
                // Shows the helper's errorMsg for 1000 ms; the screen stays open so the user can
                // save again.
                CustomToast.showToast(AddFixedPaymentCodeActivity.this, errorMsg, 1000);
            }

            // A network failure is silent; the user stays on the form with no feedback.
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
        // Only the reference is dropped; a save already sent is not cancelled.
        mHttpHelper = null;
        super.onDestroy();
    }
}
