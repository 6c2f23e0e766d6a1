/*
 * Web page screen with a title bar and back button. onCreate asks getPageTitle and getPageUrl for
 * what to show; subclasses override these, and the default address is built from getPagePath on
 * the platform H5 host. Back first steps back through the WebView's history, and only leaves the
 * screen when there is none.
 */
package com.yl.shuazhanggui.activity.homePage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.debug.HttpPath;

/**
 * 网页界面：标题栏、返回按钮和加载传入地址的WebView。
 * AnQuanActivity 传 Source=url、url、title（隐私政策等）；首页快速贷款、应用市场不传地址，加载平台 H5 上的本页。
 */
public class QuickLoanActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_with_title);
        // The title comes from getPageTitle, so a subclass override also changes the title bar.
        findViewById(R.id.button_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(getPageTitle());

        webView = (WebView) findViewById(R.id.web_page_view);
        // JavaScript and DOM storage are switched on so the H5 pages can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());  //链接在本页内打开
        String url = getPageUrl();
        // A null address leaves the WebView blank; the base getPageUrl never returns null, but
        // overrides can.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 标题，未传时为"快速贷款"
     */
    protected String getPageTitle() {
        String title = getIntent().getStringExtra("title");
        return title != null ? title : "快速贷款";
    }

    /**
     * 要加载的地址，未传时为平台 H5 上本页的地址
     */
    protected String getPageUrl() {
        String url = getIntent().getStringExtra("url");
        // Without a url extra and without Source the result ends in ".../h5/pages/loan/quickLoan".
        return url != null ? url : HttpPath.httpPath6() + "ui/shoudanbao/h5/pages/" + getPagePath();
    }

    /**
     * 平台 H5 上本页的路径：应用市场或快速贷款
     */
    protected String getPagePath() {
        // Only the exact value application_market selects the market page; anything else,
        // including none, gives the loan page.
        return "application_market".equals(getIntent().getStringExtra("Source")) ? "market/index" : "loan/quickLoan";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_back) {
            // Goes through onBackPressed so the button also steps back through web history first.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        //网页有上一页时先回退网页
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
