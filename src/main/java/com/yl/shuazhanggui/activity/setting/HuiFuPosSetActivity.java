/*
 * Runs a POS settings screen whose items only work after an automatic login. On creation it posts
 * the cached merchant number to a login endpoint. It turns the returned POS username and password
 * into a DgApi LOGIN request and records in autoLoginResult whether that login answered with
 * responseCode 200. onClick checks that flag: while it is false, any tap other than back just
 * shows autoLoginResultMsg. Once unlocked, each item either opens an SDK page or runs an SDK
 * transaction whose reply comes back in a DgPayListener callback. Toasts from callbacks go through
 * mHandler, which is tied to the main looper, so they run on the UI thread whichever thread the
 * reply arrives on.
 */
package com.yl.shuazhanggui.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telravik.pos.pay.sdk.api.DgApi;
import com.telravik.pos.pay.sdk.enums.DgPage;
import com.telravik.pos.pay.sdk.enums.DgTransType;
import com.telravik.pos.pay.sdk.listener.DgPayListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings screen for the Telravik POS SDK. Opening it requests POS credentials from the server and
 * logs the SDK in with them. Every item except back stays blocked until that login reports
 * success.
 */
public class HuiFuPosSetActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back;
    
    /**
     * The six rows are each mapped in onClick to one DgApi call, and each is gated by
     * autoLoginResult.
     */
    private LinearLayout posHuifuSignEvent;
    private LinearLayout posHuifuLogoutEvent;
    private LinearLayout posHuifuMerchantEvent;
    private LinearLayout posHuifuBillEvent;
    private LinearLayout posHuifuBalanceEvent;
    private LinearLayout posHuifuSetEvent;
    //请求类
    private OkHttpHelper mHttpHelper;
    /**
     * Bound to the main looper. It is created in onCreate before getHuifuPosLogin, so any network
     * or SDK callback already has a handler to post to.
     */
    private Handler mHandler;
    //自动登录结果
    private boolean autoLoginResult = false;
    /**
     * The text shown for locked taps. The LOGIN callback replaces it with the SDK's
     * responseMessage on a rejected login. It keeps this default when the server call errors or
     * returns a non-SUCCESS code, since those paths only show their own toast.
     */
    private String autoLoginResultMsg = "获取登录信息失败";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huifu_pos_set);
        //初始化请求类
        mHttpHelper = OkHttpHelper.getInstance();
        //初始化主线程句柄
        mHandler = new Handler(Looper.getMainLooper());
        // Listeners are attached before the login request starts, so taps made while it is in
        // flight reach the locked branch of onClick rather than the SDK.
        initView();
        getHuifuPosLogin();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        posHuifuSignEvent = (LinearLayout) findViewById(R.id.posHuifuSignEvent);
        posHuifuSignEvent.setOnClickListener(this);
        posHuifuLogoutEvent = (LinearLayout) findViewById(R.id.posHuifuLogoutEvent);
        posHuifuLogoutEvent.setOnClickListener(this);
        posHuifuMerchantEvent = (LinearLayout) findViewById(R.id.posHuifuMerchantEvent);
        posHuifuMerchantEvent.setOnClickListener(this);
        posHuifuBillEvent = (LinearLayout) findViewById(R.id.posHuifuBillEvent);
        posHuifuBillEvent.setOnClickListener(this);
        posHuifuBalanceEvent = (LinearLayout) findViewById(R.id.posHuifuBalanceEvent);
        posHuifuBalanceEvent.setOnClickListener(this);
        posHuifuSetEvent = (LinearLayout) findViewById(R.id.posHuifuSetEvent);
        posHuifuSetEvent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back passes regardless of login state; every other id passes only once autoLoginResult
        // is true. For example, tapping the sign row before the login callback has run falls to
        // the else branch and shows autoLoginResultMsg.
        if (v.getId() == R.id.button_back || autoLoginResult) {
            switch (v.getId()) {
                case R.id.posHuifuSignEvent: 
                    clickPosHuifuSignEvent();
                    break;
                case R.id.posHuifuLogoutEvent: 
                    clickPosHuifuLogoutEvent();
                    break;
                case R.id.posHuifuMerchantEvent: 
                    clickPosHuifuMerchantEvent();
                    break;
                case R.id.posHuifuBillEvent: 
                    clickPosHuifuBillEvent();
                    break;
                case R.id.posHuifuBalanceEvent: 
                    clickPosHuifuBalanceEvent();
                    break;
                case R.id.posHuifuSetEvent: 
                    clickPosHuifuSetEvent();
                    break;
                //返回按钮
                case R.id.button_back:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CustomToast.showToast(HuiFuPosSetActivity.this, autoLoginResultMsg, 1000);
                }
            });
        }
    }

    //打开收银设置
    private void clickPosHuifuSetEvent() {
        // Opens the SDK cashier-settings page; there is no reply to handle.
        DgApi.getInstance(this).open(DgPage.CASHIER_SETTINGS.value);
    }

    //余额查询
    private void clickPosHuifuBalanceEvent() {
        // BALANCE is run with an empty parameter string, and its reply is only logged.
        DgApi.getInstance(this).trans(DgTransType.BALANCE.value, "", new DgPayListener(){
            @Override
            public void callback(String data){
                Log.i("TEST", "余额查询结果:" + data);
                //解析返回数据
                com.alibaba.fastjson.JSON.parseObject(data);
            }
        });
    }

    //打开店铺设置
    private void clickPosHuifuBillEvent() {
        // The bill row opens the SDK shop-settings page.
        DgApi.getInstance(this).open(DgPage.SHOP_SETTINGS.value);
    }

    //获取商户信息
    private void clickPosHuifuMerchantEvent() {
        // GET_MSG is run with empty parameters, and its reply is only logged.
        DgApi.getInstance(this).trans(DgTransType.GET_MSG.value, "", new DgPayListener(){
            @Override
            public void callback(String data){
                Log.i("TEST", "获取商户信息结果:" + data);
                
            }
            
        });
    }

    //点击签退
    private void clickPosHuifuLogoutEvent() {
        //签退
        DgApi.getInstance(this).trans(DgTransType.LOGON_OUT.value, "", new DgPayListener(){
            @Override
            public void callback(final String responseData){
                Log.i("TEST", "签退结果:" + responseData);
                // The raw reply string is shown as is, unlike sign-in, which pulls out
                // responseMessage. responseData is final so the posted Runnable can capture it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.showToast(HuiFuPosSetActivity.this, responseData, 1000);
                    }
                });
            }
            
        });
    }

    //点击签到
    private void clickPosHuifuSignEvent() {
        //签到
        DgApi.getInstance(this).trans(DgTransType.POS_SIGN.value, "", new DgPayListener(){
            @Override
            public void callback(String responseData){
                Log.i("TEST", "签到结果:" + responseData);
                // The reply is parsed here on the callback thread, and only its responseMessage
                // field reaches the toast. body is final so the Runnable can read it.
                final com.alibaba.fastjson.JSONObject body = com.alibaba.fastjson.JSON.parseObject(responseData);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.showToast(HuiFuPosSetActivity.this, body.getString("responseMessage"), 1000);
                    }
                });
            }
            
        });
    }

    //调用自动登录接口
    private void getHuifuPosLogin() {
        // The endpoint is the httpPath5 base plus this path. merchantNum, read from CacheInstance,
        // is the only parameter sent.
        String url = HttpPath.httpPath5() + "checkstand/v3/huifuDougongPosLogin";
        Map<String, String> params = new HashMap<>();
        //获取商户信息
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        // The callback hands onSuccess an already-parsed JSONObject. The business outcome is then
        // decided by resultCode, compared case-insensitively with "SUCCESS".
        mHttpHelper.post(url, params, new FBSimpleCallBack<com.alibaba.fastjson.JSONObject>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, com.alibaba.fastjson.JSONObject result) {
                //获取反馈结果码
                String resultCode = result.getString("resultCode");
                // Declared final so the error Runnable below can capture it.
                final String resultMsg = result.getString("resultMsg");
                //判断结果码是否成功
                if ("SUCCESS".equalsIgnoreCase(resultCode)) {
                    //获取返回的数据
                    com.alibaba.fastjson.JSONObject resultData = result.getJSONObject("resultData");
                    //拼接登陆参数
                    com.alibaba.fastjson.JSONObject newJson = new com.alibaba.fastjson.JSONObject();
                    // Renames the server's credential fields to the SDK login fields. For example,
                    // resultData {"pos_username":"u1","pos_passwd":"p1"} becomes a JSON string
                    // with empAccount "u1", empPass "p1" and loginType "login".
                    newJson.put("empAccount", resultData.getString("pos_username"));
                    newJson.put("empPass", resultData.getString("pos_passwd"));
                    newJson.put("loginType", "login");
                    //执行登陆动作
                    DgApi.getInstance(HuiFuPosSetActivity.this).trans(DgTransType.LOGIN.value, newJson.toString(), new DgPayListener(){
                        @Override
                        public void callback(String responseData){
                            Log.i("TEST", "登录结果:" + responseData);
                            com.alibaba.fastjson.JSONObject body = com.alibaba.fastjson.JSON.parseObject(responseData);
                            // The comparison is between strings. A missing responseCode gives
                            // null, which fails it, so the screen stays locked. No toast is shown
                            // here: the stored message only appears on the user's next locked tap.
                            if ("200".equals(body.getString("responseCode"))) {
                                autoLoginResult = true;
                            } else {
                                autoLoginResultMsg = body.getString("responseMessage");
                            }
                        }
                    });
                } else {
                    //更新错误提示
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A non-SUCCESS result shows the server's resultMsg. The SDK login is
                            // not attempted and the screen stays locked.
                            CustomToast.showToast(HuiFuPosSetActivity.this, resultMsg, 1000);
                        }
                    });
                }
            }

            @Override
            public void onError(Response response, int errorCode, final String msg, Exception e) {
                //更新错误提示
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A request error shows the callback's msg, and the screen stays locked
                        // with the default message.
                        CustomToast.showToast(HuiFuPosSetActivity.this, msg, 1000);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
