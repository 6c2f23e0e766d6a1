/*
 * Lists vouchers, showing each one's title and type, a background chosen from its type and expiry,
 * and either its remaining count or an expired label. The adapter only reads its list, and each
 * row is rebuilt from records at its position.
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

/**

 * Discription: 送券管理的卡券列表

 */
public class AdapterFriendVouchersList extends BaseAdapter{

    private Context context;
    private ArrayList<FriendVouchersListResult.Data> records;

    /**
     * 构造方法
     * @param context
     * @param records
     */
    public AdapterFriendVouchersList(Context context, ArrayList<FriendVouchersListResult.Data> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int arg0) {
        return records.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_card_vouchers,null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.card_type = (TextView)convertView.findViewById(R.id.card_type);
            holder.card_type_bg = (RelativeLayout)convertView.findViewById(R.id.card_type_bg);
            holder.inventory = (TextView)convertView.findViewById(R.id.inventory);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        FriendVouchersListResult.Data data = records.get(position);
        holder.title.setText(data.getTitle());
        holder.card_type.setText(data.getCard_type());
        // is_expire "0" selects the coloured backgrounds and the count, so a total of 5 shows
        // "(5张)". Any other value selects the grey backgrounds and "(已过期)".
        if(data.getIs_expire().equals("0")){
            // Only the type strings "代金券" and "兑换券" set a background; any other type keeps
            // whatever background the recycled row had.
            switch (data.getCard_type()){
                case "代金券":
                    holder.card_type_bg.setBackgroundResource(R.drawable.vouchers);
                    break;
                case "兑换券":
                    holder.card_type_bg.setBackgroundResource(R.drawable.exchange);
                    break;
            }
            holder.inventory.setText("(" + data.getTotal() + "张)");
        }else{
            switch (data.getCard_type()){
                case "代金券":
                    holder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey);
                    break;
                case "兑换券":
                    holder.card_type_bg.setBackgroundResource(R.drawable.exchange_grey);
                    break;
            }
            holder.inventory.setText("(已过期)");
        }

        return convertView;
    }


    /**
     * Child views of one row, kept in the row's tag.
     */
    static class ViewHolder {
        TextView title;
        TextView card_type;
        RelativeLayout card_type_bg;
        TextView inventory;

    }
}
