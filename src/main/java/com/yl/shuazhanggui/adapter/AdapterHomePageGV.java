/*
 * Grid adapter whose items are ready-made views added by the caller; each position returns its own
 * stored view, in the order add was called.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 首页功能宫格：每格是首页已经填好、设好点击事件的控件，按 add 的顺序显示
 */
public class AdapterHomePageGV extends BaseAdapter {

    private Context context;
    private ArrayList<View> views = new ArrayList<>();

    public AdapterHomePageGV(Context context) {
        this.context = context;
    }

    /**
     * A view added after the grid is showing appears only after notifyDataSetChanged.
     */
    public void add(View view) {
        views.add(view);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 控件各不相同，不复用 convertView
        return views.get(position);
    }
}
