/*
 * Lists transactions for the bill-printing page, numbered from 1, each with its trace number, its
 * amount after refunds to two decimals and its start time.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.RecordsResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 打印账单页的交易明细：序号、订单编号、消费金额（交易额减退款）、消费时间，与打印的明细清单一致
 */
public class AdapterPrintAllBilling extends BaseAdapter {

    private Context context;
    private ArrayList<RecordsResult.Lists> records;
    /**
     * One formatter per adapter, always giving two decimals, e.g. 3 shows as 3.00.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public AdapterPrintAllBilling(Context context, ArrayList<RecordsResult.Lists> records) {
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_print_all_billing, null);
            viewHolder = new ViewHolder();
            viewHolder.order_no = (TextView) convertView.findViewById(R.id.order_no);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecordsResult.Lists record = records.get(position);
        // Position is 0-based, so the first row reads 1.
        viewHolder.order_no.setText((position + 1) + ".订单编号：" + record.getTrace_num());
        // 如交易额 50.00、退款 20.00，显示 30.00
        double money = record.getTotal_fee() - record.getRefund_fee();
        // A fully refunded order, such as 50.00 minus 50.00, shows 0.00.
        viewHolder.price.setText("消费金额：" + df.format(money) + "元");
        viewHolder.time.setText("消费时间：" + record.getTrans_begin());
        return convertView;
    }

    static class ViewHolder {
        TextView order_no;
        TextView price;
        TextView time;
    }
}
