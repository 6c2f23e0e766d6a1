/*
 * Shows the outcome of a transfer out, built from three string extras passed in by the starting
 * activity. onCreate reads the extras before initView, which formats them into two lines of text;
 * both the back and complete buttons just leave the screen.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

import java.text.DecimalFormat;

/**
 * 余利宝转出结果详情
 */
public class ResultsDetailsActivity extends BaseActivity implements View.OnClickListener {

    //转移的金额
    private String transfer_amount;
    //需要转移的银行名称
    private String bank;
    //需要转移的银行的尾号
    private String last_number;

    private Button button_back, complete;
    private TextView transfer_success_amount, transfer_bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_details);
        transfer_amount = getIntent().getStringExtra("transfer_amount");
        bank = getIntent().getStringExtra("bank");
        last_number = getIntent().getStringExtra("last_number");
        initView();
    }

    private void initView() {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        transfer_success_amount = findViewById(R.id.transfer_success_amount);
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        // Double.valueOf throws NullPointerException if the amount extra is missing and
        // NumberFormatException if it is not numeric; the "0.00" pattern always prints two
        // decimals without grouping, e.g. "12.5" becomes "12.50" and "1234.567" becomes "1234.57".
        transfer_success_amount.setText("从余利宝 | 天弘云商宝成功转出" + decimalFormat.format(Double.valueOf(transfer_amount)) + "元");

        transfer_bank = findViewById(R.id.transfer_bank);
        // A missing bank or last_number extra is concatenated as the text "null".
        transfer_bank.setText("至" + bank + "(尾号" + last_number + ")");

        complete = findViewById(R.id.complete);
        complete.setOnClickListener(this);

    }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_back:
                    onBackPressed();
                    break;
                case R.id.complete:
                    onBackPressed();
                    break;
            }
        }
}
