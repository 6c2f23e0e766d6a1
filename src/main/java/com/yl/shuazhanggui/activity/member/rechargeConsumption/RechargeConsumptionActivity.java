/*
 * Runs a point-of-sale screen that takes a member card number and an amount, then sends one
 * consumption or top-up request to the payment server. The mode is read once from the
 * "recharge_or_consumption" intent extra: 0 is consumption, 1 is card top-up, and any other value
 * sets up the points top-up layout, which confirm only acts on as 2. The amount is typed on an
 * embedded CalculatorFragment that replaces the soft keyboard, and its callbacks write into
 * enter_amount. The card number is typed, entered by a scan gun, or returned by the camera scanner
 * through onActivityResult or onScanResult. On confirm, goToRechager copies both fields into
 * cardid and total_fee, and the mode and tab flags pick the request; top-ups first pass through an
 * operation-password dialog.
 */
package com.yl.shuazhanggui.activity.member.rechargeConsumption;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.fragment.CalculatorFragment;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.spotsDialog.CustomDialog;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Serves as its own listener for view clicks, the mode radio group, calculator callbacks and
 * camera scan results, so all of them share the fields below.
 */
public class RechargeConsumptionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CalculatorFragment.OnCalculator, ScanResultInterface {

    private TextView text;
    private ImageView selected, not_choose, online_membership_card_list, wechat_membeship_card_image, online_membership_card_image;
    private LinearLayout choose_membership_card, choose_integral, online_membership_card_consumption, wechat_membeship_card, online_membership_card;
    private TextView membership_card, integral, fun_titel;
    private TextView title_text;
    private EditText enter_amount, obtain_membership_number;
    private RadioGroup radioderGroup;
    private TextView online_membership_card_text, wechat_membeship_card_text,tv_fen;
    private Button sweep_qr_code, confirm, button_back;
    private RadioGroup rg;//充值时的支付方式
    /**
     * Request code passed to startActivityForResult for the camera scanner; onActivityResult
     * matches on it to know the result holds a card number.
     */
    private final int REQUEST_LUCK_CODE = 66;//二维码
    private LinearLayout linearLayout_view;
    /**
     * Set to the shared helper in onCreate and set to null in onDestroy, so requests must only be
     * started between those two calls.
     */
    public OkHttpHelper mHttpHelper;
    /**
     * Holds the operation-password dialog so its own button handlers and the top-up success
     * callback can dismiss it through this field.
     */
    private CustomDialog mDialog;
    /**
     * Read once in onCreate and never changed after that. The confirm branch and the password
     * dialog both choose their request from this value.
     */
    private int recharge_or_consumption;//控制  消费  充值
    /**
     * Filled only by goToRechager from the trimmed amount field. Every request method reads it, so
     * a request sent before a successful goToRechager call would carry an empty string.
     */
    private String total_fee = "";
    /**
     * Filled only by goToRechager from the trimmed card number field, under the same precondition
     * as total_fee.
     */
    private String cardid = "";
    /**
     * Set by the mode branch in onCreate and by the main radio group. In the code shown it only
     * picks which labels the online-card tab shows, not which request is sent.
     */
    private int consumption_or_top_up = 0;//控制会员卡的充值和消费
    /**
     * 0 selects the WeChat card tab and 1 the online card tab. It starts at 0 and decides which
     * consumption request confirm sends.
     */
    private int wechat_or_online = 0;//区分微信会员卡线上会员卡
    /**
     * 0 pays from the card balance and 1 from points. It is only read when consuming on the online
     * card tab.
     */
    private int membership_card_or_integral = 0;//区分会员卡和积分
    /**
     * One Intent shared by the card-list launch and the scanner launch. Extras put on it for the
     * scanner stay on it for later launches.
     */
    private Intent intent = new Intent();

