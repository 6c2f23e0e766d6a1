/*
 * Binds a list of remote orders to rows built from remote_order_item_list. Each row's views are
 * looked up once, kept in a ViewHolder stored as the row's tag, and reused when the list recycles
 * the row. The adapter keeps the caller's list itself, not a copy, so changes to that list show on
 * the next redraw.
 */
package com.yl.shuazhanggui.remoteOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.util.ArrayList;

public class RemoteOrderListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the one passed in, so records holds exactly
     * what the caller supplied.
     */
    private ArrayList<RemoteOrderListData.RemoteOrderListResultData.OrderListBean> records = new ArrayList<>();
    private Context context;

    public RemoteOrderListAdapter(Context c, ArrayList<RemoteOrderListData.RemoteOrderListResultData.OrderListBean> d) {
        this.context = c;
        this.records = d;

    }

    public int getCount() {
        return records.size();
    }

    public Object getItem(int i) {
        return records.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        ViewHolder vh;
        // Inflation and findViewById happen only for a fresh row; a recycled row takes its holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.remote_order_item_list, null);
            vh = new ViewHolder();
            vh.order_number = (TextView) convertView.findViewById(R.id.order_number);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.amount = (TextView) convertView.findViewById(R.id.amount);
            vh.trading_time = (TextView) convertView.findViewById(R.id.trading_time);
            vh.trading_state = (TextView) convertView.findViewById(R.id.trading_state);
            vh.ic=(ImageView)convertView.findViewById(R.id.ic);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        RemoteOrderListData.RemoteOrderListResultData.OrderListBean bean = (RemoteOrderListData.RemoteOrderListResultData.OrderListBean) getItem(i);
        // The long remote_id is shown as text, e.g. 1024 becomes "1024".
        vh.order_number.setText(""+bean.getRemote_id());
        vh.name.setText(bean.getPayer_nickname());
        // pay_fee is in hundredths, e.g. "990" gives 9.9, shown as "￥9.9". Non-numeric text throws
        // from getView.
        double dd=Integer.parseInt(bean.getPay_fee())/100.0;
        vh.amount.setText("￥" + dd);
        vh.trading_time.setText(bean.getShare_at());

        // A pay_client of 1 selects ro_6 and any other value selects ro_5, the same 1-versus-other
        // split the detail screen uses for its payment label.
        if(1==bean.getPay_client()){
            vh.ic.setImageResource(R.drawable.ro_6);
        } else{
            vh.ic.setImageResource(R.drawable.ro_5);
        }

        // String.valueOf turns a null status into "null", matching no case instead of throwing.
        // Statuses other than "0" and "2" clear the status text.
        switch (String.valueOf(bean.getStatus())) {
            case "0":
                vh.trading_state.setText("未支付");
                break;

            case "2":
                vh.trading_state.setText("交易成功");
                break;

            default:
                vh.trading_state.setText("");
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        TextView amount;
        TextView name;
        TextView order_number;
        TextView trading_time;
        TextView trading_state;
        ImageView ic;
    }


}
