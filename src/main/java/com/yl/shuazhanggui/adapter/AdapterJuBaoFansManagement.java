/*
 * Shows a JuBao fan's transaction records in a ListView. getView inflates
 * item_list_fans_management only for new rows, caches the row's views in a ViewHolder tag, and
 * fills the transaction type and start time from the record at that position. showStatus maps the
 * short type code to its label.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.JuBaoCustomerListResult;

import java.util.ArrayList;

/**
 * <p>Title:AdapterJuBaoFansManagement</p>
 * <p>Description:聚宝粉丝交易记录Adapter </p>
 */

public class AdapterJuBaoFansManagement extends BaseAdapter {

    private Context context;

    private ArrayList<JuBaoCustomerListResult.JuBaoCustomerListData> records = new ArrayList<>();//交易记录列表

    public AdapterJuBaoFansManagement(Context context, ArrayList<JuBaoCustomerListResult.JuBaoCustomerListData> records) {
        this.context = context;
        // The list is kept by reference. The fans management activity builds this adapter over its
        // own records list, so later changes to that list show up after a refresh.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_fans_management, null);
            viewHolder = new ViewHolder();

            viewHolder.head_portrait = (ImageView) view.findViewById(R.id.head_portrait);
            viewHolder.transaction_type = (TextView) view.findViewById(R.id.transaction_type);
            viewHolder.trading_hours = (TextView) view.findViewById(R.id.trading_hours);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        JuBaoCustomerListResult.JuBaoCustomerListData record = (JuBaoCustomerListResult.JuBaoCustomerListData) getItem(i);

        // The raw type code passes through showStatus. Codes other than S1 to S4 produce an empty
        // label.
        viewHolder.transaction_type.setText(showStatus(record.getTrans_type()));

        // The start time is shown exactly as received, with no date formatting.
        viewHolder.trading_hours.setText(record.getTrans_begin());
        return view;
    }

    static class ViewHolder {
        TextView trading_hours;//交易时间
        TextView transaction_type;//交易类型
        ImageView head_portrait;//头像
    }

    /**
     * 交易类型
     *
     * @param transType
     */
    private String showStatus(String transType) {
        // The result starts empty, so an unmatched code such as "S5" falls through every case and
        // the method returns "" instead of a label.
        String string = "";
        switch (transType) {
            case "S1":
                string = "条码支付";
                break;
            case "S2":
                string = "撤销订单";
                break;
            case "S3":
                string = "退款";
                break;
            case "S4":
                string = "扫码支付";
                break;

        }
        return string;
    }
}
