/*
 * Lists self-service payment records, showing each record's trace number, transaction time and net
 * amount. The caller sets two totals through the setters. Any row whose record has
 * getAccording_hidden() true also shows a summary: the total amount, the refund total, and their
 * difference. The totals are plain fields, so the caller must set them before the list redraws for
 * the summary to be current.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.RecordsResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterSelfHelpPay extends BaseAdapter {

    private Context context;
    private ArrayList<RecordsResult.Lists> records;
    /**
     * Set by the caller rather than computed from the records. The flagged summary rows read this
     * and refund_amount on each bind.
     */
    private double total_amount;
    private double refund_amount;

    public AdapterSelfHelpPay(Context context, ArrayList<RecordsResult.Lists> records) {
        this.context = context;
        this.records = records;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setRefund_amount(double refund_amount) {
        this.refund_amount = refund_amount;
    }

    public double getRefund_amount() {
        return refund_amount;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Views are inflated and looked up only for a new row. Recycled rows reuse the holder
            // kept in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_self_help_pay, null);
            viewHolder = new ViewHolder();
            viewHolder.order_no = (TextView) convertView.findViewById(R.id.order_no);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            viewHolder.total_amount_transactions = (TextView) convertView.findViewById(R.id.total_amount_transactions);
            viewHolder.refund_amount = (TextView) convertView.findViewById(R.id.refund_amount);
            viewHolder.paid_amount = (TextView) convertView.findViewById(R.id.paid_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.order_no.setText(records.get(position).getTrace_num());
        viewHolder.time.setText("交易时间：" + records.get(position).getTrans_time());
        // The pattern "0.00" always prints two decimals, for example 7.5 becomes "7.50".
        DecimalFormat df = new DecimalFormat("0.00");
        // The net amount is the total fee minus the refund fee, both parsed with Double.valueOf.
        // For "12.50" and "2.00" the row shows "10.50". A non-numeric fee throws
        // NumberFormatException.
        double price = Double.valueOf(records.get(position).getTotal_fee()) - Double.valueOf(records.get(position).getRefund_fee());
        viewHolder.price.setText(df.format(price));

        //隐藏总额、退款总额、当前交易金额
        viewHolder.linearLayout.setVisibility(View.GONE);
        // The summary block is hidden first, because a recycled view may still show it from a
        // flagged record.
        if (records.get(position).getAccording_hidden()) {
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.total_amount_transactions.setText(String.valueOf(total_amount));
            viewHolder.refund_amount.setText(String.valueOf(refund_amount));
            viewHolder.paid_amount.setText(df.format(total_amount - refund_amount));
        }
        return convertView;
    }

    static class ViewHolder {

        TextView order_no;
        TextView price;
        TextView time;
        LinearLayout linearLayout;
        TextView total_amount_transactions;
        TextView refund_amount;
        TextView paid_amount;
    }
}
