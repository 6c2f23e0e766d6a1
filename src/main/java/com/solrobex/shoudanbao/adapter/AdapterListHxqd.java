/*
 * Binds write-off records to list rows, each showing the card name, the write-off code, a
 * formatted write-off time and the voucher info text. Rows are recycled through a ViewHolder kept
 * in the view tag, and each bind reads its record through getItem.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.json.WriteOffResult.WriteOffRecords;
import com.yl.shuazhanggui.mytools.TimeStamp;

import java.util.ArrayList;

public class AdapterListHxqd extends BaseAdapter {

	/**
	 * The empty starting list is replaced by the constructor's argument, so the adapter shows and
	 * shares the caller's own list.
	 */
	private ArrayList<WriteOffRecords> records = new ArrayList<WriteOffRecords>();
	private Context context;
	
	/**
	 * 构造器
	 * @param context  上下文对象
	 * @param records  数据集
	 */
	public AdapterListHxqd(Context context,
			ArrayList<WriteOffRecords> records) {
		super();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The row is inflated and its four text views are looked up only for a new row; a reused
		// row takes its holder from the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_hexiao, null);
			holder = new ViewHolder();
			holder.hexiao_name=(TextView)convertView.findViewById(R.id.hexiao_name);
			holder.hexiao_ma=(TextView)convertView.findViewById(R.id.hexiao_ma);
			holder.hexiao_time=(TextView)convertView.findViewById(R.id.hexiao_time);
			holder.hexiao_xinxi=(TextView)convertView.findViewById(R.id.hexiao_xinxi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WriteOffRecords record = (WriteOffRecords) getItem(position);
		// setText
		holder.hexiao_name.setText(record.getFilmname()); //卡名
		holder.hexiao_ma.setText(record.getAckcode());//核销码
		
		//核销时间
		if(record.getAckcodetime().equals("0") || record.getAckcodetime().equals("")){
			holder.hexiao_time.setText("");
		}else{
			String data = TimeStamp.getStrTime(record.getAckcodetime());
			holder.hexiao_time.setText(data);
		}
		//券信息
		holder.hexiao_xinxi.setText(record.getAlipasstypeinfo());
		
		return convertView;
	}
	
	static class ViewHolder{
		private TextView hexiao_name;        //名称
		private TextView hexiao_ma;          //核销码
		private TextView hexiao_time;        //时间
		private TextView hexiao_xinxi;       //信息
		
	}


}
