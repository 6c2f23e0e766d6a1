/*
 * Fragment that shows a web page in a WebView and routes the back key into the page's history.
 * onCreateView configures the WebView and builds the page URL from the logged-in values held by
 * CacheInstance. It then loads the page and registers the fragment with MainActivity as the
 * back-press callback. MainActivity then calls onBackPressedListener, which steps back in the page
 * only while this fragment is visible and the page has history.
 */
package com.yl.shuazhanggui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.debug.HttpPath;

/**
 * @describe 先享后付：底部第六个标签，内嵌先享后付H5首页（与GeneralLoadHtmlActivity的pay_after_use_fail_order同一页面），
 * 返回键先在网页内回退
 */
public class PayAfterUse_F extends Fragment implements MainActivity.OnBackPressedCallback {

    /**
     * Set in onCreateView and read by onBackPressedListener, so the back callback relies on the
     * view having been created first.
     */
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_after_use_web_f, container, false);
        webView = view.findViewById(R.id.pay_after_use_web);
        WebSettings setting = webView.getSettings();
        //User-Agent里包含YiLingShouDanBao，H5据此判断是APP加载
        setting.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36 YiLingShouDanBao");
        // Scripts and DOM storage are enabled for the loaded page; without them the page cannot
        // run its script or use local storage.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());  //链接在本页内打开

        CacheInstance cache = CacheInstance.getInstance();
        //POS机登录用POS专用界面
        String url = HttpPath.httpPath6() + (cache.isPOS() ? "ui/web/shoudanbao/statistics?" : "ui/shoudanbao/h5/pages/payAfterUse/index?")
                + "merchantNum=" + cache.getMerchant_num()
                + "&serialNo=" + cache.getSerial_no()
                + "&clerkUsername=" + cache.getCashier_num()
                + "&parentid=" + cache.getParentid()
                + "&userLevel=" + cache.getUserLevel();
        // Only cache.isPOS() chooses the path; the five query parameters are the same for both
        // pages.
        webView.loadUrl(url);

        ((MainActivity) getActivity()).setOnBackPressedCallback(this);
        return view;
    }

    /**
     * 本标签显示且网页能回退时回退网页并留在本页，否则交回MainActivity
     */
    @Override
    public boolean onBackPressedListener(Context context) {
        // The isHidden check keeps this fragment from taking the back key while it is hidden and
        // another tab is showing.
        if (!isHidden() && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Returning false hands the key back to MainActivity to handle itself.
        return false;
    }
}
