/*
 * Single-choice list of names: the row equal to the selected name gets a tick and blue text, all
 * others grey. bindRow builds that row and is shared with the cashier, yulibao and brand adapters,
 * reusing the ViewHolder cached in each row's tag.
 */
package com.yl.shuazhanggui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.util.ArrayList;

/**
 * 筛选：选择分店列表，当前选中的一行打勾、蓝字
 */
public class AdapterScreeningSelectBranch extends BaseAdapter {

    private Activity context;
    private ArrayList<String> list;
    /**
     * Starts empty, so nothing is ticked until a name is set; names match exactly, so duplicate
     * names would all be ticked.
     */
    private String selected = "";//当前选中的名称

    public AdapterScreeningSelectBranch(Activity context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 以显示的名称标记选中行
     */
    public void setSelfHelpPayMerchantNum(String name) {
        // Only stores the name; the caller must call notifyDataSetChanged for the tick to move.
        this.selected = name;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = list.get(position);
        // A null selected value matches no row, so nothing is ticked.
        return bindRow(context, convertView, name, name.equals(selected));
    }

    /**
     * 选择列表共用的一行（名称 + 勾）：选中的打勾、蓝字，其余灰字
     */
    static View bindRow(Context context, View convertView, String name, boolean isSelected) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_select_shop, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(name);
        // Both branches set visibility and colour, because a recycled row may still carry the
        // other state.
        if (isSelected) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.color_blue));
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        ImageView imageView;
    }
}
