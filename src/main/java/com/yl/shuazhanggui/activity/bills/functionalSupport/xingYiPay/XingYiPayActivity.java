/*
 * Shows a merchant's withdrawal account and starts withdrawals, following one of two flows chosen
 * by the "Cash_Method" intent extra. Flow 0 queries StarFundInfo, shows the balance and the
 * single-transaction limits, and lets the user switch the withdrawal feature on or off. Flow 1
 * hides that switch, queries HuifAcountBalanceQuery, and tracks how many withdrawals were made
 * today. The query callbacks fill shared fields such as open_close, the card details, the fee and
 * the balance, and onClick reads them when it opens PutForwardActivity. When that activity
 * returns, onActivityResult reruns the query that matches the request code. The error and failure
 * callbacks are empty, so a failed request leaves the screen and fields unchanged.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ClosePutForwardResult;
import com.yl.shuazhanggui.json.HuiFuPresentInformationResult;
import com.yl.shuazhanggui.json.OpenPutForwardResult;
import com.yl.shuazhanggui.json.PresentInformationResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks through onClick, which dispatches on the view id for the back button, the
 * feature switch, withdraw and query rows.
 */
public class XingYiPayActivity extends BaseActivity implements View.OnClickListener{


    // 返回
    private Button button_back;
    //账户余额
    private TextView account_balance;
    /**
     * In flow 0 this holds the single-transaction limit text built from the query; in flow 1 it
     * holds the fixed note about three withdrawals per day.
     */
    private TextView quota;
    //提现功能
    private LinearLayout present_function;
    /**
     * This text and the open_or_close icon are updated together whenever open_close changes in
     * flow 0, so they always show the same state.
     */
    private TextView present_function_text;
    private ImageView open_or_close;
    private LinearLayout put_forward;
    private LinearLayout present_query;
    //okhttp
    private OkHttpHelper mHttpHelper;
    //开户标识
    private int open_close;
    //开户银行
    private String opn_bnk_desc;
    //银行卡号
    private String stl_oac;
    //提现手续费
    private String service_fee;
    //账户余额
    private String balance;
    //单笔
    private String pay_day_min;
    /**
     * The limits are kept as the raw server strings: the quota text divides them by 100 for
     * display, but the intent extras pass them on undivided.
     */
    private String pay_sig_max;

    /**
     * A single Intent is reused for every click, so extras from an earlier withdraw click are
     * still present when the query screen is opened, unless the same key is overwritten.
     */
    private Intent intent=new Intent();

