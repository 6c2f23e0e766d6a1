/*
 * A WebView that installs one ZpWebChromeClient at construction and forwards the page's
 * file-chooser callback to that same client.
 */
package com.yl.shuazhanggui.myView.zpwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 支持网页选择文件上传的 WebView
 */
public class ZpWebView extends WebView {

    private final ZpWebChromeClient webChromeClient = new ZpWebChromeClient();

    public ZpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The client is created with the field and attached here. Calling setWebChromeClient again
        // elsewhere would detach the callback passed in through setOpenFileChooserCallBack.
        setWebChromeClient(webChromeClient);
    }

    public void setOpenFileChooserCallBack(ZpWebChromeClient.OpenFileChooserCallBack callBack) {
        webChromeClient.setOpenFileChooserCallBack(callBack);
    }
}
