/*
 * Binds a list of store order items into rows of the item_list_goods layout, one row per list
 * entry, showing each item's name, a price and a count. Rows are recycled through a ViewHolder
 * kept in the view's tag, so each layout is inflated and searched once and later binds only set
 * text. The list is held by reference, so the caller's changes show the next time rows are bound.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.orderRecordF.CloudCateringActivity;
import com.solrobex.shoudanbao.json.StoreDetailsPageResult;

import java.util.ArrayList;

public class AdapterStoreListGoods extends BaseAdapter {

    private Context context;
    private ArrayList<StoreDetailsPageResult.StoreListinfo> records;
    private String popPosition;

    /**
     * The activity serves as the Context used to inflate each row.
     */
    public AdapterStoreListGoods(CloudCateringActivity cloudCateringActivity, String popPosition, ArrayList<StoreDetailsPageResult.StoreListinfo> records) {
        this.context = cloudCateringActivity;
        this.popPosition = popPosition;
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

        AdapterStoreListGoods.ViewHolder holder = null;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // three text views are cached in a holder; otherwise the holder saved in the tag is
        // reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goods, null);
            holder = new AdapterStoreListGoods.ViewHolder();

            holder.tv_ordername = (TextView) convertView.findViewById(R.id.tv_ordername);
            holder.tv_orderprice = (TextView) convertView.findViewById(R.id.tv_orderprice);
            holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);

            convertView.setTag(holder);

        } else {
            holder = (AdapterStoreListGoods.ViewHolder) convertView.getTag();
        }
        final StoreDetailsPageResult.StoreListinfo record = (StoreDetailsPageResult.
                StoreListinfo) getItem(position);
        holder.tv_ordername.setText(record.getName());
        // When a detail list has entries, only its first entry is read; an empty list falls back
        // to the item's own price and count. Prices are compared as strings, so "0.00" does not
        // count as zero.
        if (record.getDetail() != null && !record.getDetail().isEmpty()) {
            // Fallbacks run in this order: detail vprice, then detail price, then item vprice,
            // then item price, each taken only when the one before it is "0". For example, detail
            // vprice "0", detail price "0" and item vprice "12" show "￥12".
            if (record.getDetail().get(0).getVprice().equals("0")) {
                holder.tv_orderprice.setText("￥" + record.getDetail().get(0).getPrice());
                // Fall back to the item's own prices when the detail has none
                if (record.getDetail().get(0).getPrice().equals("0")) {
                    holder.tv_orderprice.setText("￥" + record.getVprice());
                    if (record.getVprice().equals("0")) {
                        holder.tv_orderprice.setText("￥" + record.getPrice());
                    }
                }
            } else {
                holder.tv_orderprice.setText("￥" + record.getDetail().get(0).getVprice());
            }
            holder.tv_ordernum.setText("X " + record.getDetail().get(0).getCount());
        } else {
            // Without details the same rule applies to the item itself, where vprice wins unless
            // it is "0". For example, vprice "0" and price "8" show "￥8".
            if (record.getVprice().equals("0")) {
                holder.tv_orderprice.setText("￥" + record.getPrice());
            } else {
                holder.tv_orderprice.setText("￥" + record.getVprice());
            }
            holder.tv_ordernum.setText("X " + record.getCount());
        }
        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_ordername;
        TextView tv_orderprice;
        TextView tv_ordernum;
    }
}
