/*
 * Collects a payment amount on an on-screen keypad and hands it to the payment screen chosen by
 * the payment_method extra. Keypad presses build the amount in the sb buffer and copy it into the
 * amount field. The field's text watcher trims extra decimals and leading zeros, and the field
 * text, not the buffer, is what gets submitted. Confirming, by the confirm key or an editor
 * action, runs buttonConfirm, which validates through isCheck and then either starts the next
 * activity and finishes this one, or for mode 5 returns the amount as a result. Tapping the title
 * takes the same validated amount to the scanner in fixed-amount mode.
 */
package com.yl.shuazhanggui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeActivity;
import com.yl.shuazhanggui.activity.homePage.PayByCardActivity;
import com.yl.shuazhanggui.activity.homePage.alipaynfc.ZfbNfcPayService;
import com.yl.shuazhanggui.activity.homePage.quickPayment.ReceivablesChannelActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SUNMIt1hostActivity;
import com.yl.shuazhanggui.myView.BToast;

public class InputAmountActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "InputAmountActivity";
    /**
     * Keypad buffer copied into enter_the_amount on every key press. It starts as "0", and the
     * delete and clear keys put "0" back instead of leaving it empty, so a first digit replaces
     * that zero rather than following it.
     */
    private StringBuilder sb = new StringBuilder("0");
    private Button buttonNumber00,buttonNumberPoint,buttonNumber0,buttonNumber1,buttonNumber2,buttonNumber3,buttonNumber4,
            buttonNumber5,buttonNumber6,buttonNumber7,buttonNumber8,buttonNumber9,buttonDeleteBack,buttonClear,buttonConfirm,button_back;//输入
    private EditText enter_the_amount, remark_txt;
    /**
     * Amount string read from the field by buttonConfirm or startfixedScanningCode just before
     * validation; it is what goes out as total_fee.
     */
    private String getPayment = "";
    /**
     * Reused by buttonConfirm for whichever route it takes; startfixedScanningCode builds its own
     * Intent instead.
     */
    private Intent intent = new Intent();
    private TextView title;
    private int payment_method;//0扫码收款 1收款码 2快捷 3、4刷卡收款 5预授权 6碰一碰收款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_codes_to_pay);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//默认隐藏软键盘
        // A missing extra falls back to 0, the scan-to-pay mode, which then drives both the title
        // below and the route taken in buttonConfirm.
        payment_method = getIntent().getIntExtra("payment_method",0);//0为标题正常
        initView();
    }
    private void initView() {
        title = findViewById(R.id.title);
        // The title doubles as a shortcut: tapping it sends the current amount to the scanner in
        // fixed-amount mode instead of the mode's normal route.
        title.setClickable(true);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startfixedScanningCode();//定额收款码
            }
        });
        // Codes 3 and 4 share a title; any value outside 0–6 keeps whatever text the layout sets.
        switch (payment_method){//0为标题正常
            case 0:
                title.setText("扫码收款");
                break;
            case 1:
                title.setText("收款码");
                break;
            case 2:
                title.setText("快捷支付");
                break;
            case 3:
                title.setText("刷卡收款");
                break;
            case 4:
                title.setText("刷卡收款");
                break;
            case 5:
                title.setText("预授权金额");
                break;
            case 6:
                title.setText("碰一碰收款");//同时为支付宝碰一碰支付，使用方法一致
                break;
        }
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        enter_the_amount = findViewById(R.id.enter_the_amount);
        enter_the_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The key-up that follows a consumed Enter key-down is consumed without acting.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                buttonConfirm();
                // Confirm runs on any other editor action. The event is reported as handled only
                // for an Enter key event.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        enter_the_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps at most two digits after the point: for "12.345" the text is cut to
                // indexOf(".") + 3 = 6 characters, giving "12.34". Setting the text re-enters this
                // watcher, which then finds nothing left to trim.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        enter_the_amount.setText(charSequence);
                        enter_the_amount.setSelection(charSequence.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    enter_the_amount.setText(charSequence);
                    enter_the_amount.setSelection(2);
                }
                // A leading zero may only be followed by a point: "05" is replaced by "0", while
                // "0.5" is kept.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        enter_the_amount.setText(charSequence.subSequence(0, 1));
                        enter_the_amount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Moves the cursor to the end after every change, including the setText calls made
                // by the keypad and by onTextChanged. The position is the trimmed length, which is
                // the end for text with no surrounding spaces.
                enter_the_amount.setSelection(enter_the_amount.getText().toString().trim().length());
            }
        });
        remark_txt = (EditText)findViewById(R.id.remark_txt);
        buttonNumber00 = (Button)findViewById(R.id.button_00);//双0
        buttonNumberPoint = (Button)findViewById(R.id.button_point);//小数点
        buttonNumber0 = (Button)findViewById(R.id.button_0);//键盘数字0
        buttonNumber1 = (Button)findViewById(R.id.button_1);//键盘数字1
        buttonNumber2 = (Button)findViewById(R.id.button_2);//键盘数字2
        buttonNumber3 = (Button)findViewById(R.id.button_3);//键盘数字3
        buttonNumber4 = (Button)findViewById(R.id.button_4);//键盘数字4
        buttonNumber5 = (Button)findViewById(R.id.button_5);//键盘数字5
        buttonNumber6 = (Button)findViewById(R.id.button_6);//键盘数字6
        buttonNumber7 = (Button)findViewById(R.id.button_7);//键盘数字7
        buttonNumber8 = (Button)findViewById(R.id.button_8);//键盘数字8
        buttonNumber9 = (Button)findViewById(R.id.button_9);//键盘数字9
        buttonDeleteBack = (Button)findViewById(R.id.button_x);//删除向后背一位
        buttonClear = (Button)findViewById(R.id.button_c);//全部删除
        buttonConfirm = (Button)findViewById(R.id.button_confirm);//确认提交金额

        buttonNumber00.setOnClickListener(this);
        buttonNumberPoint.setOnClickListener(this);
        buttonNumber0.setOnClickListener(this);
        buttonNumber1.setOnClickListener(this);
        buttonNumber2.setOnClickListener(this);
        buttonNumber3.setOnClickListener(this);
        buttonNumber4.setOnClickListener(this);
        buttonNumber5.setOnClickListener(this);
        buttonNumber6.setOnClickListener(this);
        buttonNumber7.setOnClickListener(this);
        buttonNumber8.setOnClickListener(this);
        buttonNumber9.setOnClickListener(this);
        buttonDeleteBack.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);

        // Digit keys carry their value as an Integer tag, which onClick reads to know which digit
        // to add. The 00 and point keys have no tag and are handled by their id.
        buttonNumber0.setTag(0);
        buttonNumber1.setTag(1);
        buttonNumber2.setTag(2);
        buttonNumber3.setTag(3);
        buttonNumber4.setTag(4);
        buttonNumber5.setTag(5);
        buttonNumber6.setTag(6);
        buttonNumber7.setTag(7);
        buttonNumber8.setTag(8);
        buttonNumber9.setTag(9);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_x://删除
                // Removes the last character. Removing the only character resets the buffer to
                // "0", so "5" becomes "0" and "0" stays "0".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    if (sb.length() <= 0) {
                        sb.append("0");
                    }
                    enter_the_amount.setText(sb.toString());
                }
                break;
            case R.id.button_point://小数点
                // Only one point is allowed. Because the buffer is never empty here, pressing it
                // on "0" gives "0." and on "12" gives "12.".
                if (sb.indexOf(".") < 0) {
                    if (sb.toString() == null || sb.toString().equals("")) {
                        sb.replace(0, 1, "0");
                    }
                    sb.append(".");
                    enter_the_amount.setText(sb.toString());
                }
                break;
            case R.id.button_back://返回按钮
                onBackPressed();
                break;
            case R.id.button_c://全部清除按钮
                // Clear resets the buffer to "0" and refreshes the field.
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                    sb.append("0");
                    enter_the_amount.setText(sb.toString());
                }
                break;
            case R.id.button_confirm://确认提交金额
                buttonConfirm();
                break;
            case R.id.button_00:
                // Ignored once two decimals are present. Otherwise "00" is appended unless the
                // buffer is "0", so "12" becomes "1200" and "1." becomes "1.00". Split drops the
                // empty trailing part of "1.", so parts has length 1 and the press goes through.
                if (sb.indexOf(".") > 0) {
                    //正则表达
                    String parts[] = sb.toString().split("\\.");
                    if (parts.length == 2) {
                        for (int i = 0; i < parts.length; i++) {
                            if (!parts[parts.length - 1].isEmpty() && parts[parts.length - 1].length() == 2) {
                                return;
                            }
                        }
                    }
                }
                if (!sb.toString().equals("0")) {
                    sb.append("00");
                }
                if (sb.toString().equals("0")) {
                    sb.replace(0, 1, "0");
                }
                enter_the_amount.setText(sb.toString());
                break;
            case R.id.button_1:
            case R.id.button_2:
            case R.id.button_3:
            case R.id.button_4:
            case R.id.button_5:
            case R.id.button_6:
            case R.id.button_7:
            case R.id.button_8:
            case R.id.button_9:
            case R.id.button_0:
                Integer index = (Integer) view.getTag();
                // A digit is ignored once the part after the point has two characters, so "5.12"
                // stays as it is. The check uses > 0 because the point key never lets the buffer
                // start with ".".
                if (sb.indexOf(".") > 0) {
                    String parts[] = sb.toString().split("\\.");
                    if (parts.length == 2) {
                        for (int i = 0; i < parts.length; i++) {
                            if (!parts[parts.length - 1].isEmpty() && parts[parts.length - 1].length() == 2) {
                                return;
                            }
                        }
                    }
                }
                // The initial or reset "0" is replaced, not extended: "0" then 5 gives "5", and
                // "5" then 3 gives "53".
                if (sb.toString().equals("0")) {
                    sb.replace(0, 1, index.toString());
                } else {
                    sb.append(index.toString());//将新输入的数字追加到末尾
                }
                enter_the_amount.setText(sb.toString());
                break;
        }
    }
    /**
     * 确认交易金额
     */
    private void buttonConfirm() {
        // Reads the field, not sb, so the text as trimmed by the watcher is what gets checked and
        // sent.
        getPayment = enter_the_amount.getText().toString().trim();//交易金额
        String remarkStr = remark_txt.getText().toString().trim();//备注信息
        if (isCheck(getPayment)) {
            // When CacheInstance reports brand model "SUNMI-t1host" or model "eagle-pos" or "LB3",
            // every mode goes to SUNMIt1hostActivity with only total_fee. The mode switch, the
            // remark and the onevent call are all skipped.
            if(CacheInstance.getBrandModel().equals("SUNMI-t1host")||CacheInstance.getmodel().equals("eagle-pos")||CacheInstance.getmodel().equals("LB3")) {
                //sunmi-t1等智能pos
                intent.setClass(InputAmountActivity.this, SUNMIt1hostActivity.class);
                intent.putExtra("total_fee",getPayment);
                startActivity(intent);
                // finishcalled is set just before finish on each route that leaves this screen.
                InputAmountActivity.this.finishcalled = true;
                InputAmountActivity.this.finish();
                return;
            }
            switch (payment_method){
                case 0:
                    super.onevent("Scan_receipt_comfirm");//扫码收款点击确定
                    // The scan route passes the remark and the merchant, terminal and cashier
                    // identifiers from CacheInstance along with the amount; the other routes pass
                    // only the amount.
                    intent.setClass(InputAmountActivity.this, MipcaActivityCapture.class);
                    intent.putExtra("remark", remarkStr);
                    intent.putExtra("popt", "需要使用摄像头扫码付款");
                    intent.putExtra("total_fee", getPayment);
                    intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                    intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(InputAmountActivity.this));
                    intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                    Log.i("拉起扫码摄像头","日志打印确认开始1");
                    startActivity(intent);
                    InputAmountActivity.this.finishcalled = true;
                    InputAmountActivity.this.finish();
                    break;
                case 1://收款码
                    super.onevent("payment_code_comfirm");//收款码点击确定
                    intent.setClass(InputAmountActivity.this, CollectMoneyQrCodeActivity.class);
                    intent.putExtra("total_fee", getPayment);
                    startActivity(intent);
                    InputAmountActivity.this.finishcalled = true;
                    InputAmountActivity.this.finish();
                    break;
                case 2://快捷
                    intent.setClass(InputAmountActivity.this, ReceivablesChannelActivity.class);
                    intent.putExtra("total_fee", getPayment);
                    startActivity(intent);
                    InputAmountActivity.this.finishcalled = true;
                    InputAmountActivity.this.finish();
                    break;
                case 3://刷卡收款
                    super.onevent("pay_card");//刷卡收款
                    intent.setClass(InputAmountActivity.this, PayByCardActivity.class);
                    intent.putExtra("total_fee", getPayment);
                    startActivity(intent);
                    InputAmountActivity.this.finishcalled = true;
                    InputAmountActivity.this.finish();
                    break;
                case 4://刷卡收款
                    super.onevent("pay_card");//刷卡收款
                    intent.setClass(InputAmountActivity.this, PayByCardActivity.class);
                    intent.putExtra("total_fee", getPayment);
                    startActivity(intent);
                    InputAmountActivity.this.finishcalled = true;
                    InputAmountActivity.this.finish();
                    break;
                case 5://预授权，同时为支付宝碰一碰支付，继续执行下面的碰一碰流程
                    // Mode 5 hands the amount back to the caller with result code 12 rather than
                    // starting a screen. With no break, it then runs the mode 6 code as well,
                    // building the JSON and calling pengyipeng after finish has already been
                    // called.
                    intent.putExtra("total_fee", getPayment);
                    setResult(12, intent);
                    InputAmountActivity.this.finishcalled = true;
                    InputAmountActivity.this.finish();
                case 6://支付宝碰一碰支付
                    //默认为课通用普通条码扫描界面
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("totalFee",getPayment);
                    jsonObject.put("stat","putongtiaoma");
                    new ZfbNfcPayService(InputAmountActivity.this,jsonObject).pengyipeng();
                    InputAmountActivity.this.finishcalled = true;
                    InputAmountActivity.this.finish();
                    break;
                // For a mode outside 0–6, a valid amount does nothing and the screen stays open.
                default:
                    break;
            }
        }
    }
    /**
     * 校验金额
     */
    private boolean isCheck(String check) {
        // The pattern matches strings made only of zeros with at most one point, such as "", "0",
        // "00.", ".0" and "0.00", so empty and zero amounts are refused here.
        if (check.matches("0*\\.?0*") || check == null) {
            BToast.show("请输入金额！");
            return false;
        } else if (check.equals("")) {
            BToast.show("请输入金额！");
            return false;
        } else if(check.contains(".")){
            if (check.length() > 10){
                BToast.show("金额超限！");
                return false;
            }
        } else if(!check.contains(".")){
            if(check.length() > 7){
                BToast.show("金额超限！");
                return false;
            }
        }
        return true;
    }
    /**
     * Validates the current field text like confirm does, then opens the scanner with "FIXED" as
     * fixedOronce. The remark goes with it as on the scan route (the scanner sends it with every payment).
     */
    private void startfixedScanningCode() {
        getPayment = enter_the_amount.getText().toString().trim();//交易金额
        if (isCheck(getPayment)) {
            // A fresh Intent is built, and the device-model check of buttonConfirm is not applied
            // here, so a valid amount always opens the scanner.
            Intent intent=new Intent(this, MipcaActivityCapture.class);
            intent.putExtra("popt", "需要使用摄像头扫码付款");
            intent.putExtra("total_fee", getPayment);
            intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
            intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
            intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
            intent.putExtra("fixedOronce", "FIXED");
            intent.putExtra("remark", remark_txt.getText().toString().trim());
            startActivity(intent);
            InputAmountActivity.this.finishcalled = true;
            InputAmountActivity.this.finish();
        }
    }

}
