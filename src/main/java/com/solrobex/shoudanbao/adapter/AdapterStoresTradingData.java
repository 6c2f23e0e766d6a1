/*
 * Lists stores with their total sales in rows of item_list_stores_trading_data, shading alternate
 * rows and opening a detail screen for the tapped store. getView recycles rows through a
 * ViewHolder in the view's tag and fills the name and amount from the record at that position.
 * When the row is tapped, it hands the record's token to StoresTradingDataDetailsActivity.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.shopCenterF.newDataCenterActivity.StoresTradingDataDetailsActivity;
import com.solrobex.shoudanbao.json.StoresTradingResult;

import java.util.ArrayList;

public class AdapterStoresTradingData extends BaseAdapter {

    private Context context;
    private ArrayList<StoresTradingResult.Lists> records;
    /**
     * Row backgrounds, picked in turn by position: opaque white, then a very light grey.
     */
    private int[] colors = new int[]{0xFFFFFFFF, 0xFFFAFAFA};

    public AdapterStoresTradingData(Context context, ArrayList<StoresTradingResult.Lists> records) {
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

        AdapterStoresTradingData.ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_stores_trading_data, null);
            holder = new AdapterStoresTradingData.ViewHolder();

            holder.item_data = (LinearLayout) convertView.findViewById(R.id.item_data);

            holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            holder.stores_amount = (TextView) convertView.findViewById(R.id.stores_amount);

            convertView.setTag(holder);

        } else {
            holder = (AdapterStoresTradingData.ViewHolder) convertView.getTag();
        }

        final StoresTradingResult.Lists record = records.get(position);

        // Taking the position modulo the array length alternates the shades: position 4 gives
        // index 0 (white), and position 5 gives index 1.
        int colorPos = position % colors.length;
        holder.item_data.setBackgroundColor(colors[colorPos]);

        holder.store_name.setText(record.getName());
        holder.stores_amount.setText("￥" + record.getTotal_price() + " ");
        // The listener is set on every bind and replaces the one from the row's earlier use, so a
        // recycled row opens the store it now shows. The record is final so the anonymous listener
        // can capture it.
        holder.item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, StoresTradingDataDetailsActivity.class);
                intent.putExtra("token",record.getToken());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewHolder {

        LinearLayout item_data;

        TextView store_name;
        TextView stores_amount;
    }
}
