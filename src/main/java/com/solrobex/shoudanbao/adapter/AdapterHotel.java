/*
 * Shows hotel orders as list rows and opens an order's detail screen when its row is tapped.
 * getView fills in the order number, name, time and price, then sets red or green badges for the
 * paid flag and the check-in flag. The row click starts CloudCateringActivity with the stored
 * popPosition, the order id and the check-in flag. The layout inflater and popPosition come from
 * the caller and are used unchanged for every row.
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
import com.solrobex.shoudanbao.json.OrderManagementHotelResult;

import java.util.ArrayList;

public class AdapterHotel extends BaseAdapter {
    private ArrayList<OrderManagementHotelResult.OrderManagementHotelListFields> records_hotel;
    private Context context;
    /**
     * Passed through unchanged to the detail screen as the "popPosition" extra.
     */
    private String popPosition;
    private LayoutInflater inflater;

    public AdapterHotel(Context context, String popPosition, LayoutInflater inflater, ArrayList<OrderManagementHotelResult.OrderManagementHotelListFields> records_hotel) {
        this.context = context;
        this.popPosition = popPosition;
        this.inflater = inflater;
        this.records_hotel = records_hotel;
    }

    @Override
    public int getCount() {
        return records_hotel.size();
    }

    @Override
    public Object getItem(int position) {
        return records_hotel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with the caller's inflater; a recycled row takes its holder from
        // the tag.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.item_list_order_management, null);
            holder = new ViewHolder();
            holder.order_no = (TextView) view.findViewById(R.id.order_no);
            holder.the_name = (TextView) view.findViewById(R.id.the_name);
            holder.place_the_order_of_time = (TextView) view
                    .findViewById(R.id.place_the_order_of_time);
            holder.have_to_pay = (TextView) view
                    .findViewById(R.id.have_to_pay);
            holder.whether_payment = (TextView) view
                    .findViewById(R.id.whether_payment);
            holder.whether_dining = (TextView) view
                    .findViewById(R.id.whether_dining);

            holder.item_order_management = (LinearLayout) view
                    .findViewById(R.id.item_order_management);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderManagementHotelResult.OrderManagementHotelListFields record = (OrderManagementHotelResult.OrderManagementHotelListFields) getItem(position);
        holder.order_no.setText(record.getOrderid());
        holder.the_name.setText(record.getName());
        holder.place_the_order_of_time.setText(record.getTime());
        // The price is shown with a yuan sign prefix, for example "88" becomes "￥88".
        holder.have_to_pay.setText("￥"+ record.getPrice());
        // Padding is read before any background change because setting a background drawable can
        // replace a view's padding with the drawable's. The four values come from whether_payment
        // alone and are reapplied to both badges, so both badges end up with the same padding.
        int bottom = holder.whether_payment.getPaddingBottom();
        int top = holder.whether_payment.getPaddingTop();
        int right = holder.whether_payment.getPaddingRight();
        int left = holder.whether_payment.getPaddingLeft();
        // Paid "0" gives the unpaid label on red and "1" the paid label on green; other values
        // leave the badge as the recycled view had it.
        if (record.getPaid().equals("0")) {
            holder.whether_payment.setText("未付款");
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_payment.setPadding(left, top, right, bottom);
        }
        if (record.getPaid().equals("1")) {
            holder.whether_payment.setText("已付款");
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_payment.setPadding(left, top, right, bottom);
        }
        // The check-in flag follows the same pattern, with "0" for not checked in and "1" for
        // checked in.
        if (record.getIsuse().equals("0")) {
            holder.whether_dining.setText("未入住");
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_dining.setPadding(left, top, right, bottom);
        }
        if (record.getIsuse().equals("1")) {
            holder.whether_dining.setText("已入住");
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_dining.setPadding(left, top, right, bottom);
        }
        // The listener captures position and looks the record up again when tapped, so it reads
        // whatever entry is at that index at click time.
        holder.item_order_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                    CloudCateringActivity.class);
                OrderManagementHotelResult.OrderManagementHotelListFields record = (OrderManagementHotelResult.OrderManagementHotelListFields) getItem(position);
                intent.putExtra("popPosition", popPosition);
                intent.putExtra("orderid", record.getOrderid());
                intent.putExtra("isuse", record.getIsuse());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Keeps the row's six text views and its clickable container so that rebinding skips lookups.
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
