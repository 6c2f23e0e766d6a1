package com.yl.shuazhanggui.activity.homePage.wealthManagement.borrowMoney;

import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;

/**
 * 借钱：与快速贷款同样的网页界面，首页不传地址
 */
public class BorrowMoneyActivity extends QuickLoanActivity {

    @Override
    protected String getPageTitle() {
        return "借钱";
    }
}
