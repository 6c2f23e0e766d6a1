/*
 * Binds per-store trading totals to striped rows and opens a store's trading detail screen when a
 * row is tapped. getView reuses recycled rows through a ViewHolder tag and colours each row by its
 * position. It fills the name, collected amount and transaction count from the record, and the
 * click listener passes the store's merchant number on to the detail screen.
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
import com.yl.shuazhanggui.activity.homePage.shopIncome.StoresTradingDataDetailsActivity;
import com.yl.shuazhanggui.json.StoresTradingResult;

import java.util.ArrayList;

public class AdapterStoresTradingData extends BaseAdapter {
    private ArrayList<StoresTradingResult.Lists> records;
    private Context context;
    public AdapterStoresTradingData(Context context,  ArrayList<StoresTradingResult.Lists> records){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView== null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_stores_trading_data,null);
            viewHolder = new ViewHolder();
            viewHolder.item_data = (LinearLayout) convertView.findViewById(R.id.item_data);
            viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.paid_in_amount = (TextView) convertView.findViewById(R.id.paid_in_amount);
            viewHolder.transaction_pen_number = (TextView) convertView.findViewById(R.id.transaction_pen_number);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StoresTradingResult.Lists record = records.get(position);
        // Position modulo the two colours alternates the stripes: even rows get opaque white and
        // odd rows 0xFFFAFAFA, so position 3 gives index 1.
        int ii = position % colors.length;
        viewHolder.item_data.setBackgroundColor(colors[ii]);
        viewHolder.store_name.setText(record.getMerchant_name());
        // An empty total_fee is shown as 0.00 instead of a blank amount; getTotal_fee() must be
        // non-null because equals is called on it.
        if(!record.getTotal_fee().equals("")){
            viewHolder.paid_in_amount.setText("实收金额："+record.getTotal_fee());
        }else {
            viewHolder.paid_in_amount.setText("实收金额："+"0.00");
        }
        viewHolder.transaction_pen_number.setText("交易笔数："+record.getTotal_count());
        // The listener captures this bind's record, so a recycled row opens the store it currently
        // shows.
        viewHolder.item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,StoresTradingDataDetailsActivity.class);
                intent.putExtra("merchant_num",record.getMerchant_num());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    static class ViewHolder{
        TextView store_name,paid_in_amount,transaction_pen_number;
        LinearLayout item_data;
    }
    /**
     * Alternating ARGB row backgrounds. As an instance field it is initialised at construction, so
     * it is ready before any getView call even though it is declared last.
     */
    private int[] colors = new int[]{0xFFFFFFFF,0xFFFAFAFA};
}
