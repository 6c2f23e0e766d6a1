/*
 * Base activity whose lifecycle hooks and helpers every subclass screen inherits. On creation it
 * does four things in order: it starts the analytics SDK in pre-init or full mode, chosen by
 * preumeng(); on terminals whose brand model contains "APOS" it runs a sign-in at most once per 24
 * hours; for ordinary screens it re-checks the stored credentials with the server; and it sends
 * the user back to SplashActivity when no merchant number is cached. Subclasses also get helpers
 * for the printer service connection, card-device login, toasts, a print-processing flag and
 * analytics events. Shared state lives in the CacheInstance singleton and its stored key/value
 * data, read and written across these methods.
 */
package com.yl.shuazhanggui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.activity.homePage.alipayLease.LeaseOrderDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreauthorizationEndActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.differentModelsPrinters.lakala.Lakala;
import com.yl.shuazhanggui.differentModelsPrinters.syt.Syt;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    public static boolean finishcalled = false;

    /**
     * Set when a subclass binds with connService and cleared on disconnect, so it is null before
     * binding and after the service drops; check it before each use.
     */
    public IWoyouService woyouService;
    public ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };
    /**
     * All three methods do nothing, so this fits service calls that require an ICallback when the
     * caller ignores the outcome.
     */
    public ICallback mCallback = new ICallback.Stub() {
        @Override
        public void onRunResult(boolean success) throws RemoteException {
        }
        @Override
        public void onReturnString(String value) throws RemoteException {
        }
        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
        }
    };
    public boolean cam = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The analytics setup and sign-in are wrapped together, so a failure here does not skip
        // the session checks below. One example is a malformed stored timestamp that makes
        // Long.parseLong throw; it is only logged.
        try {

            // preumeng() returning true selects the SDK's pre-init with the manifest key and
            // channel. False selects full init with device type 1 and a null third argument.
            if (preumeng()){
                Log.i(TAG,"\u53cb\u76dfsdk-preInit");
                // A missing manifest entry becomes the text "null" rather than a missing key, so
                // preInit still gets a non-null value; see getAppkeyAndChannel.
                Map<String, String> map = getAppkeyAndChannel(this);

                Log.i(TAG,"\u53cb\u76dfsdk-APPKEY=="+ map.get("APPKEY"));
                Log.i(TAG,"\u53cb\u76dfsdk-CHANNEL=="+ map.get("CHANNEL"));

                UMConfigure.preInit(this, map.get("APPKEY"),map.get("CHANNEL"));

            }else {
                Log.i(TAG,"\u53cb\u76dfsdk-init");
                UMConfigure.init(this, 1, null);
            }

            // Sign in on APOS devices at most once a day
            if (CacheInstance.getBrandModel().indexOf("APOS") >= 0){

                // "signtime" holds System.currentTimeMillis() of the last sign-in as a decimal
                // string.
                String signTime = CacheInstance.getInstance().getStoredData(BaseActivity.this,"signtime");
                if (null!=signTime&&signTime.length()!=0){
                    long time = Long.parseLong(signTime);
                    // 86400000 ms is 24 hours. Stored 1000 and now 86401000 gives a difference of
                    // exactly 86400000, so it signs again. The new timestamp is written even if
                    // startSign only launched an activity or swallowed an error.
                    if ((System.currentTimeMillis()-time)>=86400000){
                        startSign();
                        long current = System.currentTimeMillis();
                        CacheInstance.getInstance().setStoredData(BaseActivity.this,"signtime",current+"");
                    }
                }else {
                    // With no stored timestamp, as on the first launch on a device, the sign-in
                    // runs at once and starts the 24-hour window.
                    startSign();
                    long current = System.currentTimeMillis();
                    CacheInstance.getInstance().setStoredData(BaseActivity.this,"signtime",current+"");
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Screens in this list skip both the server credential check and the merchant check.
        // Everything else assumes a logged-in session.
        if (!(BaseActivity.this instanceof SplashActivity)&&!(BaseActivity.this instanceof LoginActivity)
                &&!(BaseActivity.this instanceof LockActivity)&&!(BaseActivity.this instanceof MandatorySettingsGesturesPasswordActivity)
                &&!(BaseActivity.this instanceof MipcaActivityCapture)
                &&!(BaseActivity.this instanceof PreauthorizationEndActivity)&&!(BaseActivity.this instanceof SweepQrCodeEndActivity)
                &&!(BaseActivity.this instanceof LeaseOrderDetailsActivity)){
            // checkPas only starts an asynchronous request, so the merchant check below runs
            // before any server answer arrives.
            checkPas();

            // With no merchant number the app restarts at SplashActivity with extra "log" = true.
            // The task is cleared so Back cannot return to this screen, and finish() closes this
            // instance.
            if (CacheInstance.getInstance().getMerchant_num() == null){
                Intent intent = new Intent();
                intent.setClass(BaseActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("log", true);
                startActivity(intent);

                finish();
            }
        }
    }

    /**
     * Null until initView2() runs. If connectDevice() is called first, the NullPointerException is
     * caught and shown in the error toast.
     */
    private N900Device n900Device;
    public void initView2() {
        // Reuses the device object held statically by MainActivity, so every screen talks to the
        // same instance.
        n900Device = MainActivity.getn900Device();
    }

    public void connectDevice(){
        // Runs on the UI thread because both outcomes show a toast, which lets worker threads call
        // this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (!n900Device.isDeviceAlive()){
                        n900Device.connectDevice();
                    }else {
                        com.yl.shuazhanggui.myView.BToast.show("\u8bbe\u5907\u5df2\u7ecf\u8fde\u63a5");
                    }
                }catch (Exception e){
                    com.yl.shuazhanggui.myView.BToast.show("\u8bbe\u5907\u8fde\u63a5\u5f02\u5e38"+e);
                }
            }
        });
    }

    /**
     * Posts to the UI thread so worker threads can show a toast. Only mess is displayed.
     */
    public void showMessage(final String mess, final int messageType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BToast.show(mess);
            }
        });
    }

    // 打印处理锁：加锁/开锁写入 "setting" 中的 PBOC_LOCK
    public void processingLock() {
        setProcessingLock(true);
    }

    public void processingUnLock() {
        setProcessingLock(false);
    }

    /**
     * The write is queued on the UI thread. A caller on another thread that reads PBOC_LOCK right
     * after processingLock() may still see the old value. commit() then writes it synchronously on
     * the UI thread.
     */
    private void setProcessingLock(final boolean lock) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("PBOC_LOCK", lock).commit();
            }
        });
    }

    /**
     * True only when DeviceService.login returned without throwing.
     */
    private boolean isDeviceServiceLogined = false;
    public void bindDeviceService(){
        try {
            // Cleared first, so a failed or repeated login leaves the flag false instead of
            // keeping an earlier success.
            isDeviceServiceLogined = false;
            // The exceptions below are only logged, so this flag is the only record of whether
            // login worked.
            DeviceService.login(BaseActivity.this);
            isDeviceServiceLogined = true;
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ServiceOccupiedException e) {
            e.printStackTrace();
        } catch (ReloginException e) {
            e.printStackTrace();
        } catch (UnsupportMultiProcess unsupportMultiProcess) {
            unsupportMultiProcess.printStackTrace();
        }
    }
    public void unbindDeviceService(){
        // Logs out without checking the flag, so it also runs when login never succeeded.
        DeviceService.logout();
        isDeviceServiceLogined = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming MENU here stops the key from reaching the default handling. All other keys go
        // through normally.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Same three exclusions as onPause. Only screens reached after login read the
        // privacy-agreement state here.
        if (!(BaseActivity.this instanceof SplashActivity)&&!(BaseActivity.this instanceof LoginActivity)
                &&!(BaseActivity.this instanceof LockActivity)){
            CacheInstance.getInstance().isPubUpPrivacyAgreement(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!(BaseActivity.this instanceof SplashActivity)&&!(BaseActivity.this instanceof LoginActivity)
                &&!(BaseActivity.this instanceof LockActivity)){
            CacheInstance.getInstance().isPubUpPrivacyAgreement(this);
        }
    }

    /**
     * True means analytics pre-init, false means full init. POS devices always get full init.
     * Splash, login and lock screens, and any screen without agreement consent, get pre-init. With
     * consent, full init happens at most once per 24 hours, tracked by the "umeng" timestamp. For
     * example, stored 0 and now 90000000 is at least 86400000, so it stores now and returns false.
     * A run within the window returns true.
     */
    private boolean preumeng(){


        boolean isPOS = CacheInstance.getInstance().isPOS();
        if (isPOS){
            return false;
        }

        boolean isFriends = CacheInstance.getInstance().isPubUpPrivacyAgreement(this);
        Log.i(TAG,"\u53cb\u76dfsdk-init\u5224\u65ad\u9690\u79c1\u534f\u8bae\u52fe\u9009\u7ed3\u679c="+isFriends);

        if ((BaseActivity.this instanceof SplashActivity)||(BaseActivity.this instanceof LoginActivity)
                ||(BaseActivity.this instanceof LockActivity)||!CacheInstance.getInstance().isPubUpPrivacyAgreement(this)){
            return true;
        }else {
            String time = CacheInstance.getInstance().getStoredData(BaseActivity.this,"umeng");

            // With no stored "umeng" value the result is pre-init, and no timestamp is written on
            // this path.
            if (null!=time&&time.length()!=0){
                long umengTime = Long.parseLong(time);
                if ((System.currentTimeMillis()-umengTime)<86400000){
                    return true;
                }else {
                    long currentTime = System.currentTimeMillis();
                    CacheInstance.getInstance().setStoredData(BaseActivity.this,"umeng",String.valueOf(currentTime));
                    return false;
                }
            }

            return true;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Excluded screens and the no-consent case count as foreground without checking. Otherwise the
     * result is true only if a running process whose name contains one of the three substrings has
     * IMPORTANCE_FOREGROUND. A null context gives false.
     */
    private boolean isForeground(Context context) {
        if ((BaseActivity.this instanceof SplashActivity)||(BaseActivity.this instanceof LoginActivity)
                ||(BaseActivity.this instanceof LockActivity)||!CacheInstance.getInstance().isPubUpPrivacyAgreement(this)){
            return true;
        }else {
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if ((appProcess.processName.contains("com.solrobex") || appProcess.processName.contains("sdbcamra") || appProcess.processName.contains("com.yl")) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Reads the UMENG_APPKEY and UMENG_CHANNEL manifest meta-data. It returns null for a null
     * context. If the package lookup fails, it returns an empty map.
     */
    public static Map<String, String> getAppkeyAndChannel(Context ctx) {
        if (ctx == null) {
            return null;
        }

        String appkey = null;
        String channel = null;

        try {
            PackageManager pm = ctx.getPackageManager();
            if (null != pm) {
                ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA );
                if (null != appInfo && appInfo.metaData != null) {
                    // Concatenating "" turns a missing key into the text "null" and non-string
                    // values into their text form. So TextUtils.isEmpty below only drops keys when
                    // the metadata bundle itself is absent.
                    appkey = appInfo.metaData.get("UMENG_APPKEY") + "";
                    channel = appInfo.metaData.get("UMENG_CHANNEL") + "";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(appkey)){
            map.put("APPKEY",appkey);
        }

        if (!TextUtils.isEmpty(channel)){
            map.put("CHANNEL",channel);
        }

        return map;
    }

    /**
     * POS devices always record the event. Other devices record it only after the privacy
     * agreement is accepted.
     */
    public void onevent(String key){
        if (CacheInstance.getInstance().isPOS()){
            MobclickAgent.onEvent(this,key);
        }else {
            if (CacheInstance.getInstance().isPubUpPrivacyAgreement(this)){
                MobclickAgent.onEvent(this,key);
            }
        }
    }


    /**
     * Re-authenticates the cached username and password against the checkstand login service. The
     * check is skipped when either value is null or empty. Only an explicit unsuccessful result
     * logs the user out. Network failures and error responses do nothing, so an offline terminal
     * keeps its session.
     */
    public void checkPas(){

        if (CacheInstance.getInstance().getUsername() == null
                ||CacheInstance.getInstance().getPassword() == null
                ||CacheInstance.getInstance().getUsername().length() == 0
                ||CacheInstance.getInstance().getPassword().length() == 0){
            return;
        }

        String URL = HttpPath.httpPath4() + "checkstand/login";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.checkstand.login");
        params.put("version", "3.0");
        params.put("username", CacheInstance.getInstance().getUsername());
        params.put("password", CacheInstance.getInstance().getPassword());
        // Can be null when the cache is empty, because onCreate calls this before its own merchant
        // check.
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());

        OkHttpHelper.getInstance(this).post(URL, params, new FBSimpleCallBack<Cashier_numList.LoginResult>(BaseActivity.this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult result) {
                try {

                    if (!result.isSuccess()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        TextView textView = new TextView(BaseActivity.this);
                        // setHeight and setWidth take pixels, so the view is 600×96 px whatever
                        // the screen density. The text size below is in sp.
                        textView.setHeight(96);
                        textView.setWidth(600);
                        textView.setTextColor(0xFF808080);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                        textView.setText("\u60a8\u7684\u8d26\u53f7\u5bc6\u7801\u5df2\u4fee\u6539\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                        builder.setTitle("\u4e0b\u7ebf\u901a\u77e5");
                        builder.setView(textView);
                        // Not cancelable, so Back or an outside tap cannot close it; the only way
                        // out is the button, which always logs out.
                        builder.setCancelable(false);
                        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Before returning to login, the cached payment code is cleared,
                                // "direct_entry" is set to "1", the push channel is turned off and
                                // the voice-reminder service is stopped.
                                CacheInstance.getInstance().setStoredData(BaseActivity.this, "payment_code_id", "");
                                CacheInstance.getInstance().setStoredData(BaseActivity.this, "direct_entry", "1");
                                turnOffPush();

                                Intent intent4 = new Intent(BaseActivity.this, VoiceRemindService.class);
                                stopService(intent4);

                                Intent intent = new Intent();
                                intent.setClass(BaseActivity.this, LoginActivity.class);
                                // Clearing the task drops every screen above login, so Back cannot
                                // reach a screen that needs the old session.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                                finish();
                            }
                        });

                        builder.show();
                    }

                } catch (Exception ignored) {ignored.printStackTrace();}
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    /**
     * Asks the cloud push service to stop delivering. Both callbacks are empty, so a failure goes
     * unnoticed.
     */
    private void turnOffPush(){
        PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Picks a sign-in route in priority order: the Syt flag, then the Lakala flag, otherwise an
     * explicit component in another app. The bundle sends message type "0200", pay type "0",
     * processing code "100000" and this app's package as appid. The result returns through
     * onActivityResult with request code 1001. If that app is not installed, the
     * ActivityNotFoundException is caught and only logged.
     */
    private void startSign(){
        try {
            if (Syt.hasSYT){
                Syt.sign(BaseActivity.this);
            }else {
                if (Lakala.hasLakala){
                    Lakala.sign(BaseActivity.this);
                }else {
                    Intent intent = new Intent();
                    ComponentName cn=new ComponentName("com.newland.caishen","com.newland.caishen.ui.activity.MainActivity");
                    intent.setComponent(cn);
                    Bundle bundle=new Bundle();
                    bundle.putString("msg_tp", "0200");
                    bundle.putString("pay_tp", "0");
                    bundle.putString("proc_cd","100000");
                    bundle.putString("appid",getPackageName());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1001);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private String message;
    private String newMessage = "";

    /**
     * Rebuilds a full login from stored data. The stored "password" is Base64 text (NO_WRAP); it
     * is decoded with the platform default charset. Terminal id, client type "AND", dynamic type
     * "2" and username are put into CacheInstance first, because the request parameters read them
     * back from there.
     */
    private void getLoginData(){
        byte[] passwordBytes = Base64.decode(CacheInstance.getInstance().getStoredData(BaseActivity.this, "password").getBytes(), Base64.NO_WRAP);
        String password = new String(passwordBytes);

        // The terminal unique number is the device MAC as returned by SdbApplication.
        CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(BaseActivity.this));
        CacheInstance.getInstance().setClient_type("AND");
        CacheInstance.getInstance().setDynamic_type("2");
        CacheInstance.getInstance().setUsername(CacheInstance.getInstance().getStoredData(BaseActivity.this, "login_account"));
        CacheInstance.getInstance().setStoredData(BaseActivity.this, "aaa", password);
        CacheInstance.getInstance().setPassword(password);

        // Posts to the base path with a trailing "?". This differs from checkPas, which uses
        // httpPath4 plus "checkstand/login" and also sends a version.
        String URL = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.checkstand.login");
        params.put("username", CacheInstance.getInstance().getStoredData(BaseActivity.this, "login_account"));
        params.put("password", password);
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(BaseActivity.this));
        params.put("client_type", CacheInstance.getInstance().getClient_type());

        OkHttpHelper.getInstance(this).post(URL, params, new FBSimpleCallBack<Cashier_numList.LoginResult>(BaseActivity.this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult result) {
                // On success the session fields are copied from the result into CacheInstance,
                // merchant number included, which is what onCreate's merchant check reads.
                // Failures leave the cache as it was.
                if (result.isSuccess()) {
                    CacheInstance.getInstance().setId(result.getId());
                    CacheInstance.getInstance().setSerial_no(result.getSerial_no());
                    CacheInstance.getInstance().setCashier_num(result.getCashier_num());
                    CacheInstance.getInstance().setCompany_name(result.getCompany_name());
                    CacheInstance.getInstance().setOpen_jukecrm(result.getOpen_jukecrm());
                    CacheInstance.getInstance().setParentid(result.getParentid());
                    CacheInstance.getInstance().setIs_admin(result.getIs_admin());
                    CacheInstance.getInstance().setMerchant_name(result.getMerchant_name());
                    CacheInstance.getInstance().setMerchant_num(result.getMerchant_num());
                    CacheInstance.getInstance().setMerchant_img(result.getMerchant_img());
                    CacheInstance.getInstance().setMerchant_key(result.getMerchant_key());
                    CacheInstance.getInstance().setToken(result.getToken());
                    CacheInstance.getInstance().setUserLevel(result.getUser_level());
                    CacheInstance.getInstance().setPrint_status(result.getPrint_status());

                    // Copies the per-channel open flags from the nested open_state object.
                    Cashier_numList.LoginResult.Open_state openState = result.getOpen_state();
                    CacheInstance.getInstance().setAlipay(openState.getAlipay());
                    CacheInstance.getInstance().setWeixin(openState.getWeixin());
                    CacheInstance.getInstance().setBaidu(openState.getBaidu());
                    CacheInstance.getInstance().setYizhifu(openState.getYizhifu());
                    CacheInstance.getInstance().setQq(openState.getQq());

                    // A missing brand id is stored as "", so later readers of CacheInstance never
                    // get null for it.
                    if (result.getBrandid() == null){
                        CacheInstance.getInstance().setBrandid("");
                    }else {
                        CacheInstance.getInstance().setBrandid(result.getBrandid());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

}
