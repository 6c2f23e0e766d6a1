/*
 * Runs the gesture-lock screen, which signs the saved cashier account back in by pattern instead
 * of by password. A detected pattern is first checked against a gesture endpoint. On success, the
 * password saved under "account" is decrypted and posted to the checkstand login service. A
 * successful login re-encrypts and saves the credentials, fills CacheInstance with the merchant
 * data and opens MainActivity. Failed gesture checks are counted in the "number" preference, and
 * at six the screen hands over to LoginActivity.
 */
package com.solrobex.shoudanbao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.SdbApplication;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.Cashier_numList;
import com.solrobex.shoudanbao.json.Result;
import com.solrobex.shoudanbao.myView.BToast;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.myView.HintDialog;
import com.solrobex.shoudanbao.myView.LockPatternView;
import com.solrobex.shoudanbao.mytools.EncryptionAES;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Gets pattern callbacks from its own LockPatternView; onPatternDetected is the only callback that
 * does work, the rest just log.
 */
public class LockActivity extends Activity implements LockPatternView.OnPatternListener{
    private static final String TAG = "LockActivity";

    private OkHttpHelper mHttpHelper;
    private LockPatternView lockPatternView;
    private TextView Input_error;// 输入错误提示信息
    private TextView gestures_login;// 切换登录方式
    private TextView account_lock;//当前账号

    private List<LockPatternView.Cell> lockPattern;

    /**
     * Preferences file "cashierList"; it is only opened after a level-0 login.
     */
    private SharedPreferences cashiers = null;
    /**
     * Starts empty so it can be the default for getStringSet when no "cashier_set" has been saved
     * yet.
     */
    private HashSet<String> cashier_set = new HashSet<String>();
    private ArrayList<String> cashier_list;

    /**
     * One Intent reused for every jump to LoginActivity or MainActivity; only its target class is
     * changed each time.
     */
    private Intent intent = new Intent();

    HintDialog hintDialog = null;

    private String account;
    /**
     * Plain-text password, decrypted in the gesture success callback and then read by
     * getLoginData, which depends on it being set first.
     */
    private String decodeString;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    /**
     * Count of failed gesture checks, kept in the "number" preference so it survives restarts; six
     * is the limit checked throughout.
     */
    private int number;

    private long sendDelayedBegin = 0; // 计时器，用于开关Loading对话框
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHttpHelper = OkHttpHelper.getInstance();
        CacheInstance.getInstance().setLock_color(true);
        setContentView(R.layout.activity_lock);
        sp = this.getSharedPreferences("account",
                Context.MODE_PRIVATE);
        ed = sp.edit();
        // Defaults to 0 when no failure has been recorded.
        number = sp.getInt("number",0);

        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        account_lock = (TextView) findViewById(R.id.account_lock);
        // Shows the last saved cashier account; it is null if nothing has been saved.
        account_lock.setText(sp.getString("cashierNumber",null));

        Input_error = (TextView) findViewById(R.id.Input_error);
        gestures_login = (TextView) findViewById(R.id.gestures_login);

        // Lets the user leave for account/password login; this screen is finished so Back does not
        // return to it.
        gestures_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(LockActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");

    }

