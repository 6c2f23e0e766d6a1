/*
 * Withdrawal screen. It reads the account, fee rate, balance and limits from the launching Intent,
 * shows the balance, previews the fee while the user types an amount, and posts the withdrawal to
 * one of two server endpoints chosen by cash_method. When cash_method is 0, the balance and limits
 * are held in units one hundredth of the displayed amount: they are divided by 100 for display,
 * and typed amounts are multiplied by 100 before they are compared or sent. Any other cash_method
 * value uses the figures as they are. onCreate must load the Intent fields before initView,
 * because initView builds the card and balance text from them. Each network callback re-enables
 * the submit button and opens a result dialog whose dismissal leaves the screen; validation
 * messages use a separate dialog that only closes itself.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.DeterminePutForwardResult;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 星易付:提现
 */
public class PutForwardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared HTTP client used for both withdrawal requests; it is cleared in onDestroy.
     */
    private OkHttpHelper mHttpHelper;

    //返回按钮
    private Button button_back;
    //结算卡开户银行
    private TextView bank_name;
    //结算银行账号
    private String stl_oac;

    //提现金额输入
    private EditText amount_cash;
    //手续费费率
    private String service_fee;
    //账户余额
    private String balance;
    //账户余额描述
    private TextView account_balance;
    //全部提现
    private TextView whole_put_forward;
    //提现
    private Button put_forward;
    /**
     * Selects the flow. With 0, amounts are divided or multiplied by 100, the fee rate is a
     * percentage, and the StarComGetFund request is used. Any other value uses amounts unchanged,
     * treats the fee rate as a fraction, and uses the HuifAcountGetCash request.
     */
    private int cash_method;

    /**
     * Bank description shown in front of the last four digits of stl_oac.
     */
    private String opn_bnk_desc;
    /**
     * The balance must be strictly greater than this for 全部提现 to fill in an amount.
     */
    private String pay_day_min;
    /**
     * Caps the amount that 全部提现 fills in when the balance is larger.
     */
    private String pay_sig_max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_forward);
        mHttpHelper = OkHttpHelper.getInstance();
        // Falls back to 0, and so to the StarComGetFund flow, when the extra is absent.
        cash_method = getIntent().getIntExtra("Cash_Method", 0);
        opn_bnk_desc = getIntent().getStringExtra("opn_bnk_desc");
        stl_oac = getIntent().getStringExtra("stl_oac");
        service_fee = getIntent().getStringExtra("service_fee");
        balance = getIntent().getStringExtra("balance");
        pay_day_min = getIntent().getStringExtra("pay_day_min");
        pay_sig_max = getIntent().getStringExtra("pay_sig_max");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        bank_name = (TextView) findViewById(R.id.bank_name);
        if (stl_oac != null && !stl_oac.isEmpty()) {
            // Shows only the last four characters of the account, e.g. an account ending in 6789
            // gives " <bank>(6789)".
            bank_name.setText(" " + opn_bnk_desc + "(" + stl_oac.substring(stl_oac.length() - 4, stl_oac.length()) + ")");
        }

        amount_cash = (EditText) findViewById(R.id.amount_cash);
        // Restricts the keyboard to digits and a decimal point, so the text the watcher parses is
        // normally numeric or a lone ".".
        amount_cash.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // This watcher fires only when the text changes, which happens after initView returns, so
        // account_balance and whole_put_forward are assigned before it uses them.
        amount_cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end of the text after each edit, including when 全部提现
                // replaces the text programmatically.
                amount_cash.setSelection(amount_cash.getText().toString().trim().length());
                DecimalFormat df = new DecimalFormat("0.00");
                // Empty input shows the balance again and offers 全部提现. Any other input, except a
                // lone decimal point, shows the fee preview and hides that link.
                if (amount_cash.getText().toString().isEmpty()) {
                    // Restores the same balance line that initView shows, using the same unit rule
                    // for each cash_method.
                    if (cash_method == 0) {
                        account_balance.setText("账户余额 ￥" + df.format(Double.valueOf(balance) / 100) + "，");
                    } else {
                        account_balance.setText("账户余额 ￥" + df.format(Double.valueOf(balance)) + "，");
                    }
                    whole_put_forward.setVisibility(View.VISIBLE);
                } else if (!amount_cash.getText().toString().trim().equals(".")) {
                    if (cash_method == 0) {
                        // In this flow service_fee is a percentage, so the fee is amount times
                        // rate divided by 100. For example, 100 at rate "0.6" gives 0.6, shown as
                        // ￥0.60. Results of 0.01 or less show ￥0.01 instead.
                        if ((Double.valueOf(amount_cash.getText().toString().trim()) * Double.valueOf(service_fee)) / 100 > 0.01) {
                            account_balance.setText("额外扣除￥" + df.format((Double.valueOf(amount_cash.getText().toString().trim()) * Double.valueOf(service_fee)) / 100) +
                                    "手续费（费率" + service_fee + "%）");
                        } else {
                            account_balance.setText("额外扣除￥0.01手续费（费率" + service_fee + "%）");
                        }
                    } else {
                        // In this flow service_fee is a fraction, so the fee is amount times rate,
                        // and the rate is multiplied by 100 to be shown as a percentage. For
                        // example, 100 at "0.006" gives about 0.6, shown as ￥0.60.
                        if (Double.valueOf(amount_cash.getText().toString().trim()) * Double.valueOf(service_fee) > 0.01) {
                            account_balance.setText("额外扣除￥" + df.format(Double.valueOf(amount_cash.getText().toString().trim()) * Double.valueOf(service_fee)) +
                                    "手续费（费率" + (Double.valueOf(service_fee) * 100) + "%）");
                        } else {
                            account_balance.setText("额外扣除￥0.01手续费（费率" + (Double.valueOf(service_fee) * 100) + "%）");
                        }
                    }
                    // Hides 全部提现 while an amount is entered; it reappears only when the field is
                    // cleared.
                    whole_put_forward.setVisibility(View.GONE);
                }
            }
        });

        // Looked up after the watcher is registered; this works only because the watcher cannot
        // fire before this point.
        account_balance = (TextView) findViewById(R.id.account_balance);

        DecimalFormat df = new DecimalFormat("0.00");
        // Leaves the layout's default text when no balance was passed. Otherwise, e.g. with
        // cash_method 0 and balance "12345", it shows "账户余额 ￥123.45，".
        if (balance != null && !balance.isEmpty()) {
            if (cash_method == 0) {
                account_balance.setText("账户余额 ￥" + df.format(Double.valueOf(balance) / 100) + "，");
            } else {
                account_balance.setText("账户余额 ￥" + df.format(Double.valueOf(balance)) + "，");
            }
        }

        // Clicking this link fills the amount field from the balance, as handled in onClick.
        whole_put_forward = (TextView) findViewById(R.id.whole_put_forward);
        whole_put_forward.setOnClickListener(this);

        put_forward = (Button) findViewById(R.id.put_forward);
        put_forward.setOnClickListener(this);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.button_back:
                onBackPressed();
                break;

            //提现
            case R.id.put_forward:
                //防止快速点击
                if (ClickIntervalUtils.isClickAllowed()) {
                    // The two branches run the same empty check. They differ only in whether the
                    // typed amount is multiplied by 100 before it is compared with balance.
                    if (cash_method == 0) {
                        // A lone decimal point counts as no amount.
                        if (amount_cash.getText().toString().trim().isEmpty() || amount_cash.getText().toString().trim().equals(".")) {
                            PromptDialog("提现金额不能为空");
                            return;
                        }
                        //提现金额不能大于账户余额
                        if (Double.valueOf(amount_cash.getText().toString().trim()) * 100 > Double.valueOf(balance)) {
                            PromptDialog("提现金额不能大于账户余额");
                            return;
                        }
                    } else {
                        // A lone decimal point counts as no amount.
                        if (amount_cash.getText().toString().trim().isEmpty() || amount_cash.getText().toString().trim().equals(".")) {
                            PromptDialog("提现金额不能为空");
                            return;
                        }
                        //提现金额不能大于账户余额
                        if (Double.valueOf(amount_cash.getText().toString().trim()) > Double.valueOf(balance)) {
                            PromptDialog("提现金额不能大于账户余额");
                            return;
                        }
                    }

                    // Blocks repeat submissions until a callback of the chosen request re-enables
                    // the button. The return paths above exit before this point, so a rejected
                    // amount never disables the button.
                    put_forward.setEnabled(false);
                    if (cash_method == 0) {
                        getDeterminePutForwardData();
                    } else {
                        getHuiFuDeterminePutForwardData();
                    }
                }
                break;

            //全部提现
            case R.id.whole_put_forward:
                DecimalFormat df = new DecimalFormat("0.00");
                if (cash_method == 0) {
                    // The negated comparison also rejects equality, so a balance equal to
                    // pay_day_min is refused.
                    if (!(Double.valueOf(balance) > Double.valueOf(pay_day_min))) {
                        PromptDialog("账户余额必须大于最低提现金额");
                        return;
                    }
                    // Fills in the smaller of balance and pay_sig_max. For example, balance 50000
                    // with pay_sig_max 20000 gives "200.00" when cash_method is 0. Setting the
                    // text triggers the watcher, which replaces the balance line with the fee
                    // preview.
                    if (Double.valueOf(balance) > Double.valueOf(pay_sig_max)) {
                        amount_cash.setText(df.format(Double.valueOf(pay_sig_max) / 100));
                    } else {
                        amount_cash.setText(df.format(Double.valueOf(balance) / 100));
                    }
                } else {
                    if (!(Double.valueOf(balance) > Double.valueOf(pay_day_min))) {
                        PromptDialog("账户余额必须大于最低提现金额");
                        return;
                    }
                    if (Double.valueOf(balance) > Double.valueOf(pay_sig_max)) {
                        amount_cash.setText(df.format(Double.valueOf(pay_sig_max)));
                    } else {
                        amount_cash.setText(df.format(Double.valueOf(balance)));
                    }
                }
                break;
        }
    }

    /**
     * 星易付提现
     */
    private void getDeterminePutForwardData() {
        // Request for the cash_method 0 flow. The amounts sent are in balance units, not the
        // displayed ones.
        String path = HttpPath.httpPath3() + "unipay/StarComGetFund?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("service_fee", service_fee);
        DecimalFormat df = new DecimalFormat("0");
        // Converts the typed amount to balance units and rounds it to a whole number. For example,
        // "12.34" is sent as "1234".
        params.put("txn_amt", df.format((Double.valueOf(amount_cash.getText().toString().trim()) * 100)));
        // Sends the balance string exactly as it came from the Intent.
        params.put("tot_amt", balance);
        mHttpHelper.post(path, params,
                new FBSimpleCallBack<DeterminePutForwardResult>(this) {

                    @Override
                    public void onRequestBefore(Request request) {
                    }

                    @Override
                    public void onSuccess(Response response, DeterminePutForwardResult determinePutForwardResult) {
                        // Each outcome re-enables the button that onClick disabled. A result
                        // dialog then closes this screen when it is dismissed.
                        put_forward.setEnabled(true);
                        if (determinePutForwardResult.isSuccess()) {
                            SuccessfulDialog(determinePutForwardResult.getResult_msg());
                        } else {
                            // A rejection from the server shows the server's own result message.
                            // Transport errors below show fixed text instead.
                            FailureDialog(determinePutForwardResult.getResult_msg());
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, String msg, Exception e) {
                        put_forward.setEnabled(true);
                        FailureDialog("onError");
                    }

                    @Override
                    public void onFail(Request request, IOException e) {
                        put_forward.setEnabled(true);
                        FailureDialog("Fail");
                    }
                });
    }

    /**
     * 汇付天下提现
     */
    private void getHuiFuDeterminePutForwardData() {
        // Request for the non-zero cash_method flow. It sends only the merchant number and the
        // amount, without the fee or the balance.
        String path = HttpPath.httpPath3() + "unipay/HuifAcountGetCash";
        Map<String, String> params = new HashMap<String, String>();

        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        DecimalFormat df = new DecimalFormat("0.00");
        // Sends the typed amount in the displayed units with exactly two decimals. For example,
        // "5" becomes "5.00" and "5.1" becomes "5.10".
        params.put("cashOutAmt", df.format(Double.valueOf(amount_cash.getText().toString().trim())));
        // Logs the URL and parameters to standard output only when the debug flag is set.
        if (HttpPath.isDebug) {
            System.out.println("===" + path + params);
        }
        mHttpHelper.post(path, params,
                new FBSimpleCallBack<DeterminePutForwardResult>(this) {

                    @Override
                    public void onRequestBefore(Request request) {
                    }

                    @Override
                    public void onSuccess(Response response, DeterminePutForwardResult determinePutForwardResult) {
                        // Mirrors the first request's handling: the button is re-enabled and the
                        // outcome goes to a result dialog.
                        put_forward.setEnabled(true);
                        if (determinePutForwardResult.isSuccess()) {
                            SuccessfulDialog(determinePutForwardResult.getResult_msg());
                        } else {
                            FailureDialog(determinePutForwardResult.getResult_msg());
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, String msg, Exception e) {
                        put_forward.setEnabled(true);
                        FailureDialog("onError");
                    }

                    @Override
                    public void onFail(Request request, IOException e) {
                        put_forward.setEnabled(true);
                        FailureDialog("Fail");
                    }
                });
    }

    /**
     * 成功
     */
    private void SuccessfulDialog(String state) {

        String MESSAGE = state;

        LayoutInflater inflater = LayoutInflater.from(PutForwardActivity.this);
        // Inflates the success layout; its text view with id state receives the message.
        LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView state_successful = (TextView) mView.findViewById(R.id.state);
        state_successful.setText(MESSAGE);
        DialogSetUp(mView);

    }

    /**
     * 失败
     */
    private void FailureDialog(String state) {

        String MESSAGE = state;

        LayoutInflater inflater = LayoutInflater.from(PutForwardActivity.this);
        // Same structure as the success dialog, but it inflates the failure layout.
        LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.dialog_wechat_membership_card_failure, null);
        TextView state_failure = (TextView) mView.findViewById(R.id.state);
        state_failure.setText(MESSAGE);
        DialogSetUp(mView);

    }

    /**
     * 自定义弹框设置
     */
    private void DialogSetUp(View mView) {
        // Makes the dialog at least 80 percent of the screen width. For example, a 1080-pixel-wide
        // display gives a minimum of 864.
        mView.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(PutForwardActivity.this);
        // Uses a transparent window background and no title, so only the inflated layout is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(mView);
        // Cancelling with the back key or tapping the content both dismiss the dialog and then
        // leave the screen. A withdrawal result therefore always ends this activity's flow.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * 弹框提示
     */
    private void PromptDialog(String state) {

        String MESSAGE = state;

        LayoutInflater inflater = LayoutInflater.from(PutForwardActivity.this);
        final LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.dialog_prompt, null);

        // This layout uses the id text for its message, not the id state used by the result
        // layouts.
        TextView state_prompt = (TextView) mView.findViewById(R.id.text);
        state_prompt.setText(MESSAGE);

        mView.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(PutForwardActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(mView);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // 返回键监听
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            // 点击弹框关闭
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the reference to the shared HTTP client before the activity is torn down.
        mHttpHelper = null;
        super.onDestroy();
    }
}
