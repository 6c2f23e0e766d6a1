/*
 * Lets the user switch gesture-based security verification on or off, and start changing the
 * gesture after re-entering the login password. The on/off choice is kept in CacheInstance under
 * "gestures_choose" as "open" or "close". It is seeded to "open" on creation and read back
 * whenever the switch icon is drawn or toggled. Tapping the change row opens a password dialog,
 * and its confirm button posts a login request for the stored account. Only a successful reply
 * launches SetUpGesturesPasswordActivity for a result. When that screen returns RESULT_OK, a
 * success dialog is shown and closed about one second later by a worker thread.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改手势密码
 */
public class ModifyGesturesPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    /**
     * Password dialog currently shown, kept as a field so the login callback can dismiss it once
     * the password is accepted.
     */
    private Dialog dialog;
    /**
     * Prompt line inside the current password dialog; the login callback rewrites and shakes it
     * when the password is rejected.
     */
    private TextView prompt;
    private RelativeLayout modify_gestures_password;
    /**
     * Switch icon whose image mirrors the stored "gestures_choose" value.
     */
    private ImageButton gestures_choose;

    /**
     * Shared HTTP helper taken in onCreate and set to null in onDestroy.
     */
    private OkHttpHelper mHttpHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_gestures_password);
        mHttpHelper = OkHttpHelper.getInstance();

        //手势密码是否开启 默认开启
        if (CacheInstance.getInstance().getStoredData(ModifyGesturesPasswordActivity.this, "gestures_choose").isEmpty()) {
            // An empty stored value means the flag was never written, so it is seeded before
            // initView reads it; otherwise the icon would start in the closed state.
            CacheInstance.getInstance().setStoredData(this, "gestures_choose", "open");
        }


        initView();

    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        modify_gestures_password = (RelativeLayout) findViewById(R.id.modify_gestures_password);
        modify_gestures_password.setOnClickListener(this);

        gestures_choose = (ImageButton) findViewById(R.id.gestures_choose);
        gestures_choose.setOnClickListener(this);
        // Any stored value other than "open", including "close", draws the closed icon.
        if ("open".equals(CacheInstance.getInstance().getStoredData(this, "gestures_choose"))) {
            gestures_choose.setImageResource(R.drawable.management_gestures_password_open);
        } else {
            gestures_choose.setImageResource(R.drawable.management_gestures_password_guan);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.modify_gestures_password:
                //弹出输入密码的dialog
                EnterPasswordDialog();
                break;
            case R.id.gestures_choose:
                // Each tap flips between the two stored values and updates the icon and toast in
                // the same branch, so the icon keeps matching the cache.
                if ("open".equals(CacheInstance.getInstance().getStoredData(this, "gestures_choose"))) {
                    CacheInstance.getInstance().setStoredData(this, "gestures_choose", "close");
                    gestures_choose.setImageResource(R.drawable.management_gestures_password_guan);
                    BToast.show("关闭安全认证");
                } else {
                    CacheInstance.getInstance().setStoredData(this, "gestures_choose", "open");
                    gestures_choose.setImageResource(R.drawable.management_gestures_password_open);
                    BToast.show("开启安全认证");
                }
                break;
        }
    }

    private void EnterPasswordDialog() {
        // A fresh layout and dialog are built on every tap, and the prompt field is repointed to
        // the new dialog's text view.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_modify_gestures_password, null);
        TextView title = (TextView) linearLayout.findViewById(R.id.title);
        title.setText("账号：" + CacheInstance.getInstance().getStoredData(this, "login_account"));
        prompt = (TextView) linearLayout.findViewById(R.id.prompt);

        final EditText password = (EditText) linearLayout.findViewById(R.id.password);
        Button cancel = (Button) linearLayout.findViewById(R.id.cancel);
        Button determine = (Button) linearLayout.findViewById(R.id.determine);

        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature is dropped before any content is set, which requestWindowFeature
        // requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(linearLayout);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm trims the typed password before sending it; the dialog stays open until a
        // successful reply dismisses it.
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行登录，如果正确，进行修改手势密码界面，否则 再次输入
                getLoginData(password.getText().toString().trim());
            }
        });
    }

    //登陆
    private void getLoginData(String password) {
        // Form POST to the base path where "service" selects the login call; the username is the
        // stored login account rather than anything typed, so only the password is being checked.
        String url = HttpPath.httpPath() + "?";

        Map<String, String> map = new HashMap<>();
        map.put("service", "unipay.checkstand.login");
        map.put("username", CacheInstance.getInstance().getStoredData(ModifyGesturesPasswordActivity.this,"login_account"));
        map.put("password", password);
        map.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(ModifyGesturesPasswordActivity.this));
        map.put("client_type", CacheInstance.getInstance().getClient_type());

        mHttpHelper.post(url, map, new FBSimpleCallBack<Cashier_numList.LoginResult>(ModifyGesturesPasswordActivity.this) {


            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult loginResult) {
                // On success the setup screen starts with request code 0x37, the same code
                // onActivityResult tests, and the password dialog is closed.
                if (loginResult.isSuccess()) {
//                    跳转到修改手势密码Activity
                    Intent intent = new Intent();
                    intent.setClass(ModifyGesturesPasswordActivity.this, SetUpGesturesPasswordActivity.class);
                    startActivityForResult(intent, 0x37);
                    dialog.dismiss();
                } else {
                    // On rejection the dialog stays open: the prompt text is replaced, recoloured
                    // and shaken, and a toast repeats the message so the user can retry in place.
                    prompt.setText("密码错误，请重新输入");
                    prompt.setTextColor(getResources().getColor(R.color.sales_volume));
                    Animation shake = AnimationUtils.loadAnimation(ModifyGesturesPasswordActivity.this, R.anim.or_so_jitter);
                    prompt.startAnimation(shake);    //给控件放在动画
                    BToast.show("账号/密码不正确，请重新输入");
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The success message shows only when the setup screen saved a new gesture.
        if (requestCode == 0x37 && resultCode == RESULT_OK) {
            SuccessfulDialog("修改成功");
        }

    }


    /**
     * 修改成功提示框
     */
    private void SuccessfulDialog(String str) {
        // Reuses a generic success layout with the given message and a minimum width of 80% of the
        // display; a 1080-pixel-wide screen gives (int)(1080 * 0.8) = 864 pixels.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(ModifyGesturesPasswordActivity.this).inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView state = (TextView) linearLayout.findViewById(R.id.state);
        state.setText(str);
        linearLayout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        // Local dialog, separate from the password dialog field, so closing it leaves that field
        // untouched.
        final Dialog dialog = new Dialog(ModifyGesturesPasswordActivity.this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(linearLayout);

        //计时器 延时关闭dialog
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 100 ms until at least 1000 ms have passed since this start time,
                // then dismisses; started at t=0, the loop ends on the first check at or after
                // t=1000.
                final long timeMillis = System.currentTimeMillis();
                while (true) {
                    if (System.currentTimeMillis() - timeMillis >= 1000) {
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt dismisses the dialog at once, but the loop still runs until
                        // the second is up.
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
            }
        }

        ).start();

    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }

}
