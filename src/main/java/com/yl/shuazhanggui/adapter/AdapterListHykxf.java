/*
 * Backs a list of membership-card consumption rows held as an ArrayList of string-keyed maps, one
 * map per row. getCount reports the list size, and getView inflates item_list_hyk only when the
 * list view offers no recycled row, then returns that row as the layout defines it. HolderView
 * groups the six TextViews of that layout, and initView fills a holder by looking each one up by
 * id inside a given row view.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：（会员卡消费Adapter）
 */

public class AdapterListHykxf extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public AdapterListHykxf(Context context, ArrayList<HashMap<String, Object>> arrayList) {
        this.context = context;
        // Keeps the caller's list object itself, so rows added to it later are counted once the
        // list view redraws.
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id shifts when rows before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_hyk, null);
        }
        return convertView;
    }

    private void initView(View view, AdapterListHykxf.HolderView holderView) {
        holderView.hyk_text_0 = (TextView) view.findViewById(R.id.hyk_text_0);
        holderView.hyk_text_1 = (TextView) view.findViewById(R.id.hyk_text_1);
        holderView.hyk_text_time = (TextView) view.findViewById(R.id.hyk_text_time);
        holderView.hyk_text_jine = (TextView) view.findViewById(R.id.hyk_text_jine);
        holderView.hyk_text_id = (TextView) view.findViewById(R.id.hyk_text_id);
        holderView.hyk_text_xiaofei = (TextView) view.findViewById(R.id.hyk_text_xiaofei);
    }


    public class HolderView {
        private TextView hyk_text_0;
        private TextView hyk_text_1;
        private TextView hyk_text_time;
        private TextView hyk_text_jine;
        private TextView hyk_text_id;
        private TextView hyk_text_xiaofei;

    }

}
