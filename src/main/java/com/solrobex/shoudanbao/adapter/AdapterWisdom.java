/*
 * Shows orders in rows of item_list_order_management, each with order id, name, time, amount and
 * two status labels for payment and dining, and opens CloudCateringActivity for a tapped order.
 * Rows are recycled through a ViewHolder kept in the view's tag, and each bind writes the fields
 * from the record at that position. The popPosition given to the constructor is passed along in
 * the intent together with the order id.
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
import com.solrobex.shoudanbao.activity.orderRecordF.CloudCateringActivity;
import com.solrobex.shoudanbao.json.OrderManagementWisdomResult;

import java.util.ArrayList;

public class AdapterWisdom extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OrderManagementWisdomResult.OrderManagementWisdomListFields> records_wisdom;
    private String popPosition;

    /**
     * The inflater comes from the caller rather than being built from the context; the context is
     * still needed to start the detail activity.
     */
    public AdapterWisdom(Context context, String popPosition, LayoutInflater inflater, final ArrayList<OrderManagementWisdomResult.OrderManagementWisdomListFields> records_wisdom) {
        this.context = context;
        this.popPosition = popPosition;
        this.inflater = inflater;
        this.records_wisdom = records_wisdom;
    }

    @Override
    public int getCount() {
        return records_wisdom.size();
    }

    @Override
    public Object getItem(int position) {
        return records_wisdom.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterWisdom.ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_order_management, null);
            holder = new AdapterWisdom.ViewHolder();

            holder.order_no = (TextView) convertView.findViewById(R.id.order_no);
            holder.the_name = (TextView) convertView.findViewById(R.id.the_name);
            holder.place_the_order_of_time = (TextView) convertView.findViewById(R.id.place_the_order_of_time);
            holder.have_to_pay = (TextView) convertView.findViewById(R.id.have_to_pay);
            holder.whether_payment = (TextView) convertView.findViewById(R.id.whether_payment);
            holder.whether_dining = (TextView) convertView.findViewById(R.id.whether_dining);
            holder.item_order_management = (LinearLayout) convertView.findViewById(R.id.item_order_management);

            convertView.setTag(holder);

        } else {
            holder = (AdapterWisdom.ViewHolder) convertView.getTag();
        }
        OrderManagementWisdomResult.OrderManagementWisdomListFields record = (OrderManagementWisdomResult.OrderManagementWisdomListFields) getItem(position);
        holder.order_no.setText(record.getOrderid());
        holder.the_name.setText(record.getName());
        // A time of "0" is shown as blank text instead of the literal zero.
        if (record.getTime().equals("0")) {
            holder.place_the_order_of_time.setText("");
        } else {
            holder.place_the_order_of_time.setText(record.getTime());
        }
        holder.have_to_pay.setText("￥" + record.getPrice());

        // Padding is saved before the backgrounds change because setting a background drawable can
        // replace a view's padding with the drawable's own. The payment label's values are then
        // applied to the dining label too.
        int bottom = holder.whether_payment.getPaddingBottom();
        int top = holder.whether_payment.getPaddingTop();
        int right = holder.whether_payment.getPaddingRight();
        int left = holder.whether_payment.getPaddingLeft();

        // Paid "0" shows unpaid on red and "1" shows paid on green; any other value changes
        // nothing, so a recycled row keeps the label it showed before.
        if (record.getPaid().equals("0")) {
            holder.whether_payment.setText("未付款");
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_payment.setPadding(left,top,right,bottom);
        }
        if (record.getPaid().equals("1")) {
            holder.whether_payment.setText("已付款");
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_payment.setPadding(left,top,right,bottom);
        }
        // Isuse follows the same rule: "0" shows not yet dined on red, and "1" shows dined on
        // green.
        if (record.getIsuse().equals("0")) {
            holder.whether_dining.setText("未就餐");
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_dining.setPadding(left,top,right,bottom);
        }
        if (record.getIsuse().equals("1")) {
            holder.whether_dining.setText("已就餐");
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_dining.setPadding(left,top,right,bottom);
        }

        // The listener captures the final position and looks the record up again when tapped, so
        // it reads whatever the list holds at that index at click time.
        holder.item_order_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CloudCateringActivity.class);
                OrderManagementWisdomResult.OrderManagementWisdomListFields record = (OrderManagementWisdomResult
                        .OrderManagementWisdomListFields) getItem(position);
                intent.putExtra("popPosition", popPosition);
                intent.putExtra("orderid", record.getOrderid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView order_no;

        TextView the_name;
        TextView place_the_order_of_time;

        TextView have_to_pay;
        TextView whether_payment;
        TextView whether_dining;

        LinearLayout item_order_management;
    }
}
