/*
 * Binds a list of second-level specification entries to grid cells and, on a tap, fills the host
 * screen's third-level list with that entry's children. The context must be a
 * ProductSpecifications1Activity, because the click handler and getView cast it to reach its
 * test_level_3 list, its adapter_level_3 and its boo flag. The chosen position is kept in
 * selection, and the activity's boo is kept alongside it; getView reads both to decide which cell
 * is highlighted.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.shopCenterF.commodityManagementActivity.ProductSpecifications1Activity;
import com.solrobex.shoudanbao.json.Root;

import java.util.ArrayList;

public class AdapterGridViewSecondary extends BaseAdapter {

	private Context context;

	// 当前选中项的位置
	private int selection;

	Root.Lists_Level_1.Level_2_lists le_2;
	/**
	 * Held by reference, so getCount and getView always read the caller's current list contents.
	 */
	private ArrayList<Root.Lists_Level_1.Level_2_lists> test_level_2;

	public AdapterGridViewSecondary(Context context,
			ArrayList<Root.Lists_Level_1.Level_2_lists> test_level_2) {
		this.context = context;
		this.test_level_2 = test_level_2;
	}


	// 实现数据的刷新
	private void setSelection(int position,int b) {
		// getView reads back both the position and the flag written here, so the full redraw that
		// follows moves the highlight to the new cell.
		this.selection = position;
		((ProductSpecifications1Activity) context).boo = b;
		//这里要调用adapter的刷新
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return test_level_2.size();
	}

	@Override
	public Object getItem(int arg0) {
		return test_level_2.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HolderView holderView = null;
		// Only a freshly inflated cell gets a holder; a recycled cell reuses the one stored in its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_specification, null);
			holderView = new HolderView();
			holderView.text_colour = (TextView) convertView
					.findViewById(R.id.text_colour);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		holderView.text_colour.setText(test_level_2.get(position).getLevel_2());

		// The listener is set again on every bind so that it captures this cell's position rather
		// than the position of the entry the recycled view last showed.
		holderView.text_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				((ProductSpecifications1Activity) context).test_level_3.clear();

				((ProductSpecifications1Activity) context).test_level_3
						.addAll(test_level_2.get(position).getLevel_3_lists());

				((ProductSpecifications1Activity) context).adapter_level_3
						.notifyDataSetChanged();

				// The third-level list is replaced and refreshed first, then this grid redraws
				// itself with the new selection.
				setSelection(position,1);

			}
		});
		// selection starts at 0, so before any tap the first cell is highlighted only if the
		// activity's boo is already 1.
		if (position == selection&&((ProductSpecifications1Activity) context).boo==1) {
			holderView.text_colour.setBackgroundResource(R.drawable.commodity_specification_on);
			holderView.text_colour.setTextColor(context.getResources().getColor(
					R.color.color_blue));
		} else {
			holderView.text_colour.setTextColor(context.getResources().getColor(
					R.color.tv_face_gray));
			holderView.text_colour
					.setBackgroundResource(R.drawable.commodity_specification_nm);
		}

		return convertView;
	}

	class HolderView {
		private TextView text_colour;
	}
}
