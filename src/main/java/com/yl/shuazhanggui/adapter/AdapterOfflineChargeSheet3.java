/*
 * Binds order list records to rows of the offline charge sheet layout, showing the order number,
 * start and payment times, a payment client icon, a signed and coloured amount, and a status
 * label. getView recycles rows through a ViewHolder stored in the row tag, and because the status
 * step runs after the icon step, it can replace the icon for unpaid or failed orders. Every row
 * gets a click listener that records an "order_detail" event on the hosting BaseActivity and then
 * opens the order details screen with the order number, merchant number and extra data, leaving
 * the current screen open.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.json.RecordsResult2;

import java.util.ArrayList;

public class AdapterOfflineChargeSheet3 extends BaseAdapter {
    private Context context;
    private Fragment fragment;
    /**
     * Each constructor swaps in the caller's list by reference, so later edits to that list appear
     * after notifyDataSetChanged, and a null list makes getCount fail.
     */
    private ArrayList<RecordsResult2.ResultDataBean.OrderListBean>records = new ArrayList<>();

    public AdapterOfflineChargeSheet3(Context context, ArrayList<RecordsResult2.ResultDataBean.OrderListBean> records) {
        this.context = context;
        this.records = records;
    }

    public AdapterOfflineChargeSheet3(Context context, ArrayList<RecordsResult2.ResultDataBean.OrderListBean> records, Fragment fragment) {
        this.context = context;
        this.records = records;
        this.fragment = fragment;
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
        // The position doubles as the id, so ids follow row order rather than identify records.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for a fresh row; a recycled row gets its holder
        // back from the tag set below.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_list_offline_charge_sheet,null);
            holder=new ViewHolder();
            holder.main= (HorizontalScrollView) convertView.findViewById(R.id.main);
            holder.income_amount= (TextView) convertView.findViewById(R.id.income_amount);
            holder.record_count= (TextView) convertView.findViewById(R.id.record_count);
            holder.total_amount= (TextView) convertView.findViewById(R.id.total_amount);
            holder.refund_amount= (TextView) convertView.findViewById(R.id.refund_amount);
            holder.layout_onItemClick= (LinearLayout) convertView.findViewById(R.id.layout_onItemClick);
            holder.order_id= (TextView) convertView.findViewById(R.id.order_id);
            holder.offline_image= (ImageView) convertView.findViewById(R.id.offline_image);
            holder.payment_methods= (TextView) convertView.findViewById(R.id.payment_methods);
            holder.item_price= (TextView) convertView.findViewById(R.id.item_price);
            holder.seller_fee= (TextView) convertView.findViewById(R.id.seller_fee);
            holder.item_time= (TextView) convertView.findViewById(R.id.item_time);
            holder.payment_time= (TextView) convertView.findViewById(R.id.payment_time);
            holder.payment_status= (TextView) convertView.findViewById(R.id.payment_status);

            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // The cast is safe only because records holds nothing but OrderListBean entries, which is
        // all its generic type allows.
        final RecordsResult2.ResultDataBean.OrderListBean record = (RecordsResult2.ResultDataBean.OrderListBean) getItem(position);
        //订单号
        holder.order_id.setText(record.getOrderNum());
        //创建时间
        holder.item_time.setText("创建时间："+record.getTransStart());
        //支付时间
        holder.payment_time.setText("支付时间："+record.getTransTime());

        //支付方式 图标
        switch (String.valueOf(record.getPayClient())){
            // The code is compared as a string, so a payment client of 7 gives "7" and the card
            // icon; 2 and 4 share the same drawable, and unlisted codes go to the default case.
            case "1":
                holder.offline_image.setImageResource(R.drawable.bill_wechat);
                break;
            case "2":
                holder.offline_image.setImageResource(R.drawable.bill_alipay);
                break;
            case "3":
                holder.offline_image.setImageResource(R.drawable.bill_baidu);
                break;
            case "4":
                holder.offline_image.setImageResource(R.drawable.bill_alipay);
                break;
            case "5":
                holder.offline_image.setImageResource(R.drawable.bill_wing_payment);
                break;
            case "6":
                holder.offline_image.setImageResource(R.drawable.quick_payment_logo);
                break;
            case "7":
                holder.offline_image.setImageResource(R.drawable.bill_pay_by_card);
                break;
            case "9":
                holder.offline_image.setImageResource(R.drawable.bill_qq);
                break;
            case "11":
                holder.offline_image.setImageResource(R.drawable.bill_jingdong);
                break;
            // Clearing the drawable stops a recycled row from keeping the previous record's icon.
            default:
                holder.offline_image.setImageDrawable(null);
                break;
        }

        //支付方式
        holder.payment_methods.setText(record.getOrderTitle());

        //交易金额
        switch (record.getOrderType()){
            // Incoming types 1 and 7 are shown in blue with a plus sign and the seller fee beside
            // them, so a total of "10.00" and a fee of "9.94" become "+10.00" and "+9.94(实收)".
            case 1:
            case 7:
                holder.item_price.setText("+"+record.getTotalFee());
                holder.item_price.setTextColor(context.getResources().getColor(R.color.blue_color));
                holder.seller_fee.setText("+"+record.getSellerFee()+"(实收)");
                holder.seller_fee.setTextColor(context.getResources().getColor(R.color.blue_color));
                holder.seller_fee.setVisibility(View.VISIBLE);
                break;
            // Types 2 and 8 prefix the total with a minus and use red, so "10.00" shows as
            // "-10.00"; seller_fee is hidden because a recycled row may have left it visible.
            case 2:
                holder.item_price.setText("-"+record.getTotalFee());
                holder.item_price.setTextColor(context.getResources().getColor(R.color.tv_Red));
                holder.seller_fee.setVisibility(View.GONE);
                break;
            // Types 5, 6 and 9 show the total as received, with no sign added, in red.
            case 5:
                holder.item_price.setText(record.getTotalFee());
                holder.item_price.setTextColor(context.getResources().getColor(R.color.tv_Red));
                holder.seller_fee.setVisibility(View.GONE);
                break;
            case 6:
                holder.item_price.setText(record.getTotalFee());
                holder.item_price.setTextColor(context.getResources().getColor(R.color.tv_Red));
                holder.seller_fee.setVisibility(View.GONE);
                break;
            case 8:
                holder.item_price.setText("-"+record.getTotalFee());
                holder.item_price.setTextColor(context.getResources().getColor(R.color.tv_Red));
                holder.seller_fee.setVisibility(View.GONE);
                break;
            case 9:
                holder.item_price.setText(record.getTotalFee());
                holder.item_price.setTextColor(context.getResources().getColor(R.color.tv_Red));
                holder.seller_fee.setVisibility(View.GONE);
                break;
            // Any other type shows the plain total in blue; resetting the colour here matters
            // because a recycled row may still be red.
            default://其他
                holder.item_price.setText(record.getTotalFee());
                holder.item_price.setTextColor(context.getResources().getColor(R.color.blue_color));
                holder.seller_fee.setVisibility(View.GONE);
                break;
        }

        //支付状态
        switch (String.valueOf(record.getStatus())){
            // Statuses 0 and 8 replace the payment client icon with bill_did_not_pay; this only
            // works because this switch runs after the icon switch, which would otherwise
            // overwrite it.
            case "0":
                holder.payment_status.setText("未支付");
                holder.offline_image.setImageResource(R.drawable.bill_did_not_pay);
                break;
            // Statuses 2 and 6 change only the text and keep the payment client icon chosen above.
            case "2":
                holder.payment_status.setText("交易成功");
                break;
            case "6":
                holder.payment_status.setText("交易关闭");
                break;
            case "8":
                holder.payment_status.setText("交易失败");
                holder.offline_image.setImageResource(R.drawable.bill_did_not_pay);
                break;
            // Unknown status codes clear the label so a recycled row does not keep an old status.
            default:
                holder.payment_status.setText("");
                break;
        }
        // The summary scroll view is hidden for every row, so the income, count, total and refund
        // views found at inflation never show.
        holder.main.setVisibility(View.GONE);
        //详情
        holder.layout_onItemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)context).onevent("order_detail");
                // The event call above casts context to BaseActivity, so a click throws
                // ClassCastException unless the adapter was created with one; the event is
                // recorded before the details screen starts.
                Intent intent=new Intent();
                intent.setClass(context, OfflineChargeSheetDetailsActivity.class);
                intent.putExtra("orderNum",record.getOrderNum());
                intent.putExtra("merchantNum",record.getMerchantNum());
                // The record's extra data is passed on as returned by getDataExtra, next to the
                // order and merchant numbers.
                intent.putExtra("dataExtra",record.getDataExtra());
                // The current activity is not finished, so going back from the details screen
                // returns to this list.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views once per inflation so later binds only set values.
     */
    static class ViewHolder {
        HorizontalScrollView main;
        TextView income_amount,record_count,total_amount,refund_amount;
        LinearLayout layout_onItemClick;
        TextView order_id;
        ImageView offline_image;
        TextView payment_methods;
        TextView item_price,seller_fee;
        TextView item_time;
        TextView payment_time;
        TextView payment_status;
    }
}
