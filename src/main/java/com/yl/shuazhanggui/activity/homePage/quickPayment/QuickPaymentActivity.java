/*
 * Shows the quick-payment screen: the amount and fee rate come in as intent extras, and a list
 * below them holds the merchant's bound credit cards. On create it queries the settlement-card
 * configuration. Only when the server returns a merchant config does it set
 * whether_add_clearing_card to 1 and load the credit cards into records, the list the adapter
 * draws. That flag decides where the bank-card and bind-new-card taps lead. Returning with request
 * code 1 reloads the cards, and code 2 repeats the settlement-card query, which reloads them in
 * turn.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterCreditCardsList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ClearingCardInformationResult;
import com.yl.shuazhanggui.json.CreditCardsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *描述：快捷支付
 */
public class QuickPaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Singleton helper, also passed to the card adapter; it is set to null in onDestroy, and
     * getCreditCardsData checks for that and sends nothing afterwards.
     */
    private OkHttpHelper mHttpHelper;
    private Button button_back;
    private TextView transaction_amount;//显示交易金额
    private TextView fee_rate;//手续费率
    private ImageView bank_card;//银行卡
    private ListView listView_cards;//信用卡列表
    private AdapterCreditCardsList adapter_cards;
        /**
         * Owned here and handed by reference to adapter_cards, so every clear or addAll must be
         * followed by notifyDataSetChanged for the list to match.
         */
        private ArrayList<CreditCardsResult.Cards> records = new ArrayList<>();
    private Button bind_new_credit_cards;//绑定新的信用卡
    /**
     * A single Intent is reused for every navigation; each use calls setClass first, so it always
     * targets the screen set last.
     */
    private Intent intent = new Intent();
    private String total_fee;
    private String partner_id;
    private String service_charge;
    /**
     * Starts at 0 and becomes 1 only when the settlement-card query succeeds with a non-null
     * merchant config; nothing in this class sets it back to 0.
     */
    private int whether_add_clearing_card;//是否添加结算卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_quick_payment);
        mHttpHelper = OkHttpHelper.getInstance();
        // Extras are read before initView because initView writes total_fee and service_charge
        // into the views and passes total_fee and partner_id to the adapter; an absent extra
        // leaves the field null.
        total_fee = getIntent().getStringExtra("total_fee");
        partner_id = getIntent().getStringExtra("partner_id");
        service_charge = getIntent().getStringExtra("service_charge");
        initView();
        // The credit-card list is not requested here, because getClearingCardInformationData loads
        // it only after confirming a settlement card exists.
        getClearingCardInformationData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        transaction_amount = (TextView) findViewById(R.id.transaction_amount);
        transaction_amount.setText("￥" + total_fee);
        fee_rate = (TextView) findViewById(R.id.fee_rate);
        fee_rate.setText(service_charge);
        bank_card = (ImageView) findViewById(R.id.bank_card);
        bank_card.setOnClickListener(this);
        listView_cards = (ListView) findViewById(R.id.listView_cards);
        // The adapter gets the helper, the shared records list, the amount and partner_id, so its
        // rows act on the same data this screen reloads.
        adapter_cards = new AdapterCreditCardsList(this, mHttpHelper, records, total_fee, partner_id);
        listView_cards.setAdapter(adapter_cards);
        bind_new_credit_cards = (Button) findViewById(R.id.bind_new_credit_cards);
        bind_new_credit_cards.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.bank_card:
                // With a settlement card on file the tap opens its details; otherwise it opens the
                // add screen with request code 2, so onActivityResult re-runs the settlement-card
                // query.
                if (whether_add_clearing_card == 1) {
                    intent.setClass(this, ClearingCardInformationActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, AddClearingCardActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.bind_new_credit_cards:
                // Binding a credit card needs a settlement card first: with the flag at 1 the
                // binding screen opens with request code 1, otherwise a dialog offers to add a
                // settlement card.
                if (whether_add_clearing_card == 1) {
                    intent.setClass(this, BindNewCreditCardsActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    AddClearingCardDialog();
                }
                break;
        }
    }

    //添加结算卡对话框
    private void AddClearingCardDialog() {
        //加载布局
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_add_clearing_card, null);
        //获取布局中控件
        TextView cancel_button = (TextView) layout.findViewById(R.id.cancel);
        TextView add_button = (TextView) layout.findViewById(R.id.add);
        ImageView close_button = (ImageView) layout.findViewById(R.id.close_choice);
        final Dialog dialog = new Dialog(QuickPaymentActivity.this);
        // A ColorDrawable of 0 makes the window background fully transparent, so only the inflated
        // layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        //点击取消按钮
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //点击添加按钮
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same request-code-2 path as the bank-card tap, so coming back
                // re-checks the settlement card and can switch the flag to 1.
                intent.setClass(QuickPaymentActivity.this, AddClearingCardActivity.class);
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
        //关闭对话框
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is checked, not resultCode or data, so the reload also runs when the
        // user backs out of the child screen.
        switch (requestCode) {
            case 1:
                // The list is emptied and the adapter notified before the fetch, because
                // getCreditCardsData appends; without this a reload would show every card twice.
                records.removeAll(records);
                adapter_cards.notifyDataSetChanged();
                getCreditCardsData();
                break;
            case 2:
                getClearingCardInformationData();
                break;
        }
    }

    //结算卡信息
    private void getClearingCardInformationData() {
        String url = HttpPath.httpPath3() + "unipay/UnionMchConfig?";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Cached merchant and cashier numbers identify whose configuration is read.
        params.put("type", "SELECT");
        params.put("user_source", CacheInstance.getInstance().getCashier_num());
        mHttpHelper.post(url, params, new FBSimpleCallBack<ClearingCardInformationResult>(this) {
            @Override
            public void onSuccess(Response response, ClearingCardInformationResult result) {
                // A successful reply with a null merchant config changes nothing: the flag keeps
                // its value and no cards are loaded.
                if (result.isSuccess()) {
                    if (result.getMerchantConfig() != null) {
                        whether_add_clearing_card = 1;
                        // Cleared here too, because this path runs again after request code 2 and
                        // getCreditCardsData only appends.
                        records.clear();
                        adapter_cards.notifyDataSetChanged();
                        getCreditCardsData();
                    }
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int responseCode, String errorMsg, Exception e) {
                // Any error reply shows the same fixed message, whatever responseCode or errorMsg
                // were.
                BToast.show("服务端返回异常！");
            }

            // A network failure is silent; the flag stays as it was and no card list is loaded.
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    //已绑定信用卡列表
    private void getCreditCardsData() {
        // Stops requests once onDestroy has cleared the helper, such as a reload started by a late
        // callback.
        if (mHttpHelper == null) {
            return;
        }
        String url = HttpPath.httpPath3() + "unipay/PayCardInfoServlet?";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("type", "select");
        params.put("user_source", CacheInstance.getInstance().getCashier_num());
        mHttpHelper.post(url, params, new FBSimpleCallBack<CreditCardsResult>(this) {
            @Override
            public void onSuccess(Response response, CreditCardsResult result) {
                if (result.isSuccess()) {
                    // A null or empty card list leaves records as the caller left them, already
                    // cleared, and skips the notify.
                    if (result.getCards() != null && result.getCards().size() > 0) {
                        records.addAll(result.getCards());
                        adapter_cards.notifyDataSetChanged();
                    }
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int responseCode, String errorMsg, Exception e) {
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dropping the reference makes any later getCreditCardsData call return early; requests
        // already sent are not cancelled here.
        mHttpHelper = null;
        super.onDestroy();
    }
}
