/*
 * Shows self-service payment records as rows of trace number, price with a "￥" prefix, and
 * transaction time. Tapping a row starts SelfHelpPayDetailsActivity and copies six of that
 * record's fields into string-keyed intent extras. Rows are recycled through a ViewHolder stored
 * as the view tag.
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
import com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity.SelfHelpPayDetailsActivity;
import com.solrobex.shoudanbao.json.SelfHelpPayResult;

import java.util.ArrayList;

public class AdapterSelfHelpPay extends BaseAdapter {
    private Context context;
    private ArrayList<SelfHelpPayResult.SelfHelpPayLists> records;
    /**
     * The list is kept by reference, so getCount and every lookup reflect the caller's list as it
     * stands at call time.
     */
    public AdapterSelfHelpPay(Context c, ArrayList<SelfHelpPayResult.SelfHelpPayLists> records) {
        this.context = c;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Otherwise the tag supplies the
        // holder.
        if (convertView == null) {
            convertView	= LayoutInflater.from(context).inflate(R.layout.item_list_self_help_pay, null);
            holder = new ViewHolder();
            holder.order_no = (TextView) convertView.findViewById(R.id.order_no);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.item_linearlayout = (LinearLayout) convertView.findViewById(R.id.item_linearlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads records directly by index, which gives the same element that getItem returns.
        holder.order_no.setText(records.get(position).getTrace_num());
        holder.price.setText("￥" + records.get(position).getTotal_fee());
        holder.time.setText(records.get(position).getTrans_time());

        // A new listener replaces the previous one on each bind. Because position is final, the
        // listener reads the record at that index when tapped.
        holder.item_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelfHelpPayDetailsActivity.class);
                // Extra keys match the record's field names, such as "total_fee" and "trace_num",
                // and the receiving activity reads them by these keys.
                intent.putExtra("total_fee", records.get(position).getTotal_fee());
                intent.putExtra("cashier_num", records.get(position).getCashier_num());
                intent.putExtra("trans_time", records.get(position).getTrans_time());
                intent.putExtra("trace_num", records.get(position).getTrace_num());
                intent.putExtra("trans_subject", records.get(position).getTrans_subject());
                intent.putExtra("trans_type", records.get(position).getTrans_type());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    static class ViewHolder {
        TextView order_no;
        TextView price;
        TextView time;
        LinearLayout item_linearlayout;
    }

}
