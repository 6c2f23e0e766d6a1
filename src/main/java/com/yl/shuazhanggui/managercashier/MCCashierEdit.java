/*
 * Edits an existing cashier account. The activity reads the cashier passed in the launching intent
 * and fills the form from it. The user can then change role, status, refund permission,
 * shift-report detail and a custom amount, and the whole record is posted to the cashier edit
 * endpoint. Four int fields hold the current choices: onCreate seeds them from the intent data,
 * init repaints the form to match, and the radio-group listeners and the two overlay panels
 * overwrite them as the user picks. edit reads them when building the request, so the last pick is
 * what gets sent. The overlay panels are plain views added to and removed from the root layout.
 */
package com.yl.shuazhanggui.managercashier;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

public class MCCashierEdit extends BaseActivity {
    /**
     * Root layout inflated in onCreate; both overlay panels are added to and removed from it, so
     * it must be set before either panel method runs.
     */
    RelativeLayout root;
    /**
     * Role panel while it is on screen, otherwise null; showPopupWindow uses it to decide whether
     * a tap opens or closes the panel.
     */
    View popupWindow;
    /**
     * Same role as popupWindow, for the status panel opened by showPopupWindow2.
     */
    View popupWindow2;
    /**
     * Cashier record from the intent extra "data"; its id and refund_effective_duration are sent
     * back unchanged by edit.
     */
    CashierBean.Databean.Cashier data;
    /**
     * Custom amount field (d10), kept as a field so the text watcher can rewrite its own text and
     * cursor.
     */
    EditText enter_the_amount;

    /**
     * These defaults are replaced in onCreate, so they only matter until the intent data has been
     * parsed.
     */
    int type = 1;//0.收银员 1.店长
    int status = 1;//0.禁用 1.正常
    int is_refund_auth = 1;//0.不允许 1.允许
    int change_shifts_print_type = 2;//1.详细明细 2.简洁明细

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (RelativeLayout) LayoutInflater.from(MCCashierEdit.this).inflate(R.layout.mc_cashier_edit, null);
        super.setContentView(root);
        // The extra must be present, and its mstatus, status, is_refund_auth and
        // change_shifts_print_type must be numeric strings: Integer.parseInt throws
        // NumberFormatException otherwise, ending onCreate before the form is filled.
        data = (CashierBean.Databean.Cashier) this.getIntent().getSerializableExtra("data");
        type = Integer.parseInt(data.getMstatus());
        status = Integer.parseInt(data.getStatus());
        is_refund_auth = Integer.parseInt(data.getIs_refund_auth());
        change_shifts_print_type = Integer.parseInt(data.getChange_shifts_print_type());
        RadioGroup d7 = (RadioGroup) MCCashierEdit.super.findViewById(R.id.d7);
        // Refund permission: d71 means allowed (1) and d72 means not allowed (0); the chosen
        // button gets drawable mc2 and the other mc6, the same pairing init uses.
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

