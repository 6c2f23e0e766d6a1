/*
 * Creates a new cashier account. The activity collects name, phone, login and refund passwords,
 * role, refund permission and shift-report detail, validates them in edit, and posts them to the
 * cashier add endpoint. Three int fields hold the current choices: the radio-group listeners and
 * the role panel overwrite them, and edit reads them when building the request. Status is not
 * chosen on this screen; it is always sent as 1, with refund_effective_duration sent as 0.
 */
package com.yl.shuazhanggui.managercashier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result3;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MCCashierNew extends BaseActivity {
    /**
     * Root layout inflated in onCreate; the role panel is added to and removed from it.
     */
    RelativeLayout root;
    /**
     * Role panel while it is shown, otherwise null; showPopupWindow uses it to decide whether a
     * tap opens or closes the panel.
     */
    View popupWindow;

    /**
     * New accounts default to the cashier role (0) until the role panel sets 1.
     */
    int type = 0;//0.收银员 1.店长
    int is_refund_auth = 1;//0.不允许 1.允许
    int change_shifts_print_type = 2;//1.详细明细 2.简洁明细

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (RelativeLayout) LayoutInflater.from(MCCashierNew.this).inflate(R.layout.mc_cashier_new, null);
        super.setContentView(root);
        RadioGroup d7 = (RadioGroup) MCCashierNew.super.findViewById(R.id.d7);
        // Refund permission: d71 sets 1 and d72 sets 0; the chosen button gets drawable mc2 and
        // the other mc6.
        d7.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton mc71 = (RadioButton) findViewById(R.id.d71);
                RadioButton mc72 = (RadioButton) findViewById(R.id.d72);
                switch (checkedId) {
                    case R.id.d71:
                        mc71.setButtonDrawable(R.drawable.mc2);
                        mc72.setButtonDrawable(R.drawable.mc6);
                        is_refund_auth = 1;
                        break;
                    case R.id.d72:
                        mc71.setButtonDrawable(R.drawable.mc6);
                        mc72.setButtonDrawable(R.drawable.mc2);
                        is_refund_auth = 0;
                        break;
                    default:
                        break;
                }
            }
        });

        RadioGroup d8 = (RadioGroup) MCCashierNew.super.findViewById(R.id.d8);
        // Inverted mapping: the first button d81 sets 2 (concise) and d82 sets 1 (detailed), so
        // the default 2 corresponds to d81.
        d8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton mc1 = (RadioButton) findViewById(R.id.d81);
                RadioButton mc2 = (RadioButton) findViewById(R.id.d82);
                switch (checkedId) {
                    case R.id.d81:
                        change_shifts_print_type = 2;
                        mc1.setButtonDrawable(R.drawable.mc2);
                        mc2.setButtonDrawable(R.drawable.mc6);
                        break;
                    case R.id.d82:
                        change_shifts_print_type = 1;
                        mc1.setButtonDrawable(R.drawable.mc6);
                        mc2.setButtonDrawable(R.drawable.mc2);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Closes without sending anything; finishcalled is set before each finish in this activity.
     */
    public void back(View view) {
        finishcalled = true;
        this.finish();
    }

    /**
     * 添加
     */
    public void edit(View view) {
        String cashiername = ((TextView) this.findViewById(R.id.d1)).getText().toString();
        if (cashiername == null || cashiername.length() == 0) {
            BToast.show("用户名不能为空");
            return;
        }
        String password = ((TextView) this.findViewById(R.id.d4)).getText().toString();
        // Length is counted in chars: an 8-character password passes, while 7 or 21 characters
        // fail.
        if (password == null || password.length() < 8 || password.length() > 20) {
            BToast.show("登录密码密码不能为空,且8-20位");
            return;
        }
        String password2 = ((TextView) this.findViewById(R.id.d5)).getText().toString();
        if (password2 == null || password2.length() == 0) {
            BToast.show("再次输入密码");
            return;
        }
        // Compared after both emptiness and length checks, so a mismatch is reported only once
        // both fields are filled.
        if (!password.equals(password2)) {
            BToast.show("两次登录密码不一致");
            return;
        }
        String phone = ((TextView) this.findViewById(R.id.d2)).getText().toString();
        if (phone == null || phone.length() != 11 || phone.charAt(0) != '1') {
            BToast.show("请输入正确手机号");
            return;
        }
        String refundpwd = ((TextView) this.findViewById(R.id.d6)).getText().toString();
        if (refundpwd == null || refundpwd.length() < 8 || refundpwd.length() > 20) {
            BToast.show("退款密码密码不能为空,且8-20位");
            return;
        }

        // The card, member, recharge and order-statistics flags are fixed values, the same ones
        // the edit screen sends.
        String url = HttpPath.httpPath6() + "platformapi/business/cashier/add";
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("mstatus", type + "");
        params.put("cashiername", cashiername);
        params.put("username", phone);
        params.put("password", password);
        params.put("refundpwd", refundpwd);
        params.put("checkstandcard", "1"); //支持刷卡消费(0.否,1.是)
        params.put("checkstandmember", "1"); // 支持会员折扣(0.否,1.是)
        params.put("is_allow_recharge", "1");//是否允许充值(0.否,1.是)
        params.put("checkstandorder", "2");//收银台订单统计(1.显示,2.隐藏)
        params.put("refund_effective_duration", "0");
        params.put("is_refund_auth", is_refund_auth + "");//允许退款(0.否,1.是)
        params.put("status", "1");//状态
        params.put("change_shifts_print_type", change_shifts_print_type + "");//信息详情(1.详细明细,2.简洁明细)
        if (HttpPath.isDebug) {
            // 日志中不输出密码
            Map<String, String> logParams = new HashMap<String, String>(params);
            logParams.remove("password");
            logParams.remove("refundpwd");
            System.out.println("---" + url + logParams);
        }
        OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<Result3>(MCCashierNew.this) {
            @Override
            public void onSuccess(Response response, Result3 result) {
                try {
                    // The server message is toasted on every parsed reply, success or not, with a
                    // fixed text when the result or its message is missing. Only code "SUCCESS"
                    // closes the screen, so after a rejection the user can correct the form.
                    BToast.show(result == null || result.getMessage() == null ? "服务端返回异常！" : result.getMessage());
                    if (result != null && result.getCode().equals("SUCCESS")) {
                        finishcalled = true;
                        MCCashierNew.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

                BToast.show("服务端返回异常！");
            }

        });
    }

    /**
     * 类型
     */
    public void showPopupWindow(View view) {
        if (popupWindow != null && popupWindow.isShown()) {
            root.removeView(popupWindow);
            popupWindow = null;
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.mc_type, null);
        popupWindow = contentView;
        LinearLayout choose_2 = (LinearLayout) popupWindow.findViewById(R.id.choose_2);
        choose_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                type = 0;
                TextView d3 = (TextView) MCCashierNew.this.findViewById(R.id.d3);
                d3.setText("收银员");
                root.removeView(popupWindow);
                popupWindow = null;
            }
        });
        LinearLayout choose_1 = (LinearLayout) popupWindow.findViewById(R.id.choose_1);
        choose_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                type = 1;
                TextView d3 = (TextView) MCCashierNew.this.findViewById(R.id.d3);
                d3.setText("店长");
                root.removeView(popupWindow);
                popupWindow = null;
            }
        });
        //计算contentView的大小
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        // 显示PopupWindow
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        //上面的LayoutParams是根据layout文件来的，以下的LayoutParams是控制这个布局的位置的
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        lp.leftMargin = location[0];
        // getHeight is valid here because layout ran on the detached view; the panel's bottom edge
        // lands at the tapped view's screen y, e.g. 800 - 200 = 600 for a 200-pixel panel.
        lp.topMargin = location[1] - contentView.getHeight();
        root.addView(popupWindow, lp);
    }

}
