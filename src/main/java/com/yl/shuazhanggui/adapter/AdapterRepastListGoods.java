/*
 * Lists the goods in one meal order, one row per item, showing the name, the quantity prefixed by
 * "x" and the price prefixed by "￥". Rows are display only. Child views are cached in a ViewHolder
 * stored in the row tag, so findViewById runs only when a new row is inflated.
 */
package com.yl.shuazhanggui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.RepastDetailsPageResult.RepastList;

import java.util.ArrayList;

public class AdapterRepastListGoods extends BaseAdapter {

	private Context context;
	private ArrayList<RepastList> records;

	public AdapterRepastListGoods(Context context,
			ArrayList<RepastList> records) {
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_list_goods, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_ordername = (TextView) view.findViewById(R.id.tv_ordername);
			viewHolder.tv_orderprice = (TextView) view.findViewById(R.id.tv_orderprice);
			viewHolder.tv_ordernum = (TextView) view.findViewById(R.id.tv_ordernum);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// getItem returns the list entry at this position, cast back to its element type.
		RepastList record = (RepastList) getItem(position);

		viewHolder.tv_ordername.setText(record.getName());
		// Values are joined as returned, e.g. num 2 and price 18 show as "x2" and "￥18", with no
		// decimal formatting.
		viewHolder.tv_ordernum.setText("x" + record.getNum());
		viewHolder.tv_orderprice.setText("￥" + record.getPrice());		

		return view;
	}

	static class ViewHolder {
		TextView tv_ordername;
		TextView tv_ordernum;
		TextView tv_orderprice;
	}

}
