/*
 * Hosts the screening fragment so the user can pick an order type and a room number, then returns
 * that choice to the caller. The caller must supply the type list as the "orderTypeList" extra,
 * since addAll rejects null. synchronizeOption stores the selected indexes in resultIntent.
 * determine then adds the type and room and finishes with result code 200. The back button
 * finishes without setting a result.
 */
package com.yl.shuazhanggui.activity.bills;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.fragment.ScreeningFragment;
import com.yl.shuazhanggui.json.OrderTypeResult;

import java.util.ArrayList;
import java.util.List;

public class ChooseForOrderInfoActivity extends BaseActivity implements ScreeningFragment.OnScreening {
    Intent resultIntent = new Intent();
    private List<OrderTypeResult.ResultDataBean> orderTypeData = new ArrayList<>();
    private ScreeningFragment screening_F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_for_order_info);
        orderTypeData.clear();
        // The fragment is built with this list only after it has been filled from the extra.
        orderTypeData.addAll((List<OrderTypeResult.ResultDataBean>) getIntent().getSerializableExtra("orderTypeList"));

        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (screening_F == null) {
            screening_F = new ScreeningFragment(this, orderTypeData);
            mFragmentTransaction.add(R.id.screening_view, screening_F);
        } else {
            mFragmentTransaction.show(screening_F);
        }
        mFragmentTransaction.commit();

        Button button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishcalled = true;
                finish();
            }
        });
    }

    @Override
    public void determine(String all_merchant, String all_cashier, String orderType, String startTime, String endTime, String room_number) {
        resultIntent.putExtra("orderType", orderType);
        resultIntent.putExtra("room_number", room_number);
        setResult(200, resultIntent);
        finishcalled = true;
        finish();
    }

    @Override
    public void synchronizeOption(int orderType, int orderType2) {
        resultIntent.putExtra("orderTypeIndex", orderType);
        resultIntent.putExtra("orderTypeIndex2", orderType2);
    }
}
