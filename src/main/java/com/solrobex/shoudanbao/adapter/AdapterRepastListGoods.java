/*
 * Renders one catering order's goods as item_list_goods rows of name, price and quantity. A record
 * with price 12 and num 2 shows "￥12" and "X 2". Rows are reused through a ViewHolder stored as
 * the view tag.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.orderRecordF.CloudCateringActivity;
import com.solrobex.shoudanbao.json.RepastDetailsPageResult;

import java.util.ArrayList;

public class AdapterRepastListGoods extends BaseAdapter {

	private Context context;
	private String popPosition;
	private ArrayList<RepastDetailsPageResult.RepastList> records;

	/**
	 * Only a CloudCateringActivity can build this adapter, and it serves as the context for
	 * inflating every row.
	 */
	public AdapterRepastListGoods(CloudCateringActivity cloudCateringActivity, String popPosition, ArrayList<RepastDetailsPageResult.RepastList> records) {
		this.context = cloudCateringActivity;
		this.popPosition = popPosition;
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
		// The row index is used as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its three text views looked up once. Recycled rows take them from
		// the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goods, null);
			holder=new ViewHolder();
			holder.tv_ordername = (TextView) convertView.findViewById(R.id.tv_ordername);
			holder.tv_orderprice = (TextView) convertView.findViewById(R.id.tv_orderprice);
			holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RepastDetailsPageResult.RepastList record = (RepastDetailsPageResult.RepastList) getItem(position);
		holder.tv_ordername.setText(record.getName());
		holder.tv_orderprice.setText("￥"+ record.getPrice());
		holder.tv_ordernum.setText("X "+ record.getNum());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_ordername;//商品名称
		TextView tv_orderprice;//商品价格
		TextView tv_ordernum;//商品数量
	}
}
