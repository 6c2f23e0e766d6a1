/*
 * Settings screen that sends taps on its rows to other screens, clears the app cache, shows prompt
 * and dial-confirmation dialogs, and runs account cancellation. Cancellation starts in zx, which
 * shows a dialog and keeps its view in the shared mView field. Confirming clears stored values,
 * turns off the push channel and stops the voice reminder service. It then calls
 * sendCancelAccountRequest, which nests three HTTP calls: a login that stores a JWT token on the
 * OkHttpHelper singleton, a cashier-detail lookup by username, and a freeze of that cashier by id.
 * The last callback writes the result back into the dialog through mView.
 */
package com.yl.shuazhanggui.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.DomainNameConfigurationActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.FeedbackActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.ModifyPasswordActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.PrintConnectionsActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.SetPrintSpanActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.UserAndPrivacyActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.McLoginResult;
import com.yl.shuazhanggui.managercashier.CashierBean;
import com.yl.shuazhanggui.managercashier.CashierDetailBean;
import com.yl.shuazhanggui.managercashier.Managercashier;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.DataCleanManager;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SetUpActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private LinearLayout clear_cache, domain_name_configuration, modify_password, print_time, feedback, print_connections;
    private TextView cache_size, user_btn, privacy_btn;
    /**
     * One Intent object is reused by several navigation branches through setClass, so any flags
     * set on it, as the exit button does, stay on it for later uses in this activity.
     */
    private Intent intent = new Intent();
    /**
     * Holds the cancellation dialog's view so the final network callback can change its text and
     * buttons; it stays null until zx runs and is replaced on each call.
     */
    LinearLayout mView;

    @Override
    //设置界面，可对ip地址进行设置，打印间隔设置，清理缓存，意见反馈（对应问题有人工客服）
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        initView();
    }

    /**
     * Binds each settings row to this activity's onClick and fills in the cache size label; the
     * print-connection row and its divider are hidden when the screen is built.
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        clear_cache = (LinearLayout) findViewById(R.id.clear_cache);
        clear_cache.setOnClickListener(this);
        cache_size = (TextView) findViewById(R.id.cache_size);
        // Measuring the cache size can throw; the exception is only logged, so the screen still
        // opens and the label keeps its layout text.
        try {
            cache_size.setText(DataCleanManager.getTotalCacheSize(this));// 缓存大小
        } catch (Exception e) {
            e.printStackTrace();
        }
        domain_name_configuration = (LinearLayout) findViewById(R.id.domain_name_configuration);
        domain_name_configuration.setOnClickListener(this);
        modify_password = (LinearLayout) findViewById(R.id.modify_password);
        modify_password.setOnClickListener(this);
        print_time = (LinearLayout) findViewById(R.id.print_time);
        print_time.setOnClickListener(this);
        feedback = (LinearLayout) findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        findViewById(R.id.feedback1).setOnClickListener(this);
        user_btn = (TextView) findViewById(R.id.user_btn);
        user_btn.setOnClickListener(this);
        privacy_btn = (TextView) findViewById(R.id.privacy_btn);
        privacy_btn.setOnClickListener(this);
       findViewById(R.id.mcll).setOnClickListener(this);
        print_connections = (LinearLayout) findViewById(R.id.print_connections);
        findViewById(R.id.print_connections_view).setVisibility(View.GONE);
        print_connections.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids with no case do nothing.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.clear_cache:
                ClearCacheDialog();
                break;
            case R.id.domain_name_configuration:// 网络配置
                intent.setClass(SetUpActivity.this, DomainNameConfigurationActivity.class);
                startActivity(intent);
                break;
            case R.id.modify_password:
                // A user level of 0 is refused with a short prompt, and the return skips opening
                // the password screen.
                if (CacheInstance.getInstance().getUserLevel() == 0) {
                    PromptDialog("管理员不能修改密码");
                    return;
                }
                intent.setClass(SetUpActivity.this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.print_time:// 打印间隔
                onevent("print_time");
                intent.setClass(SetUpActivity.this, SetPrintSpanActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback:
                // 意见反馈
                intent.setClass(SetUpActivity.this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback1:
                // 客服电话
                callPhone();
                break;
            case R.id.user_btn:
            case R.id.privacy_btn:
                // A local Intent, not the shared field, so the extra stays off the reused object;
                // the tapped view's id under "userOrprivacy" is the only thing that tells the two
                // buttons apart.
                Intent intent = new Intent(this, UserAndPrivacyActivity.class);
                intent.putExtra("userOrprivacy", v.getId());
                startActivity(intent);
                break;
            case R.id.print_connections:// 打印连接
                startActivity(new Intent(this,PrintConnectionsActivity.class));
                break;
            case R.id.mcll:// 收银员管理
                onevent("cashier_mgt");
                startActivity(new Intent(this,Managercashier.class));
                break;

        }
    }

    /**
     * Builds the cancellation dialog with three buttons: ok runs the cancellation, cancel closes
     * the dialog, and ex returns to login and exits the app. ex starts out hidden and is shown
     * only after a successful freeze.
     */
    public void zx(View vie) {
        onevent("cancel_account");
        mView = (LinearLayout) LayoutInflater.from(SetUpActivity.this)
                .inflate(R.layout.dialog_zx, null);
        Button cancel = (Button) mView.findViewById(R.id.cancel);
        Button ok = (Button) mView.findViewById(R.id.ok);
        Button ex = (Button) mView.findViewById(R.id.ex);
        // The view's minimum width is the full screen width, but after show the window width is
        // set to 80 percent of the screen; on a 1080-pixel-wide screen that is 864 pixels.
        int windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        mView.setMinimumWidth(windowWidth);

        final Dialog dialog = new Dialog(SetUpActivity.this);
        // A transparent window background lets the layout's own background show; the title feature
        // must be requested before setContentView, or the window throws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Touching outside does not close the dialog, so it stays open while the network calls run
        // and can show their result.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        // The window attributes are changed after show so the width is applied to the window the
        // dialog is shown in.
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);//宽度设置为屏幕的0.8
        p.height = p.height;
        dialog.getWindow().setAttributes(p);
        // The dialog is not dismissed here because the freeze callback writes its result into this
        // same view.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local steps below run before any server reply, so they take effect even if
                // the cancellation requests later fail.
                onevent("cancel_account_comfirm");
                BToast.show("正在注销");
                // Clears the stored payment code id and sets direct_entry to "1" in the cached
                // store before any network call.
                CacheInstance.getInstance().setStoredData(SetUpActivity.this, "payment_code_id", "");
                CacheInstance.getInstance().setStoredData(SetUpActivity.this, "direct_entry", "1");
                turnOffPush();
                //关闭语音提醒服务
                Intent voiceRemindService = new Intent(SetUpActivity.this, VoiceRemindService.class);
                stopService(voiceRemindService);
                sendCancelAccountRequest();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onevent("cancel_account_abandon");
                dialog.dismiss();
            }
        });
        // Shown only after a successful freeze: it clears the task stack, opens the login screen,
        // and then calls the application's exit.
        ex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                intent.setClass(SetUpActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                SdbApplication.getInstance().exit();
            }
        });
    }

    /**
     * Both callbacks are empty, so whether the push channel was really turned off is never checked
     * or shown.
     */
    private void turnOffPush(){
        PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    /**
     * Asks for confirmation before opening the dialer; ok uses ACTION_DIAL, which only fills in
     * the number in the dialer app and does not place the call.
     */
    public void callPhone() {
        LinearLayout mView = (LinearLayout) LayoutInflater.from(SetUpActivity.this)
                .inflate(R.layout.dialog_reqp, null);
        TextView tv = (TextView) mView.findViewById(R.id.t);
        tv.setText("是否拨打客服电话");
        Button cancel = (Button) mView.findViewById(R.id.cancel);
        Button ok = (Button) mView.findViewById(R.id.ok);
        int windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // Unlike zx, the minimum width here is already 80 percent of the screen, matching the
        // window width set after show.
        mView.setMinimumWidth((int) (windowWidth * 0.8));

        final Dialog dialog = new Dialog(SetUpActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);//宽度设置为屏幕的0.8
        p.height = p.height;
        dialog.getWindow().setAttributes(p);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //拨打客服电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Hyphens in the phone string resource are removed before the tel: URI is built,
                // so a value like 12-34 becomes tel:1234.
                Uri data = Uri.parse("tel:" + getString(R.string.phone).replaceAll("\\-", ""));
                intent.setData(data);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * First step of cancellation: posts the stored username, password, dynamic type, terminal
     * number and client type to the login endpoint to get a fresh token for the later calls.
     */
    private void sendCancelAccountRequest() {
        String url = HttpPath.httpPath6() + "platformapi/business/site/login";
        Map<String, String> map = new HashMap<>();
        map.put("service", "unipay.checkstand.login");
        map.put("username", CacheInstance.getInstance().getUsername());
        map.put("password", CacheInstance.getInstance().getPassword());
        map.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(SetUpActivity.this));
        map.put("client_type", CacheInstance.getInstance().getClient_type());
        // When the debug flag is set, the request URL is printed to standard output.
        if (HttpPath.isDebug)
            System.out.println("---" + url);
        // An error of the login step shows a short message; connection failures get the
        // callback's own network message.
        OkHttpHelper.getInstance().post(url, map, new FBSimpleCallBack<McLoginResult>(this) {

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            // Runs only when both the result and its data are present; otherwise nothing more
            // happens and no message is shown.
            @Override
            public void onSuccess(Response response, McLoginResult result) {
                if (result != null)
                    if (result.getData() != null) {
                        // The token is stored on the shared helper before the follow-up requests
                        // are built, so they are sent after the login has finished.
                        OkHttpHelper.getInstance().jwtToken = result.getData().getJwtToken();
                        /**获取收银员详情*/
                        String url_cd = HttpPath.httpPath6() + "platformapi/business/cashier/detail?username=" + CacheInstance.getInstance().getUsername();
                        if (HttpPath.isDebug)
                            System.out.println("===" + url_cd);
                        OkHttpHelper.getInstance().get(url_cd, true, SetUpActivity.this, new FBSimpleCallBack<CashierDetailBean>(SetUpActivity.this) {
                            @Override
                            public void onError(Response response, int code, String msg, Exception e) {
                                BToast.show("服务端返回异常！");
                            }

                            @Override
                            public void onFail(Request request, IOException e) {
                                BToast.show("服务端连接异常！");
                            }

                            @Override
                            public void onRequestBefore(Request request) {
                            }

                            @Override
                            public void onSuccess(Response response, CashierDetailBean result) {
                                // The try catches failures such as a null code or null data in the
                                // reply, which are only logged.
                                try {
                                    // Any code other than "SUCCESS" shows the server's message and
                                    // ends the chain before the freeze request.
                                    if (result != null && result.getCode().equals("SUCCESS")) {
                                        // Third step: builds the freeze URL with the cashier id
                                        // from the detail reply, for example freeze?cashier_id=42
                                        // when the id is 42.
                                        String url_cn = HttpPath.httpPath6() + "platformapi/business/cashier/";
                                        url_cn = url_cn + "freeze?cashier_id=" + result.getData().getId();
                                        if (HttpPath.isDebug)
                                            System.out.println("===" + url_cn);
                                        OkHttpHelper.getInstance().get(url_cn, true, SetUpActivity.this, new FBSimpleCallBack<CashierBean>(SetUpActivity.this) {
                                            @Override
                                            public void onError(Response response, int code, String msg, Exception e) {
                                                BToast.show("服务端返回异常！");
                                            }

                                            @Override
                                            public void onFail(Request request, IOException e) {
                                                BToast.show("服务端连接异常！");
                                            }

                                            @Override
                                            public void onRequestBefore(Request request) {
                                            }

                                            @Override
                                            public void onSuccess(Response response, CashierBean result) {
                                                try {
                                                    // On success, shows a toast and rewrites the open
                                                    // cancellation dialog; on any other code, shows a
                                                    // failure toast and leaves the dialog as it is.
                                                    if (result != null && result.getCode().equals("SUCCESS")) {
                                                        if (result.getCode().equals("SUCCESS"))
                                                            BToast.show("账号注销成功");
                                                        // mView is set by zx before this chain can start;
                                                        // the null check only guards the view lookups.
                                                        if (mView != null) {
                                                            TextView t2 = (TextView) mView.findViewById(R.id.t2);
                                                            t2.setText("账号注销成功，您已不能继续使用此账号，感谢您的使用");
                                                            // Hides the b1 group and shows ex, so the dialog's
                                                            // only remaining action is leaving for the login
                                                            // screen.
                                                            mView.findViewById(R.id.b1).setVisibility(View.GONE);
                                                            mView.findViewById(R.id.ex).setVisibility(View.VISIBLE);
                                                        }
                                                    } else
                                                        BToast.show("账号注销失败");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else BToast.show(result.getMessage());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
            }
        });
    }

    /**
     * Shows the given text in an untitled dialog and closes it after about one second using a
     * background thread.
     */
    private void PromptDialog(String content) {
        LinearLayout mView = (LinearLayout) LayoutInflater.from(
                SetUpActivity.this).inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) mView.findViewById(R.id.text);
        text.setText(content);

        int windowWidth = this.getWindowManager().getDefaultDisplay()
                .getWidth();
        mView.setMinimumWidth((int) (windowWidth * 0.8));

        final Dialog dialog = new Dialog(SetUpActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        // After show, the window's content is set again to the same view.
        dialog.getWindow().setContentView(mView);

        // 约1秒后自动关闭提示框
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sleeps in 100 ms steps until 1000 ms have passed since the start. An interrupt
                // dismisses the dialog early, but the loop keeps going until the time is up, and
                // dismiss is then called again.
                long startTime = System.currentTimeMillis();
                while (System.currentTimeMillis() - startTime < 1000) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        dialog.dismiss();
                    }

                }
                dialog.dismiss();
            }
        }).start();
    }

    /**
     * Confirms before clearing; the second argument to the builder is a theme value passed as a
     * raw number.
     */
    private void ClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SetUpActivity.this, 3);
        builder.setTitle("清理缓存");
        builder.setMessage("确定要清除缓存吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The size is measured again after clearing, so the label shows whatever cache is
                // left rather than assuming zero; a measuring error is only logged.
                DataCleanManager.clearAllCache(SetUpActivity.this);// 清除缓存
                try {
                    cache_size.setText(DataCleanManager.getTotalCacheSize(SetUpActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BToast.show("缓存已清空!");
            }
        });
        builder.create().show();
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
