/*
 * Lists card-voucher records (coupons, cash vouchers and gift vouchers) with title, remaining
 * count and a background chosen by type and expiry. An is_expire of "0" selects the coloured
 * background and the label "选中". Any other value selects the grey background and "已过期". The "(微)"
 * and "(普)" prefixes of each kind map to the same drawable. Rows are bound from the list alone,
 * with no selection state held in the adapter.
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
import com.yl.shuazhanggui.json.CardVoucherListResult;

import java.util.ArrayList;

/**
 * 适配器：礼品券、优惠券、代金券
 */
public class AdapterSendCardVoucherList extends BaseAdapter {

    private Context context;
    private ArrayList<CardVoucherListResult.Data> records;

    public AdapterSendCardVoucherList(Context context,
            ArrayList<CardVoucherListResult.Data> records) {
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
            // The layout is shared with AdapterSendFriendVouchersList. Views are looked up once
            // per new row and kept in the holder tag for reuse.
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

        CardVoucherListResult.Data data = records.get(position);
        viewHolder.title.setText(data.getTitle());
        // The total is placed inside the label as is, for example a total of 5 gives "(剩5张)".
        viewHolder.card_type.setText("(剩" + data.getTotal() + "张)");
        // equals is called on is_expire, so each record must carry a non-null value. Only the
        // exact string "0" counts as not expired.
        if (data.getIs_expire().equals("0")) {
            // A switch on a String throws NullPointerException for a null card type. A type not
            // among the six cases sets no background, so a recycled row keeps its previous one.
            switch (data.getCard_type()) {
                case "(微)优惠券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons);
                    break;
                case "(微)代金券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers);
                    break;
                case "(微)礼品券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate);
                    break;
                case "(普)优惠券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons);
                    break;
                case "(普)代金券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers);
                    break;
                case "(普)礼品券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate);
                    break;
            }
            viewHolder.inventory.setText("选中");
        } else {
            // These are the same six cases as above, mapped to the grey variants of the same three
            // drawables.
            switch (data.getCard_type()) {
                case "(微)优惠券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons_grey);
                    break;
                case "(微)代金券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey);
                    break;
                case "(微)礼品券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate_grey);
                    break;
                case "(普)优惠券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons_grey);
                    break;
                case "(普)代金券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey);
                    break;
                case "(普)礼品券":
                    viewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate_grey);
                    break;
            }
            // The label text replaces "选中" on recycled rows, because both branches always set it.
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
