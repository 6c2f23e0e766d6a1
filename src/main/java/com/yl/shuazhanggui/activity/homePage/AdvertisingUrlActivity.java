/*
 * Reuses QuickLoanActivity's web page, taking the title and address from the advertising_title and
 * advertising_url extras; when advertising_url is missing no page is loaded.
 */
package com.yl.shuazhanggui.activity.homePage;

/**
 * 首页轮播广告的网页，标题和地址来自广告接口（advertising_title、advertising_url）
 */
public class AdvertisingUrlActivity extends QuickLoanActivity {

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra("advertising_title");
    }

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("advertising_url");
    }
}
