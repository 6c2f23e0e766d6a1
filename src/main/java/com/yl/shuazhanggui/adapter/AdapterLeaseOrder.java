/*
 * Binds lease orders to list rows showing order number, order time, item count and total deposit.
 * The list is kept by reference, so the caller changes it and calls notifyDataSetChanged to
 * refresh. Rows reuse recycled views through a ViewHolder stored in each view's tag.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.LeaseOrderResult;

import java.util.ArrayList;

/**
 * <p>Title:AdapterLeaseOrder</p>
 * <p>Description:租赁订单列表适配器</p>
 */
public class AdapterLeaseOrder extends BaseAdapter {

    private Context context;

    private ArrayList<LeaseOrderResult.Result_data.Datainfos> records;//租赁订单列表

    public AdapterLeaseOrder(Context context, ArrayList<LeaseOrderResult.Result_data.Datainfos> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row inflates the layout once and caches its four text views in the tag; a recycled
        // row reads them back and skips findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_lease_order, null);
            viewHolder = new ViewHolder();
            viewHolder.order_num = (TextView) view.findViewById(R.id.order_num);
            viewHolder.creat_time = (TextView) view.findViewById(R.id.creat_time);
            viewHolder.number_total = (TextView) view.findViewById(R.id.number_total);
            viewHolder.total_deposit = (TextView) view.findViewById(R.id.total_deposit);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Position is an index into records, so it must be below getCount.
        LeaseOrderResult.Result_data.Datainfos record = records.get(position);
        // All four texts are set on every bind, so a recycled row never shows another order's
        // values.
        viewHolder.order_num.setText("订单编号：" + record.getOrder_num());//订单编号
        viewHolder.creat_time.setText("下单时间：" + record.getCreat_time());//下单时间
        viewHolder.number_total.setText("共" + record.getNumber_total() + "件");//商品数量
        viewHolder.total_deposit.setText("押金：￥" + record.getTotal_deposit());//押金合计
        return view;
    }

    static class ViewHolder {
        TextView order_num;//订单编号
        TextView creat_time;//下单时间
        TextView number_total;//数量
        TextView total_deposit;//押金
    }
}
