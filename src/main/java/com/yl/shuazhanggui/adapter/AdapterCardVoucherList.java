/*
 * Renders CardVoucherListResult.Data records as rows with a title and a type label. Each row also
 * gets a background picked from the type and the expiry flag, plus either a stock count or an
 * expired label. Row views are recycled through a ViewHolder kept in each row's tag. The records
 * list is read directly, so changes to it show once the list is redrawn.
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

public class AdapterCardVoucherList extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied.
     */
    private ArrayList<CardVoucherListResult.Data> records;

    public AdapterCardVoucherList(Context context, ArrayList<CardVoucherListResult.Data> records) {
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
        ViewHolder mViewHolder;
        View view;
        // A new row is inflated and its child views looked up once; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_card_vouchers, null);
            mViewHolder = new ViewHolder();
            mViewHolder.title = view.findViewById(R.id.title);
            mViewHolder.card_type = view.findViewById(R.id.card_type);
            mViewHolder.card_type_bg = view.findViewById(R.id.card_type_bg);
            mViewHolder.inventory = view.findViewById(R.id.inventory);
            view.setTag(mViewHolder);
        } else {
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        }

        CardVoucherListResult.Data Data = records.get(position);

        mViewHolder.title.setText(Data.getTitle());
        mViewHolder.card_type.setText(Data.getCard_type());

        // Only the exact string "0" counts as not expired; anything else, such as "1" or "", takes
        // the grey branch. A null flag throws here.
        if(Data.getIs_expire().equals("0")) {// 0未过期1过期
            // Types other than the six listed leave the background unchanged, so a recycled row
            // keeps the previous row's background.
            switch (Data.getCard_type()){
                case "(微)代金券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers); break;
                case "(普)代金券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers); break;
                case "(微)优惠券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons); break;
                case "(普)优惠券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons); break;
                case "(微)礼品券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate); break;
                case "(普)礼品券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate); break;
            }
            // Example: a total of 5 shows "(5张)".
            mViewHolder.inventory.setText("("+Data.getTotal()+"张)");
        }else{
            switch (Data.getCard_type()){
                case "(微)代金券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey); break;
                case "(普)代金券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey); break;
                case "(微)优惠券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons_grey); break;
                case "(普)优惠券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons_grey); break;
                case "(微)礼品券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate_grey); break;
                case "(普)礼品券": mViewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate_grey); break;
            }
            mViewHolder.inventory.setText("(已过期)");
        }

        return view;
    }

    static class ViewHolder {
        TextView title, card_type,inventory;
        RelativeLayout card_type_bg;
    }

}
