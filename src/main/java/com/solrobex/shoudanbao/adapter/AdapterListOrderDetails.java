/*
 * Shows order details as label and value rows. The label set is chosen by the order type string,
 * and the values come from a parallel string array. The count comes from the length passed in, not
 * from either array. The caller must therefore keep that length no larger than the value array or
 * the chosen label array.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;

/**
 * 订单详情
 */
public class AdapterListOrderDetails extends BaseAdapter {
    private Context context;                    //上下文
    private String popPosition;                 //传入的position
    /**
     * Used directly as the row count. With 12 for a restaurant order, positions 0 to 11 read both
     * arrays, but a length of 13 would throw ArrayIndexOutOfBoundsException at the labels.
     */
    private int length;                         //数据源长度
    private String[] details_of_the_data;       //数据源

    /**
     * Each label array lines up index by index with the value array: the restaurant set has 12
     * labels, the hotel set 11 and the mall set 14.
     */
    private String[] food_and_beverage = {"订单号", "订餐人", "电话", "地址", "支付状态", "总价", "就餐人数", "取货方式", "就餐形式", "餐台", "预约时间", "就餐时间"};
    private String[] the_hotel = {"订单号", "姓名", "电话", "房间类型", "房间数量", "总价", "入住时间", "退房时间", "付款方式", "状态", "下单渠道"};
    private String[] mall = {"订单号", "姓名", "电话", "数量", "总价", "付款状态", "发货状态", "付款方式", "取货方式", "状态", "买家留言", "收货地址", "下单时间", "发货时间"};

    /**
     * 订单详情获取数据
     *
     * @param context               上下文
     * @param popPosition           popPosition表示订单类型(0和3表示餐饮，1表示酒店住宿，2表示商城)
     * @param length                传入的数据长度
     * @param details_of_the_data   数据源
     */
    public AdapterListOrderDetails(Context context, String popPosition, int length, String[] details_of_the_data) {
        super();
        this.context = context;
        this.popPosition = popPosition;
        this.length = length;
        this.details_of_the_data = details_of_the_data;
    }

    @Override
    public int getCount() {
        return length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_details, null);
            holder = new ViewHolder();
            holder.order_name = (TextView) convertView.findViewById(R.id.order_name);       //订单详情字段  (订单号，时间....)
            holder.order_content = (TextView) convertView.findViewById(R.id.order_content); //订单详情字段内容
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Types "0" and "3" share the restaurant labels. For type "2" at position 4, the label is
        // mall[4], the total price label.
        if (popPosition.equals("0") || popPosition.equals("3")) {
            holder.order_name.setText(food_and_beverage[position]);
        }
        if (popPosition.equals("1")) {
            holder.order_name.setText(the_hotel[position]);
        }
        if (popPosition.equals("2")) {
            holder.order_name.setText(mall[position]);
        }
        // The value always comes from details_of_the_data at the same position, whatever the order
        // type.
        holder.order_content.setText(details_of_the_data[position]);
        return convertView;
    }

    static class ViewHolder {
        private TextView order_name;             //订单详情字段
        private TextView order_content;          //订单详情字段内容
    }
}