    //汇付
    private int cash_method;//0=目付 1=汇付
    /**
     * Only the flow 1 query sets this, so it stays 0 in flow 0, and the withdraw click compares it
     * against 3.
     */
    private int count;//汇付提现次数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xing_yi_pay);
        //初始化
        mHttpHelper=OkHttpHelper.getInstance();
        findID();
        // The default of 0 means flow 0 is used when the caller passes no extra.
        cash_method = getIntent().getIntExtra("Cash_Method",0);
        if (cash_method == 0){
            //获取提现功能资料
            getPresentInformationData();
        }else {
            // Hiding the switch means the present_function click branch can only run in flow 0.
            present_function.setVisibility(View.GONE);
            quota.setText("注：每天最多取现三次");
            getHuiFuPresentInformationData();
        }

    }

    private void findID() {
        //返回
        button_back= (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        //账户余额
        account_balance= (TextView) findViewById(R.id.account_balance);
        quota = (TextView) findViewById(R.id.quota);
        //提现功能
        present_function = (LinearLayout) findViewById(R.id.present_function);
        present_function.setOnClickListener(this);
        present_function_text = (TextView) findViewById(R.id.present_function_text);
        open_or_close = (ImageView) findViewById(R.id.open_or_close);
        put_forward = (LinearLayout) findViewById(R.id.put_forward);
        put_forward.setOnClickListener(this);
        present_query = (LinearLayout) findViewById(R.id.present_query);
        present_query.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                //返回
                onBackPressed();
                break;
            case R.id.present_function:
                //提现功能开启or关闭
                onevent("postar_switch");
                // A switch that is open sends a close request, and the close callback sets
                // open_close to 0 itself; an open request instead reruns the info query to get the
                // new state.
                if (open_close == 1)
                    getClosePutForwardData();
                else
                    getOpenPutForwardData();
                break;
            case R.id.put_forward:
                //提现
                if (cash_method == 0){
                    //目付
                    if (open_close == 1){
                        onevent("postar_withdrawal");
                        intent.setClass(XingYiPayActivity.this,PutForwardActivity.class);
                        intent.putExtra("opn_bnk_desc",opn_bnk_desc);
                        intent.putExtra("stl_oac",stl_oac);
                        intent.putExtra("service_fee",service_fee);
                        intent.putExtra("balance",balance);
                        intent.putExtra("pay_day_min",pay_day_min);
                        intent.putExtra("pay_sig_max",pay_sig_max);
                        intent.putExtra("Cash_Method",0);
                        // Request code 1 makes onActivityResult reload the flow 0 data when the
                        // user comes back.
                        startActivityForResult(intent,1);
                    }else BToast.show("如果想使用提现功能，请先进行开启");
                }else {
                    //汇付
                    if (open_close == 1 && count != 3){
                        onevent("postar_withdrawal");
                        intent.setClass(XingYiPayActivity.this,PutForwardActivity.class);
                        intent.putExtra("opn_bnk_desc",opn_bnk_desc);
                        intent.putExtra("stl_oac",stl_oac);
                        intent.putExtra("service_fee",service_fee);
                        intent.putExtra("balance",balance);
                        // The flow 1 query returns no limits, so fixed bounds of 0.00 and
                        // 9999999999999 are sent in their place.
                        intent.putExtra("pay_day_min","0.00");//给默认
                        intent.putExtra("pay_sig_max","9999999999999");
                        intent.putExtra("Cash_Method",1);
                        // Request code 2 selects the flow 1 reload in onActivityResult.
                        startActivityForResult(intent,2);
                    }else if (count == 3) FailureDialog("每天最多取现三次");
                }
                break;
            case R.id.present_query:
                //提现查询
                intent.setClass(this , PutForwardQueryActivity.class);
                intent.putExtra("Cash_Method",cash_method);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reload runs whatever the resultCode is, so even a cancelled withdrawal refreshes the
        // balance.
        if (requestCode ==1){
            getPresentInformationData();
        }else if (requestCode == 2){
            getHuiFuPresentInformationData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询开户状态以及获取查询所需数据
     */
    private void getPresentInformationData() {
        // The merchant number goes in the query string and the posted map stays empty, unlike the
        // other requests, which put it in the map.
        String url = HttpPath.httpPath3()+"unipay/StarFundInfo?"+"merchant_num="+ CacheInstance.getInstance().getMerchant_num();
        Map<String,String> parmer = new HashMap<>();
        mHttpHelper.post(url, parmer, new FBSimpleCallBack<PresentInformationResult>(this) {

            @Override
            public void onSuccess(Response response, PresentInformationResult result) {
                if (result.isSuccess()){
                    //开通
                    open_close = 1;
                    // The "0.00" format keeps two decimals for the balance, while "0" drops the
                    // decimals for the limits. For example, a balance of "12345" is shown as
                    // 123.45, and limits of "100" and "5000000" give 注：单笔限额1-50000（元）.
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    DecimalFormat decimalFormat1 = new DecimalFormat("0");
                    // get(0) needs a non-empty respBody, and Double.valueOf needs a numeric
                    // string; otherwise an exception is thrown inside the callback.
                    account_balance.setText(decimalFormat.format(Double.valueOf(result.getRespBody().get(0).getBalance())/100));
                    quota.setText("注：单笔限额"+decimalFormat1.format(Double.valueOf(result.getRespBody().get(0).getPay_day_min())/100)+"-"+decimalFormat1.format(Double.valueOf(result.getRespBody().get(0).getPay_sig_max())/100)+"（元）");
                    opn_bnk_desc = result.getRespBody().get(0).getOpn_bnk_desc();//银行卡名称
                    stl_oac = result.getRespBody().get(0).getStl_oac();//卡号
                    service_fee = result.getRespBody().get(0).getService_fee();
                    balance = result.getRespBody().get(0).getBalance();
                    pay_day_min = result.getRespBody().get(0).getPay_day_min();
                    pay_sig_max = result.getRespBody().get(0).getPay_sig_max();
                    present_function_text.setText("如果不想继续使用提现功能，请点此关闭");
                    open_or_close.setImageResource(R.drawable.management_gestures_password_open);
                }else {
                    //未开通
                    open_close = 0;
                    present_function_text.setText("如果想使用提现功能，请点此进行开启");
                    open_or_close.setImageResource(R.drawable.management_gestures_password_guan);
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

    /**
     * 查询开户状态以及获取查询所需数据
     */
    private void getHuiFuPresentInformationData() {
        String url = HttpPath.httpPath3()+"unipay/HuifAcountBalanceQuery";
        Map<String,String> param = new HashMap<>();
        param.put("merchant_num",CacheInstance.getInstance().getMerchant_num());
        // The URL and parameters are printed only when HttpPath.isDebug is set.
        if (HttpPath.isDebug) System.out.println("==="+url+param);
        mHttpHelper.post(url, param, new FBSimpleCallBack<HuiFuPresentInformationResult>(this) {
            @Override
            public void onSuccess(Response response, HuiFuPresentInformationResult result) {
                if (result.isSuccess()){
                    //开通
                    account_balance.setText(result.getAcctInfoList().get(0).getBalanceAmt());
                    opn_bnk_desc = result.getBank_name();
                    stl_oac = result.getAccount_code();
                    service_fee = result.getService_fee();
                    balance = result.getAcctInfoList().get(0).getBalanceAmt();
                    // open_close is first set to 1 and then forced back to 0 when the count
                    // reaches the limit, so the withdraw click is blocked while count is 3.
                    open_close = 1;
                    count =  result.getGetcashlog();
                    // The check uses ==, so only a count of exactly 3 triggers the limit dialog
                    // and blocks withdrawal; other values leave withdrawal open.
                    if (result.getGetcashlog() == 3){
                        open_close = 0;
                        FailureDialog("已达今日取现次数上限");
                    }

                }else {
                    open_close = 0;
                    // The server's result_msg is shown as it is in the dialog.
                    FailureDialog(result.getResult_msg());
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

    /**
     * 开通提现功能
     */
    private void getOpenPutForwardData() {
        String url = HttpPath.httpPath3()+"unipay/StarApplyWithDraw?";
        Map<String,String> parmer = new HashMap<>();
        parmer.put("merchant_num",CacheInstance.getInstance().getMerchant_num());
        mHttpHelper.post(url, parmer, new FBSimpleCallBack<OpenPutForwardResult>(this) {

            @Override
            public void onSuccess(Response response, OpenPutForwardResult result) {
                if (result.isSuccess()){
                    //开通成功，然后重新获取提现功能资料
                    getPresentInformationData();
                }else {
                    FailureDialog(result.getResult_msg());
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

    /**
     * Closes the withdrawal feature; on success it clears the flag and resets the switch display
     * without reloading the data.
     */
    private void getClosePutForwardData() {
        String url = HttpPath.httpPath3()+"unipay/StarCloseApplyment?";
        Map<String,String> parmer = new HashMap<>();
        parmer.put("merchant_num",CacheInstance.getInstance().getMerchant_num());
        mHttpHelper.post(url, parmer, new FBSimpleCallBack<ClosePutForwardResult>(this) {
            @Override
            public void onSuccess(Response response, ClosePutForwardResult result) {
                if (result.isSuccess()){
                    //关闭成功
                    open_close = 0;
                    present_function_text.setText("如果想使用提现功能，请点此进行开启");
                    open_or_close.setImageResource(R.drawable.management_gestures_password_guan);
                }else {
                    FailureDialog(result.getResult_msg());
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
    /*
    * 提示
    * */
    private void FailureDialog(String content) {
        // The layout is inflated with a null root, so its own root layout parameters are ignored
        // and DialogSetUp supplies WRAP_CONTENT parameters instead.
        LinearLayout mView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wechat_membership_card_failure, null);
        TextView result_prompt = (TextView) mView.findViewById(R.id.state);
        result_prompt.setText(content);
        DialogSetUp(mView);
    }
    /**
     * 状态dialog的配置
     *
     * @param mView
     */
    private void DialogSetUp(View mView) {
        // The minimum width is 80% of the display width, for example 864 px on a 1080 px wide
        // screen.
        mView.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        Dialog dialog = new Dialog(this);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Android requires window features to be requested before any content is set, so this call
        // has to come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(mView);
    }

    @Override
    protected void onDestroy() {
        // Clearing the helper means any later call to a request method would fail, because they
        // all use mHttpHelper directly.
        mHttpHelper = null;
        super.onDestroy();
    }
}
