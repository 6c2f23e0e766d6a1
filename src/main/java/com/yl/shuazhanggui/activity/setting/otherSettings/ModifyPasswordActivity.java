/*
 * Changes the login password from a form with the account, the current password and the new
 * password typed twice. Each password field has an eye icon that flips between plain and masked
 * text. The confirm button is rate-limited by ClickIntervalUtils and validated by isCheck, and
 * only then does getModifyPasswordData send a form POST whose extra fields depend on the cached
 * user level. A successful reply clears the task and opens LoginActivity. A failed reply shows the
 * server message in the same prompt dialog that isCheck uses for its own errors.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码界面
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private EditText account, edit_original_cipher, edit_new_password, edit_confirm_password;
    private Button determine;
    private ImageView hide_password1, hide_password2, hide_password3;
    /**
     * Per-field visibility flags: 0, the int default, means masked and 1 means plain text; each
     * click flips the flag together with the transformation method and icon.
     */
    private int hide_or_display1, hide_or_display2, hide_or_display3;

    public OkHttpHelper mHttpHelper;

    /**
     * Single Intent reused by the success callback to open the login screen.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        // Helper taken once here and set to null in onDestroy.
        mHttpHelper = OkHttpHelper.getInstance();

        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        account = (EditText) findViewById(R.id.account);

        edit_original_cipher = (EditText) findViewById(R.id.edit_original_cipher);
        hide_password1 = (ImageView) findViewById(R.id.hide_password1);
        hide_password1.setOnClickListener(this);

        edit_new_password = (EditText) findViewById(R.id.edit_new_password);
        hide_password2 = (ImageView) findViewById(R.id.hide_password2);
        hide_password2.setOnClickListener(this);

        edit_confirm_password = (EditText) findViewById(R.id.edit_confirm_password);
        hide_password3 = (ImageView) findViewById(R.id.hide_password3);
        hide_password3.setOnClickListener(this);

        determine = (Button) findViewById(R.id.determine);
        determine.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.hide_password1:
                // All three eye icons follow the same pattern, each tied only to its own field,
                // flag and image.
                if (hide_or_display1 == 0) {
                    //明文显示密码
                    edit_original_cipher.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hide_password1.setImageResource(R.drawable.display_password);
                    hide_or_display1 = 1;

                } else {
                    //密文显示密码
                    edit_original_cipher.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hide_password1.setImageResource(R.drawable.hide_password);
                    hide_or_display1 = 0;
                }
                break;
            case R.id.hide_password2:
                if (hide_or_display2 == 0) {
                    //明文显示密码
                    edit_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hide_password2.setImageResource(R.drawable.display_password);
                    hide_or_display2 = 1;

                } else {
                    //密文显示密码
                    edit_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hide_password2.setImageResource(R.drawable.hide_password);
                    hide_or_display2 = 0;
                }
                break;
            case R.id.hide_password3:
                if (hide_or_display3 == 0) {
                    //明文显示密码
                    edit_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hide_password3.setImageResource(R.drawable.display_password);
                    hide_or_display3 = 1;

                } else {
                    //密文显示密码
                    edit_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hide_password3.setImageResource(R.drawable.hide_password);
                    hide_or_display3 = 0;
                }
                break;
            case R.id.determine:
                // The request is sent only when isClickAllowed() returns true and the form passes
                // isCheck(). Otherwise the click is dropped.
                if (ClickIntervalUtils.isClickAllowed()) {

                    if (isCheck()) {
                        //调用网络请求接口 修改密码
                        getModifyPasswordData();
                    } else
                        return;
                } else
                    return;

                break;
        }
    }

    //页面检查
    private boolean isCheck() {
        // Checks run in order and stop at the first failure, so a click shows at most one prompt.
        // Every field is compared after trim(), so a value of only spaces counts as empty. For
        // example, new "abc " and confirm "abc" pass, because both trim to "abc".
        if (account.getText().toString().trim().isEmpty()) {
            PromptDialog("用户账号不能为空!");
            return false;
        } else if (edit_original_cipher.getText().toString().trim().isEmpty()) {
            PromptDialog("原密码不能为空!");
            return false;
        } else if (edit_new_password.getText().toString().trim().isEmpty()) {
            PromptDialog("新密码不能为空!");
            return false;
        } else if (edit_confirm_password.getText().toString().trim().isEmpty()) {
            PromptDialog("确认密码不能为空!");
            return false;
        } else if (!edit_new_password.getText().toString().trim().equals(edit_confirm_password.getText().toString().trim())) {
            PromptDialog("两次输入的新密码不同!");
            return false;
        } else {
            return true;
        }
    }


    private void getModifyPasswordData() {

        // Edit endpoint on the second base path; every value is trimmed the same way isCheck
        // compared it.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=EditPwd&a=editPwd";
        Map<String, String> map = new HashMap<>();
        // The account sent is the one typed into the form, not a cached login value.
        map.put("cashier_num", account.getText().toString().trim());
        map.put("password", edit_original_cipher.getText().toString().trim());
        map.put("newpassword", edit_new_password.getText().toString().trim());
        // User level 0 sends the cached id with loginid "1"; any other level sends the merchant
        // number with loginid "2" instead.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            map.put("id", CacheInstance.getInstance().getId());
            map.put("loginid", "1");
        } else {
            map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
            map.put("loginid", "2");
        }

        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(ModifyPasswordActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }


            @Override
            public void onSuccess(Response response, Result result) {
                // Only is_success() picks the branch, and the server's result message is shown in
                // both cases.
                if (result.is_success()) {
                    //跳转至登录界面
                    intent.setClass(ModifyPasswordActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, this one
                    // included, so back cannot return to the settings screens after the change.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    BToast.show(result.getResult_msg());
                } else {
                    // The server's own message is shown in the prompt dialog, and the form keeps
                    // its contents for another try.
                    PromptDialog(result.getResult_msg());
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

    private void PromptDialog(String str) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(ModifyPasswordActivity.this).inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) linearLayout.findViewById(R.id.text);
        text.setText(str);
        // Minimum width is 80% of the display width truncated to int; a 720-pixel-wide screen
        // gives 576.
        linearLayout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(ModifyPasswordActivity.this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature is dropped before any content is set, which requestWindowFeature
        // requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(linearLayout);

        // Cancelling by back press or an outside touch dismisses the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
