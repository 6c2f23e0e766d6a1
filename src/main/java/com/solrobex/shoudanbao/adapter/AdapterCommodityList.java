/*
 * Supplies six commodity rows whose views are inflated but not filled with data in this class.
 * Tapping a row's layout opens ProductInformationActivity with a bare intent.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.shopCenterF.commodityManagementActivity.ProductInformationActivity;

public class AdapterCommodityList extends BaseAdapter{
	private Context context;

	public AdapterCommodityList(Context context) {
		this.context=context;
	}
	@Override
	public int getCount() {
		// The row count is fixed at six with no backing data, and getItem returns null, so callers
		// cannot read an item for a row.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_commodiy, null);
			viewHolder = new ViewHolder();
			viewHolder.image_commodity=(ImageView) convertView.findViewById(R.id.image_commodity);
			viewHolder.text_description=(TextView) convertView.findViewById(R.id.text_description);
			viewHolder.text_price=(TextView) convertView.findViewById(R.id.text_price);
			viewHolder.text_in_stock=(TextView) convertView.findViewById(R.id.text_in_stock);
			viewHolder.item_linearlayout=(LinearLayout) convertView.findViewById(R.id.item_linearlayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind, replacing the one left on a recycled view. The
		// launched screen gets no extras, so it cannot tell which of the six rows was tapped.
		viewHolder.item_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_linearlayout = new Intent(context, ProductInformationActivity.class);
				context.startActivity(intent_linearlayout);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView image_commodity;
		TextView text_description;
		TextView text_price;
		TextView text_in_stock;
		LinearLayout item_linearlayout;
	}
}