        RadioGroup d8 = (RadioGroup) MCCashierEdit.super.findViewById(R.id.d8);
        // Shift-report detail uses an inverted mapping: the first button d81 sets 2 (concise) and
        // the second d82 sets 1 (detailed), matching how init paints the buttons for each stored
        // value.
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
        // Runs after the listeners are attached and the fields are parsed, so the form reflects
        // the stored values.
        init();
    }

    /**
     * Copies the cashier record into the form. The phone field is disabled, so the number is shown
     * but cannot be changed here. Role and status are shown as text chosen from mstatus and
     * status, and any value other than 0 or 1 leaves the layout's default text.
     */
    public void init() {
        TextView d1 = MCCashierEdit.super.findViewById(R.id.d1);
        d1.setText(data.getCashiername());

        TextView d2 = MCCashierEdit.super.findViewById(R.id.d2);
        d2.setText(data.getUsername());
        d2.setEnabled(false);

        TextView d3 = MCCashierEdit.super.findViewById(R.id.d3);
        String mstatus = String.valueOf(data.getMstatus());
        switch (mstatus) {
            case "0":
                d3.setText("收银员");
                break;
            case "1":
                d3.setText("店长");
                break;
            default:
                break;
        }

        RadioButton mc71 = findViewById(R.id.d71);
        RadioButton mc72 = findViewById(R.id.d72);
        // The local names shadow the fields, hence the this. prefix when storing; a value other
        // than the listed ones leaves both the drawables and the field as they were.
        String is_refund_auth = data.getIs_refund_auth();
        switch (is_refund_auth) {
            case "0":
                mc71.setButtonDrawable(R.drawable.mc6);
                mc72.setButtonDrawable(R.drawable.mc2);
                this.is_refund_auth = 0;
                break;
            case "1":
                mc71.setButtonDrawable(R.drawable.mc2);
                mc72.setButtonDrawable(R.drawable.mc6);
                this.is_refund_auth = 1;
                break;
            default:
                break;
        }

        RadioButton mc81 = findViewById(R.id.d81);
        RadioButton mc82 = findViewById(R.id.d82);
        // A stored 1 paints d82 as chosen and a stored 2 paints d81, consistent with the d8
        // listener.
        String change_shifts_print_type = data.getChange_shifts_print_type();
        switch (change_shifts_print_type) {
            case "1":
                this.change_shifts_print_type = 1;
                mc81.setButtonDrawable(R.drawable.mc6);
                mc82.setButtonDrawable(R.drawable.mc2);
                break;
            case "2":
                this.change_shifts_print_type = 2;
                mc81.setButtonDrawable(R.drawable.mc2);
                mc82.setButtonDrawable(R.drawable.mc6);
                break;
            default:
                break;
        }

        TextView d9 = MCCashierEdit.super.findViewById(R.id.d9);
        String status = String.valueOf(data.getStatus());
        switch (status) {
            case "0":
                d9.setText("禁用");
                break;
            case "1":
                d9.setText("正常");
                break;
            default:
                break;
        }

        enter_the_amount = MCCashierEdit.super.findViewById(R.id.d10);
        // Keeps the amount a plain decimal with at most two fractional digits and no leading zero
        // before another digit. Each setText below fires this watcher again, and the repeats stop
        // once the text passes every check.
        enter_the_amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims surplus decimals: for "12.345" the dot is at index 2 and 6-1-2 = 3 digits
                // follow, so the text becomes its first 2+3 characters, "12.34", with the cursor
                // at the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        enter_the_amount.setText(s);
                        enter_the_amount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    enter_the_amount.setText(s);
                    enter_the_amount.setSelection(2);
                }

                // Blocks leading zeros: "05" is cut back to "0", while "0.5" passes because its
                // second character is the dot.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        enter_the_amount.setText(s.subSequence(0, 1));
                        enter_the_amount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end of the trimmed text after every change, including
                // the rewrites above.
                enter_the_amount.setSelection(enter_the_amount.getText().toString().trim().length());
            }
        });
        // When the launching intent sets the boolean extra "f", the amount field takes focus on
        // open.
        boolean f=this.getIntent().getBooleanExtra("f",false);
        if(f){
            enter_the_amount.requestFocus();
        }
    }

    /**
     * Records the "cashier_detail_edit_return" event, then closes; finishcalled is set before each
     * finish in this activity.
     */
    public void back(View view) {
        onevent("cashier_detail_edit_return");
        finishcalled = true;
        this.finish();
    }

    /**
     * 禁用
     */
    public void disable(View view) {

    }

    /**
     * 删除
     */
    public void del(View view) {

    }

    /**
     * 保存
     */
    public void edit(View view) {
        // Only an 11-character string whose first character is '1' passes; anything else stops
        // here with a toast and sends nothing.
        String phone = ((EditText) this.findViewById(R.id.d2)).getText().toString();
        if (phone == null || phone.length() != 11 || phone.charAt(0) != '1') {
            BToast.show("请输入正确手机号");
            return;
        }

        String cashiername = ((EditText) this.findViewById(R.id.d1)).getText().toString();
        String custom_amount = ((EditText) this.findViewById(R.id.d10)).getText().toString();

        // All fields are sent on every save. Role, status, refund permission and print type come
        // from the int fields, and the card, member, recharge and order-statistics flags are fixed
        // values. id identifies the record to change.
        String url = HttpPath.httpPath6() + "platformapi/business/cashier/edit";
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("mstatus", type + "");
        params.put("cashiername", cashiername);
        params.put("username", phone);
        params.put("custom_amount", custom_amount);
        params.put("checkstandcard", "1"); //支持刷卡消费(0.否,1.是)
        params.put("checkstandmember", "1"); // 支持会员折扣(0.否,1.是)
        params.put("is_allow_recharge", "1");//是否允许充值(0.否,1.是)
        params.put("checkstandorder", "2");//收银台订单统计(1.显示,2.隐藏)
        params.put("refund_effective_duration", data.getRefund_effective_duration());
        params.put("is_refund_auth", is_refund_auth + "");//允许退款(0.否,1.是)
        params.put("status", status + "");//状态
        params.put("id", data.getId()); //账号ID
        params.put("change_shifts_print_type", change_shifts_print_type + "");//信息详情(1.详细明细,2.简洁明细)
        // The debug print shows the full parameter map; this request carries no password.
        if (HttpPath.isDebug) {
            System.out.println("---" + url + params);
        }
        OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<Result3>(MCCashierEdit.this) {
            @Override
            public void onSuccess(Response response, Result3 result) {
                // The screen closes only when the result code is "SUCCESS", after logging the save
                // event and toasting the server's message; any other code leaves the form open
                // with no message.
                try {
                    if (result != null && result.getCode().equals("SUCCESS")) {
                        onevent("cashier_detail_edit_preserve");
                        BToast.show(result.getMessage());
                        finishcalled = true;
                        MCCashierEdit.this.finish();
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
                TextView d3 = (TextView) MCCashierEdit.this.findViewById(R.id.d3);
                d3.setText("收银员");
                root.removeView(popupWindow);
                popupWindow = null;
            }
        });
        LinearLayout choose_1 = (LinearLayout) popupWindow.findViewById(R.id.choose_1);
        choose_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                type = 1;
                TextView d3 = (TextView) MCCashierEdit.this.findViewById(R.id.d3);
                d3.setText("店长");
                root.removeView(popupWindow);
                popupWindow = null;
            }
        });
        //计算contentView的大小
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring and laying out the detached view gives it a real size, so getHeight below
        // equals the measured height before the panel is attached.
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        // 显示PopupWindow
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        //上面的LayoutParams是根据layout文件来的，以下的LayoutParams是控制这个布局的位置的
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        lp.leftMargin = location[0];
        // Uses the tapped view's screen position as margins so the panel sits above it, left edges
        // aligned: a view at screen y 800 with a 200-pixel panel gives a top margin of 600.
        lp.topMargin = location[1] - contentView.getHeight();
        root.addView(popupWindow, lp);
    }

    /**
     * 状态
     */
    public void showPopupWindow2(View view) {
        if (popupWindow2 != null && popupWindow2.isShown()) {
            root.removeView(popupWindow2);
            popupWindow2 = null;
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.mc_status, null);
        popupWindow2 = contentView;
        LinearLayout choose_2 = (LinearLayout) popupWindow2.findViewById(R.id.choose_2);
        choose_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                status = 0;
                TextView d9 = (TextView) MCCashierEdit.this.findViewById(R.id.d9);
                d9.setText("禁用");
                root.removeView(popupWindow2);
                popupWindow2 = null;
            }
        });
        LinearLayout choose_1 = (LinearLayout) popupWindow2.findViewById(R.id.choose_1);
        choose_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                status = 1;
                TextView d9 = (TextView) MCCashierEdit.this.findViewById(R.id.d9);
                d9.setText("正常");
                root.removeView(popupWindow2);
                popupWindow2 = null;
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
        lp.topMargin = location[1] - contentView.getHeight();
        root.addView(popupWindow2, lp);

    }

}
