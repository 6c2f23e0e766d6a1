/*
 * Supplies rows for a member card consumption list whose size follows the list of maps passed in.
 * Each row is inflated from the member card layout, or the recycled view is returned as it is.
 * getView sets no text on the row, so each row shows the layout's own content.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会员卡消费记录
 */
public class AdapterListHykxf extends BaseAdapter {
    private Context context;
    /**
     * Built once from the context in the constructor and reused for every inflate.
     */
    private LayoutInflater inflater;

    /**
     * The empty default is replaced by the constructor's list, so the count follows that list,
     * which the caller owns.
     */
    private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();

    public AdapterListHykxf(Context context, ArrayList<HashMap<String, Object>> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View contextView = convertView;
        if (contextView == null) {
            contextView = inflater.inflate(R.layout.item_list_hyk, null);
        }
        return contextView;
    }

    private void initView(View contextView, HolderView holder) {
        holder.hyk_text_0 = (TextView) contextView.findViewById(R.id.hyk_text_0);
        holder.hyk_text_1 = (TextView) contextView.findViewById(R.id.hyk_text_1);
        holder.hyk_text_time = (TextView) contextView.findViewById(R.id.hyk_text_time);
        holder.hyk_text_jine = (TextView) contextView.findViewById(R.id.hyk_text_jine);
        holder.hyk_text_id = (TextView) contextView.findViewById(R.id.hyk_text_id);
        holder.hyk_text_xiaofei = (TextView) contextView.findViewById(R.id.hyk_text_xiaofei);

    }


    /**
     * Holds the six text views of one row: two untitled labels, then time, amount, card id and
     * payment method.
     */
    public class HolderView {
        private TextView hyk_text_0;
        private TextView hyk_text_1;
        private TextView hyk_text_time; //消费时间
        private TextView hyk_text_jine;//交易金额
        private TextView hyk_text_id;//会员卡id
        private TextView hyk_text_xiaofei; //消费方式
    }
}
