/*
 * Shows one order's details as label and value rows, one row per entry of details_of_the_data.
 * popPosition picks the labels: "0" and "3" share the dining labels, "1" uses the hotel labels and
 * "2" the mall labels, each indexed by the row position. The value text always comes from the data
 * array at that same position, and rows are recycled through a ViewHolder kept in the view tag.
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

public class AdapterListOrderDetails extends BaseAdapter {

    private Context context;
    private String popPosition;//订单来源（说明：0：餐饮、1：酒店、2：商城、3：预约）
    private String[] details_of_the_data;//详情的数据
    private String[] food_and_beverage = {"姓名", "电话", "地址", "就餐人数", "就餐形式", "就餐状态", "取货方式", "餐台", "预约时间"};//餐饮
    private String[] the_hotel = {"姓名", "电话", "入住时间", "退房时间", "付款方式", "下单渠道"};//酒店
    private String[] mall = {"姓名", "电话", "付款方式", "取货方式", "取货地址", "买家留言"};//商城

    public AdapterListOrderDetails(Context context, String popPosition, String[] details_of_the_data) {
        this.context = context;
        this.popPosition = popPosition;
        this.details_of_the_data = details_of_the_data;
    }

    @Override
    public int getCount() {
        // Row count follows the data, so the data must be no longer than the chosen label array
        // (9, 6 or 6 entries), or the label lookup throws ArrayIndexOutOfBoundsException.
        return details_of_the_data.length;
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
            holder.item_linearlayout = (LinearLayout) convertView.findViewById(R.id.item_linearlayout);
            holder.order_name = (TextView) convertView.findViewById(R.id.order_name);
            holder.order_content = (TextView) convertView.findViewById(R.id.order_content);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every part is made visible first because a recycled row may have been hidden for an
        // earlier empty field.
        holder.item_linearlayout.setVisibility(View.VISIBLE);
        holder.order_name.setVisibility(View.VISIBLE);
        holder.order_content.setVisibility(View.VISIBLE);
        holder.view.setVisibility(View.VISIBLE);
        if (popPosition.equals("0") || popPosition.equals("3")) {
            //0：餐饮（0:姓名,1:电话,2:地址,3:就餐人数,4:就餐形式,5:就餐状态,6:取货方式,7:餐台,8:预约时间）
            //3：预约（0:姓名,1:电话,2:地址,3:就餐人数,4:就餐形式,5:就餐状态,6:取货方式,7:餐台,8:预约时间）
            //如果不存在单独隐藏
            if (details_of_the_data[position] != null && details_of_the_data[position].equals("")) {
                // Name, dining form and dining status stay shown even when empty. For source "0",
                // an empty address at position 2 hides its whole row, while an empty value at
                // position 4 shows the label with blank content. A null value is never hidden,
                // since the check above needs a non-null empty string.
                if (position != 0 && position != 4 && position != 5) {
                    holder.item_linearlayout.setVisibility(View.GONE);
                    holder.order_name.setVisibility(View.GONE);
                    holder.order_content.setVisibility(View.GONE);
                    holder.view.setVisibility(View.GONE);
                }
            }
            holder.order_name.setText(food_and_beverage[position]);
        }
        if (popPosition.equals("1")) {
            //1：酒店（0:姓名,1:电话,2:入住时间,3:退房时间,4:付款方式,5:下单渠道）
            holder.order_name.setText(the_hotel[position]);
        }
        if (popPosition.equals("2")) {
            //2：商城
            holder.order_name.setText(mall[position]);
        }
        holder.order_content.setText(details_of_the_data[position]);

        return convertView;
    }

    static class ViewHolder {
        LinearLayout item_linearlayout;
        TextView order_name;
        TextView order_content;
        View view;
    }
}
