/*
 * Moves money out of 银联宝 to the merchant's linked bank card, confirmed by an SMS code. onCreate
 * reads the balance passed by the calling screen, binds the views, creates a 60-second countdown
 * and requests the card's logo, name and tail number. The user enters a phone number and asks for
 * a code; the countdown starts only when the server accepts that request. Typing six or more code
 * characters makes the confirm button active. Confirming posts the amount and code behind a
 * loading dialog. On success the screen opens the result page with the amount and stored card
 * details, then closes itself so the calling screen reloads its balance.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.BankCardInformationResult;
import com.yl.shuazhanggui.json.BanksYuLiBaoRollOutResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.GlideCircleTransform;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 银联宝转出资金
 */

public class BanksYuLiBaoRollOutActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back, determine;
    private ImageView bank_icon;
    private TextView banks, tail_number, all_roll_out, get_verification_code;
    private EditText transfer_amount, phone_number, verification_code;
    /**
     * total_amount is the formatted balance text sent by the calling screen. bank and last_number
     * stay null until the card query succeeds.
     */
    private String total_amount, bank, last_number;

    private Intent intent = new Intent();

    HintDialog hintDialog = null;
    /**
     * Timing fields read by StartHintDialog and ShutHintDialog. A zero start time means no timed
     * request is in progress.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    private OkHttpHelper mHttpHelper;

    /**
     * The resend countdown, created in onCreate and cancelled in onDestroy.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_profit_treasure_roll_out);

        mHttpHelper = OkHttpHelper.getInstance();

        total_amount = getIntent().getStringExtra("total_amount");

        initView();

        time = new TimeCount(60000, 1000);
        getBankCardInformationData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        bank_icon = (ImageView) findViewById(R.id.bank_icon);

        banks = (TextView) findViewById(R.id.banks);

        tail_number = (TextView) findViewById(R.id.tail_number);

        transfer_amount = (EditText) findViewById(R.id.transfer_amount);
        // The hint embeds the passed balance string, for example "可转出123.45元".
        transfer_amount.setHint("可转出" + total_amount + "元");

        all_roll_out = (TextView) findViewById(R.id.all_roll_out);
        all_roll_out.setOnClickListener(this);

        phone_number = (EditText) findViewById(R.id.phone_number);

        verification_code = (EditText) findViewById(R.id.verification_code);
        // The watcher refers to determine, which is only assigned later in initView. This works
        // because the watcher runs only when the user edits the text, after initView has finished.
        verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Six characters is the threshold. Below it the button is greyed and made
                // unclickable, and at or above it the button is restyled and made clickable again.
                if (s.length() >= 6) {
                    determine.setTextColor(getResources().getColor(R.color.white));
                    determine.setBackgroundResource(R.drawable.buttonstyle18);
                    determine.setClickable(true);
                } else {
                    determine.setTextColor(Color.rgb(187, 187, 187));
                    determine.setBackgroundResource(R.drawable.buttonstyle22);
                    determine.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        get_verification_code = (TextView) findViewById(R.id.get_verification_code);
        get_verification_code.setOnClickListener(this);

        determine = (Button) findViewById(R.id.determine);
        determine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:          //返回
                onBackPressed();
                break;
            case R.id.get_verification_code:    //获取验证码
                // Only emptiness is checked; the number's format is left to the server.
                if (phone_number.getText().toString().trim().isEmpty()) {
                    BToast.show("手机号不能为空!");
                    return;
                }
                getVerificationCodeData();
                break;
            case R.id.all_roll_out:     //全部转出
                // Fills the amount field with the exact balance string, such as "123.45", with no
                // further formatting.
                transfer_amount.setText(total_amount);
                break;
            case R.id.determine:     //确定
                // ClickIntervalUtils decides whether this tap proceeds, so repeated taps are
                // dropped before the empty-code check and the transfer request.
                if (ClickIntervalUtils.isClickAllowed()) {
                    if (verification_code.getText().toString().trim().isEmpty()) {
                        BToast.show("验证码不能为空!");
                        return;
                    }
                    getBanksYuLiBaoRollOutData();
                }
                break;
            default:
                break;
        }
    }

    //卡片信息
    private void getBankCardInformationData() {
        // The merchant number travels in the URL query string, so the POST body map is empty.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=PospBank&a=getBankInfo&merchant_num=" + CacheInstance.getInstance().getMerchant_num();
        HashMap<String, String> params = new HashMap<>();
        mHttpHelper.post(url, params, new FBSimpleCallBack<BankCardInformationResult>(this) {
            @Override
            public void onSuccess(Response response, BankCardInformationResult res) {
                if (res.is_success()) {
                    // Glide is given the application context, so the load follows the
                    // application's lifecycle rather than this activity's. The same bundled
                    // drawable is used as placeholder and error image, and the result is cropped
                    // to a circle.
                    Glide.with(BanksYuLiBaoRollOutActivity.this.getApplicationContext())
                            .load(res.getData().getBank_logo())
                            .fitCenter()
                            .placeholder(R.drawable.yulibao_china_merchants_bank)
                            .crossFade()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .transform(new BitmapTransformation[]{new GlideCircleTransform(BanksYuLiBaoRollOutActivity.this)})
                            .error(R.drawable.yulibao_china_merchants_bank)
                            .into(bank_icon);
                    banks.setText(res.getData().getBank_name());
                    tail_number.setText("尾号" + res.getData().getAccount_code());


                    // Kept for the result page, which shows the card the money went to.
                    bank = res.getData().getBank_name();
                    last_number = res.getData().getAccount_code();
                } else {
                    BToast.show(res.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    //获取验证码
    private void getVerificationCodeData() {
        String url = HttpPath.httpPath3() + "unipay/Sendsmscode.htm?";
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", phone_number.getText().toString().trim());
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Requests the code for the entered phone number and merchant with the fixed BizType the
        // server expects for this flow.
        params.put("BizType", "05");
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result res) {
                if (res.is_success()) {
                    // The countdown only starts once the server accepts the request, so a rejected
                    // request leaves the button free to tap again.
                    time.start();
                } else {
                    BToast.show(res.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show("获取验证码失败，请稍后重试");
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }


    //验证码计时
    class TimeCount extends CountDownTimer {

        /**
         * Called with 60000 ms and 1000 ms in onCreate, so the label updates about once a second
         * for one minute.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            get_verification_code.setTextColor(Color.parseColor("#108ee9"));
            get_verification_code.setClickable(true);
            get_verification_code.setText("重新获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            get_verification_code.setTextColor(Color.parseColor("#888888"));
            get_verification_code.setClickable(false);
            // Integer division turns the remaining milliseconds into whole seconds, so 59400 ms is
            // shown as 59.
            get_verification_code.setText("正在发送(" + millisUntilFinished / 1000 + ") ");
        }
    }

    //转出资金
    private void getBanksYuLiBaoRollOutData() {
        // The dialog is shown before posting and is closed in every callback except
        // onRequestBefore.
        StartHintDialog();

        String url = HttpPath.httpPath3() + "unipay/YulibaoRansom.htm?";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Sends the trimmed amount text exactly as typed, along with the trimmed SMS code.
        params.put("Amount", transfer_amount.getText().toString().trim());
        params.put("AuthCode", verification_code.getText().toString().trim());
        mHttpHelper.post(url, params, new FBSimpleCallBack<BanksYuLiBaoRollOutResult>(this) {
            @Override
            public void onSuccess(Response response, BanksYuLiBaoRollOutResult res) {
                ShutHintDialog();

                if (res.is_success()) {
                    intent.setClass(BanksYuLiBaoRollOutActivity.this, ResultsDetailsActivity.class);
                    intent.putExtra("transfer_amount", transfer_amount.getText().toString().trim());
                    intent.putExtra("bank", bank);
                    intent.putExtra("last_number", last_number);
                    startActivity(intent);
                    // Closing this screen returns to the activity that started it for result,
                    // which then reloads its balance and chart.
                    onBackPressed();
                } else {
                    BToast.show(res.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                // An error here does not prove the transfer failed, so the message tells the user
                // to check the outcome later.
                BToast.show("转出请求失败，请稍后查看转出结果");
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
     * 加载提示框
     */
    public HintDialog getHintDialog() {
        // Builds the dialog on first use and returns the same instance afterwards.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }


    private void StartHintDialog() {
        // The dialog is shown only when no start time is recorded.
        if (sendDelayedBegin == 0) {  //第一次开启时
            getHintDialog().setTitle("正在加载...").show();
        }
    }

    private void ShutHintDialog() {
        //取得本次耗时时间：
        if (sendDelayedBegin != 0) {  //请求结束时
            // Elapsed time is kept in whole seconds, so a 2500 ms request gives 2. Both timestamps
            // are then reset to zero, which lets the next StartHintDialog show the dialog again.
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = ((sendDelayedEnd - sendDelayedBegin) / 1000);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog when the screen is paused stops it staying up after the user leaves.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            // Cancelling stops the countdown from updating the label after the activity is
            // destroyed.
            time.cancel();
        }
        mHttpHelper = null;
        super.onDestroy();
    }


}
