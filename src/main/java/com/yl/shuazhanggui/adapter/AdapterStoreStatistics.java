/*
 * Lists per-store totals, each row giving the store name, paid-in amount and transaction count,
 * with views recycled through a ViewHolder.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.StoreStatisticsResult;

import java.util.ArrayList;

/**
 * 门店统计：每家门店的实收金额和交易笔数
 */
public class AdapterStoreStatistics extends BaseAdapter {

    private Context context;
    private ArrayList<StoreStatisticsResult.Lists> records;

    public AdapterStoreStatistics(Context context, ArrayList<StoreStatisticsResult.Lists> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row inflates and looks up the three views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_stores_trading_data, null);
            viewHolder = new ViewHolder();
            viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.paid_in_amount = (TextView) convertView.findViewById(R.id.paid_in_amount);
            viewHolder.transaction_pen_number = (TextView) convertView.findViewById(R.id.transaction_pen_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StoreStatisticsResult.Lists record = records.get(position);
        viewHolder.store_name.setText(record.getMerchant_name());
        // The amount and count are shown as returned, with no number formatting.
        viewHolder.paid_in_amount.setText("实收金额：" + record.getTotal_fee());
        viewHolder.transaction_pen_number.setText("交易笔数：" + record.getTotal_count());
        return convertView;
    }

    static class ViewHolder {
        TextView store_name, paid_in_amount, transaction_pen_number;
    }
}
