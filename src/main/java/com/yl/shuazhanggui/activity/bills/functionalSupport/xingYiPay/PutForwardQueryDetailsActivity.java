/*
 * Shows the details of one withdrawal record. Every value arrives as an intent extra and nothing
 * is fetched here. With "Cash_Method" 0, the three amounts are divided by 100 before formatting
 * and the time is rebuilt from a compact digit string. In any other mode, the amounts are
 * formatted as given and the time is shown unchanged.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

import java.text.DecimalFormat;

/**
 * 提现查询详情页面
 */
public class PutForwardQueryDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back;
    private TextView amount_put_forward;
    private TextView amount_account;
    private TextView service_charge;
    private TextView bank_name;
    private TextView settlement_card_number;
    private TextView put_forward_single_number;
    private TextView put_forward_time;
    private String txn_amt;
    private String transfer_amt;
    private String corg_fee;
    private String opn_bnk_desc;
    private String stl_crp_no;
    private String ord_no;
    private String upt_tm;
    private int cash_method;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_forward_query_details);
        // Same extra key and mode values as the query list screen.
        cash_method = getIntent().getIntExtra("Cash_Method", 0);
        txn_amt = getIntent().getStringExtra("txn_amt");
        transfer_amt = getIntent().getStringExtra("transfer_amt");
        corg_fee = getIntent().getStringExtra("corg_fee");
        opn_bnk_desc = getIntent().getStringExtra("opn_bnk_desc");
        stl_crp_no = getIntent().getStringExtra("stl_crp_no");
        ord_no = getIntent().getStringExtra("ord_no");
        upt_tm = getIntent().getStringExtra("upt_tm");
        initView();
    }

    private void initView (){
        // Always two decimal places: 5 becomes "5.00" and 3.456 becomes "3.46".
        DecimalFormat df =new DecimalFormat("0.00" );
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        amount_put_forward = (TextView)findViewById(R.id.amount_put_forward);
        if (cash_method == 0){
            // A missing or empty extra leaves the layout's default text. A non-numeric one makes
            // Double.valueOf throw.
            if (txn_amt != null && !txn_amt.isEmpty()){
                // For example, "12345" / 100 = 123.45, which is shown as "123.45".
                amount_put_forward.setText((df.format(Double.valueOf(txn_amt) / 100) + ""));
            }
            amount_account = (TextView)findViewById(R.id.amount_account);
            if (transfer_amt != null && !transfer_amt.isEmpty()){
                amount_account.setText((df.format(Double.valueOf(transfer_amt) / 100) + ""));
            }
            service_charge = (TextView)findViewById(R.id.service_charge);
            if (corg_fee != null && !corg_fee.isEmpty()){
                // Only the fee gets the "(元)" suffix; the two amounts above are shown without a
                // unit.
                service_charge.setText((df.format(Double.valueOf(corg_fee) / 100) + "") + "(元)");
            }
        }else{
            if (txn_amt != null && !txn_amt.isEmpty()){
                // No scaling in this mode: "123.4" is shown as "123.40".
                amount_put_forward.setText((df.format(Double.valueOf(txn_amt)) + ""));
            }
            amount_account = (TextView)findViewById(R.id.amount_account);
            if (transfer_amt != null && !transfer_amt.isEmpty()){
                amount_account.setText((df.format(Double.valueOf(transfer_amt)) + ""));
            }
            service_charge = (TextView)findViewById(R.id.service_charge);
            if (corg_fee != null && !corg_fee.isEmpty()){
                service_charge.setText((df.format(Double.valueOf(corg_fee)) + "") + "(元)");
            }
        }

        bank_name = (TextView)findViewById(R.id.bank_name);
        // Bank, card number and order number are shown exactly as passed, with no formatting.
        bank_name.setText(opn_bnk_desc);
        settlement_card_number = (TextView)findViewById(R.id.settlement_card_number);
        settlement_card_number.setText(stl_crp_no);
        put_forward_single_number = (TextView)findViewById(R.id.put_forward_single_number);
        put_forward_single_number.setText(ord_no);
        put_forward_time = (TextView)findViewById(R.id.put_forward_time);
        if (upt_tm != null && !upt_tm.isEmpty()){
            if (cash_method == 0){
                // Expects at least 14 characters laid out as yyyyMMddHHmmss, and shows them as
                // "yyyy-MM-dd HH:mm:ss". A shorter non-empty string throws
                // StringIndexOutOfBoundsException.
                put_forward_time.setText(upt_tm.substring(0, 4) + "-" + upt_tm.substring(4, 6)
                        + "-" + upt_tm.substring(6, 8) + " " + upt_tm.substring(8, 10)
                        + ":" + upt_tm.substring(10, 12) + ":" + upt_tm.substring(12, 14));
            }else {
                // In the other mode, the time string is shown exactly as received.
                put_forward_time.setText(upt_tm);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }
}
