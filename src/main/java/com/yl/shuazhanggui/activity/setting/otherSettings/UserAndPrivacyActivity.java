/*
 * Shows a policy page in a WebView and reloads it once if loading reported an error. The page is
 * local or remote, chosen from the app's package name and the id of the button that opened this
 * screen.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

public class UserAndPrivacyActivity extends BaseActivity {

    private int userOrprivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_and_privacy);
        // Carries the id of the tapped button. It is 0 when the extra is missing, which outside
        // the normal version selects the remote privacy page.
        userOrprivacy = getIntent().getIntExtra("userOrprivacy",0);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishcalled = true;
                finish();
            }
        });
        // Every package other than the one named here loads the same local page, whichever button
        // was tapped.
        boolean normalVersion = !getApplication().getPackageName().equals("com.solrobex.shoudanbao");
        WebView webView = (WebView) findViewById(R.id.webview_html);
        if (normalVersion){
            webView.loadUrl("file:///android_asset/normal.html");
        }else if(userOrprivacy == R.id.user_btn){
            webView.loadUrl("file:///android_asset/user.html");
        }else{
            webView.loadUrl("https://www.policy-host.example/policy/privacy.html");
        }
        webView.setWebViewClient(new WebViewClient(){

            // Set by either error callback, which can fire for the main page or for a
            // sub-resource, and checked when the page finishes.
            boolean iserr = false;
            // The page is reloaded at most once after a failed load.
            boolean reloaded = false;

            public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error){
                super.onReceivedError(view, request, error);
                iserr = true;
            }
            public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse){
                super.onReceivedHttpError(view, request, errorResponse);
                iserr = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // iserr is cleared before reloading, so a clean reload leaves it false.
                if (iserr && !reloaded){
                    iserr = false;
                    reloaded = true;
                    view.reload();
                }
            }
        });

    }

}
