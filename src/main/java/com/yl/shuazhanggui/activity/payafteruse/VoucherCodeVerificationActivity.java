/*
 * Lets a cashier type or scan a voucher code and submit it for verification through
 * VerifyCodeService. A tap on the code field does one of two things: a tap on the field's
 * right-hand drawable launches the camera scanner, and any other tap shows an in-app
 * CalculatorFragment keypad instead of the system soft keyboard. The keypad reports back through
 * the OnCalculator callbacks: valueChanged rewrites the field, confirm validates and submits, and
 * hideCalculator hides the keypad. A scan comes back through onScanResult, which fills the field
 * and submits at once. Every submission carries the appId from the launching intent and the cached
 * cashier number.
 */
package com.yl.shuazhanggui.activity.payafteruse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.fragment.CalculatorFragment;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

@SuppressLint("ClickableViewAccessibility")
public class VoucherCodeVerificationActivity extends BaseActivity implements View.OnClickListener, CalculatorFragment.OnCalculator, ScanResultInterface {
    private static final String TAG = VoucherCodeVerificationActivity.class.getSimpleName();
    /**
     * Shared OkHttpHelper singleton; this activity's reference is dropped in onDestroy.
     */
    public OkHttpHelper mHttpHelper;
    private String merchantNum, cashierName;
    private String appId = "";
    /**
     * Written only by goToRechager; confirm and onScanResult work with their own local code
     * variables instead.
     */
    private String code = "";
    private Button button_back;//返回按键
    private TextView title_text;
    private LinearLayout linearLayout_view;
    private EditText enter_code_txt;
    FragmentManager fManager;
    /**
     * Created by the first setChioceItem(0) and afterwards only shown or hidden, so one keypad
     * instance serves the activity.
     */
    CalculatorFragment fg;
    /**
     * Request code sent with the scanner launch; the scan result itself arrives through
     * onScanResult, while onActivityResult only forwards to super.
     */
    private final int REQUEST_LUCK_CODE = 66;
    /**
     * One Intent is reused for every scanner launch; setClass and putExtra overwrite the values
     * from the previous launch.
     */
    private Intent intent = new Intent();
    private VerifyCodeService verifyCodeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_code_verification);
        // Null when the launcher sent no "appId" extra; the value is passed unchanged to every
        // verification call.
        appId = getIntent().getStringExtra("appId");
        Log.i(TAG, "appId==" + appId);
        mHttpHelper = OkHttpHelper.getInstance();
        merchantNum = CacheInstance.getInstance().getMerchant_num();
        cashierName = CacheInstance.getInstance().getCashier_num();
        verifyCodeService = new VerifyCodeService();
        initView();
    }

    private void initView() {

        fManager = getSupportFragmentManager();
        // Registers the keypad container through a static setter on Adapter_content_Adapter.
        Adapter_content_Adapter.setFrameLayout((FrameLayout) findViewById(R.id.calculator_view));
        button_back = (Button) this.findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_text = (TextView) this.findViewById(R.id.title_text);
        linearLayout_view = (LinearLayout) this.findViewById(R.id.linearLayout_view);
        linearLayout_view.setOnClickListener(this);
        enter_code_txt = (EditText) this.findViewById(R.id.enter_code_txt);
        // Clears the hint while the field has focus and restores it on blur, keeping it in the
        // view tag meanwhile; the blur branch relies on an earlier focus gain having stored that
        // tag.
        enter_code_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i(TAG, "onFocusChange事件");
                Log.i(TAG, "hasFocus==" + hasFocus);
                EditText mEt = (EditText) v;
                if (!hasFocus) {
                    //失去焦点时从Tag中恢复hint
                    mEt.setHint(mEt.getTag().toString());
                    Log.i(TAG, "getTag==" + mEt.getTag().toString());
                } else {
                    //将hint值赋值给Tag
                    String hint = mEt.getHint().toString();
                    Log.i(TAG, "hint==" + hint);
                    mEt.setTag(hint);
                    mEt.setHint("");
                }
            }
        });
        // Acts only on ACTION_UP and consumes it; every other action returns false, so the
        // EditText's default handling still runs for those.
        enter_code_txt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i(TAG, "motionEvent.getAction()" + event.getAction());
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    // A touch whose raw X reaches into the right-hand drawable's width, measured
                    // back from the field's right edge, counts as a scan tap; with a right edge of
                    // 600 and a 48-px icon, any x of 552 or more opens the scanner.
                    if (event.getRawX() >= (enter_code_txt.getRight() - enter_code_txt.getCompoundDrawables()[2].getBounds().width())) {
                        Log.i(TAG, "触摸摄像头扫码事件");
                        try {
                            // Registering this activity with ScanResult lets the scan reach
                            // onScanResult; cam marks a scan as pending and is cleared there.
                            ScanResult.act = VoucherCodeVerificationActivity.this;
                            cam = true;
                            intent.setClass(VoucherCodeVerificationActivity.this, MipcaActivityCapture.class);
                            intent.putExtra("popt", title_text.getText().toString() + "需要使用摄像头扫码获取券码 ");
                            startActivityForResult(intent, REQUEST_LUCK_CODE);
                        } catch (Exception e) {
                            BToast.show("此机器上没有摄像头");
                        }
                        // Returning here skips the keypad and input-type steps below, so a scan
                        // tap never opens the keypad.
                        return true;
                    } else {
                        Log.i(TAG, "触摸拉起键盘事件");
                        enter_code_txt.setFocusableInTouchMode(true);
                        enter_code_txt.requestFocus();
                        String sting = enter_code_txt.getText().toString();

                        // The cursor moves to the touched character only when the field has text;
                        // an empty field keeps its default position.
                        if (sting != null && sting.length() > 0) {

                            Log.i(TAG, "getX==" + event.getX());
                            Log.i(TAG, "getY==" + event.getY());
                            Log.i(TAG, "Position==" + enter_code_txt.getOffsetForPosition(event.getX(), event.getY()));
                            enter_code_txt.setSelection(enter_code_txt.getOffsetForPosition
                                    (event.getX(), event.getY()));
                        }
                    }
                    // Every non-scan tap shows the in-app keypad and closes the system keyboard.
                    setChioceItem(0);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    int inType = enter_code_txt.getInputType();
                    // With TYPE_NULL set for the forwarded touch, the EditText can place the
                    // cursor without bringing up the soft keyboard; the original input type is
                    // restored right after.
                    enter_code_txt.setInputType(InputType.TYPE_NULL);
                    enter_code_txt.onTouchEvent(event);
                    enter_code_txt.setInputType(inType);
                    return true;
                } else {
                    return false;
                }
            }
        });
        enter_code_txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After any change, including keypad and scan writes, the cursor moves to the
                // length of the trimmed text; for "AB12 " that is index 4, just before the
                // trailing space.
                enter_code_txt.setSelection(enter_code_txt.getText().toString().trim().length());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 切换自定义键盘的显示状态：0 显示，1 隐藏
     */
    public void setChioceItem(int index) {
        //隐藏所有Fragment
        FragmentTransaction transaction = fManager.beginTransaction();
        // Hiding first means index 1, or any index other than 0, ends with the keypad hidden,
        // while index 0 shows it again within the same transaction.
        hideFragments(transaction);
        switch (index) {
            case 0: //模拟拉起键盘
                Log.i(TAG, "fg==" + fg);
                // On the first show the fragment is created with this activity as its OnCalculator
                // callback and added to calculator_view; later shows reuse it.
                if (fg == null) {
                    Log.i(TAG, "拉起键盘");
                    fg = new CalculatorFragment(this);
                    transaction.add(R.id.calculator_view, fg);
                } else {
                    //否则之前已经被加载过，之前隐藏过，现在直接显示即可
                    transaction.show(fg);
                }
                break;
            //隐藏自定义键盘
            case 1:
                Log.i(TAG, "隐藏自定义键盘");
                transaction.hide(fg);
                break;
        }
        // Each call commits its own transaction, so show and hide requests take effect in call
        // order.
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fg != null) transaction.hide(fg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void valueChanged(String value) {
        // The keypad supplies the whole text each time, so the field is replaced, not appended to;
        // the TextWatcher then moves the cursor to the end.
        enter_code_txt.setText(value);
    }

    @Override
    public void confirm(String value) {
        Log.i(TAG, "value==" + value + "：confirm");
        String code;
        // The value argument is only logged; what gets submitted is the field's trimmed text, so
        // input made only of spaces counts as empty.
        code = enter_code_txt.getText().toString().trim();
        // Empty input shows a toast and leaves the keypad open; otherwise the keypad is hidden
        // before the service call.
        if (isCheck(code)) {
            setChioceItem(1);
            verifyCodeService.gotoVerifyCode(this, code, appId, cashierName);
        }
    }

    @Override
    public void hideCalculator() {
        setChioceItem(1);
    }


    /**
     * 优惠券去核销
     */
    protected boolean goToRechager() {
        // Stores the trimmed field text in the code field and returns whether it is non-empty,
        // showing a toast when it is empty.
        code = enter_code_txt.getText().toString().trim();
        if (code == null || code.equals("")) {
            BToast.show("请输入券码");
            return false;
        }
        return true;
    }

    private boolean isCheck(String code) {
        // Returns true for any non-empty code; an empty code shows a toast and returns false.
        if (!code.equals("") && code != null) return true;
        else {
            BToast.show("请输入券码！");
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        // A down touch that reaches the activity, meaning no child view consumed it, closes the
        // soft keyboard of the focused view before normal handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }




    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        // Releases this activity's registration with ScanResult before the base class tears down.
        ScanResult.release(this);
        super.onDestroy();
    }

    @Override
    public void onScanResult(Intent data) {
        // Clearing the registration and the cam flag first ends the pending scan before the result
        // is used.
        ScanResult.act = null;
        cam = false;
        // The scanned text arrives in the "codedContent" extra; it is shown in the field and
        // submitted at once with the same appId and cashier as confirm, and unlike confirm no trim
        // or empty check runs on this path.
        String code = data.getStringExtra("codedContent");
        enter_code_txt.setText(code);
        verifyCodeService.gotoVerifyCode(this, code, appId, cashierName);
    }
}
