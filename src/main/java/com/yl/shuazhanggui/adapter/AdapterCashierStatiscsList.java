/*
 * Displays per-cashier order statistics, one row per CashierOrder with the cashier name, total
 * amount and record count. Row views are recycled through a ViewHolder stored in each row's tag.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.CashierStatiscsResult;

import java.util.ArrayList;

public class AdapterCashierStatiscsList extends BaseAdapter {

    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, which is used by reference.
     */
    private ArrayList<CashierStatiscsResult.CashierOrder> cashierOrderList = new ArrayList<>();

    public AdapterCashierStatiscsList(Context context, ArrayList<CashierStatiscsResult.CashierOrder> cashierOrderList) {
        this.context = context;
        this.cashierOrderList = cashierOrderList;
    }

    @Override
    public int getCount() {
        return cashierOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return cashierOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View view;
        // Only new rows are inflated and looked up. Recycled rows take the holder from the tag,
        // and convertView is returned in both cases.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_activity_cashier_statistic, null);
            mViewHolder = new ViewHolder();
            mViewHolder.cashier = convertView.findViewById(R.id.cashier);
            mViewHolder.total_amount = convertView.findViewById(R.id.total_amount);
            mViewHolder.number = convertView.findViewById(R.id.number);
            convertView.setTag(mViewHolder);
        } else {
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        }

        // getItem returns Object, so the record is cast back.
        CashierStatiscsResult.CashierOrder data = (CashierStatiscsResult.CashierOrder) getItem(position);

        mViewHolder.cashier.setText(data.getCashier());
        mViewHolder.total_amount.setText(data.getTotalAmount());
        mViewHolder.number.setText(data.getRecordCount());

        return convertView;
    }

    static class ViewHolder {

        TextView cashier, total_amount, number;

    }

}
