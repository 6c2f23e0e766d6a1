/*
 * Shows one group of third-level specification values as a grid of tappable labels, with at most
 * one label highlighted. A label is highlighted only when its position equals this adapter's
 * selection index and the hosting ProductSpecifications1Activity's boo flag is 2, so the context
 * must be that activity.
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

public class AdapterGridViewLlevel3 extends BaseAdapter {
	private Context context;
	private ArrayList<Root.Lists_Level_1.Level_2_lists.Level_3_lists> test_level_3;
	/**
	 * Starts at 0, so row 0 is highlighted on the first draw if the activity's boo is already 2.
	 */
	private int selection;

	public AdapterGridViewLlevel3(Context context, ArrayList<Root.Lists_Level_1.Level_2_lists.Level_3_lists> test_level_3) {
		this.context=context;
		this.test_level_3=test_level_3;		
	}
	@Override
	public int getCount() {
		return test_level_3.size();
	}

	@Override
	public Object getItem(int position) {
		return test_level_3.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_specification, null);
			holderView = new HolderView();
			holderView.text_colour=(TextView) convertView.findViewById(R.id.text_colour);
			convertView.setTag(holderView);
		}else{
			holderView=(HolderView) convertView.getTag();
		}
		holderView.text_colour.setText(test_level_3.get(position).getLevel_3());
		holderView.text_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap records the label's position and sets the activity's boo to 2. For
				// example, tapping position 3 redraws the grid with label 3 in blue on the "on"
				// background and all others in gray.
				setSelection(position,2);
			}
		});
		if (position==selection && (((ProductSpecifications1Activity) context).boo == 2)) {
			holderView.text_colour.setBackgroundResource(R.drawable.commodity_specification_on);
			holderView.text_colour.setTextColor(context.getResources().getColor(R.color.color_blue));
		}else{
			holderView.text_colour.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
			holderView.text_colour.setBackgroundResource(R.drawable.commodity_specification_nm);
		}

		return convertView;
	}
	class HolderView{
		private TextView text_colour;
	}
	private void setSelection(int position,int b){
		selection=position;
		((ProductSpecifications1Activity) context).boo=b;
		// Because boo is stored on the activity, any change to it from elsewhere clears this
		// grid's highlight at its next redraw.
		super.notifyDataSetChanged();
	}
}
