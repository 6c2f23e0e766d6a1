/*
 * Fills a list with one row per related order record, showing its title, order number, start and
 * payment times, an icon picked from the payment client code, the amount and a status label.
 * getView reuses rows through a ViewHolder kept in the row's tag, so each field it sets has to be
 * set again on every call, or a recycled row would keep the previous record's value. When
 * clickable is true, tapping a row opens the order details screen with the order and merchant
 * numbers and then finishes the hosting activity, which has to be a BaseActivity for the cast in
 * the listener to succeed.
 */
package com.yl.shuazhanggui.adapter;

import android.app.Activity;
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
import com.yl.shuazhanggui.json.OrderDetaiInfoResult;

import java.util.ArrayList;

public class AdapterOfflineChargeSheet2 extends BaseAdapter {
    private Context context;
    private Fragment fragment;
    /**
     * Every constructor replaces this empty list with the caller's list by reference, so changes
     * the caller makes to that list show up after notifyDataSetChanged, and a null list makes
     * getCount fail.
     */
    private ArrayList<OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean>records = new ArrayList<>();
    /**
     * Starts as true and can only be changed through the constructor that takes a boolean, so for
     * one adapter either every row gets a click listener or none does.
     */
    private boolean clickable = true;

    public AdapterOfflineChargeSheet2( Context context, ArrayList<OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean> records) {
        this.context = context;
        this.records = records;
    }

    public AdapterOfflineChargeSheet2(Context context, ArrayList<OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean> records, Fragment fragment) {
        this.context = context;
        this.records = records;
        this.fragment = fragment;
    }
    public AdapterOfflineChargeSheet2( Context context, ArrayList<OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean> records,boolean clickable) {
        this.context = context;
        this.records = records;
        this.clickable = clickable;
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
        // The id is simply the row index, so it names a position rather than a particular record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled row is available, so the layout is inflated and its views are looked up
        // once; later calls read the same holder back from the tag.
        if (convertView==null){
            // Inflating with a null parent means the root layout parameters declared in the XML
            // are not applied by the inflater.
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

        final OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean record = (OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean) getItem(position);
        //支付方式
        holder.payment_methods.setText(record.getOrderTitle());
        //订单号
        holder.order_id.setText(record.getOrderNum());
        //创建时间
        holder.item_time.setText("创建时间："+record.getTransStart());
        //支付时间
        holder.payment_time.setText("支付时间："+record.getTransTime());

        //支付方式 图标
        switch (String.valueOf(record.getPayClient())){
            // The payment client code is turned into its string form before matching, so a value
            // of 11 gives "11" and selects bill_jingdong; codes 2 and 4 share the same drawable,
            // and codes not listed, such as 8 or 10, fall to the default case.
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
            // Clearing the image keeps a recycled row from showing the icon of the record it last
            // displayed.
            default:
                holder.offline_image.setImageDrawable(null);
                break;
        }

        //交易金额
        switch (record.getOrderType()){
            // Order types 1 and 7 show both amounts; a total of "10.00" and a seller fee of "9.94"
            // render as "￥10.00" and "￥9.94(实收)".
            case 1:
            case 7:
                holder.item_price.setText("￥"+record.getTotalFee());
                holder.seller_fee.setText("￥"+record.getSellerFee()+"(实收)");
                holder.seller_fee.setVisibility(View.VISIBLE);
                break;
            // Hiding seller_fee explicitly matters because a recycled row may have had it made
            // visible by a type 1 or 7 record.
            default://其他
                holder.item_price.setText("￥"+record.getTotalFee());
                holder.seller_fee.setVisibility(View.GONE);
                break;
        }

        //支付状态
        switch (String.valueOf(record.getStatus())){
            // Only status codes 0, 2, 6 and 8 get a label; any other code clears the text so no
            // stale label remains.
            case "0":
                holder.payment_status.setText("未支付");
                break;
            case "2":
                holder.payment_status.setText("交易成功");
                break;
            case "6":
                holder.payment_status.setText("交易关闭");
                break;
            case "8":
                holder.payment_status.setText("交易失败");
                break;
            default:
                holder.payment_status.setText("");
                break;
        }
        // The scroll view is hidden on every row, so the summary views looked up with it (income,
        // count, total, refund) are never shown by this adapter.
        holder.main.setVisibility(View.GONE);
        //详情
        if (clickable){
            holder.layout_onItemClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The details screen receives the record's order and merchant numbers under
                    // the "orderNum" and "merchantNum" extra keys.
                    Intent intent=new Intent();
                    intent.setClass(context, OfflineChargeSheetDetailsActivity.class);
                    intent.putExtra("orderNum",record.getOrderNum());
                    intent.putExtra("merchantNum",record.getMerchantNum());
                    context.startActivity(intent);

                    // The cast throws ClassCastException unless the adapter was built with a
                    // BaseActivity as its context.
                    BaseActivity activity = (BaseActivity) context;
                    // finishcalled is static, so the flag is shared by every BaseActivity
                    // instance, and it is set before finish() runs, which removes the list screen
                    // so going back does not return to it.
                    BaseActivity.finishcalled = true;
                    ((Activity)context).finish();
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the views found once at inflation, so rebinding a recycled row skips the findViewById
     * calls.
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
