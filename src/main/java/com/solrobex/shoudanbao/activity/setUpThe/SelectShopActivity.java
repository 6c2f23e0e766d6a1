/*
 * Lists the cashier entries saved on this device so one can be chosen. It reads the "token" and
 * "cashier_set" string sets from the private "cashierList" preferences, turns each set into a
 * list, and passes both lists to AdapterSelectShop for the list view; the back button closes the
 * screen.
 */
package com.solrobex.shoudanbao.activity.setUpThe;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.adapter.AdapterSelectShop;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 描述 : 门店选择操作
 */
public class SelectShopActivity extends Activity implements View.OnClickListener {
    private Button button_back;
    private ArrayList<String> token_list;
    private ArrayList<String> cashier_list;
    private ListView listView;
    private AdapterSelectShop adapter;
    private SharedPreferences cashiers = null;
    /**
     * These empty sets are the defaults returned when a key has never been stored, so the lists
     * are empty rather than null.
     */
    private HashSet<String> token_set = new HashSet<String>();
    private HashSet<String> cashier_set = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_shop_activity);
        initView();
    }

    private void initView() {
        cashiers = getSharedPreferences("cashierList", MODE_PRIVATE);
        token_set = (HashSet) cashiers.getStringSet("token",token_set);
        cashier_set = (HashSet) cashiers.getStringSet("cashier_set", cashier_set);
        // Each list follows its own set's iteration order. A HashSet does not define that order.
        token_list = new ArrayList<>(token_set);
        cashier_list = new ArrayList<>(cashier_set);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.content_view);
        // The adapter gets the token and cashier lists side by side, to be shown in the content
        // list.
        adapter = new AdapterSelectShop(this, token_list, cashier_list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }
}
