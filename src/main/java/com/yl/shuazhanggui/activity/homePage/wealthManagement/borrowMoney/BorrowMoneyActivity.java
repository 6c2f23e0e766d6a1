/*
 * Reuses the quick-loan web page, only supplying its own title and the relative page path it asks
 * that screen to load.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.borrowMoney;

import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;

/**
 * 借钱：与快速贷款同样的网页界面，首页不传地址，加载平台 H5 上的借钱页
 */
public class BorrowMoneyActivity extends QuickLoanActivity {

    @Override
    protected String getPageTitle() {
        return "借钱";
    }

    @Override
    protected String getPagePath() {
        return "loan/borrowMoney";
    }
}
