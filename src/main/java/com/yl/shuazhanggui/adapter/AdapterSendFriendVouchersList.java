/*
 * Lists friend-voucher records in the same row layout as the card-voucher list: title, remaining
 * count, and a background by type and expiry. Only "代金券" and "兑换券" types get a background. An
 * is_expire of "0" picks the coloured drawable and "选中", and any other value picks the grey
 * drawable and "已过期". Row content comes only from the list, with no selection kept in the adapter.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.FriendVouchersListResult;

import java.util.ArrayList;

public class AdapterSendFriendVouchersList  extends BaseAdapter {

    private Context context;
    private ArrayList<FriendVouchersListResult.Data> records;

    public AdapterSendFriendVouchersList(Context context, ArrayList<FriendVouchersListResult.Data> records) {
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
            // Inflation and view lookup happen only for new rows. Recycled rows reuse the holder
            // stored as the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_card_vouchers, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.card_type = (TextView) convertView.findViewById(R.id.card_type);
            viewHolder.card_type_bg = (RelativeLayout) convertView.findViewById(R.id.card_type_bg);
            viewHolder.inventory = (TextView) convertView.findViewById(R.id.inventory);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FriendVouchersListResult.Data data = records.get(position);
        viewHolder.title.setText(data.getTitle());
        // The remaining count is written into the label as is, for example 3 becomes "(剩3张)".
        viewHolder.card_type.setText("(剩" + data.getTotal() + "张)");
        // is_expire must be non-null because equals is called on it. Only "0" is treated as still
        // valid.
        if (data.getIs_expire().equals("0")){
            // The card type must be non-null for the switch. Any type other than the two cases
            // leaves the background as it was, which on a recycled row is the previous record's.
            switch (data.getCard_type()){
                case "代金券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers);
                    break;
                case "兑换券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.exchange);
                    break;
            }

            viewHolder.inventory.setText("选中");
        }else {
            // This is the expired branch: the same two types map to their grey drawables.
            switch (data.getCard_type()){
                case "代金券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey);
                    break;
                case "兑换券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.exchange_grey);
                    break;
            }
            viewHolder.inventory.setText("已过期");
        }
        return convertView;
    }

    static class ViewHolder {

        RelativeLayout card_type_bg;
        TextView title;
        TextView inventory;
        TextView card_type;
    }

}
