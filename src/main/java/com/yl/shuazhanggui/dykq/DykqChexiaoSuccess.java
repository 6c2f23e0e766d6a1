/*
 * Shows the details of a finished coupon operation, all taken from the launching Intent's extras.
 * onCreate reads the extras once and writes them into TextViews t2 to t7 before setting the
 * content view. verifyToken is kept in a field because vi forwards it to DykqDetail.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

public class DykqChexiaoSuccess extends BaseActivity {
    RelativeLayout root;
    String verifyToken, originCode;
    private String mnt, cashierNum, orderId, couponTime;
    /**
     * Set from the "back" extra, which defaults to false when the caller leaves it out.
     */
    private boolean bk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        root = (RelativeLayout) inflater.inflate(R.layout.dykq_chexiao_success, null);
        verifyToken = getIntent().getStringExtra("verifyToken");
        originCode = getIntent().getStringExtra("originCode");
        mnt = getIntent().getStringExtra("mnt");
        bk = getIntent().getBooleanExtra("back", false);
        ((TextView) root.findViewById(R.id.t2)).setText(mnt);
        ((TextView) root.findViewById(R.id.t3)).setText(originCode);

        cashierNum = getIntent().getStringExtra("cashierNum");
        ((TextView) root.findViewById(R.id.t4)).setText(cashierNum);
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) root.findViewById(R.id.t5)).setText(orderId);
        ((TextView) root.findViewById(R.id.t6)).setText(verifyToken);

        couponTime = getIntent().getStringExtra("couponTime");
        ((TextView) root.findViewById(R.id.t7)).setText(couponTime);

        // Set only after every TextView is filled, through the same inflated root.
        super.setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void back(View v) {
        finish();
    }

    /**
     * Closes the screen just as back does.
     */
    public void hx(View v) {
        finish();
    }

    /**
     * Passes only verifyToken on, so DykqDetail receives none of the other values shown here.
     */
    public void vi(View v) {
        Intent intent = new Intent();
        intent.setClass(DykqChexiaoSuccess.this, DykqDetail.class);
        intent.putExtra("verifyToken", verifyToken);
        startActivity(intent);
    }
}
