/*
 * Shows the goods lines of a hotel order, each with a name, a price prefixed by a yuan sign and a
 * quantity prefixed by "X ". Two constructors share one initialiser, and the shorter one stores
 * popPosition as null.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.HotelsDetailsPageResult;

import java.util.ArrayList;

public class AdapterHotelsListGoods extends BaseAdapter {
	private ArrayList<HotelsDetailsPageResult.HotelsInfo> records;
	private Context context;
	private String popPosition;

	public AdapterHotelsListGoods(Context cloudCateringActivity,
			String popPosition,
			ArrayList<HotelsDetailsPageResult.HotelsInfo> records) {
		context = cloudCateringActivity;
		this.popPosition = popPosition;
		this.records = records;
	}

	public AdapterHotelsListGoods(Context context, ArrayList<HotelsDetailsPageResult.HotelsInfo> records) {
		// Delegates with popPosition set to null, so both constructors fill the same fields.
		this(context, null, records);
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
		ViewHolder holder;
		// A freshly inflated row gets a new holder; a recycled one reuses its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_goods, null);
			holder = new ViewHolder();
			holder.tv_ordername = (TextView) convertView
					.findViewById(R.id.tv_ordername);
			holder.tv_orderprice = (TextView) convertView
					.findViewById(R.id.tv_orderprice);
			holder.tv_ordernum = (TextView) convertView
					.findViewById(R.id.tv_ordernum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置列表数据
		HotelsDetailsPageResult.HotelsInfo record = (HotelsDetailsPageResult.HotelsInfo) getItem(position);
		holder.tv_ordername.setText(record.getName());
		// The price and quantity are shown with prefixes, so a price of 20 with quantity 2
		// displays "￥20" and "X 2".
		holder.tv_orderprice.setText("￥" + record.getPrice());
		holder.tv_ordernum.setText("X " + record.getNums());

		return convertView;
	}

	/**
	 * Holds the row's three text views so that rebinding skips findViewById.
	 */
	static class ViewHolder {
		TextView tv_ordername;
		TextView tv_orderprice;
		TextView tv_ordernum;
	}
}
