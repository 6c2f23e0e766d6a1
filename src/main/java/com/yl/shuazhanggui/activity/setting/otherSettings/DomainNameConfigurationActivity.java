/*
 * Lets an administrator point the app at another server domain after testing that it answers. The
 * screen shows the current server from HttpPath.httpPath(). While isEnterDomainName is true,
 * tapping the input or the configure button opens a login dialog instead, and only a successful
 * login at user level 0 clears that flag. After that, configuring posts a login request with empty
 * credentials to the typed domain. Any reply that carries a result code stores the domain under
 * "sp_domain_name" and switches the screen to its success view, where the complete button goes
 * back.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * function：++++ 域名配置
 */

public class DomainNameConfigurationActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;//返回按钮

    private TextView current_domain_name;
    private EditText enter_domain_name;
    private LinearLayout configuration;
    private TextView configuration_text;
    private ProgressBar configuration_progressBar;

    private LinearLayout successful;
    private Button complete;

    private TextView title_text;

    //http数据
    private OkHttpHelper mHttpHelper;

    /**
     * Starts true each time the activity is created, so the admin login is repeated every time
     * this screen opens. Only the level-0 success path in getLoginData sets it false.
     */
    private boolean isEnterDomainName = true;//是否需要管理员登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domain_name_configuration);

        //http数据
        mHttpHelper = OkHttpHelper.getInstance();

        initView();
    }

    /**
     * initView：界面初始化
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);  //声明返回按钮
        button_back.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);//标题文字


        complete = (Button) findViewById(R.id.complete);//完成按钮
        complete.setOnClickListener(this);//完成按钮

        current_domain_name = (TextView) findViewById(R.id.current_domain_name);//当前域名
        // This shows the server in use at creation. After a successful test the text is hidden
        // rather than updated.
        String authorization = HttpPath.httpPath();
        current_domain_name.setText("当前域名："+authorization);

        enter_domain_name = (EditText) findViewById(R.id.enter_domain_name);//填写域名
        // While the flag is still true, a tap on the text box opens the admin login dialog.
        enter_domain_name.setOnClickListener(this);//填写域名
        configuration = (LinearLayout) findViewById(R.id.configuration);//配置按钮
        configuration.setOnClickListener(this);//配置按钮
        configuration_text = (TextView) findViewById(R.id.configuration_text);//配置按钮
        configuration_progressBar = (ProgressBar) findViewById(R.id.configuration_progressBar);//加载进度

        successful = (LinearLayout) findViewById(R.id.successful);
    }

    /**
     * onClick：所有点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back://返回按钮
                onBackPressed();
                break;

            case R.id.complete://完成按钮
                onBackPressed();
                break;

            case R.id.configuration://配置
                // Clicks for which isClickAllowed() returns false are dropped, so repeated taps do
                // not send several test requests.
                if(!ClickIntervalUtils.isClickAllowed()){
                    break;
                }

                // Order matters: the click interval check runs first, then the login gate, then
                // the empty-input check. An empty domain is silently ignored, but only once the
                // login has passed.
                if(isEnterDomainName) {
                    //弹出管理员登录
                    LoginDialog();
                    break;
                }

                String enterDomain = enter_domain_name.getText().toString().trim();
                if(enterDomain.equals("")) {
                    break;
                }

                //访问网络加载数据
                try {
                    // Only exceptions thrown while getRecordsData runs land here. Network and
                    // server failures arrive through its callbacks, which reset the button the
                    // same way.
                    getRecordsData(enterDomain);
                } catch (Exception e) {
                    BToast.show("域名配置错误！");
                    configuration_text.setText("配置");
                    configuration_progressBar.setVisibility(View.GONE);
                }
                break;

            case R.id.enter_domain_name://填写域名
                if(isEnterDomainName) {
                    //弹出管理员登录
                    LoginDialog();
                }
                break;
        }
    }

    /***
     * 管理员账号登录操作
     */
    private void LoginDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_domain_name_configuration, null);
        final Dialog dialog = new Dialog(this);

        //去除系统dialog边框
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // The content view is set on the window after show(). The dialog has no cancel button, so
        // it closes after a login attempt that passes isCheck, or through the dialog's default
        // cancel behaviour.
        dialog.getWindow().setContentView(view);
        final EditText text_account = (EditText) view.findViewById(R.id.text_account);
        final EditText text_password = (EditText) view.findViewById(R.id.text_password);
        Button login = (Button) view.findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields keep the dialog open and show a toast. Otherwise the request is
                // sent and the dialog closes at once, before any reply, so after a wrong password
                // the user taps the input or button again to reopen it.
                final String mtext_account = text_account.getText().toString().trim();
                final String mtext_password = text_password.getText().toString().trim();
                //====检查账号和登录密码====
                if(!isCheck(mtext_account,mtext_password)){
                    return;
                }
                //用户登录后台数据
                getLoginData(mtext_account,mtext_password);

                dialog.dismiss();

            }
        });
    }

    //====请求登录前,对用户输入的账号和登录密码进行判断
    private boolean isCheck(String mtext_account,String mtext_password) {
        // The caller has already trimmed both fields, so whitespace-only input counts as empty.
        // The account is checked first, so at most one toast appears.
        if (mtext_account.isEmpty()) {
            BToast.show("用户账号不能为空!");
            return false;
        }

        if (mtext_password.isEmpty()) {
            BToast.show("用户密码不能为空!");
            return false;
        }

        return true;
    }

    /**
     * getLoginData:用户登录后台数据
     */
    private void getLoginData(String mtext_account,String mtext_password) {

        // The login goes to the domain currently in use, not the typed one, so the admin check is
        // made against the server the app already points to.
        String serverUrl = HttpPath.httpPath()+"?";

        //='&'后面的字符串是'?'后面数据的键值对,键就是参数名
        Map<String, String> map = new HashMap<>();
        map.put("service", "unipay.checkstand.login");
        map.put("username", mtext_account);
        map.put("password", mtext_password);
        map.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("client_type", CacheInstance.getInstance().getClient_type());

        mHttpHelper.post(serverUrl, map, new FBSimpleCallBack<Cashier_numList.LoginResult>(this) {

            // Only isSuccess() together with user level 0 opens the gate. A successful login at
            // any other level, or a failed login, just shows a toast.
            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult result) {
                //是否登陆成功,true--成功
                if(result.isSuccess()){
                    //判断是否是管理员:0-管理员
                    if( result.getUser_level() == 0){
                        //不再需要管理员登录
                        isEnterDomainName = false;

                        BToast.show("管理员账号正确！");
                    }else {
                        BToast.show("请输入管理员账号！");
                    }
                }else{
                    BToast.show("账号/密码不正确，请重新输入");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // onError shows the server's message for 1000 ms. onFail and onRequestBefore do
                // nothing, so a network failure during login leaves the screen unchanged.
                CustomToast.showToast(DomainNameConfigurationActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });

    }

    /**
     * getRecordsData :域名配置测试
     */
    private void getRecordsData(final String domain_name) {
        // The button shows "配置中" and a spinner until a callback below, or the catch in onClick,
        // restores "配置" and hides the spinner.
        configuration_text.setText("配置中");
        configuration_progressBar.setVisibility(View.VISIBLE);

        String serverUrl = "https://"+domain_name+"/?";

        //='&'后面的字符串是'?'后面数据的键值对,键就是参数名
        Map<String, String> map = new HashMap<>();
        map.put("service", "unipay.checkstand.login");
        // The test reuses the login service with empty credentials. Any reply parsed into a Result
        // with a non-null result code is taken as proof that the domain serves this API, whether
        // or not the login itself succeeded.
        map.put("username", "");
        map.put("password", "");
        map.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("client_type", CacheInstance.getInstance().getClient_type());
        mHttpHelper.post(serverUrl ,map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {

                //返回码，不为空，表示成功--配置成功
                if(result.getResult_code() != null){
                    //设置域名
                    CacheInstance.getInstance().setStoredData(DomainNameConfigurationActivity.this,
                            "sp_domain_name", domain_name);
                    // The new domain is stored before the views change. In the success view the
                    // title changes, the input, current-domain text and configure button are
                    // hidden, and the success panel and complete button appear.
                    title_text.setText("配置成功");
                    complete.setVisibility(View.VISIBLE);
                    current_domain_name.setVisibility(View.GONE);
                    enter_domain_name.setVisibility(View.GONE);
                    configuration.setVisibility(View.GONE);
                    successful.setVisibility(View.VISIBLE);
                }else{
                    // A reply without a result code is handled like an error: a toast is shown and
                    // the button returns to its idle state.
                    BToast.show("域名配置错误！");
                    configuration_text.setText("配置");
                    configuration_progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show("域名配置错误！");
                configuration_text.setText("配置");
                configuration_progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("域名配置错误！");

                configuration_text.setText("配置");
                configuration_progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        //============http数据=================
        mHttpHelper = null;

        super.onDestroy();
    }
}
