/*
 * Turns a list of cashier records into rows for a ListView, with one recycled row layout per item.
 * getView reuses each row's inflated views through a ViewHolder kept in the view's tag. It fills
 * the name, phone, status and role fields from the record at that position. The list passed to the
 * constructor is the one that is read; the adapter never changes it.
 */
package com.yl.shuazhanggui.managercashier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.util.ArrayList;

public class McListAdapter extends BaseAdapter{

    private ArrayList<CashierBean.Databean.Cashier> records=new ArrayList<CashierBean.Databean.Cashier>();
    private Context context;
    public McListAdapter(Context context,ArrayList<CashierBean.Databean.Cashier> records) {
        this.context=context;
        // Replaces the empty default list with the caller's list, so any change the caller makes
        // to it shows after notifyDataSetChanged.
        this.records=records;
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
        // The row id is just the position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated only when there is no recycled view; recycled rows get their
        // holder back from the tag set below.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.mc_main_iten, null);
            viewHolder = new ViewHolder();

            //收银员名字
            viewHolder.name= (TextView) convertView.findViewById(R.id.name);
            //手机号
            viewHolder.phone= (TextView) convertView.findViewById(R.id.phone);
            //启用停用
            viewHolder.flag= (TextView) convertView.findViewById(R.id.flag);
            //身份
            viewHolder.cashier= (TextView) convertView.findViewById(R.id.cashier);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The record is read on every call, recycled or not, so each field below is overwritten
        // for the current position.
        final CashierBean.Databean.Cashier record=records.get(position);

        String cashiername=record.getCashiername();

        //收银员名字 （超过四个字的，后边显示...）
        if(cashiername.length()>4){
            // Names longer than four characters are cut to four and given "..."; for example
            // "ABCDEFG" shows as "ABCD...", while "ABCD" is shown as it is.
            cashiername=cashiername.substring(0,4)+"...";
        }

        viewHolder.name.setText(cashiername);

        //手机号
        viewHolder.phone.setText(record.getUsername());

        //启用停用 0禁用 1正常 2冻结
        switch (String.valueOf(record.getStatus())) {

            case "0":
                //启用停用
                viewHolder.flag.setText("禁用");
                break;
            case "1":
                //启用停用
                viewHolder.flag.setText("正常");
                break;
            case "2":
                //启用停用
                viewHolder.flag.setText("冻结");
                break;

        }

        //身份 0收银员 1店长
        switch (String.valueOf(record.getMstatus())) {

            case "0":
                //身份
                viewHolder.cashier.setText("收银员");
                break;
            case "1":
                //身份
                viewHolder.cashier.setText("店长");
                break;

        }

        return convertView;
    }

    static class ViewHolder {
        //收银员名字
        TextView name;
        //手机号
        TextView phone;
        //启用停用
        TextView flag;
        //身份
        TextView cashier;
    }

}
