/*
 * Lists card records for choosing one to send. The caller picks a display mode through
 * setCard_status ("friendcardList", "cardList" or "voucherCard"), and that mode decides which text
 * each row shows. The chosen card's id is kept in the adapter. A tap stores the tapped row's id
 * and calls notifyDataSetChanged, so every visible row redraws and only the matching one gets the
 * selected background. setCard_status must be called before the first getView, since its value is
 * compared with equals.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.CardInformationResult;

import java.util.ArrayList;

public class AdapterSendCard extends BaseAdapter {

    private Context context;
    private ArrayList<CardInformationResult.Data> records;
    /**
     * Holds the id of the one selected card. It starts as null, so no row is marked until a tap or
     * setId.
     */
    private String id;
    /**
     * Holds the mode string that getView compares against three literals. A value other than those
     * three leaves the row text unset.
     */
    private String card_status;

    public AdapterSendCard(Context context, ArrayList<CardInformationResult.Data> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * 设置--选中卡券的id
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * 设置卡包状态
     */
    public void setCard_status(String card_status) {
        this.card_status = card_status;
    }

    public String getCard_status() {
        return card_status;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_send_card, null);
            viewHolder = new ViewHolder();
            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.tv_split_money = (TextView) convertView.findViewById(R.id.tv_split_money);
            viewHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row starts with the unselected background, because recycled views may carry the
        // selected one.
        viewHolder.relativeLayout.setBackgroundResource(R.drawable.send_card_unselected);
        // The friend-card and card modes set the same fields in the same way: title text,
        // split-money label hidden, and remaining count.
        if (getCard_status().equals("friendcardList")) {
            viewHolder.textView.setText(records.get(position).getTitle());
            viewHolder.tv_split_money.setVisibility(View.GONE);
            // A null total is shown as zero, so the label reads "剩0张" instead of "剩null张".
            if (records.get(position).getTotal() != null) {
                viewHolder.tv_total.setText("剩" + records.get(position).getTotal() + "张");
            } else {
                viewHolder.tv_total.setText("剩0张");
            }
        } else if (getCard_status().equals("cardList")) {
            viewHolder.textView.setText(records.get(position).getTitle());
            viewHolder.tv_split_money.setVisibility(View.GONE);
            if (records.get(position).getTotal() != null) {
                viewHolder.tv_total.setText("剩" + records.get(position).getTotal() + "张");
            } else {
                viewHolder.tv_total.setText("剩0张");
            }
        } else if (getCard_status().equals("voucherCard")) {
            // Voucher mode shows the card id instead of a title and hides both the split-money and
            // count labels.
            viewHolder.textView.setText(records.get(position).getCard_id());
            viewHolder.tv_split_money.setVisibility(View.GONE);
            viewHolder.tv_total.setVisibility(View.GONE);
        }
        // Compares the row id with the stored selection. The row id must be non-null, and a null
        // selection simply matches no row.
        if (records.get(position).getId().equals(getId())) {
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.send_card_select);
        }
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one id is stored, so a new tap replaces the earlier selection.
                // notifyDataSetChanged then repaints the old and new rows.
                setId(records.get(position).getId());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {

        RelativeLayout relativeLayout;
        TextView textView;
        ImageView imageView;
        TextView tv_split_money;
        TextView tv_total;
    }

}
