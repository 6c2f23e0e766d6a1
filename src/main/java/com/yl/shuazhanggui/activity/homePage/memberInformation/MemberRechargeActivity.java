/*
 * Shows the member recharge screen by inflating its layout only. No views are bound and no data is
 * loaded.
 */
package com.yl.shuazhanggui.activity.homePage.memberInformation;

import android.os.Bundle;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 会员充值
 */
public class MemberRechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_recharge);
    }
}
