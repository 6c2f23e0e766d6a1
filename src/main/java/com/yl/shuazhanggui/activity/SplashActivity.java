/*
 * Launch screen that sets up a full-screen window, writes default preferences, picks a layout, and
 * then decides where the user goes next. For one package name, and only after the privacy
 * agreement is accepted, it first shows a hidden-until-loaded ADSuyi splash ad over the start
 * background. It continues to routing when the ad closes, fails or times out. Routing in
 * initLoadData sends the user to LoginActivity or LockActivity, or logs in again with the saved
 * account, which on success fills CacheInstance, asks for a JWT and opens MainActivity. The Intent
 * field, the isAdClosed flag and uiHandler are shared by these paths, and every delayed navigation
 * runs through uiHandler.
 */
package com.yl.shuazhanggui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * Every exit from this screen starts another activity through the shared intent, sets finishcalled
 * and finishes, so it is never left on the back stack by a normal path.
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";

    /**
     * One Intent is reused by every navigation path; each path calls setClass to choose its
     * target, and only the LockActivity path adds an extra.
     */
    private Intent intent = new Intent();

    /**
     * Taken from the launching Intent's "log" extra and false when absent; when true, initLoadData
     * tries a direct login with the saved password before any other routing.
     */
    private boolean log = false;

    private OkHttpHelper mHttpHelper;

    private ADSuyiSplashAd splashAd;
    private FrameLayout splashContainer;
    /**
     * Makes onAdFinished run once even though ad close, ad failure and the 12-second timeout can
     * each call it.
     */
    private boolean isAdClosed = false;
    /**
     * Bound to the main looper, so every delayed navigation and the ad timeout run on the UI
     * thread; onAdFinished and onDestroy clear all of its pending tasks.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全面屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, SHORT_EDGES lets the window draw into a display cutout on the short
            // edges instead of leaving a black band there.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transparent bars need API 21 or later, which is why this block is version-gated,
            // unlike the system UI flags that follow.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        
        // 启动完全屏显
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Runs before super.onCreate, so the value is already set when BaseActivity's onCreate
        // executes.
        CacheInstance.getInstance().setBackstage_killing(1);
        super.onCreate(savedInstanceState);
      //跳转用
        log=getIntent().getBooleanExtra("log",false);
        // Written on every launch, whatever value "setting" had before.
        CacheInstance.getInstance().setStoredData(this,"setting","false");
        //任何属性如果没有写过就设默认
        if (CacheInstance.getInstance().isPOS() == false) {
            // The file is read here only to test whether a key exists; a key that is already
            // present keeps its stored value, and only a missing key receives the default written
            // through CacheInstance.
            SharedPreferences mShareSP = getSharedPreferences("YLPay_SharedPreference", Activity.MODE_PRIVATE);
            if (!mShareSP.contains("self_help_pay_print")) {
                CacheInstance.getInstance().setStoredData(SplashActivity.this, "self_help_pay_print", "");
            }

            if (!mShareSP.contains("sound_options")) {
                CacheInstance.getInstance().setStoredData(SplashActivity.this, "sound_options", "1");
            }
            if (!mShareSP.contains("push_channel")) {
                CacheInstance.getInstance().setStoredData(SplashActivity.this, "push_channel", "1");
            }
        }

        //SUNMI-t1host / eagle-pos 使用单独的启动页
        if(CacheInstance.getBrandModel().equals("SUNMI-t1host")&&CacheInstance.getmodel().equals("eagle-pos")){
            Log.w("SplashActivity","加载启动页2");
            // Taken only when both the brand model and the model match; the usual device falls to
            // activity_splash.
            setContentView(R.layout.activity_splash2);
        }else {
            Log.w("SplashActivity","加载启动页1");
            setContentView(R.layout.activity_splash);
        }

        mHttpHelper = OkHttpHelper.getInstance();

        // initView runs after setContentView because it looks up start_bg in the layout that was
        // just set.
        initView();
        // 隐私协议授权判断
        if (getApplication().getPackageName().equals("com.solrobex.shoudanbao")) {
            String boolenPrivacy = CacheInstance.getInstance().getStoredData(this,"isPubUpPrivacyAgreement");
            boolean isPubUpPrivacyAgreement;
            // Only the exact string "true" counts as accepted; null, an empty string or any other
            // value leads to initLoadData with no ad.
            if(boolenPrivacy != null && "true".equals(boolenPrivacy)){
                isPubUpPrivacyAgreement=true;
            }else {
                isPubUpPrivacyAgreement=false;
            }
            if (isPubUpPrivacyAgreement) {
                // The ad setup is posted to run 500 ms later on the main looper, after onCreate
                // has returned; initLoadData is then reached only through onAdFinished.
                uiHandler.postDelayed(() -> initAdSdk(), 500);
            } else {
                initLoadData();
            }
        } else {
            initLoadData();
        }
    }

    private void initView(){
        // The tall background image is used only for the checked package name, so other builds
        // keep the layout's default background.
        if (getApplication().getPackageName().equals("com.solrobex.shoudanbao")) {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;
            Log.w("SplashActivity","加载启动页 获取屏幕宽高=="+height+"--"+width);
            // 过滤掉不需要加载此图片的机器 SUNMI-t1host  model: eagle-pos
            if(height > 2000 && width == 1080){
                if(CacheInstance.getBrandModel().equals("SUNMI-t1host")&&CacheInstance.getmodel().equals("eagle-pos")){
                }else {
                    Log.w("SplashActivity","加载启动页3");
                    View bgView = super.findViewById(R.id.start_bg);
                    bgView.setBackgroundResource(R.drawable.start_page2408);
                }
            }
        }
    }

    /**
     * Creates the ad overlay, initialises the ADSuyi SDK and then loads the splash ad; the overlay
     * has to exist first because loadSplashAd returns early when splashContainer is null.
     */
    private void initAdSdk() {
        // 1. 动态创建广告容器并插入到启动背景页上层
        LinearLayout startBgView = findViewById(R.id.start_bg);
        Log.w("SplashActivity","创建广告容器");
        if (startBgView != null) {
            splashContainer = new FrameLayout(this);
            splashContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            // Kept GONE until onAdReceive, so the start background stays visible while the ad is
            // loading or if it never arrives.
            splashContainer.setVisibility(View.GONE); // 默认隐藏，加载成功再显示

            // 将容器添加到根布局
            if (startBgView.getParent() instanceof FrameLayout) {
                ((FrameLayout) startBgView.getParent()).addView(splashContainer);
            } else {
                // start_bg 不在 FrameLayout 里时，将其移入新的 FrameLayout，再把广告容器也放入
                 FrameLayout rootLayout = new FrameLayout(this);
                 // A FrameLayout stacks its children, so adding splashContainer after start_bg
                 // draws the ad above the background, which a LinearLayout parent would not do.
                 rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                         ViewGroup.LayoutParams.MATCH_PARENT,
                         ViewGroup.LayoutParams.MATCH_PARENT));
                 ViewGroup parent = (ViewGroup) startBgView.getParent();
                 if(parent != null) {
                     // Reinserting the wrapper at start_bg's old index keeps the original sibling
                     // order in the parent layout.
                     int index = parent.indexOfChild(startBgView);
                     parent.removeView(startBgView);
                     rootLayout.addView(startBgView);
                     rootLayout.addView(splashContainer); // 添加广告容器
                     parent.addView(rootLayout, index);
                 }
            }
        }

        // 2. 初始化广告SDK
        Log.w("SplashActivity", "初始化ADSuyi广告SDK----------------");
        // The SDK is initialised with the Activity before the ADSuyiSplashAd below is constructed
        // with it.
        ADSuyiSdk.getInstance().init(this,
                new ADSuyiInitConfig.Builder()
                        .isCanReadInstallList(false)
                        .appId("YOUR_ADSUYI_APP_ID")
                        .debug(true)
                        .build());

        // 3. 加载开屏广告
        loadSplashAd();
    }

    private void loadSplashAd() {
        // The splashAd check means a second call cannot create a second ad or register a second
        // timeout while one is active.
        if (splashContainer == null || splashAd != null) return;

        // The ad renders into splashContainer, which is why that container has to be attached to
        // the view tree beforehand.
        splashAd = new ADSuyiSplashAd(this, splashContainer);
        splashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onADTick(long countdownSeconds) {
                 Log.d(TAG, "广告倒计时: " + countdownSeconds + "秒");
            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) {
                // 广告加载成功，显示容器
                Log.d(TAG, "开屏广告加载成功，开始展示");
                // Listener callbacks are moved to the UI thread before they touch views or call
                // onAdFinished.
                runOnUiThread(() -> {
                    splashContainer.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {
                Log.d(TAG, "开屏广告展示");
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                Log.d(TAG, "开屏广告关闭");
                // 关闭广告
                runOnUiThread(() -> onAdFinished());
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                Log.e(TAG, "开屏广告加载失败: " + error.getError());
                // 加载失败，直接进入原有逻辑
                runOnUiThread(() -> onAdFinished());
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
                Log.d(TAG, "开屏广告被点击");
                // 点击广告后不关闭广告，等待 onAdClose
            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adSuyiAdInfo) {
                Log.d(TAG, "用户跳过了广告");
            }

            @Override
            public void onReward(ADSuyiAdInfo adInfo) {

            }


        });

        // 请求广告
        splashAd.loadAd("YOUR_SPLASH_AD_POS_ID");

        // 广告最长显示12秒，超时后继续原有逻辑（广告未返回时也继续）
        uiHandler.postDelayed(() -> {
            // This timeout starts when the load request is made, so 12 seconds covers both loading
            // and display; once onAdFinished has run, the flag makes this task do nothing.
            if (!isAdClosed) {
                Log.w(TAG, "开屏广告展示超时");
                onAdFinished();
            }
        }, 12000);
    }

    /**
     * Ends the ad phase once: it paints the container white and hides start_bg, so only white
     * shows until the next activity opens, then releases the ad and hands over to initLoadData.
     */
    private void onAdFinished() {
        if (isAdClosed) return;
        isAdClosed = true;

         // 容器背景设为白色
         if (splashContainer != null) {
             // 0xFFFFFFFF is opaque white (alpha FF).
             splashContainer.setBackgroundColor(0xFFFFFFFF); 
         }
 
         // 隐藏原来的背景层
         View startBgView = findViewById(R.id.start_bg);
         if (startBgView != null) {
             startBgView.setVisibility(View.GONE);
         }

        // 释放广告资源
        if (splashAd != null) {
            // Setting splashAd to null after release keeps onDestroy from releasing the same ad
            // again.
            splashAd.release();
            splashAd = null;
        }
        // The queue is cleared before initLoadData runs, so the pending 12-second timeout is
        // dropped, while the navigation tasks that initLoadData posts afterwards are kept.
        uiHandler.removeCallbacksAndMessages(null);

        // 继续原有的登录逻辑
        initLoadData();
    }

    /**
     * Chooses the next screen from saved data: an empty login_account goes to LoginActivity after
     * 3 s, a saved account may go to LockActivity after 3 s, and otherwise a login request is sent
     * right away with no extra delay.
     */
    private void initLoadData() {
        CacheInstance.getmodel();
        Log.w("SplashActivity","开始获取登录参数");
        if (log) {
            Log.w("SplashActivity","getLoginData1");
            // With the log extra set and both the account and the "aaa" value saved, the login
            // request is sent straight away and the lock-screen checks below are skipped; when
            // either value is missing, routing continues as usual.
            if (getLoginData1()) {
                return;
            }
        }
        //登录界面
        if ((CacheInstance.getInstance().getStoredData(SplashActivity.this,"login_account")).isEmpty()) {
            // TimerTask implements Runnable and is used here only as a Runnable for postDelayed;
            // it is not scheduled on a Timer.
            uiHandler.postDelayed(
                    new TimerTask() {

                        @Override
                        public void run() {
                            intent.setClass(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finishcalled = true;
                            finish();
                        }
                    },
                    3000
            );
        } else {
            //账号密码已存在，进入滑动解锁
            String cur_time = CacheInstance.getInstance().getStoredData(SplashActivity.this, "current_time");
            // The stored value is read as epoch milliseconds, to be compared with
            // System.currentTimeMillis.
            long current_time = Long.parseLong(cur_time);
            //超过8小时且未关闭手势，或 direct_entry 不为空时，进入手势解锁
            if (((System.currentTimeMillis() - current_time) / (60 * 60 * 1000) >= 8 && !("close".equals(CacheInstance.getInstance().getStoredData(SplashActivity.this, "gestures_choose")))) || !CacheInstance.getInstance().getStoredData(SplashActivity.this, "direct_entry").isEmpty()) {
                // Elapsed milliseconds are divided by 3,600,000 with integer division: 7 h 59 min
                // gives 7, which is not enough, while exactly 8 h gives 8 and goes to LockActivity
                // unless gestures_choose is "close"; a non-empty direct_entry goes there
                // regardless of time.
                uiHandler.postDelayed(
                        new TimerTask() {

                            @Override
                            public void run() {
                                intent.setClass(SplashActivity.this, LockActivity.class);
                                intent.putExtra("COMEFROM", "SPLASHACTIVITY");
                                startActivity(intent);
                                finishcalled = true;
                                finish();
                            }
                        },
                        3000
                );
            } else {
                //direct_entry为空
                byte[] buf;


                // The saved password is Base64 text with no line wrapping; it is decoded to bytes
                // here and turned into a String with the platform default charset.
                buf = Base64.decode(CacheInstance.getInstance().getStoredData(SplashActivity.this,"password").getBytes(), Base64.NO_WRAP);

                getLoginData(new String(buf));
            }
        }
    }

    //登录请求
    private void getLoginData(final String aaa){

        // Fills the CacheInstance session fields before the request is sent, because the params
        // below and a later getPhpLogin read them back from CacheInstance.
        CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(SplashActivity.this));
        CacheInstance.getInstance().setClient_type("AND");
        CacheInstance.getInstance().setDynamic_type("2");
        CacheInstance.getInstance().setUsername(CacheInstance.getInstance().getStoredData(SplashActivity.this,"login_account"));
        // Saving the decoded password under "aaa" is what lets a later launch with the log extra
        // log in through getLoginData1.
        CacheInstance.getInstance().setStoredData(SplashActivity.this, "aaa", aaa);
        CacheInstance.getInstance().setPassword(aaa); //记录密码
        // The request goes to the base path from HttpPath.httpPath() with a trailing "?", and the
        // operation is chosen by the "service" param.
        String accessToken = HttpPath.httpPath()+"?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.login");
        params.put("username", CacheInstance.getInstance().getStoredData(SplashActivity.this, "login_account"));
        params.put("password", aaa);
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(SplashActivity.this));
        params.put("client_type", CacheInstance.getInstance().getClient_type());
        mHttpHelper.post(accessToken, params, new FBSimpleCallBack<Cashier_numList.LoginResult>(SplashActivity.this) {
            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult loginResult) {
                // A transport-level success can still carry a failed login; only isSuccess() leads
                // to MainActivity, otherwise the user is sent back to LoginActivity.
                if (loginResult.isSuccess()) {
                    CacheInstance.getInstance().setId(loginResult.getId());
                    CacheInstance.getInstance().setSerial_no(loginResult.getSerial_no());
                    CacheInstance.getInstance().setCashier_num(loginResult.getCashier_num());
                    CacheInstance.getInstance().setCompany_name(loginResult.getCompany_name());
                    CacheInstance.getInstance().setOpen_jukecrm(loginResult.getOpen_jukecrm());
                    CacheInstance.getInstance().setParentid(loginResult.getParentid());//功能管理
                    CacheInstance.getInstance().setIs_admin(loginResult.getIs_admin());//用户权限
                    CacheInstance.getInstance().setMerchant_name(loginResult.getMerchant_name());
                    CacheInstance.getInstance().setMerchant_num(loginResult.getMerchant_num());
                    CacheInstance.getInstance().setIs_refund_auth(loginResult.getIs_refund_auth());
                    CacheInstance.getInstance().setMerchant_img(loginResult.getMerchant_img());
                    CacheInstance.getInstance().setMerchant_key(loginResult.getMerchant_key());
                    CacheInstance.getInstance().setToken(loginResult.getToken());
                    CacheInstance.getInstance().setUserLevel(loginResult.getUser_level());
                    CacheInstance.getInstance().setPrint_status(loginResult.getPrint_status());
                    //支付类型开通状态
                    Cashier_numList.LoginResult.Open_state open_state = loginResult.getOpen_state();
                    CacheInstance.getInstance().setAlipay(open_state.getAlipay());
                    CacheInstance.getInstance().setWeixin(open_state.getWeixin());
                    CacheInstance.getInstance().setBaidu(open_state.getBaidu());
                    CacheInstance.getInstance().setYizhifu(open_state.getYizhifu());
                    CacheInstance.getInstance().setQq(open_state.getQq());
                    // A null brandid is stored as an empty string, so later reads of it get ""
                    // rather than null.
                    if(loginResult.getBrandid() == null){
                        CacheInstance.getInstance().setBrandid("");
                    }else {
                        CacheInstance.getInstance().setBrandid(loginResult.getBrandid());
                    }

                    // 获取收银台支付通道
                    JSONArray payChannel = loginResult.getHave_pay_channel();
                    // When the response has no pay channel list, the old value in CacheInstance is
                    // left as it is instead of being cleared.
                    if (payChannel != null) {
                        CacheInstance.getInstance().setHave_pay_channel(payChannel);
                    }

                    JSONObject indexpayChannel = loginResult.getIndex_pay_channel();
                    if (indexpayChannel != null){
                        CacheInstance.getInstance().setIndex_pay_channel(indexpayChannel);
                    }

                    // The JWT request starts without waiting for its answer; MainActivity opens
                    // after 2800 ms whether or not a token has arrived.
                    getPhpLogin();
                    uiHandler.postDelayed(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    intent.setClass(SplashActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finishcalled=true;
                                    finish();
                                }
                            },
                            2800);
                } else {
                    // On wrong credentials the toast stays up for 3 s before LoginActivity opens.
                    BToast.show("账号/密码不正确");
                    uiHandler.postDelayed(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    intent.setClass(SplashActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finishcalled=true;
                                    finish();
                                }
                            },
                            3000);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // HTTP errors and network failures open LoginActivity at once, with no delay and
                // no toast.
                intent.setClass(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finishcalled=true;
                finish();
            }

            @Override
            public void onFail(Request request, IOException e) {
                intent.setClass(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finishcalled=true;
                finish();
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });

    }


    //jwt登陆
    public void getPhpLogin(){
        // Logs in to a second service under HttpPath.httpPath6() with the same credentials; it
        // reads the username and password from CacheInstance, so it must run after getLoginData
        // has set them.
        String accessToken = HttpPath.httpPath6()+ "platformapi/business/site/login";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.login");
        params.put("username", CacheInstance.getInstance().getUsername());
        params.put("password", CacheInstance.getInstance().getPassword());
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(SplashActivity.this));
        params.put("client_type", CacheInstance.getInstance().getClient_type());
        OkHttpHelper.getInstance().post(accessToken, params, new FBSimpleCallBack<JSONObject>(SplashActivity.this) {
            @Override
            public void onSuccess(Response response, JSONObject jsonObject) {
                // The reply is checked through its "code" field, and "message" is kept only for
                // the failure log.
                String errhead = jsonObject.getString("code");
                String err = jsonObject.getString("message");
                // The comparison ignores case, so "success" and "SUCCESS" are both accepted.
                if ("SUCCESS".equalsIgnoreCase(errhead)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String jwtToken = data.getString("jwtToken");
                    Log.i("SplashActivity", "platformapi/business/site/login jwtToken received");
                    // The token is saved under "jwtToken"; when the call fails, the earlier stored
                    // value, if any, is left unchanged.
                    CacheInstance.getInstance().setStoredData(SplashActivity.this, "jwtToken", jwtToken);
                } else {
                    Log.i("SplashActivity", "platformapi/business/site/login，登录失败：" + err);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                Log.i("SplashActivity", "platformapi/business/site/login，onError 请求异常");
            }

            @Override
            public void onFail(Request request, IOException e) {
                Log.i("SplashActivity", "platformapi/business/site/login，onFail 请求异常");
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }


    //使用已保存的账号和密码登录，已发起请求时返回 true
    private boolean getLoginData1() {

        // Both values come from storage: login_account is written by the login flow, and "aaa" is
        // written by getLoginData on an earlier run.
        String username = CacheInstance.getInstance().getStoredData(SplashActivity.this,"login_account");
        String pwd = CacheInstance.getInstance().getStoredData(SplashActivity.this,"aaa");
        // A null or empty value on either side returns false, and initLoadData then goes on to its
        // normal routing.
        if (username == null||username.length()==0 || pwd == null ||pwd.length()==0){
            return false;
        }
        // getLoginData sends the stored account with this password and takes its reply as the normal
        // path does.
        getLoginData(pwd);
        return true;
    }


    @Override
    protected void onResume() {
       super.onResume();
    }


    @Override
    protected void onPause() {
    super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases an ad that is still held when the activity is destroyed before onAdFinished
        // ran.
        if (splashAd != null) {
            splashAd.release();
            splashAd = null;
        }
        if (uiHandler != null) {
            // Removes every pending delayed navigation and the ad timeout, so none of them can
            // start an activity after this one is destroyed.
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


}
