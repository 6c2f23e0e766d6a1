/*
 * Shows the voucher screen by inflating its layout only. No views are bound and no data is loaded.
 */
package com.yl.shuazhanggui.activity.homePage.memberInformation;

import android.os.Bundle;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 代金卷
 */
public class VoucherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
    }
}
