/*
 * Lists brands and ticks the one whose id equals the brand id passed in, using the same
 * name-and-tick row as the branch selector.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yl.shuazhanggui.json.ChooseBrandResult;

import java.util.ArrayList;

/**
 * 选择商品品牌列表，已选品牌（id 与传入的 brand 相同）打勾
 */
public class AdapterListviewChooseBrand extends BaseAdapter {

    private Context context;
    private ArrayList<ChooseBrandResult.Lists> records;
    private String brand;//已选品牌 id

    public AdapterListviewChooseBrand(Context context, ArrayList<ChooseBrandResult.Lists> records, String brand) {
        this.context = context;
        this.records = records;
        this.brand = brand;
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
        ChooseBrandResult.Lists record = records.get(position);
        // brand 可能为 null（未选过品牌）
        boolean isSelected = record.getId() != null && record.getId().equals(brand);
        // bindRow does the inflating, ticking and colouring, so this list looks the same as the
        // branch and cashier lists.
        return AdapterScreeningSelectBranch.bindRow(context, convertView, record.getName(), isSelected);//品牌名称
    }
}
