/*
 * Binds order line items to rows showing the item name, the price prefixed with "￥" and the
 * quantity prefixed with "X ". All values are strings taken from the records without formatting.
 * Rows have no listeners and the adapter keeps no state beyond the list.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.WisdomDetailsPageResult.WisdomList;

import java.util.ArrayList;

/**
 * 智慧点餐商品列表
 */
public class AdapterWisdomListGoods extends BaseAdapter {
	private Context context;
	private ArrayList<WisdomList> records;

	public AdapterWisdomListGoods(Context context, ArrayList<WisdomList> records) {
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

		// The initial null is always replaced by one of the two branches below.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the root's layout_* attributes in the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goods, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_ordername = (TextView) convertView.findViewById(R.id.tv_ordername);
			viewHolder.tv_orderprice = (TextView) convertView.findViewById(R.id.tv_orderprice);
			viewHolder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The cast cannot fail because the list holds only WisdomList items.
		WisdomList wisdomList = (WisdomList) getItem(position);
		viewHolder.tv_ordername.setText(wisdomList.getName()); //商品名称
		viewHolder.tv_orderprice.setText("￥" + wisdomList.getPrice()); //商品价格 
		// String concatenation turns a quantity of "3" into "X 3" and a null quantity into "X
		// null".
		viewHolder.tv_ordernum.setText("X " + wisdomList.getNum()); //商品数量
		return convertView;
	}

	static class ViewHolder {
		TextView tv_ordername;
		TextView tv_orderprice;
		TextView tv_ordernum;
	}
}
