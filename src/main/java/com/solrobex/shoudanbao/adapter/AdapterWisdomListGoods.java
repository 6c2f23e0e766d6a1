/*
 * Binds the goods of an order detail into rows of the item_list_goods layout, one row per list
 * entry, each with name, price and quantity. Unlike AdapterStoreListGoods, it applies no fallback:
 * the price and count are shown exactly as stored, prefixed with the currency sign and "X ". Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.json.WisdomDetailsPageResult;

import java.util.ArrayList;

public class AdapterWisdomListGoods extends BaseAdapter {

    private Context context;
    private ArrayList<WisdomDetailsPageResult.WisdomList> records;
    private String popPosition;

    public AdapterWisdomListGoods(Context context, String popPosition, ArrayList<WisdomDetailsPageResult.WisdomList> records) {
        this.context = context;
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

        AdapterWisdomListGoods.ViewHolder holder = null;
        // The three text views are inflated and cached only when no recycled row is given;
        // otherwise the holder from the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goods, null);
            holder = new AdapterWisdomListGoods.ViewHolder();

            holder.tv_ordername = (TextView) convertView.findViewById(R.id.tv_ordername);
            holder.tv_orderprice = (TextView) convertView.findViewById(R.id.tv_orderprice);
            holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);

            convertView.setTag(holder);

        } else {
            holder = (AdapterWisdomListGoods.ViewHolder) convertView.getTag();
        }
        WisdomDetailsPageResult.WisdomList record = (WisdomDetailsPageResult.WisdomList) getItem(position);
        holder.tv_ordername.setText(record.getName());
        // A price of "0" is shown as "￥0", since nothing here replaces zero values.
        holder.tv_orderprice.setText("￥" + record.getPrice());
        holder.tv_ordernum.setText("X " + record.getNum());

        return convertView;
    }

    static class ViewHolder {
        TextView tv_ordername;
        TextView tv_orderprice;
        TextView tv_ordernum;
    }
}
