/*
 * Runs the login screen. It restores the last account and any remembered password, and it requires
 * the user and privacy agreements to be accepted before any login. Login then goes either by
 * password or by a hand-off to the gesture-lock screen. A password login checks the fields, posts
 * them, copies the returned merchant profile into the CacheInstance singleton and adds the account
 * to a three-slot recent list. MainActivity opens only after a second login call also succeeds and
 * returns a jwtToken. Remembered passwords are kept in private preferences keyed by account name;
 * recent accounts, the agreement flag and the gesture counter go through CacheInstance stored
 * data.
 */
package com.yl.shuazhanggui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.commonsdk.UMConfigure;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.PrivacyPolicyAddressUtils;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so the login button, the gesture link, the drop-down
 * arrow and the popup's three account rows all go through the single switch in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 登录 Activity
     */
    private static final String TAG = LoginActivity.class.getSimpleName();

    private Button loginBtn;
    /**
     * One Intent is reused by both navigation paths (LockActivity and MainActivity). setClass
     * replaces the target each time, but extras put on it earlier, such as login_account, stay
     * attached.
     */
    private Intent intent = new Intent();
    private TextView gestures_login;
    /**
     * Checkbox whose state is loaded per account by initRememberPasswordsView and mirrored into
     * isRememberPasswords.
     */
    private CheckBox remember_passwords;
    // 是否保存密码
    private Boolean isRememberPasswords = false;
    // 保存密码所需的 sharePerence、Editor
    private OkHttpHelper mHttpHelper;
    /**
     * Private preferences file. For each account it holds a boolean under "<account>ISCHECKED" and
     * the encoded password under the bare account name.
     */
    private SharedPreferences IsRememberPasswords;
    private EditText text_account, text_password;
    /**
     * One editor shared by the checkbox listener and the login success path. Each write is
     * followed by commit(), so it is flushed synchronously.
     */
    private SharedPreferences.Editor editor;
    /**
     * Trimmed field values that isCheck fills in. getLoginData and savaCurrentUser read these
     * copies, not the EditTexts, so isCheck must run first.
     */
    private String mtext_account, mtext_password;
    /**
     * Rebuilt on every showPopupWindow call. The choose_N cases and the delete listeners dismiss
     * whichever instance is current.
     */
    private PopupWindow popupWindow;
    private ImageView account_list;
    private ScrollView scrollView_login;
    /**
     * Both login paths check this flag. It is set from stored data at start-up and by the ys
     * checkbox. It is persisted as "true" only when a login button is pressed while it holds.
     */
    private boolean isPubUpPrivacyAgreement = false;//标记是否同意了《用户协议》和《隐私协议》

    /**
     * Bound to the thread that builds the activity. No messages are handled; it only serves
     * postDelayed in changeScrollView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Created lazily by getHintDialog and reused for every login attempt.
     */
    HintDialog hintDialog = null;
    /**
     * Timing pair for ShutHintDialog. Only while sendDelayedBegin is 0 does StartHintDialog show
     * the dialog.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mHttpHelper = OkHttpHelper.getInstance();
        // Opening the preferences and their editor must come before initView, because
        // initRememberPasswordsView reads these preferences and its listener writes through the
        // editor.
        IsRememberPasswords = getSharedPreferences("IsRememberPasswords",
                MODE_PRIVATE);
        editor = IsRememberPasswords.edit();
        initView();
        // The runtime permission check is requested only when CacheInstance reports a POS device.
        // Other devices skip it.
        if (CacheInstance.getInstance().isPOS()) {
            LoginActivityPermissionsDispatcher.callForNeedsOermissionsWithPermissionCheck(this);
        }

    }
//初始化界面和选中框内容
    private void initView() {
        scrollView_login = (ScrollView) findViewById(R.id.scrollView_login);
        text_account = (EditText) findViewById(R.id.text_account);
        // The last logged-in account is filled in before initRememberPasswordsView runs. That
        // method builds its preference keys from whatever text the account field holds at that
        // moment.
        text_account.setText(CacheInstance.getInstance().getStoredData(this,"login_account"));
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor. Scrolling only happens after the delay set in changeScrollView.
        text_account.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                return false;
            }
        });

        account_list = (ImageView) findViewById(R.id.account_list);
        account_list.setOnClickListener(this);
        text_password = (EditText) findViewById(R.id.text_password);
        text_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                return false;
            }
        });
        //初始化勾选项
        initRememberPasswordsView();

        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);

        gestures_login = (TextView) findViewById(R.id.gestures_login);
        gestures_login.setOnClickListener(this);
        // The stored flag counts as accepted only when it is exactly "true". A null or any other
        // value counts as not accepted.
        String aa = CacheInstance.getInstance().getStoredData(this, "isPubUpPrivacyAgreement");
        isPubUpPrivacyAgreement = aa != null && "true".equals(aa);
        if (!isPubUpPrivacyAgreement) {
            // Without prior acceptance the agreement dialog opens on the user-agreement tab (type
            // 2). Device identity and analytics are not set up here; the login buttons set the
            // identity later.
            popPrivacyAgreement(2);
        } else {
            // With prior acceptance, the terminal id, client type "AND" and dynamic type "2" are
            // cached here, and the analytics SDK is initialised through UMConfigure. The same
            // three identity values are set again by the login buttons.
            CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
            CacheInstance.getInstance().setClient_type("AND");
            CacheInstance.getInstance().setDynamic_type("2");
            UMConfigure.init(this, 1, null);
        }
    }

    /**
     * 用户协议和隐私协议提示弹窗
     *
     * @param type 1(隐私协议页签选中), 其他值(软件协议页签选中)
     */
    private void popPrivacyAgreement(int type) {
        final String packageName = getApplication().getPackageName();
        // Any package other than the one named here counts as another app. For those apps the tab
        // buttons are hidden and the default user-agreement page is the bundled asset.
        final boolean isOtherApp = !packageName.equals("com.solrobex.shoudanbao");
        View view = LayoutInflater.from(this).inflate(R.layout.activity_login_pop_privacy, null);
        final WebView webView = (WebView) view.findViewById(R.id.webview_html);
        webView.getSettings().setAllowFileAccess(true); // 允许访问文件
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        webView.setDrawingCacheEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);//用于设置水平滚动条是否显示
        // The client and its flags are created anew for each popup, so the one-retry limit below
        // applies per dialog, not per app run.
        webView.setWebViewClient(new WebViewClient() {
            // Set by either error callback and checked when the page finishes. It is cleared when
            // a retry starts.
            boolean iserr = false;
            // The page is reloaded at most once after a failed load.
            boolean reloaded = false;

            // 防止点击网页里面的链接之后，跳转到外面的Chrome浏览器的问题（不用跳转到系统浏览器）
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps link navigation inside this WebView. Returning true stops the system from
                // sending the URL to an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                iserr = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                iserr = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Retries a failed load once, for example after a network error on the first
                // policy page. reloaded is never reset, so after that retry no later failure in
                // this dialog is reloaded, including one after a tab switch.
                if (iserr && !reloaded) {
                    iserr = false;
                    reloaded = true;
                    view.reload();
                }
            }
        });


        final Button ruanjian_btn = (Button) view.findViewById(R.id.ruanjian_btn);
        final Button yinsi_btn = (Button) view.findViewById(R.id.yinsi_btn);
        // Other apps get no tabs, so whichever page the type argument picks is the only page they
        // can reach.
        if (isOtherApp) {
            ruanjian_btn.setVisibility(View.GONE);
            yinsi_btn.setVisibility(View.GONE);
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置dialog背景透明
        // Tab colours encode the selection: white marks the active tab and #F2F1F1 the inactive
        // one. The same pairs are applied below when the dialog first opens.
        ruanjian_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruanjian_btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
                yinsi_btn.setBackgroundColor(Color.parseColor("#F2F1F1"));
                String netPath = "https://www.policy-host.example/policy/用户协议.html";
                webView.loadUrl(netPath);
            }
        });
        yinsi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruanjian_btn.setBackgroundColor(Color.parseColor("#F2F1F1"));
                yinsi_btn.setBackgroundColor(Color.parseColor("#FFFFFF"));

                // The privacy URL for this package comes from PrivacyPolicyAddressUtils. The
                // initial privacy load below uses its own if-chain instead.
                String netPath = PrivacyPolicyAddressUtils.switchPrivacyPolicyAddressByAppName(packageName);//隐私协议地址
                webView.loadUrl(netPath);
            }
        });


        // The two buttons behave identically in this method: both only close the dialog. Neither
        // writes the agreement flag; that happens only when a login button is pressed with the ys
        // checkbox ticked.
        view.findViewById(R.id.i_know_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing() && dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.i_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing() && dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Back presses and outside taps cannot close the dialog, so one of the two buttons is the
        // only way out.
        dialog.setCancelable(false);
        dialog.show();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The WebView is made visible only when loading reports 100 percent.
                if (newProgress == 100) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Type 1 opens on the privacy tab; any other value opens on the software-agreement tab.
        // Each branch then matches the package name against a fixed chain, and the first equal
        // name decides the page.
        if (type == 1) {
            ruanjian_btn.setBackgroundColor(Color.parseColor("#F2F1F1"));
            yinsi_btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // One package is served from a bundled asset file instead of a remote page, so it can
            // show its policy offline.
            if (packageName.equals("com.yl.hongfutong")) {
                webView.loadUrl("file:///android_asset/hft.html");
            } else if (packageName.equals("com.yl.anxinfu")) {
                webView.loadUrl("https://www.policy-host.example/policy/anxinfuyszc.html");
            } else if (packageName.equals("com.yl.huafu")) {
                webView.loadUrl("https://www.policy-host.example/policy/hfyszc.html");
            } else if (packageName.equals("com.yl.xiyinhui")) {
                webView.loadUrl("https://www.policy-host.example/policy/xyhyszc.html");
            } else if (packageName.equals("com.yl.shouqianle")) {
                webView.loadUrl("https://www.policy-host.example/policy/sqlyszc.html");
            } else if (packageName.equals("com.yl.qiyinyunshang")) {
                webView.loadUrl("https://www.policy-host.example/policy/qyysyszc.html");
            } else if (packageName.equals("com.yl.tuoshou")) {
                webView.loadUrl("https://www.policy-host.example/policy/tsyszc.html");
            } else if (packageName.equals("com.yl.huishoudan")) {
                webView.loadUrl("https://www.policy-host.example/policy/hsyyszz.html");
            } else if (packageName.equals("com.yl.aoyunshuizhong")) {
                webView.loadUrl("https://www.policy-host.example/policy/ayszyszc.html");
            } else if (packageName.equals("com.yl.gaofubao")) {
                webView.loadUrl("https://www.policy-host.example/policy/gfbyszc.html");
            } else if (packageName.equals("com.yl.doufuijn")) {
                webView.loadUrl("https://www.policy-host.example/policy/dfjyszc.html");
            } else if (packageName.equals("com.yl.yiji")) {
                webView.loadUrl("https://www.policy-host.example/policy/ohsdyszc.html");
            } else if (packageName.equals("com.yl.yundanbao")) {
                webView.loadUrl("https://www.policy-host.example/policy/ydbyszc.html");
            } else if (packageName.equals("com.yl.huoketong")) {
                webView.loadUrl("https://www.policy-host.example/policy/hktyszc.html");
            } else if (packageName.equals("com.yl.yunsuoke")) {
                webView.loadUrl("https://www.policy-host.example/policy/yskyszc.html");
            } else if (packageName.equals("com.yl.eshoudans")) {
                webView.loadUrl("https://www.policy-host.example/policy/esdyszc.html");
            } else if (packageName.equals("com.yl.ppsdb")) {
                webView.loadUrl("https://www.policy-host.example/policy/ppsdbyszc.html");
            } else if (packageName.equals("com.yl.huamaoshouyin")) {
                webView.loadUrl("https://www.policy-host.example/policy/hmsyyszc.html");
            } else if (packageName.equals("com.yl.guanyingsdb")) {
                webView.loadUrl("https://www.policy-host.example/policy/gysdbyszchtml.html");
            } else if (packageName.equals("com.solrobex.zhihuiyuan")) {
                webView.loadUrl("https://www.policy-host.example/policy/hzyykjyszc.html");
            } else if (packageName.equals("com.solrobex.hongmeng")) {
                webView.loadUrl("https://www.policy-host.example/policy/qlsdbyszc.html");
            } else if (packageName.equals("com.solrobex.zhiyuefu")) {
                webView.loadUrl("https://www.policy-host.example/policy/zyfyszc.html");
            } else if (packageName.equals("com.solrobex.shangzubao")) {
                webView.loadUrl("https://www.policy-host.example/policy/szbyszc.html");
            } else if (packageName.equals("com.yl.shijian")) {
                webView.loadUrl("https://www.policy-host.example/policy/sjyszc.html");
            } else if (packageName.equals("com.solrobex.shoukuanyingyeguanli")) {
                webView.loadUrl("https://www.policy-host.example/policy/shskyyglyszc.html");
            } else if (packageName.equals("com.solrobex.shangqifu")) {
                webView.loadUrl("https://www.policy-host.example/policy/sqf.html");
            } else if (packageName.equals("com.solrobex.shengxinbao")) {
                webView.loadUrl("https://www.policy-host.example/policy/sxbyszc.html");
            } else if (packageName.equals("com.solrobex.xinweikeji")) {
                webView.loadUrl("https://www.policy-host.example/policy/xwkjyszc.html");
            } else if (packageName.equals("com.solrobex.weifubao")) {
                webView.loadUrl("https://www.policy-host.example/policy/wfbyszc.html");
            } else if (packageName.equals("com.solrobex.anyishun")) {
                webView.loadUrl("https://www.policy-host.example/policy/ays.html");
            } else if (packageName.equals("com.solrobex.shikongpengzhuang")) {
                webView.loadUrl("https://www.policy-host.example/policy/skpzyszc.html");
            } else if (packageName.equals("com.solrobex.fangxinbao")) {
                webView.loadUrl("https://www.policy-host.example/policy/fxbyszc.html");
            } else if (packageName.equals("com.solrobex.yunyitongkeji")) {
                webView.loadUrl("https://www.policy-host.example/policy/yytkjyszc.html");
            } else if (packageName.equals("com.solrobex.qimatong")) {
                webView.loadUrl("https://www.policy-host.example/policy/qmtyszc.html");
            } else if (packageName.equals("com.solrobex.yuexiangyunfu")) {
                webView.loadUrl("https://www.policy-host.example/policy/yxyfyszc.html");
            } else if (packageName.equals("com.solrobex.shangyouyun")) {
                webView.loadUrl("https://www.policy-host.example/policy/syyyszc.html");
            } else if (packageName.equals("com.solrobex.shangfu")) {
                webView.loadUrl("https://www.policy-host.example/policy/sf.html");
            } else if (packageName.equals("com.solrobex.jiufutong")) {
                webView.loadUrl("https://www.policy-host.example/policy/jftyszc.html");
            } else if (packageName.equals("com.solrobex.bilaiduo")) {
                webView.loadUrl("https://www.policy-host.example/policy/bdlsdb.html");
            } else if (packageName.equals("com.solrobex.yifutong")) {
                webView.loadUrl("https://www.policy-host.example/policy/yft.html");
            } else if (packageName.equals("com.solrobex.yikuaiyi")) {
                webView.loadUrl("https://www.policy-host.example/policy/ykyyszc.html");
            } else if (packageName.equals("com.solrobex.xianxiangfu")) {
                webView.loadUrl("https://www.policy-host.example/policy/ymt.html");
            } else if (packageName.equals("com.solrobex.yimatong")) {
                webView.loadUrl("https://www.policy-host.example/policy/xxf.html");
            } else if (packageName.equals("com.solrobex.douyunhui")) {
                webView.loadUrl("https://www.policy-host.example/policy/dyh.html");
            } else if (packageName.equals("com.solrobex.yingshoubao")) {
                webView.loadUrl("https://www.policy-host.example/policy/ysb.html");
            } else {
                String SHOUDANBAO_PRIVACY_POLICY = "https://www.policy-host.example/policy/privacy.html";
                webView.loadUrl(SHOUDANBAO_PRIVACY_POLICY);
            }
        } else {
            ruanjian_btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            yinsi_btn.setBackgroundColor(Color.parseColor("#F2F1F1"));
            if (packageName.equals("com.yl.huafu")) {
                webView.loadUrl("https://www.policy-host.example/policy/hfyszc.html");
            } else if (packageName.equals("com.yl.hongfutong")) {
                webView.loadUrl("file:///android_asset/hft.html");
            } else if (packageName.equals("com.yl.anxinfu")) {
                webView.loadUrl("https://www.policy-host.example/policy/anxinfuyszc.html");
            } else if (packageName.equals("com.yl.xiyinhui")) {
                webView.loadUrl("https://www.policy-host.example/policy/xyhyszc.html");
            } else if (packageName.equals("com.yl.shouqianle")) {
                webView.loadUrl("https://www.policy-host.example/policy/sqlyszc.html");
            } else if (packageName.equals("com.yl.qiyinyunshang")) {
                webView.loadUrl("https://www.policy-host.example/policy/qyysyszc.html");
            } else if (packageName.equals("com.yl.tuoshou")) {
                webView.loadUrl("https://www.policy-host.example/policy/tsyszc.html");
            } else if (packageName.equals("com.yl.huishoudan")) {
                webView.loadUrl("https://www.policy-host.example/policy/hsyyszz.html");
            } else if (packageName.equals("com.yl.aoyunshuizhong")) {
                webView.loadUrl("https://www.policy-host.example/policy/ayszyszc.html");
            } else if (packageName.equals("com.yl.gaofubao")) {
                webView.loadUrl("https://www.policy-host.example/policy/gfbyszc.html");
            } else if (packageName.equals("com.yl.doufuijn")) {
                webView.loadUrl("https://www.policy-host.example/policy/dfjyszc.html");
            } else if (packageName.equals("com.yl.yiji")) {
                webView.loadUrl("https://www.policy-host.example/policy/ohsdyszc.html");
            } else if (packageName.equals("com.yl.yundanbao")) {
                webView.loadUrl("https://www.policy-host.example/policy/ydbyszc.html");
            } else if (packageName.equals("com.yl.huoketong")) {
                webView.loadUrl("https://www.policy-host.example/policy/hktyszc.html");
            } else if (packageName.equals("com.yl.yunsuoke")) {
                webView.loadUrl("https://www.policy-host.example/policy/yskyszc.html");
            } else if (packageName.equals("com.yl.eshoudans")) {
                webView.loadUrl("https://www.policy-host.example/policy/esdyszc.html");
            } else if (packageName.equals("com.yl.ppsdb")) {
                webView.loadUrl("https://www.policy-host.example/policy/ppsdbyszc.html");
            } else if (packageName.equals("com.yl.huamaoshouyin")) {
                webView.loadUrl("https://www.policy-host.example/policy/hmsyyszc.html");
            } else if (packageName.equals("com.yl.guanyingsdb")) {
                webView.loadUrl("https://www.policy-host.example/policy/gysdbyszchtml.html");
            } else if (packageName.equals("com.solrobex.zhihuiyuan")) {
                webView.loadUrl("https://www.policy-host.example/policy/hzyykjyszc.html");
            } else if (packageName.equals("com.solrobex.hongmeng")) {
                webView.loadUrl("https://www.policy-host.example/policy/qlsdbyszc.html");
            } else if (packageName.equals("com.solrobex.zhiyuefu")) {
                webView.loadUrl("https://www.policy-host.example/policy/zyfyszc.html");
            } else if (packageName.equals("com.solrobex.shangzubao")) {
                webView.loadUrl("https://www.policy-host.example/policy/szbyszc.html");
            } else if (packageName.equals("com.yl.shijian")) {
                webView.loadUrl("https://www.policy-host.example/policy/sjyszc.html");
            } else if (packageName.equals("com.solrobex.shoukuanyingyeguanli")) {
                webView.loadUrl("https://www.policy-host.example/policy/shskyyglyszc.html");
            } else if (packageName.equals("com.solrobex.shangqifu")) {
                webView.loadUrl("https://www.policy-host.example/policy/sqf.html");
            } else if (packageName.equals("com.solrobex.shengxinbao")) {
                webView.loadUrl("https://www.policy-host.example/policy/sxbyszc.html");
            } else if (packageName.equals("com.solrobex.xinweikeji")) {
                webView.loadUrl("https://www.policy-host.example/policy/xwkjyszc.html");
            } else if (packageName.equals("com.solrobex.weifubao")) {
                webView.loadUrl("https://www.policy-host.example/policy/wfbyszc.html");
            } else if (packageName.equals("com.solrobex.anyishun")) {
                webView.loadUrl("https://www.policy-host.example/policy/ays.html");
            } else if (packageName.equals("com.solrobex.shikongpengzhuang")) {
                webView.loadUrl("https://www.policy-host.example/policy/skpzyszc.html");
            } else if (packageName.equals("com.solrobex.fangxinbao")) {
                webView.loadUrl("https://www.policy-host.example/policy/fxbyszc.html");
            } else if (packageName.equals("com.solrobex.yunyitongkeji")) {
                webView.loadUrl("https://www.policy-host.example/policy/yytkjyszc.html");
            } else if (packageName.equals("com.solrobex.qimatong")) {
                webView.loadUrl("https://www.policy-host.example/policy/qmtyszc.html");
            } else if (packageName.equals("com.solrobex.yuexiangyunfu")) {
                webView.loadUrl("https://www.policy-host.example/policy/yxyfyszc.html");
            } else if (packageName.equals("com.solrobex.shangyouyun")) {
                webView.loadUrl("https://www.policy-host.example/policy/syyyszc.html");
            } else if (packageName.equals("com.solrobex.shangfu")) {
                webView.loadUrl("https://www.policy-host.example/policy/sf.html");
            } else if (packageName.equals("com.solrobex.jiufutong")) {
                webView.loadUrl("https://www.policy-host.example/policy/jftyszc.html");
            } else if (packageName.equals("com.solrobex.bilaiduo")) {
                webView.loadUrl("https://www.policy-host.example/policy/bdlsdb.html");
            } else if (packageName.equals("com.solrobex.yifutong")) {
                webView.loadUrl("https://www.policy-host.example/policy/yft.html");
            } else if (packageName.equals("com.solrobex.yikuaiyi")) {
                webView.loadUrl("https://www.policy-host.example/policy/ykyyszc.html");
            } else if (packageName.equals("com.solrobex.xianxiangfu")) {
                webView.loadUrl("https://www.policy-host.example/policy/xxf.html");
            } else if (packageName.equals("com.solrobex.yimatong")) {
                webView.loadUrl("https://www.policy-host.example/policy/ymt.html");
            } else if (packageName.equals("com.solrobex.douyunhui")) {
                webView.loadUrl("https://www.policy-host.example/policy/dyh.html");
            } else if (packageName.equals("com.solrobex.yingshoubao")) {
                webView.loadUrl("https://www.policy-host.example/policy/ysb.html");
            } else {
                // Fallback for unlisted packages. Other apps get the bundled normal.html; the
                // package named at the top gets the remote agreement page.
                if (isOtherApp) {
                    webView.loadUrl("file:///android_asset/normal.html");
                } else {
                    String SHOUDANBAO_USER_AGREEMENT = "https://www.policy-host.example/policy/\u7528\u6237\u534f\u8bae.html";//用户注册协议
                    webView.loadUrl(SHOUDANBAO_USER_AGREEMENT);
                }
            }
        }
    }

    /**
     * Builds a non-cancelable light-theme dialog that explains the storage-permission request. Its
     * single confirm button only dismisses it.
     */
    private void PromptDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(false);
        builder.setTitle("我们需要读写手机存储权限");
        builder.setMessage("如果遇到不能播报或打不开收款二维码，请到设置中打开该权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 记住密码初始化
     */
    private void initRememberPasswordsView() {
        // Reads state for the account currently in text_account. When onClick calls this after
        // choosing a saved account, the checkbox and password switch to that account's settings.
        remember_passwords = (CheckBox) findViewById(R.id.remember_passwords);
        // The default false means an account never seen before starts unticked and with an empty
        // password field.
        isRememberPasswords = IsRememberPasswords.getBoolean(text_account.getText().toString() + "ISCHECKED", false);
        //按保存的状态设置记住密码勾选框
        remember_passwords.setChecked(isRememberPasswords);
        // On repeated calls, the setChecked above runs while the previous listener is still
        // attached. That listener writes back the same flag just read for the new account, so
        // stored state does not change.
        remember_passwords
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The key is built when the box is toggled, not when the view was set up.
                        // If the user types a different account and then toggles, the flag is
                        // stored under the typed name.
                        isRememberPasswords = isChecked;
                        editor.putBoolean(text_account.getText().toString() + "ISCHECKED", isChecked);
                        editor.commit();
                    }
                });
        //record the password
        if (isRememberPasswords) {
            // The stored string is decoded by SysUtils.b64de, the reverse of the SysUtils.b64en
            // call on the login success path.
            String passwd = IsRememberPasswords.getString(
                    text_account.getText().toString(), "");
            text_password.setText(SysUtils.b64de(passwd));
        } else {
            text_password.setText("");
        }
        //初始化隐私协议勾选框
        String aa = CacheInstance.getInstance().getStoredData(this, "isPubUpPrivacyAgreement");
        // The agreement checkbox is restored from the same stored flag that initView reads, so its
        // tick and isPubUpPrivacyAgreement start out equal.
        CheckBox ys = (CheckBox) super.findViewById(R.id.ys);
        if ("true".equals(aa)) {
            ys.setChecked(true);
            isPubUpPrivacyAgreement = true;
        } else {
            ys.setChecked(false);
            isPubUpPrivacyAgreement = false;
        }

        ys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unticking clears acceptance for this screen only. The stored "true" written by
                // an earlier login is not removed.
                isPubUpPrivacyAgreement = isChecked;
            }
        });
    }

    /**
     * 隐私协议点击事件
     *
     * @param view
     */
    public void ysxy(View view) {
        // This method has the public void (View) shape that a layout onClick attribute requires;
        // nothing in this class calls it. The main package opens on the privacy tab (type 1), and
        // other apps on type 2.
        final String packageName = getApplication().getPackageName();
        final boolean isOtherApp = !packageName.equals("com.solrobex.shoudanbao");
        popPrivacyAgreement(!isOtherApp ? 1 : 2);
    }

    /**
     * 用户协议
     *
     * @param view
     */
    public void yhxy(View view) {
        // Always opens the software-agreement tab. For other apps the tabs are hidden, so the page
        // chosen for type 2 is all they see.
        popPrivacyAgreement(2);
    }
    /**软键盘弹出时修改滑到布局*/
    private void changeScrollView() {
        // Scrolls 300 ms after the touch and uses the height the ScrollView has at that moment.
        // ScrollView clamps the offset to its content, so the result is the bottom of the form.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView_login.scrollTo(0, scrollView_login.getHeight());
            }
        }, 300);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_list:
                // The arrow icon follows the popup state: the up arrow while it is open, the down
                // arrow once it is closed here or by the popup's touch interceptor.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    account_list.setImageResource(R.drawable.arrow_on_grey);
                    showPopupWindow(v);
                } else {
                    account_list.setImageResource(R.drawable.arrow_under_grey);
                    popupWindow.dismiss();

                }
                break;
            // Picking a recent account fills the field and makes it the current stored login, with
            // its password slot and a gesture counter reset to "0". initRememberPasswordsView then
            // reloads the remember-password state for that account.
            case R.id.choose_3:
                text_account.setText(CacheInstance.getInstance().getStoredData(this, "account_3"));
                Map<String, String> map = new HashMap<>();
                map.put("login_account", CacheInstance.getInstance().getStoredData(this, "account_3"));
                map.put("password", CacheInstance.getInstance().getStoredData(this, "password_3"));
                map.put("number", "0");

                CacheInstance.getInstance().setStoredData(this, map);
                initRememberPasswordsView();
                popupWindow.dismiss();
                break;
            case R.id.choose_2:
                text_account.setText(CacheInstance.getInstance().getStoredData(this, "account_2"));
                Map<String, String> map2 = new HashMap<>();
                map2.put("login_account", CacheInstance.getInstance().getStoredData(this, "account_2"));
                map2.put("password", CacheInstance.getInstance().getStoredData(this, "password_2"));
                map2.put("number", "0");

                CacheInstance.getInstance().setStoredData(this, map2);
                initRememberPasswordsView();
                popupWindow.dismiss();
                break;
            case R.id.choose_1:
                text_account.setText(CacheInstance.getInstance().getStoredData(this, "account_1"));
                Map<String, String> map1 = new HashMap<>();
                map1.put("login_account", CacheInstance.getInstance().getStoredData(this, "account_1"));
                map1.put("password", CacheInstance.getInstance().getStoredData(this, "password_1"));
                map1.put("number", "0");

                CacheInstance.getInstance().setStoredData(this, map1);
                initRememberPasswordsView();
                popupWindow.dismiss();
                break;
            // Pressing login with the agreement ticked is the only point where acceptance is
            // persisted. Without acceptance it shows a toast and goes no further.
            case R.id.login_btn:
                if (!isPubUpPrivacyAgreement) {
                    BToast.show("请先同意用户协议和隐私协议");
                    return;
                } else {
                    CacheInstance.getInstance().setStoredData(LoginActivity.this,"isPubUpPrivacyAgreement","true");
                }
                CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
                CacheInstance.getInstance().setClient_type("AND");
                CacheInstance.getInstance().setDynamic_type("2");
                // ClickIntervalUtils throttles repeated taps, so a second tap inside its interval
                // does nothing and sends no duplicate login request.
                if (ClickIntervalUtils.isClickAllowed()) {
                    if (!isCheck()) {/**这里对登录框的数据进行判断*/
                        return;
                    }
                    getLoginData();
                }
                break;
            // The gesture path needs the same agreement gate as password login, and it also needs
            // an account saved by an earlier successful password login.
            case R.id.gestures_login:
                if (!isPubUpPrivacyAgreement) {
                    BToast.show("请先同意用户协议和隐私协议");
                    return;
                } else {
                    CacheInstance.getInstance().setStoredData(LoginActivity.this,"isPubUpPrivacyAgreement","true");
                }
                if (CacheInstance.getInstance().getStoredData(this, "login_account").isEmpty()) {
                    BToast.show("第一次请先输入密码登录！");
                    return;
                }
                CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
                CacheInstance.getInstance().setClient_type("AND");
                CacheInstance.getInstance().setDynamic_type("2");
                if (ClickIntervalUtils.isClickAllowed()) {
                    // The stored counter must parse as an integer, because Integer.valueOf throws
                    // otherwise. Values 0 to 5 allow gesture login, and 6 or more forces a
                    // password login. Every successful password login and every account pick
                    // resets it to "0".
                    if (Integer.valueOf(CacheInstance.getInstance().getStoredData(this, "number")).intValue() < 6) {
                        intent.setClass(this, LockActivity.class);

                        // An empty account field blocks the hand-off even when a stored account
                        // exists. Note that the intent target has already been set at this point.
                        if (text_account.getText().toString().length() > 0 && text_account != null) {
                        } else {
                            BToast.show("账号不能为空！");
                            return;
                        }
                        intent.putExtra("login_account", text_account.getText().toString());
                        startActivity(intent);
                        // After starting LockActivity this screen is closed through onBackPressed,
                        // which by default finishes the activity. The successful PHP login path
                        // does the same.
                        onBackPressed();
                    } else {
                        BToast.show("手势密码错误达到6次，请重新用账号密码登陆！");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showPopupWindow(View v) {
        // Each call inflates a fresh popup with one row per recent-account slot. A slot whose
        // stored value is empty hides its row and the divider next to it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_account_list, null);
        final View view_2 = contentView.findViewById(R.id.view_2);
        final View view_1 = contentView.findViewById(R.id.view_1);
        final LinearLayout choose_3 = (LinearLayout) contentView.findViewById(R.id.choose_3);
        choose_3.setOnClickListener(this);
        TextView account_3 = (TextView) contentView.findViewById(R.id.account_3);
        ImageView delete_3 = (ImageView) contentView.findViewById(R.id.delete_3);
        // Deleting clears only the account slot, then hides the row and closes the popup. The
        // matching password slot is left as it is.
        delete_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheInstance.getInstance().setStoredData(LoginActivity.this, "account_3", "");
                choose_3.setVisibility(View.GONE);
                view_2.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        if (!CacheInstance.getInstance().getStoredData(this, "account_3").isEmpty()) {
            account_3.setText(CacheInstance.getInstance().getStoredData(this, "account_3"));
        } else {
            choose_3.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);
        }

        final LinearLayout choose_2 = (LinearLayout) contentView.findViewById(R.id.choose_2);
        choose_2.setOnClickListener(this);
        TextView account_2 = (TextView) contentView.findViewById(R.id.account_2);
        ImageView delete_2 = (ImageView) contentView.findViewById(R.id.delete_2);
        delete_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheInstance.getInstance().setStoredData(LoginActivity.this, "account_2", "");
                choose_2.setVisibility(View.GONE);
                view_2.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        if (!CacheInstance.getInstance().getStoredData(this, "account_2").isEmpty()) {
            account_2.setText(CacheInstance.getInstance().getStoredData(this, "account_2"));
        } else {
            choose_2.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);
        }

        final LinearLayout choose_1 = (LinearLayout) contentView.findViewById(R.id.choose_1);
        choose_1.setOnClickListener(this);
        TextView account_1 = (TextView) contentView.findViewById(R.id.account_1);
        ImageView delete_1 = (ImageView) contentView.findViewById(R.id.delete_1);
        delete_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheInstance.getInstance().setStoredData(LoginActivity.this, "account_1", "");
                choose_1.setVisibility(View.GONE);
                view_1.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        if (!CacheInstance.getInstance().getStoredData(this, "account_1").isEmpty()) {
            account_1.setText(CacheInstance.getInstance().getStoredData(this, "account_1"));
        } else {
            choose_1.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);
        }
        // The popup is focusable (last argument true), so it takes key and touch focus while open.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Runs on every touch that reaches the popup, including the tap that closes it, so the
        // arrow is reset to the down icon. Returning false lets the popup handle the event as
        // usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                account_list.setImageResource(R.drawable.arrow_under_grey);
                return false;
            }
        });
        // A background drawable is set because PopupWindow needs one to close on outside touches
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
    }

    private boolean isCheck() {
        // Trims both fields before testing, so a password of only spaces is rejected as empty. The
        // account is checked first, so only one toast appears.
        mtext_account = text_account.getText().toString().trim();
        mtext_password = text_password.getText().toString().trim();
        if (mtext_account.isEmpty()) {
            BToast.show("用户账号不能为空!");
            return false;
        } else if (mtext_password.isEmpty()) {
            BToast.show("用户密码不能为空!");
            return false;
        }
        return true;
    }

    private void getLoginData() {
        // onevent comes from BaseActivity. The call happens before the network request, so every
        // attempt is recorded whether or not it succeeds.
        super.onevent("login_account");//用户行为分析
        StartHintDialog();
        // The endpoint comes from HttpPath.httpPath() plus "?"; the service name selects the
        // checkstand login. dynamic_type, terminal id and client type come from CacheInstance,
        // which onClick filled just before this call.
        String url = HttpPath.httpPath() + "?";
        Map<String, String> param = new HashMap<String, String>();
        param.put("service", "unipay.checkstand.login");
        param.put("username", mtext_account);
        param.put("password", mtext_password);
        param.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        param.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        param.put("client_type", CacheInstance.getInstance().getClient_type());

        mHttpHelper.post(url, param, new FBSimpleCallBack<Cashier_numList.LoginResult>(LoginActivity.this) {
            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult loginResult) {
                // The progress dialog is closed first in every outcome (success, error response
                // and transport failure), so a failed attempt never leaves it showing.
                ShutHintDialog();
                try {
                    // Everything in this block sits inside one try. If a field access throws, for
                    // example when getOpen_state() returns null, the exception is printed and
                    // swallowed. The profile is then only partly cached, and neither the second
                    // login nor navigation happens.
                    if (loginResult.isSuccess()) {
                        CacheInstance.getInstance().setId(loginResult.getId());
                        CacheInstance.getInstance().setSerial_no(loginResult.getSerial_no());
                        CacheInstance.getInstance().setCashier_num(loginResult.getCashier_num());
                        CacheInstance.getInstance().setCompany_name(loginResult.getCompany_name());
                        CacheInstance.getInstance().setOpen_jukecrm(loginResult.getOpen_jukecrm());
                        CacheInstance.getInstance().setParentid(loginResult.getParentid());

                        CacheInstance.getInstance().setIs_admin(loginResult.getIs_admin());
                        CacheInstance.getInstance().setMerchant_name(loginResult.getMerchant_name());
                        CacheInstance.getInstance().setMerchant_num(loginResult.getMerchant_num());
                        CacheInstance.getInstance().setIs_refund_auth(loginResult.getIs_refund_auth());
                        CacheInstance.getInstance().setMerchant_img(loginResult.getMerchant_img());
                        CacheInstance.getInstance().setMerchant_key(loginResult.getMerchant_key());
                        CacheInstance.getInstance().setToken(loginResult.getToken());
                        CacheInstance.getInstance().setUserLevel(loginResult.getUser_level());
                        CacheInstance.getInstance().setIs_refund_auth(loginResult.getIs_refund_auth());
                        CacheInstance.getInstance().setPrint_status(loginResult.getPrint_status());

                        // Copies the enabled flag for each payment type from the nested open_state
                        // object into the cache.
                        Cashier_numList.LoginResult.Open_state open_state = loginResult.getOpen_state();//存储支持的支付类型
                        CacheInstance.getInstance().setAlipay(open_state.getAlipay());
                        CacheInstance.getInstance().setWeixin(open_state.getWeixin());
                        CacheInstance.getInstance().setBaidu(open_state.getBaidu());
                        CacheInstance.getInstance().setYizhifu(open_state.getYizhifu());
                        CacheInstance.getInstance().setQq(open_state.getQq());

                        // A missing brand id is stored as an empty string, so later readers of the
                        // cache get "" rather than null.
                        if (loginResult.getBrandid() == null){
                            CacheInstance.getInstance().setBrandid("");
                        }else {
                            CacheInstance.getInstance().setBrandid(loginResult.getBrandid());
                        }

                        // The pay-channel list and the home-page channel object are cached only
                        // when present. A null value leaves whatever an earlier login stored.
                        JSONArray have_pay_channel = loginResult.getHave_pay_channel();
                        if (have_pay_channel != null) {
                            CacheInstance.getInstance().setHave_pay_channel(have_pay_channel);
                        }

                        JSONObject index_pay_channel = loginResult.getIndex_pay_channel();
                        if (index_pay_channel != null) {
                            CacheInstance.getInstance().setIndex_pay_channel(index_pay_channel);//把首页支付接口列表存到缓存
                        }
                        // 保存用户名和密码
                        CacheInstance.getInstance().setStoredData(LoginActivity.this, "username", mtext_account);//数据存到SharedPreferences
                        // 保存用户名和密码
                        CacheInstance.getInstance().setStoredData(LoginActivity.this, "aaa", mtext_password);//数据存到SharedPreferences
                        // The plain credentials are kept in memory because getPhpLogin reads
                        // username and password from CacheInstance, not from the fields of this
                        // activity.
                        CacheInstance.getInstance().setUsername(mtext_account);
                        CacheInstance.getInstance().setPassword(mtext_password);
                        // Must run after mtext_account and mtext_password are set. It also resets
                        // the gesture counter to "0" for this account.
                        savaCurrentUser();//保存账号和密码

                        // The login time is stored as epoch milliseconds in string form.
                        CacheInstance.getInstance().setStoredData(LoginActivity.this, "current_time", String.valueOf(System.currentTimeMillis()));//存账号登陆的时间

                        // With the box unticked nothing is written, so a password remembered
                        // earlier for this account stays in preferences.
                        if (isRememberPasswords) {// 选中记住密码才会把 密码进行保存
                            editor.putBoolean(text_account.getText().toString() + "ISCHECKED", true);
                            editor.putString(text_account.getText().toString(),
                                    SysUtils.b64en(text_password.getText().toString()));
                            editor.commit();
                        }
                        // The second login is started only after the first one fully succeeds.
                        // Navigation to MainActivity waits for its reply.
                        getPhpLogin();
                    } else {
                        BToast.show(loginResult.getResult_msg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
                CustomToast.showToast(LoginActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * 获取 PHP 版登陆接口
     */
    public void getPhpLogin() {
        // Sends the same parameters, taken from the cache, to the httpPath6 business-site login
        // path. Its callback parses the body as a generic JSONObject.
        String url = HttpPath.httpPath6() + "platformapi/business/site/login";
        Map<String, String> param = new HashMap<String, String>();
        param.put("service", "unipay.checkstand.login");
        param.put("username", CacheInstance.getInstance().getUsername());
        param.put("password", CacheInstance.getInstance().getPassword());
        param.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        param.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        param.put("client_type", CacheInstance.getInstance().getClient_type());

        OkHttpHelper.getInstance().post(url, param, new FBSimpleCallBack<JSONObject>(LoginActivity.this) {
            @Override
            public void onSuccess(Response response, JSONObject jsonObject) {
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                // Success is decided by the "code" field, compared without regard to case. Any
                // other code shows the server message, or a default text when message is null.
                if ("SUCCESS".equalsIgnoreCase(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    Log.i(TAG, "platformapi/business/site/login jwtToken received");
                    // The jwtToken from the data object is kept in stored data, where it outlives
                    // this activity for later requests.
                    CacheInstance.getInstance().setStoredData(LoginActivity.this, "jwtToken", data.getString("jwtToken"));

                    // Reuses the shared intent, so any extras put on it earlier in this activity
                    // travel to MainActivity as well.
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    onBackPressed();
                } else {
                    Log.i(TAG, "platformapi/business/site/login，登录失败：" + message);
                    BToast.show(message != null ? message : "登录失败");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                Log.i(TAG, "platformapi/business/site/login，onError 请求异常");
                CustomToast.showToast(LoginActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A transport failure here is only logged, with no toast. Unlike getLoginData,
                // this method opens no progress dialog, so there is nothing to close.
                Log.i(TAG, "platformapi/business/site/login，onFail 请求异常");
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /***保存账号和密码*/
    private void savaCurrentUser() {
        // Encodes the password bytes (platform default charset) with NO_WRAP, so the string has no
        // line breaks. The encoded value goes into both the current-login map and the
        // recent-account slots.
        String str = Base64.encodeToString(
                (mtext_password).getBytes(), Base64.NO_WRAP);
        Map<String, String> map = new HashMap<>();
        map.put("login_account", mtext_account);
        map.put("password", str);
        map.put("number", "0");

        CacheInstance.getInstance().setStoredData(this, map);
        // Slots only change when the account is in none of the three. Logging in again with a
        // listed account keeps the order as it is.
        if (!CacheInstance.getInstance().getStoredData(this, "account_1").equals(mtext_account) &&
                !CacheInstance.getInstance().getStoredData(this, "account_2").equals(mtext_account) &&
                !CacheInstance.getInstance().getStoredData(this, "account_3").equals(mtext_account)) {
            // The three slots form a queue with account_3 as the newest. With all slots empty,
            // logging in "a" copies the empty account_3 into account_2 and puts "a" in account_3.
            // Logging in "b" then moves "a" to account_2 and puts "b" in account_3.
            if (CacheInstance.getInstance().getStoredData(this, "account_2").isEmpty()) {
                CacheInstance.getInstance().setStoredData(this, "account_2", CacheInstance.getInstance().getStoredData(this, "account_3"));
                CacheInstance.getInstance().setStoredData(this, "account_3", mtext_account);

                CacheInstance.getInstance().setStoredData(this, "password_2", CacheInstance.getInstance().getStoredData(this, "password_3"));
                CacheInstance.getInstance().setStoredData(this, "password_3", str);
            } else if (CacheInstance.getInstance().getStoredData(this, "account_3").isEmpty()) {
                // Reached when account_2 holds a value but account_3 is empty, for example after
                // account_3 was deleted from the popup. The new account fills that slot directly.
                CacheInstance.getInstance().setStoredData(this, "account_3", mtext_account);
                CacheInstance.getInstance().setStoredData(this, "password_3", str);
            } else {
                // All slots in use: each entry shifts down one place and account_1 is dropped.
                // With slots "a","b","c", logging in "d" leaves "b","c","d", and the same shift
                // applies to the password slots.
                CacheInstance.getInstance().setStoredData(this, "account_1", CacheInstance.getInstance().getStoredData(this, "account_2"));
                CacheInstance.getInstance().setStoredData(this, "account_2", CacheInstance.getInstance().getStoredData(this, "account_3"));
                CacheInstance.getInstance().setStoredData(this, "account_3", mtext_account);


                CacheInstance.getInstance().setStoredData(this, "password_1", CacheInstance.getInstance().getStoredData(this, "password_2"));
                CacheInstance.getInstance().setStoredData(this, "password_2", CacheInstance.getInstance().getStoredData(this, "password_3"));
                CacheInstance.getInstance().setStoredData(this, "password_3", str);
            }

        }
    }

    /**
     * Creates the dialog on first use; later calls return the same instance.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        // Shows the "logging in" dialog only while sendDelayedBegin is 0.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在登录...").show();
        }
    }

    private void ShutHintDialog() {
        // When timing is active, the elapsed time is converted to whole seconds by integer
        // division (begin 1000 ms, end 4500 ms gives 3). Both stamps are then reset to 0, so the
        // next StartHintDialog shows the dialog again.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    /*点击屏幕空白区域隐藏软键盘*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The activity only receives touches that no child view consumed, which makes this the
        // blank-area handler.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 有焦点控件时隐藏输入法
            if (getCurrentFocus() != null) {
                // Hides the keyboard only on ACTION_DOWN and only when a focused view with a
                // window token exists. Tapping empty space with nothing focused does nothing.
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is still passed to the superclass, so hiding the keyboard does not consume the
        // touch.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog when the screen leaves the foreground, so it is not left open
        // while the next activity starts.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the shared HTTP helper. The network callbacks built
        // in this class use their own references.
        mHttpHelper = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to the generated dispatcher, which pairs it with the
        // request made in onCreate on POS devices.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void callForNeedsOermissions(){}
}
