/*
 * Starts a remote pre-authorization from an amount, room number and phone number typed by the
 * cashier. Each tap on the confirm button runs two chained POST requests. step1 builds a long link
 * from the cached merchant, cashier and terminal values plus the inputs, and sends it to a
 * short-link service. On SUCCESS, the returned result_msg goes to step2, which asks the server to
 * send it by SMS to that phone. One lazily created HintDialog stays up across both requests, and
 * every ending branch closes it.
 */
package com.yl.shuazhanggui.activity.homePage.preLicensing;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RemotePreResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 远程预授权
 */
public class RemotePreLicensingActivity extends BaseActivity {

    /**
     * Singleton helper taken in onCreate and nulled in onDestroy; the callbacks never read this
     * field.
     */
    private OkHttpHelper mHttpHelper;//网络请求类
    /**
     * Created on the first StartHintDialog call and reused for every later request.
     */
    HintDialog hintDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_remote_pre);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
    }

    private void initView() {
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishcalled = true;
                finish();
            }
        });

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in order: amount, then room, then phone. The first empty
                // one shows a toast and stops. Values are trimmed, so input of only spaces counts
                // as empty; nothing else about their format is checked.
                String mount = ((EditText) findViewById(R.id.mount)).getText().toString().trim();
                if (mount.length() == 0) {
                    BToast.show("金额不能为空");
                    return;
                }
                String num = ((EditText) findViewById(R.id.num)).getText().toString().trim();
                if (num.length() == 0) {
                    BToast.show("房间号不能为空");
                    return;
                }
                String phone = ((EditText) findViewById(R.id.phone)).getText().toString().trim();
                if (phone.length() == 0) {
                    BToast.show("手机号不能为空");
                    return;
                }
                step1(mount, num, phone);
            }
        });

    }


    /**
     * 第一步申请短链接
     */
    private void step1(String mount, String num, final String phone) {
        // The query is built by plain concatenation. Only the merchant name is URL-encoded, and it
        // is encoded twice: a space becomes "+", then "%2B". Amount, room and phone are appended
        // exactly as typed.
        StringBuilder sb = new StringBuilder();
        sb.append("https://pre.merchant.example/ui/web/alipay-auth");
        sb.append("?merchant_num=").append(CacheInstance.getInstance().getMerchant_num()).append("&name=").append(URLEncoder.encode(URLEncoder.encode(CacheInstance.getInstance().getMerchant_name())))
                .append("&cashier_num=").append(CacheInstance.getInstance().getCashier_num())
                .append("&terminal_unique_no=").append(CacheInstance.getInstance().getTerminal_unique_no(this))
                .append("&money=").append(mount).append("&room=").append(num).append("&phone=").append(phone);
        // The MD5 of the full long link is sent as "size" next to the link itself as "longUrl".
        String md5 = SysUtils.MD5(sb.toString());
        Map<String, String> params = new HashMap<>();
        params.put("longUrl", sb.toString());
        params.put("size", md5);
        // Shown before the first request and left open through step2. Only a failure branch or
        // step2's success closes it.
        StartHintDialog("正在发起远程预授权！");
        if (HttpPath.isDebug) {
            System.out.println("Bundle===https://shortlink.example/short/init" + params);
        }
        mHttpHelper.post("https://shortlink.example/short/init", params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onSuccess(Response response, Result result) {

                // Only result_code "SUCCESS" goes on. In that case result_msg holds the value
                // passed to step2 as the SMS code; on failure it holds the error text, which is
                // shown when present.
                if (result == null || ! "SUCCESS".equals(result.getResult_code())) {
                    ShutHintDialog();
                    if (result != null && result.getResult_msg() != null) {
                        BToast.show(result.getResult_msg());
                    } else {
                        BToast.show("发起远程预授权失败！");
                    }
                    return;
                }
                step2(result.getResult_msg(), phone);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A network failure closes the dialog without a toast, unlike onError, which shows
                // msg.
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * 第二步发送短信
     */
    private void step2(String code, String phone) {
        // The step1 result goes out as "code", and the phone number is sent under both
        // "phoneNumber" and "phone".
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("phoneNumber", phone);
        params.put("TemplateCode", "SMS_TEMPLATE_CODE");
        params.put("SignName", "示例科技");
        params.put("phone", phone);
        if (HttpPath.isDebug) {
            System.out.println("Bundle===https://app.merchant.example/checkstand/v3/sendBatchSms" + params);
        }
        mHttpHelper.post("https://app.merchant.example/checkstand/v3/sendBatchSms", params, new FBSimpleCallBack<RemotePreResult>(this) {
            @Override
            public void onSuccess(Response response, RemotePreResult result) {

                // This step succeeds on getCode() equal to "OK", a different field and value from
                // step1's check.
                if (result == null || ! "OK".equals(result.getCode())) {
                    ShutHintDialog();
                    if (result != null && result.getMessage() != null) {
                        BToast.show(result.getMessage());
                    } else {
                        BToast.show("发起远程预授权失败！");
                    }
                    return;
                }
                ShutHintDialog();
                BToast.show("发起远程预授权成功！");
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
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
     * 启动提示框
     */
    private void StartHintDialog(String title) {
        // Only the first call creates the dialog. Every call sets the title and shows it, also
        // after ShutHintDialog.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
            hintDialog.setTitle(title).show();
        } else {
            hintDialog.setTitle(title).show();
        }
    }

    /**
     * 关闭提示框
     */
    private void ShutHintDialog() {
        // Only dismisses; the same instance is reshown by the next StartHintDialog call.
        if (hintDialog != null)
            hintDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen hides the dialog, and it is not shown again on return. Responses that
        // arrive later still run their callbacks and dismiss it again.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
