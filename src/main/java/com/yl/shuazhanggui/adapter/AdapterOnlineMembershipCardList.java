/*
 * Lists membership card or points records, with two mode fields deciding which record fields fill
 * a row and how they are labelled. membership_card_or_integral chooses card mode (0: card number,
 * price, create time and paid text) or points mode (1: category, score, time and a fixed success
 * text), and consumption_or_recharge chooses the consumption or recharge caption. The setters only
 * change the fields, so visible rows follow only after notifyDataSetChanged. In points mode, rows
 * whose score sign does not fit the chosen direction are hidden rather than removed, so getCount
 * still counts them.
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
import com.yl.shuazhanggui.json.RechagerResult;

import java.util.ArrayList;

public class AdapterOnlineMembershipCardList extends BaseAdapter {

    private Context context;
    private ArrayList<RechagerResult.RechagerFields> records;
    /**
     * Values other than 0 or 1 skip all text binding, so a recycled row would keep its old values.
     */
    private int membership_card_or_integral=0; //membership_card_or_integral 0:会员卡记录，1：积分记录
    /**
     * Values other than 0 or 1 leave the caption unset.
     */
    private int consumption_or_recharge = 0; //consumption_or_recharge 0:消费   1：充值

    public int getMembership_card_or_integral() {
        return membership_card_or_integral;
    }

    public void setMembership_card_or_integral(int membership_card_or_integral) {
        this.membership_card_or_integral = membership_card_or_integral;
    }

    public int getConsumption_or_recharge() {
        return consumption_or_recharge;
    }

    public void setConsumption_or_recharge(int consumption_or_recharge) {
        this.consumption_or_recharge = consumption_or_recharge;
    }

    public AdapterOnlineMembershipCardList(Context context, ArrayList<RechagerResult.RechagerFields> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // records has no default, so a null list given to the constructor fails here.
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

        ViewHolder holder;

        // A fresh row is inflated and its views are cached in a tagged holder; recycled rows reuse
        // that holder.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_online_membership_card,null);
            holder = new ViewHolder();

            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.membership_card_number =(TextView) convertView.findViewById(R.id.membership_card_number);
            holder.consumption_or_recharge_text =(TextView) convertView.findViewById(R.id.consumption_or_recharge_text);
            holder.amount =(TextView) convertView.findViewById(R.id.amount);
            holder.trading_time =(TextView) convertView.findViewById(R.id.trading_time);
            holder.trading_state = (TextView) convertView.findViewById(R.id.trading_state);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is reset on every bind because points mode may have hidden this recycled
        // row's layout for an earlier record.
        holder.linearLayout.setVisibility(View.VISIBLE);

        if(membership_card_or_integral == 0){
            holder.textView.setText("会员卡号：");
            holder.membership_card_number.setText(records.get(position).getNumber());
            holder.amount.setText(records.get(position).getPrice());
            holder.trading_time.setText("交易时间："+records.get(position).getCreatetime());
            // In card mode the state text comes from the record, while points mode writes a fixed
            // success text instead.
            holder.trading_state.setText(records.get(position).getPaid());
            if(consumption_or_recharge == 0){
                holder.consumption_or_recharge_text.setText("消费（元）");
            }else if(consumption_or_recharge == 1){
                holder.consumption_or_recharge_text.setText("充值（元）");
            }
        }else if (membership_card_or_integral ==1){
            holder.textView.setText("支付类型：");
            holder.membership_card_number.setText(records.get(position).getCat());
            holder.amount.setText(records.get(position).getScore());
            holder.trading_time.setText("交易时间："+records.get(position).getTime());
            if(consumption_or_recharge == 0){
                holder.consumption_or_recharge_text.setText("消费（分）");
                holder.trading_state.setText("消费成功");
                // Consumption mode hides records with a positive score: a score of 5 is hidden,
                // while -5 or 0 stays visible.
                if(Double.valueOf(records.get(position).getScore()) > 0){
                    holder.linearLayout.setVisibility(View.GONE);
                }
            }else if(consumption_or_recharge == 1){
                holder.consumption_or_recharge_text.setText("充值（分）");
                holder.trading_state.setText("充值成功");
                // Recharge mode is the mirror case: a score of -5 is hidden, while 0 or 5 stays
                // visible.
                if(Double.valueOf(records.get(position).getScore()) < 0){
                    holder.linearLayout.setVisibility(View.GONE);
                }
            }
        }


        return convertView;
    }

    /**
     * Holds the row's views found at inflation so rebinding skips the findViewById calls.
     */
    static class ViewHolder {
        LinearLayout linearLayout;
        TextView textView;
        TextView membership_card_number;
        TextView consumption_or_recharge_text;
        TextView amount;
        TextView trading_time;
        TextView trading_state;
    }

}
