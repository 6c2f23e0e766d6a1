/*
 * Lists write-off records, one row per record with its film name, code, time and info text. Rows
 * are reused through a ViewHolder kept in the view tag, and the time is turned into text by
 * TimeStamp.getStrTime unless it holds one of the empty markers.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.WriteOffResult;
import com.yl.shuazhanggui.mytools.TimeStamp;

import java.util.ArrayList;

/**
 * 描述：（核销记录Adapter）
 */

public class AdapterListWriteOff extends BaseAdapter {

    private Context context;
    /**
     * The empty list is replaced by the constructor's argument, which is kept as the caller's own
     * list.
     */
    private ArrayList<WriteOffResult.WriteOffRecords> records = new ArrayList<>();

    public AdapterListWriteOff(Context context, ArrayList<WriteOffResult.WriteOffRecords> records) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_hexiao,null);
            holder = new ViewHolder();
            holder.hexiao_name = (TextView) convertView.findViewById(R.id.hexiao_name);
            holder.hexiao_ma = (TextView) convertView.findViewById(R.id.hexiao_ma);
            holder.hexiao_time = (TextView) convertView.findViewById(R.id.hexiao_time);
            holder.hexiao_xinxi = (TextView) convertView.findViewById(R.id.hexiao_xinxi);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns the list entry itself, so this cast always holds.
        WriteOffResult.WriteOffRecords writeOffRecords = (WriteOffResult.WriteOffRecords) getItem(position);

        holder.hexiao_name.setText(writeOffRecords.getFilmname());              //电影名称
        holder.hexiao_ma.setText(writeOffRecords.getAckcode());                 //核销码
        // An ackcodetime of "0" or "" means no time; the empty text is set explicitly so a
        // recycled row does not keep an earlier record's time. A null value throws
        // NullPointerException here, so every record must carry a string.
        if (!writeOffRecords.getAckcodetime().equals("0") && !writeOffRecords.getAckcodetime().equals("")) {
            String strTime =   TimeStamp.getStrTime(writeOffRecords.getAckcodetime());
            holder.hexiao_time.setText(strTime);                                //时间
        }else {
            holder.hexiao_time.setText("");
        }
        holder.hexiao_xinxi.setText(writeOffRecords.getAlipasstypeinfo());      //信息
        return  convertView;
    }



    static class ViewHolder {
       TextView hexiao_name;    //核销名称
       TextView hexiao_ma;      //核销码
       TextView hexiao_time;    //时间
       TextView hexiao_xinxi;   //信息

    }

}
