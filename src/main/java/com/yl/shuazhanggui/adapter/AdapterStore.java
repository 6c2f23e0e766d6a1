/*
 * Binds a list of store orders to rows of an order-management list and opens an order's detail
 * screen when a row is tapped. The adapter holds the caller's list by reference, so getCount and
 * getItem see later changes to it once notifyDataSetChanged is called. getView inflates a row only
 * when no recycled view is offered and caches its child views in a ViewHolder tag. It then fills
 * every field from the record at that position, and the click listener carries the popPosition
 * given at construction along with the order id.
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
import com.yl.shuazhanggui.json.OrderManagementStoreResult;

import java.util.ArrayList;

public class AdapterStore extends BaseAdapter {
    private Context context;
    private ArrayList<OrderManagementStoreResult.OrderManagementStoreListFields> records_store;
    /**
     * Passed unchanged as the popPosition extra to each detail screen this adapter opens; nothing
     * else here reads it.
     */
    private String popPosition;
    public AdapterStore(Context context, String popPosition, ArrayList<OrderManagementStoreResult.OrderManagementStoreListFields> records_store){
        this.context = context;
        this.popPosition = popPosition;
        this.records_store = records_store;
    }

    @Override
    public int getCount() {
        return records_store.size();
    }

    @Override
    public Object getItem(int position) {
        return records_store.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so only then is the layout
        // inflated and the child views looked up. The holder is stored as the tag so the else
        // branch can reuse those views without another findViewById.
        if (convertView== null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_management,null);
            viewHolder = new ViewHolder();
            viewHolder.order_no = (TextView)convertView.findViewById(R.id.order_no);
            viewHolder.the_name = (TextView)convertView.findViewById(R.id.the_name);
            viewHolder.place_the_order_of_time = (TextView)convertView.findViewById(R.id.place_the_order_of_time);
            viewHolder.have_to_pay = (TextView)convertView.findViewById(R.id.have_to_pay);
            viewHolder.whether_payment = (TextView)convertView.findViewById(R.id.whether_payment);
            viewHolder.whether_dining = (TextView)convertView.findViewById(R.id.whether_dining);
            viewHolder.item_order_management = (LinearLayout) convertView.findViewById(R.id.item_order_management);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below captures this row's record; a recycled view gets a new
        // listener on every bind, which replaces the previous one.
        final OrderManagementStoreResult.OrderManagementStoreListFields record = (OrderManagementStoreResult.OrderManagementStoreListFields)getItem(position);
        viewHolder.order_no.setText(record.getOrderid());
        viewHolder.the_name.setText(record.getName());
        viewHolder.place_the_order_of_time.setText(record.getTime());
        viewHolder.have_to_pay.setText("￥"+record.getPrice());
        // Padding is read before the background changes and written back afterwards, because
        // setBackgroundResource can replace a view's padding with that of the new drawable. The
        // same four values, taken from whether_payment, are also applied to whether_dining.
        int paddingBootom = viewHolder.whether_payment.getPaddingBottom();
        int paddingTop = viewHolder.whether_payment.getPaddingTop();
        int paddingRight = viewHolder.whether_payment.getPaddingRight();
        int paddingLeft = viewHolder.whether_payment.getPaddingLeft();
        // getPaid() must be non-null because equals is called on it. "0" shows the unpaid label on
        // a red badge and "1" the paid label on a green one; any other value sets nothing, so a
        // recycled row keeps what it showed before.
        if (record.getPaid().equals("0")){
            viewHolder.whether_payment.setText("未付款");
            viewHolder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
            viewHolder.whether_payment.setPadding(paddingLeft,paddingTop,paddingRight,paddingBootom);
        }else if (record.getPaid().equals("1")){
            viewHolder.whether_payment.setText("已付款");
            viewHolder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
            viewHolder.whether_payment.setPadding(paddingLeft,paddingTop,paddingRight,paddingBootom);
        }
        // Same two-state badge for the shipped flag: "0" gives red not-shipped and "1" gives green
        // shipped, while other values leave the previous content.
        if (record.getSent().equals("0")){
            viewHolder.whether_dining.setText("未发货");
            viewHolder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
            viewHolder.whether_dining.setPadding(paddingLeft,paddingTop,paddingRight,paddingBootom);
        }else if (record.getSent().equals("1")){
            viewHolder.whether_dining.setText("已发货");
            viewHolder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
            viewHolder.whether_dining.setPadding(paddingLeft,paddingTop,paddingRight,paddingBootom);
        }
        // Tapping anywhere on the row layout opens the order detail screen for the captured
        // record's order id.
        viewHolder.item_order_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OnlineOrderDetailsActivity.class);
                intent.putExtra("popPosition",popPosition);
                intent.putExtra("orderid",record.getOrderid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    static class ViewHolder{
        TextView order_no,the_name,place_the_order_of_time,have_to_pay,whether_payment,whether_dining;
        LinearLayout item_order_management;
    }
}
