/*
 * Shows the outcome of verifying a scanned code. It reads the code and related ids from the
 * intent, shows a loading dialog, and asks a VerifyCodeService to verify either a red-packet code
 * or a pay-after-use code. The service answers through verifyCodeOnResult, which closes the dialog
 * and reveals either the success panel or the failure panel. Both panels start hidden, so neither
 * shows before a reply, and every button only returns to the previous screen.
 */
package com.yl.shuazhanggui.activity.payafteruse;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.myView.HintDialog;

public class VerifiCodeSuccess extends BaseActivity implements View.OnClickListener, VerifyCodeService.VerifyCodeCallback {
    private Button button_back;
    private String codedContent;
    private Button continue_to_verify1;
    private Button continue_to_verify2;
    private ScrollView verify_successed;
    private ScrollView verify_failure;
    private TextView fail_mark;
    private VerifyCodeService verifyCodeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifi_code_success);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        continue_to_verify1 = (Button) findViewById(R.id.continue_to_verify1);
        continue_to_verify1.setOnClickListener(this);
        continue_to_verify2 = (Button) findViewById(R.id.continue_to_verify2);
        continue_to_verify2.setOnClickListener(this);
        verify_successed = (ScrollView) findViewById(R.id.verify_successed);
        // Stays hidden until verifyCodeOnResult picks a panel; if the service's request errors or
        // fails, no callback arrives, so both panels stay hidden and the dialog stays open.
        verify_successed.setVisibility(View.GONE);
        verify_failure = (ScrollView) findViewById(R.id.verify_failure);
        verify_failure.setVisibility(View.GONE);
        fail_mark = (TextView) findViewById(R.id.fail_mark);
        ImageView img_success = (ImageView) findViewById(R.id.img_success);
        codedContent = getIntent().getStringExtra("codedContent");
        merchant_num = getIntent().getStringExtra("merchant_num");
        terminal_unique_no = getIntent().getStringExtra("terminal_unique_no");
        cashier_num = getIntent().getStringExtra("cashier_num");
        pay_after_use_appId = getIntent().getStringExtra("pay_after_use_appId");
        String type = getIntent().getStringExtra("type");
        StartHintDialog();
        verifyCodeService = new VerifyCodeService();
        // The callback must be registered before the request is sent, or the service's null check
        // would drop the reply.
        verifyCodeService.setCallback(this);
        // Only the exact string "red_packet" takes the red-packet route and swaps the success
        // image; a missing type or any other value verifies a pay-after-use code.
        if (type != null && type.equals("red_packet")) {
            verifyCodeService.gotoRedCode(this, codedContent);
            img_success.setImageResource(R.drawable.gou);
        }
        else {
            // An empty or missing codedContent makes the service return without sending a request,
            // which leaves the loading dialog open.
            verifyCodeService.gotoVerifyCode(this, codedContent, pay_after_use_appId, cashier_num);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.continue_to_verify1:
            case R.id.continue_to_verify2:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void verifyCodeOnResult(JSONObject result) {
        // Only replies tagged "1" by the verification requests are handled here; statistics
        // replies tagged "2" are ignored.
        if ("1".equals(result.getString("callBackType"))) {
            ShutHintDialog();
            // The code is compared ignoring case, so "success" also counts; any other code,
            // including null, shows the failure panel with the server's message.
            if ("SUCCESS".equalsIgnoreCase(result.getString("code"))) {
                verify_successed.setVisibility(View.VISIBLE);
            }
            else {
                verify_failure.setVisibility(View.VISIBLE);
                fail_mark.setText("原因：" + result.getString("message"));
            }
        }
    }

    private String pay_after_use_appId;
    private String merchant_num;
    private String terminal_unique_no;
    private String cashier_num;

    HintDialog hintDialog = null;//调试框

    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private long sendDelayedBegin = 0;// 当前本地时间
    private long sendDelayedEnd = 0;// 当前本地时间
    private long delayedTimes = 0;// 请求耗时（秒）

    private void StartHintDialog() {
        //功能：启动调试框
        if (sendDelayedBegin == 0) {
            // sendDelayedBegin is only ever set to 0 in this class, so the dialog is shown on
            // every call.
            getHintDialog().setTitle("正在核销中...").show();
        }
    }

    private void ShutHintDialog() {
        //功能：关闭调试框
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
}
