/*
 * Shows the fixed quick payment success layout; the only wiring is the back button, which acts
 * like the system back key.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.os.Bundle;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 快捷支付结果：选一张信用卡扣款（union.Order.unionpay）成功后打开，显示支付成功
 */
public class PaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_payment_result_page);
        findViewById(R.id.button_back).setOnClickListener(v -> onBackPressed());
    }
}
