/*
 * Static page explaining the fixed payment code; its only behaviour is the back button.
 */
package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import android.os.Bundle;
import android.view.View;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 描述：什么是固定支付码（说明页）
 */
public class FixedPaymentCodeInstructionsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fixed_payment_code_instructions_page);
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is set only on the back button, and the id check keeps other views out.
        if (view.getId() == R.id.button_back) {
            onBackPressed();
        }
    }
}