    /**
     * Picks one of three branches: too few cells, a server check while fewer than six failures are
     * recorded, or a redirect to password login once six is reached.
     */
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        if (pattern.size() < 4) {
            // 连接的点少于4个，将输入的图案置为错误颜色并清除图案
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // The 500 ms delay keeps the red "wrong" pattern visible before it is cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockPatternView.clearPattern();// 清空当前手势密码
                }
            }, 500);
            Input_error.setText("至少连接4个点，请重试");
            Input_error.setVisibility(View.VISIBLE);
        } else if (number < 6) {
            // The account is read again on every attempt, so it matches what a later login saved.
            account = sp.getString("cashierNumber",null);
            // 只保留数字
            String regEx = "[^0-9]";
            Pattern p = Pattern.compile(regEx);
            // Removes every non-digit character from the cell list's string form, for example
            // "a1b2" becomes "12", and sends that digit string as the gesture password.
            String gesturePassword = p.matcher(pattern.toString()).replaceAll("").trim();
            //请求登录接口判断收银员是否输入正确
            getGesturesPasswordData(gesturePassword);
        } else if (number >= 6) {
            // Stores the count as exactly 6, so it never grows past the limit.
            ed.putInt("number", 6);
            ed.commit();
            Toast.makeText(LockActivity.this, "手势密码错误达到6次，请重新用账号密码登陆！", Toast.LENGTH_SHORT).show();
            intent.setClass(LockActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 用于手势密码解锁
     */
    private void getGesturesPasswordData(final String gesturePassword) {
        // Posts type=3 with the account and digit string; the login chain only goes on when
        // result_code equals lowercase "success".
        String url = new StringBuilder().append(HttpPath.HttpPath())
                .append("index.php?g=AppApi&m=Login&a=gesturePassword").toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(3));// 手势密码登录，type=3
        params.put("account", account);
        params.put("gesture_password", gesturePassword);
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.getResult_code().equals("success")) {
                    CacheInstance.getInstance().setTerminalUniqueno(SdbApplication.getInstance().getMAC());
                    CacheInstance.getInstance().setClient_type("AND");
                    CacheInstance.getInstance().setDynamic_type("2");
                    // 加密的密码
                    String password = sp.getString("password", null);
                    String encryptionKey = sp.getString("encryptionKey", null);
                    // Expects the Base64 ciphertext and AES key saved by an earlier successful
                    // login; it decodes the Base64, then AES-decrypts with the stored key.
                    byte[] base64Decodedbytes = Base64.decode(password.getBytes(), Base64.NO_WRAP);// 进行base64解码
                    byte[] byteDecode = EncryptionAES.aesDecrypt(base64Decodedbytes, encryptionKey.getBytes());
                    decodeString = new String(byteDecode);
                    getLoginData();
                } else {
                    // Only a server reply other than success counts as a failure; onError and
                    // onFail leave the count as it is.
                    number = number + 1;
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);// 将输入的密码置为错误颜色
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lockPatternView.clearPattern();// 清空当前手势密码
                        }
                    }, 500);
                    // For example, a count going from 4 to 5 shows one attempt left.
                    Input_error.setText("密码输入错误，您还可以输入" + (6 - number) + "次");
                    Input_error.setVisibility(View.VISIBLE);
                    // Saved at once so the limit holds even if the app is closed.
                    ed.putInt("number",number);
                    ed.commit();

                    // The sixth failure sends the user straight to LoginActivity without waiting
                    // for another pattern.
                    if (number >= 6) {
                        BToast.show("手势密码错误达到" + number + "次，请重新用账号密码登陆！");
                        intent.setClass(LockActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Only shows the server message; the attempt counter and pattern view are left as
                // they are.
                CustomToast.showToast(LockActivity.this, msg, 1000);// 提示错误信息
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

        });
    }

    /**
     * 用于登录数据加载
     */
    private void getLoginData() {
        // Shows the loading dialog; every callback below closes it again.
        StartHintDialog();
        // Sends the decrypted password with the dynamic_type, terminal MAC and client type that
        // the gesture callback just stored in CacheInstance.
        String url = new StringBuilder().append(HttpPath.httpPath()).append("index.php?").toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.checkstand.login");
        params.put("username", account);
        params.put("password", decodeString);// 密码
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminalUniqueno());
        params.put("client_type", CacheInstance.getInstance().getClient_type());
        mHttpHelper.post(url, params, new FBSimpleCallBack<Cashier_numList.LoginResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult result) {
                // 关闭提示框
                ShutHintDialog();
                // This service is checked against uppercase "SUCCESS".
                if (result.getResult_code().equals("SUCCESS")) {
                    // Each login makes a new key from EncryptionAES.Md5() and re-encrypts the same
                    // plain password with it, so the saved ciphertext and key always change
                    // together.
                    String encryptionKey = EncryptionAES.Md5();
                    byte[] bytes = decodeString.getBytes();
                    String encodeString = Base64.encodeToString(EncryptionAES.aesEncrypt(bytes,
                            encryptionKey.getBytes()), Base64.NO_WRAP);
                    // Before the new values are written, the whole "account" file is cleared, so
                    // any other keys stored there are lost. The failure count is written back as
                    // 0.
                    sp = getSharedPreferences("account",
                            Context.MODE_PRIVATE);// 以设备私有模式创建
                    // 获取编辑器
                    ed = sp.edit();
                    // 如果登陆成功，保存用户登录信息
                    ed.clear().commit();
                    ed.putString("cashierNumber", account);// 收银账号
                    ed.putString("password", encodeString);// 进行加密
                    ed.putString("encryptionKey", encryptionKey);// 加密秘钥
                    ed.putInt("number",0);
                    ed.commit();

                    // 用户级别为0时，筛选出该商户下的收银账号并保存
                    if (result.getUser_level() == 0) {
                        // Level-0 users get the cashier list for their merchant: each
                        // "cashier_set" entry has the form merchant+cashier.
                        cashiers = getSharedPreferences("cashierList",
                                Context.MODE_PRIVATE);// 以设备私有模式创建
                        cashier_set = new HashSet<String>(cashiers.getStringSet("cashier_set",
                                cashier_set));
                        cashier_list = new ArrayList<String>(cashier_set);
                        cashier_set.clear();
                        for (int i = 0; i < cashier_list.size(); i++) {
                            // Splits on a literal plus sign; for example, "M001+C01" under
                            // merchant "M001" adds "C01".
                            String[] sArrayCashier = cashier_list.get(i).split("\\+");
                            if (result.getMerchant_num().equals(sArrayCashier[0])) {
                                cashier_set.add(sArrayCashier[1]);
                            }
                        }
                        // Writes the filtered result under the key "cashierNumber" and leaves the
                        // full "cashier_set" as it was.
                        cashiers.edit().putStringSet("cashierNumber", cashier_set).commit();// 保存该商户下的收银账号
                    }
                    // Fills the shared CacheInstance with the session values that later screens
                    // read, token included.
                    CacheInstance.getInstance().setMerchantNumber(result.getMerchant_num());// 商户号
                    CacheInstance.getInstance().setMerchantName(result.getMerchant_name());// 商户名称
                    CacheInstance.getInstance().setCashierNumber(result.getCashier_num());// 收银员账号
                    CacheInstance.getInstance().setToken(result.getToken());// 请求校验信息
                    CacheInstance.getInstance().setUserLevel(result.getUser_level());
                    CacheInstance.getInstance().setMerchant_img(result.getMerchant_img());
                    CacheInstance.getInstance().setOpen_jukecrm(result.getOpen_jukecrm());//设置是否开通jukecrm

                    // Assumes open_state is present in a successful response; each payment channel
                    // flag is copied into CacheInstance.
                    Cashier_numList.LoginResult.Open_state openstate=result.getOpen_state();//获取开通状态
                    CacheInstance.getInstance().setAlipay(openstate.getAlipay());//设置支付宝开通状态
                    CacheInstance.getInstance().setWeixin(openstate.getWeixin());
                    CacheInstance.getInstance().setBaidu(openstate.getBaidu());
                    CacheInstance.getInstance().setYizhifu(openstate.getYizhifu());
                    CacheInstance.getInstance().setQq(openstate.getQq());

                    // 记录登录的商户号和收银员账号
                    CacheInstance.getInstance().login(LockActivity.this, result.getMerchant_num(),result.getCashier_num());
                    // Leaving for MainActivity ends the lock screen; finish() removes it from the
                    // back stack.
                    Toast.makeText(LockActivity.this, "登入成功", Toast.LENGTH_SHORT).show();
                    intent.setClass(LockActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A rejected password does not raise the gesture failure count.
                    Toast.makeText(LockActivity.this, "账号/密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // 关闭提示框
                ShutHintDialog();
                // The loading dialog is closed before the error message is shown, so it is not
                // left over the screen.
                CustomToast.showToast(LockActivity.this, msg, 1000);// 提示错误信息
            }

            @Override
            public void onFail(Request request, IOException e) {
                // 关闭提示框
                ShutHintDialog();
            }
        });
    }

    /**
     * Creates the dialog lazily on first use and reuses that one instance after that.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);
        return hintDialog;
    }

    /**
     * 启动提示框
     */
    private void StartHintDialog() {
        // The dialog is shown only while no start time is recorded.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在登录...").show();
        }
    }

    /**
     * 关闭提示框
     */
    private void ShutHintDialog() {
        // When a start time was recorded, it measures the elapsed time and resets both timestamps
        // to zero.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Integer division drops the fraction; for example, 2500 ms gives 2 seconds.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;// 从毫秒转换为秒
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    protected void onDestroy() {
        // Drops this screen's reference to the shared helper; requests already sent may still call
        // back into the activity.
        mHttpHelper = null;
        super.onDestroy();
    }

}