    // 内嵌计算器
    FragmentManager fManager;
    /**
     * Created on the first setChioceItem(0) and null until then. That first call happens when the
     * amount field is first touched.
     */
    CalculatorFragment fg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_consumption);
        mHttpHelper = OkHttpHelper.getInstance();
        // A missing extra defaults to 0, so the screen opens in consumption mode.
        recharge_or_consumption = getIntent().getIntExtra("recharge_or_consumption", 0);
        // Must run before the mode branch, because the branch uses title_text, radioderGroup, rg,
        // fun_titel, enter_amount, confirm and tv_fen, which initView assigns.
        initView();

        if (recharge_or_consumption == 1) {
            title_text.setText("会员充值");
            // The mode radio group is hidden in all three branches, so the mode shown to the user
            // comes only from the intent extra.
            radioderGroup.setVisibility(View.GONE);
            consumption_or_top_up = 1;
            // This listener is attached only in card top-up mode. It shows the index of the chosen
            // payment method as a toast and does not store the choice in any field.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Reads the group's checked id instead of the checkedId argument. Both hold
                    // the same value inside this callback.
                    switch (rg.getCheckedRadioButtonId()) {
                        case R.id.btn_mobile_payment:
                            BToast.show("0");
                            break;
                        case R.id.btn_cash:
                            BToast.show("1");
                            break;
                        case R.id.btn_swipe_card:
                            BToast.show("2");
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (recharge_or_consumption == 0) {
            title_text.setText("会员消费");
            radioderGroup.setVisibility(View.GONE);
            consumption_or_top_up = 0;
        } else {
            title_text.setText("积分充值");
            radioderGroup.setVisibility(View.GONE);
            fun_titel.setText("积分充值: ");
            enter_amount.setHint("请输入积分");
            confirm.setText("充值");
            tv_fen.setText("分");
        }

    }

    // 内嵌计算器
    private void initView() {
        // setChioceItem needs this manager to add, show and hide the calculator.
        fManager = getSupportFragmentManager();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.calculator_view);
        Adapter_content_Adapter.setFrameLayout(frameLayout);

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        // 线上会员卡切换列表
        online_membership_card_list = (ImageView) findViewById(R.id.online_membership_card_list);
        online_membership_card_list.setOnClickListener(this);
        // 单选框
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        // 金额
        fun_titel = (TextView) findViewById(R.id.fun_titel);
        tv_fen = (TextView) findViewById(R.id.tv_fen);
        //最外层的view
        linearLayout_view = (LinearLayout) findViewById(R.id.linearLayout_view);
        linearLayout_view.setOnClickListener(this);
        //输入的 充值 消费 的金额
        enter_amount = (EditText) findViewById(R.id.enter_amount);
        // On focus the current hint is saved in the view's tag and then cleared, and on blur it is
        // put back from the tag. Restoring reads the tag written on the earlier focus gain.
        enter_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                EditText edit = (EditText) view;
                if (!hasFocus) {
                    edit.setHint(edit.getTag().toString());
                } else {
                    edit.setTag(edit.getHint().toString());
                    edit.setHint("");
                }
            }
        });
        // Every touch on the amount field clears it and shows the calculator instead of the system
        // keyboard.
        enter_amount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // onTouch fires for each event of a gesture (down, move, up), so the field is
                // cleared on every one of them, not once per tap.
                enter_amount.setText("");
                setChioceItem(0);//打开数字键盘
                //隐藏掉输入法，防止两个冲突
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                //设置不导致键盘弹出的代码
                int inputType = enter_amount.getInputType(); // backup the input type
                enter_amount.setInputType(InputType.TYPE_NULL); // disable soft input
                // With the input type set to TYPE_NULL, the EditText's own handler can take focus
                // and place the cursor without raising the soft keyboard.
                enter_amount.onTouchEvent(event); // call native handler
                enter_amount.setInputType(inputType); // restore input type
                // Returning true consumes the event, so the default touch handling does not run a
                // second time with the normal input type.
                return true;
            }
        });
        enter_amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Keeps the caret at the end after each change, including text set by the
                // calculator. The trimmed length never exceeds the text length, so the index stays
                // in range; for "12.5" the caret goes to 4.
                enter_amount.setSelection(enter_amount.getText().toString().trim().length());
            }
        });
        // 会员卡号
        obtain_membership_number = (EditText) findViewById(R.id.obtain_membership_number);
        sweep_qr_code = (Button) findViewById(R.id.sweep_qr_code);
        sweep_qr_code.setOnClickListener(this);
        // On the two device models checked here, the camera scan button and its label are hidden.
        // The hint tells the cashier to use a scan gun, which types into the card field.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getmodel().equals("eagle-pos")) {
            text = (TextView) findViewById(R.id.text);
            text.setVisibility(View.GONE);
            obtain_membership_number.setHint("请用扫码枪扫码获取会员卡号");
            sweep_qr_code.setVisibility(View.GONE);
        }
        // 切换消费方式
        online_membership_card_consumption = (LinearLayout) findViewById(R.id.online_membership_card_consumption);
        // 会员卡消费或者会员卡充值
        choose_membership_card = (LinearLayout) findViewById(R.id.choose_membership_card);
        choose_membership_card.setOnClickListener(this);
        selected = (ImageView) findViewById(R.id.selected);
        membership_card = (TextView) findViewById(R.id.membership_card);
        // 积分消费或者积分充值
        choose_integral = (LinearLayout) findViewById(R.id.choose_integral);
        choose_integral.setOnClickListener(this);
        not_choose = (ImageView) findViewById(R.id.not_choose);
        integral = (TextView) findViewById(R.id.integral);
        // 确认按钮
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        // 微信会员卡
        wechat_membeship_card = (LinearLayout) findViewById(R.id.wechat_membeship_card);
        wechat_membeship_card.setOnClickListener(this);
        wechat_membeship_card_image = (ImageView) findViewById(R.id.wechat_membeship_card_image);
        wechat_membeship_card_text = (TextView) findViewById(R.id.wechat_membeship_card_text);
        // 线上会员卡
        online_membership_card = (LinearLayout) findViewById(R.id.online_membership_card);
        online_membership_card.setOnClickListener(this);
        online_membership_card_image = (ImageView) findViewById(R.id.online_membership_card_image);
        online_membership_card_text = (TextView) findViewById(R.id.online_membership_card_text);
        //RadioGroup  充值时选择了支付方式
        rg = (RadioGroup) findViewById(R.id.gp_pay_method);
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        obtain_membership_number.setText("");
        enter_amount.setText("");
        switch (arg1) {
            case R.id.radio_button0:
                consumption_or_top_up = 0;
                membership_card.setText("会员卡消费");
                integral.setText("积分消费");
                break;
            case R.id.radio_button1:
                consumption_or_top_up = 1;
                membership_card.setText("会员卡充值");
                integral.setText("积分充值");
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            // WeChat tab: clears both inputs, sets wechat_or_online to 0 and hides the card-list
            // icon and the card-versus-points chooser. membership_card_or_integral keeps its value
            // but is not read for WeChat requests. The new title text also becomes part of the
            // scanner prompt.
            case R.id.wechat_membeship_card:
                obtain_membership_number.setText("");
                enter_amount.setText("");
                wechat_or_online = 0;
                title_text.setText("微信会员卡");
                online_membership_card_list.setVisibility(View.GONE);
                online_membership_card_consumption.setVisibility(View.GONE);
                wechat_membeship_card_image.setImageResource(R.drawable.wechat_membeship_card_blue);
                wechat_membeship_card_text.setTextColor(getResources().getColor(R.color.color_blue));
                online_membership_card_image.setImageResource(R.drawable.online_membership_card_gray);
                online_membership_card_text.setTextColor(getResources().getColor(R.color.list_hint));
                break;
            // Online card tab: shows the card-versus-points chooser and relabels it from
            // consumption_or_top_up. A value other than 0 or 1 would leave the labels unchanged.
            case R.id.online_membership_card:
                obtain_membership_number.setText("");
                enter_amount.setText("");
                wechat_or_online = 1;
                title_text.setText("线上会员卡");
                online_membership_card_list.setVisibility(View.VISIBLE);
                online_membership_card_consumption.setVisibility(View.VISIBLE);
                wechat_membeship_card_image.setImageResource(R.drawable.wechat_membeship_card_gray);
                wechat_membeship_card_text.setTextColor(getResources().getColor(R.color.list_hint));
                online_membership_card_image.setImageResource(R.drawable.online_membership_card_blue);
                online_membership_card_text.setTextColor(getResources().getColor(R.color.color_blue));
                if (consumption_or_top_up == 0) {
                    membership_card.setText("会员卡消费");
                    integral.setText("积分消费");
                } else if (consumption_or_top_up == 1) {
                    membership_card.setText("会员卡充值");
                    integral.setText("积分充值");
                }

                break;
            case R.id.online_membership_card_list:
                // Opens the online card list with the shared intent. No result is expected back.
                intent.setClass(this, OnlineMembershipCardListActivity.class);
                startActivity(intent);
                break;
            // This case and the next one flip membership_card_or_integral and swap which option's
            // icon and text colour are highlighted. Both clear the inputs first.
            case R.id.choose_membership_card:
                //切换  会员卡
                obtain_membership_number.setText("");
                enter_amount.setText("");
                membership_card_or_integral = 0;
                selected.setImageResource(R.drawable.selected2);
                membership_card.setTextColor(getResources().getColor(R.color.color_blue));
                not_choose.setImageResource(R.drawable.not_choose);
                integral.setTextColor(getResources().getColor(R.color.tv_face_gray));
                break;
            case R.id.choose_integral:
                //切换  积分
                obtain_membership_number.setText("");
                enter_amount.setText("");
                membership_card_or_integral = 1;
                selected.setImageResource(R.drawable.not_choose);
                membership_card.setTextColor(getResources().getColor(R.color.tv_face_gray));
                not_choose.setImageResource(R.drawable.selected2);
                integral.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case R.id.confirm:
            	// Reported through BaseActivity before the click-interval check, so taps that are
            	// then dropped are still recorded.
            	super.onevent("member_charge_comfirm");
                // The request only goes ahead when ClickIntervalUtils.isClickAllowed() returns true.
                // A false result drops the tap silently.
                if (!ClickIntervalUtils.isClickAllowed()) {
                    return;
                } else if (goToRechager()) {
                    // Both top-up modes only open the password dialog here. The request itself is
                    // sent from the dialog's confirm button.
                    if (recharge_or_consumption == 1) {//充值
                        pleaseEnterTheOperationCode();
                    } else if (recharge_or_consumption == 0) {//消费
                        if (wechat_or_online == 0) {
                            getWeChatConsumptionData();//微信会员卡
                        } else if (wechat_or_online == 1) {
                            if (membership_card_or_integral == 0) {
                                getMemberConsumptionData();//会员卡
                            } else if (membership_card_or_integral == 1) {
                                getIntegralConsumptionData();//积分
                            }
                        }
                    } else if (recharge_or_consumption == 2) {//就是积分充值
                        pleaseEnterTheOperationCode();
                        // Same effect as the break after the branch; nothing follows in this case.
                        return;
                    }
                }
                break;
            case R.id.sweep_qr_code:
                //实例化扫描框绑定控件
                try {
                    // Registers this Activity to receive onScanResult. onScanResult clears this
                    // registration and cam, and onDestroy releases it.
                    ScanResult.act = this;
                    cam = true;
                    intent.setClass(RechargeConsumptionActivity.this, MipcaActivityCapture.class);
                    // The prompt starts with the current title text, so it names the mode or tab
                    // that is active.
                    intent.putExtra("popt", title_text.getText().toString() + "需要使用摄像头扫码获取会员卡号 ");
                    intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                    intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
                    intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                    startActivityForResult(intent, REQUEST_LUCK_CODE);
                } catch (Exception e) {
                    BToast.show("此机器上没有摄像头");
                }
                break;
            case R.id.linearLayout_view:
                //点击了最外层的  view  时 隐藏掉键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    /**
     * 请输入操作密码
     */
    private void pleaseEnterTheOperationCode() {
        // Builds a password dialog that cannot be dismissed by touching outside it. The password
        // is trimmed and routed by mode: 1 goes to verificationPassWords and 2 to
        // getIntegralTopUpData. The dialog is dismissed right after the request is sent, before
        // any response arrives.
        CustomDialog.Builder mBuilder = new CustomDialog.Builder(this);
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_please_enter_operation_code, null);
        final EditText editText = (EditText) view.findViewById(R.id.password_input);
        mDialog = mBuilder.cancelTouchout(false).heightdp(150).widthdp(300).view(view).addViewOnclick(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        }).addViewOnclick(R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recharge_or_consumption == 1) {
                    verificationPassWords(editText.getText().toString().trim());
                } else if (recharge_or_consumption == 2) {
                    getIntegralTopUpData(editText.getText().toString().trim());
                }
                mDialog.dismiss();
            }
        }).build();
        //无标题
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.show();
    }

    /**
     * 验证操作密码
     *
     * @param password
     */
    private void verificationPassWords(String password) {
        // Sends the card top-up itself, passing the dialog's password as action_pwd, to the
        // httpPath3 base with the recharge service. The server decides whether the password is
        // accepted.
        String urlStr = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.wxmember.recharge");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("total_fee", total_fee);
        params.put("cardid", cardid);
        params.put("action_pwd", password);
        // When HttpPath.isDebug is set, the URL and every parameter are printed to standard
        // output.
        if (HttpPath.isDebug) {
            System.out.println("微信会员卡消费===" + urlStr + params.toString());
        }
        mHttpHelper.post(urlStr, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            // Left empty here, so any message for a failed request must come from onError or from
            // FBSimpleCallBack itself.
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                // On success the password dialog is dismissed again and the calculator hidden. A
                // refusal only shows the server's message. Network failures show a short message.
                if (result.isSuccess()) {
                    SuccessfulDialog("充值成功");
                    mDialog.dismiss();
                    // Hides the calculator after a successful top-up. The card and amount fields
                    // are not cleared on this path.
                    setChioceItem(1);
                } else {
                    BToast.show("" + result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(RechargeConsumptionActivity.this, msg, 1000);
            }
        });

    }

    /**
     * Index 0 creates the calculator on first use, or shows it later; index 1 hides it. Every call
     * first hides any existing calculator, so any other index just hides it. Each call commits its
     * own transaction.
     */
    public void setChioceItem(int index) {
        FragmentTransaction transaction = fManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (fg == null) {
                    // The fragment gets this Activity as its OnCalculator listener, so
                    // valueChanged, confirm and hideCalculator below receive its events.
                    fg = new CalculatorFragment(this);
                    transaction.add(R.id.calculator_view, fg);
                } else {
                    transaction.show(fg);
                }
                break;
            case 1:
                transaction.hide(fg);
                break;
        }
        transaction.commit();
    }

    /**
     * Does nothing before the calculator exists, so the first setChioceItem(0) only adds it.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fg != null) {
            transaction.hide(fg);
        }
    }

    /**
     * 微信会员卡消费
     */
    private void getWeChatConsumptionData() {
        // WeChat card payment on the httpPath base, sending the device model and no password. On
        // success both inputs are cleared for the next sale. A refusal shows a fixed failure
        // dialog, not the server's message.
        String urlStr = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.wxmember.pay");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("macModel", CacheInstance.getmodel());
        params.put("total_fee", total_fee);
        params.put("cardid", cardid);
        mHttpHelper.post(urlStr, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()) {
                    obtain_membership_number.setText("");
                    enter_amount.setText("");
                    SuccessfulDialog("消费成功");
                } else {
                    FailureDialog("消费失败");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(RechargeConsumptionActivity.this, msg, 1000);
            }
        });
    }

    /**
     * 微信会员充值
     */
    private void getWeChatTopUpData() {
        // Same request shape as WeChat consumption, but with the recharge service.
        // verificationPassWords sends the same service to the httpPath3 base with an action_pwd
        // instead.
        String urlStr = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.wxmember.recharge");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("macModel", CacheInstance.getmodel());
        params.put("total_fee", total_fee);
        params.put("cardid", cardid);
        mHttpHelper.post(urlStr, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()) {
                    obtain_membership_number.setText("");
                    enter_amount.setText("");
                    SuccessfulDialog("充值成功");
                } else {
                    FailureDialog("充值失败");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(RechargeConsumptionActivity.this, msg, 1000);
            }
        });
    }

    /**
     * 会员卡消费
     */
    private void getMemberConsumptionData() {
        // Member card balance payment. An empty pwd parameter is always sent, and the device model
        // is not included.
        String urlStr = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.acquire.resume");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("total_fee", total_fee);
        params.put("cardid", cardid);
        params.put("pwd", "");
        mHttpHelper.post(urlStr, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()) {
                    obtain_membership_number.setText("");
                    enter_amount.setText("");
                    SuccessfulDialog("消费成功");
                } else {
                    FailureDialog("消费失败");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(RechargeConsumptionActivity.this, msg, 1000);
            }

        });
    }

    /**
     * 积分消费
     */
    private void getIntegralConsumptionData() {
        // Points payment: the amount field is sent as score with score_type "1", and the server
        // subtracts from the card's points.
        String urlStr = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.acquire.score");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("score", total_fee);
        params.put("cardid", cardid);
        params.put("score_type", "1");
        mHttpHelper.post(urlStr, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()) {
                    obtain_membership_number.setText("");
                    enter_amount.setText("");
                    SuccessfulDialog("消费成功");
                } else {
                    FailureDialog("消费失败");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(RechargeConsumptionActivity.this, msg, 1000);
            }

        });
    }

    /**
     * 会员卡充值
     */
    private void getMemberTopUpData() {
        // Member card top-up on the httpPath base. onError is empty here, so errors delivered
        // there show nothing on screen.
        String urlStr = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.acquire.recharge");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("macModel", CacheInstance.getmodel());
        params.put("total_fee", total_fee);
        params.put("cardid", cardid);
        mHttpHelper.post(urlStr, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()) {
                    obtain_membership_number.setText("");
                    enter_amount.setText("");
                    SuccessfulDialog("充值成功");
                } else {
                    FailureDialog("充值失败");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }
        });
    }

    /**
     * 积分充值
     */
    private void getIntegralTopUpData(String words) {
        // Points top-up on the httpPath3 base with score_type "2", the terminal id and the
        // dialog's password. goToRechager has already checked that score contains only digits.
        String urlStr = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.wxmember.points");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("score", total_fee);
        params.put("cardid", cardid);
        params.put("score_type", "2");
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        params.put("dynamic_type", "2");
        params.put("action_pwd", words);
        params.put("paytype", "0");
        mHttpHelper.post(urlStr, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()) {
                    obtain_membership_number.setText("");
                    enter_amount.setText("");
                    SuccessfulDialog("充值成功");
                } else {
                    FailureDialog("充值失败");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(RechargeConsumptionActivity.this, msg, 1000);
            }

        });
    }


    /**
     * 会员卡操作成功提示窗
     */
    private void SuccessfulDialog(String str) {
        // Fills the success layout's state text and passes it to DialogSetUp, which shows it for
        // about one second.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView state = (TextView) view.findViewById(R.id.state);
        state.setText(str);
        DialogSetUp(view);
    }

    /**
     * 会员卡操作失败提示窗
     */
    private void FailureDialog(String str) {
        // Same flow as SuccessfulDialog, but with the failure layout.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wechat_membership_card_failure, null);
        TextView state = (TextView) view.findViewById(R.id.state);
        state.setText(str);
        DialogSetUp(view);
    }

    /**
     * Dialog窗体的设置
     *
     * @param mView Dialog内容窗口
     */
    private void DialogSetUp(View mView) {
        // The content is at least 80% of the display width; on a 1080-pixel-wide display that is
        // 864 pixels.
        mView.setMinimumWidth((int) (this.getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(RechargeConsumptionActivity.this);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(mView);
        //启动一个线程来关闭Dialog
        new Thread(new Runnable() {
            @Override
            public void run() {
                long timeMillis = System.currentTimeMillis();
                while (System.currentTimeMillis() - timeMillis < 1000) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Other request codes are only passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
        /** 处理扫描结果（在界面上显示）**/
        if (requestCode == REQUEST_LUCK_CODE) {//扫一扫
            if (resultCode == RESULT_OK) {
                // The scanner returns the decoded text under "codedContent", and it replaces
                // whatever card number was there. Any result other than RESULT_OK, including a
                // cancel, shows the bad-scan toast.
                String scanResult = data.getStringExtra("codedContent");
                obtain_membership_number.setText(scanResult);
            } else {
                BToast.show("扫描结果不正确!");
            }
        }
    }

    @Override
    public void valueChanged(String value) {
        enter_amount.setText(value);
    }

    @Override
    public void confirm(String value) {
        isCheck(enter_amount.getText().toString().trim());
        setChioceItem(1);
    }

    @Override
    public void hideCalculator() {
        setChioceItem(1);
    }

    /**
     * Returns false with a toast and leaves the previous total_fee in place when the card number
     * is empty. Example: "  12 " becomes cardid "12".
     */
    protected boolean goToRechager() {
        cardid = obtain_membership_number.getText().toString().trim();
        if (cardid == null || cardid.equals("")) {
            BToast.show("请输入会员卡号");
            return false;
        }
        total_fee = enter_amount.getText().toString().trim();
        // In points top-up mode the whole amount must match digits only: "50" passes, while "5.5"
        // and "" fail. The other modes only require a non-empty value.
        if (recharge_or_consumption == 2) {//就是积分充值
            Pattern pattern = Pattern.compile("[0-9]+");
            if (total_fee == null || !pattern.matcher(total_fee).matches()) {
                BToast.show("请输入整数积分");
                return false;
            }
        } else if (total_fee == null || total_fee.equals("")) {
            BToast.show("请输入金额");
            return false;
        }
        return true;
    }

    /**
     * 检查金额正确性
     */
    private boolean isCheck(String string) {
        if (string.equals("") || string == null) {
            BToast.show("请输入金额！");
            return false;
        } else {
            if (string.contains(".")) {
                if (string.length() > 10) {
                    BToast.show("金额或积分超限！");
                    enter_amount.setText("");
                    return false;
                }

            } else {
                if (string.length() > 7) {
                    BToast.show("金额或积分超限！");
                    enter_amount.setText("");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Requests still in flight after this point cannot use the helper through this field.
        mHttpHelper = null;
        // Releases the ScanResult registration made when the scan button was pressed.
        ScanResult.release(this);
        super.onDestroy();
    }

    @Override
    public void onScanResult(Intent data) {
        ScanResult.act = null;
        cam = false;
        String scanResult = data.getStringExtra("codedContent");
        obtain_membership_number.setText(scanResult);
    }
}
