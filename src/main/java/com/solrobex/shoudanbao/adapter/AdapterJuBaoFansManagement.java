/*
 * Shows customer transactions as list rows, each with a readable transaction type and a start
 * time. getView fills the row from a record, and showStatus turns the raw type code into its
 * label.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.json.JuBaoCustomerListResult;

import java.util.ArrayList;

public class AdapterJuBaoFansManagement extends BaseAdapter {

    private ArrayList<JuBaoCustomerListResult.JuBaoCustomerListData> records;

    private Context context;

    /**
     * The record list is kept by reference, so the caller's later changes appear after a refresh.
     */
    public AdapterJuBaoFansManagement(Context context, ArrayList<JuBaoCustomerListResult.JuBaoCustomerListData> records) {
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
        ViewHolder holder;
        // Recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_fans_management, null);
            holder = new ViewHolder();
            holder.head_portrait = (ImageView) convertView.findViewById(R.id.head_portrait);
            holder.transaction_type = (TextView) convertView.findViewById(R.id.transaction_type);
            holder.trading_hours = (TextView) convertView.findViewById(R.id.trading_hours);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JuBaoCustomerListResult.JuBaoCustomerListData record = records.get(position);
        // The raw code is turned into a label first; for example "S3" is shown as the refund
        // label.
        holder.transaction_type.setText(showStatus(record.getTrans_type()));
        holder.trading_hours.setText(record.getTrans_begin());

        return convertView;
    }

    /**
     * Maps "S1" to "S4" to the barcode-payment, cancel-order, refund and scan-payment labels and
     * returns an empty string for any other code; a null code would throw NullPointerException
     * from the string switch.
     */
    private String showStatus(String status) {
        switch (status) {
            case "S1":
                return "条码支付";
            case "S2":
                return "撤销订单";
            case "S3":
                return "退款";
            case "S4":
                return "扫码支付";
            default:
        }
        return "";
    }

    /**
     * Caches the row's views for rebinding.
     */
    static class ViewHolder {
        ImageView head_portrait;
        TextView transaction_type;
        TextView trading_hours;
    }
}
