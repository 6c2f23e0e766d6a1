/*
 * Binds hotel order records to list rows showing order number, name, time, price, and two status
 * badges built from the paid and isuse string codes. Each badge's colour and text come from a "0"
 * or "1" code, with the badge padding saved and restored around the background change. Tapping a
 * row opens OnlineOrderDetailsActivity with the order id, the isuse code, and the popPosition
 * string given to the constructor. Rows are reused through a holder stored in the view tag.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderDetailsActivity;
import com.yl.shuazhanggui.json.OrderManagementHotelResult;

import java.util.ArrayList;

public class AdapterHotel extends BaseAdapter{

    private ArrayList<OrderManagementHotelResult.OrderManagementHotelListFields> records_hotel;
    private Context context;
    /**
     * Passed unchanged to the details screen as the "popPosition" extra; nothing else in the
     * adapter reads it.
     */
    private String popPosition;

    public AdapterHotel(Context context,String popPosition, ArrayList<OrderManagementHotelResult.OrderManagementHotelListFields> records) {
        this.context = context;
        this.popPosition = popPosition;
        this.records_hotel =records;
    }

    @Override
    public int getCount() {
        return records_hotel.size();
    }

    @Override
    public Object getItem(int i) {
        return records_hotel.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_list_order_management,null);
            viewHolder = new ViewHolder();
            viewHolder.order_no = view.findViewById(R.id.order_no);
            viewHolder.the_name = view.findViewById(R.id.the_name);
            viewHolder.place_the_order_of_time = view.findViewById(R.id.place_the_order_of_time);
            viewHolder.have_to_pay = view.findViewById(R.id.have_to_pay);
            viewHolder.whether_payment = view.findViewById(R.id.whether_payment);
            viewHolder.whether_dining = view.findViewById(R.id.whether_dining);
            viewHolder.item_order_management = view.findViewById(R.id.item_order_management);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //选中所要填充的数据
        final OrderManagementHotelResult.OrderManagementHotelListFields record = (OrderManagementHotelResult.OrderManagementHotelListFields) getItem(position);
        viewHolder.order_no.setText(record.getOrderid());
        viewHolder.the_name.setText(record.getName());
        viewHolder.place_the_order_of_time.setText(record.getTime());
        // The price string is shown as is after the currency sign, e.g. "128.00" becomes
        // "￥128.00", with no number formatting.
        viewHolder.have_to_pay.setText("￥"+record.getPrice());
        // Padding is read before the backgrounds change because setBackgroundResource can replace
        // a view's padding with the drawable's own; the payment badge's values are reapplied to
        // both badges.
        int textPaddingBottom = viewHolder.whether_payment.getPaddingBottom();
        int textPaddingTop = viewHolder.whether_payment.getPaddingTop();
        int textPaddingRight = viewHolder.whether_payment.getPaddingRight();
        int textPaddingLeft = viewHolder.whether_payment.getPaddingLeft();
        // "0" gives a red unpaid badge and "1" a green paid one; any other code leaves the badge
        // exactly as it was from the previous bind.
        if (record.getPaid().equals("0")){
            viewHolder.whether_payment.setText("未付款");
            viewHolder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
            viewHolder.whether_payment.setPadding(textPaddingLeft,textPaddingTop,textPaddingRight,textPaddingBottom);
        }else if (record.getPaid().equals("1")){
            viewHolder.whether_payment.setText("已付款");
            viewHolder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
            viewHolder.whether_payment.setPadding(textPaddingLeft,textPaddingTop,textPaddingRight,textPaddingBottom);
        }

        // The same rule for check-in: "0" gives a red not-checked-in badge, "1" a green checked-in
        // one, and other codes change nothing.
        if (record.getIsuse().equals("0")){
            viewHolder.whether_dining.setText("未入住");
            viewHolder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
            viewHolder.whether_dining.setPadding(textPaddingLeft,textPaddingTop,textPaddingRight,textPaddingBottom);
        }else if (record.getIsuse().equals("1")){
            viewHolder.whether_dining.setText("已入住");
            viewHolder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
            viewHolder.whether_dining.setPadding(textPaddingLeft,textPaddingTop,textPaddingRight,textPaddingBottom);
        }

        //跳转到详情
        viewHolder.item_order_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is captured at bind time, so the click opens the order this row
                // showed when it was bound; a new Intent is built for each click.
                Intent intent = new Intent(context, OnlineOrderDetailsActivity.class);
                intent.putExtra("popPosition",popPosition);
                intent.putExtra("orderid",record.getOrderid());
                intent.putExtra("isuse",record.getIsuse());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class ViewHolder{
        TextView order_no;// 订单编号
        TextView the_name;// 名称
        TextView place_the_order_of_time;// 下单时间
        TextView have_to_pay;// 总计
        TextView whether_payment;// 是否付款
        TextView whether_dining;// 是否入住
        LinearLayout item_order_management;
    }

}
