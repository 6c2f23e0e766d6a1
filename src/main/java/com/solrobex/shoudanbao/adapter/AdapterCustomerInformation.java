/*
 * Binds customer records into rows with a round avatar, nickname, gender icon and follow date.
 * Each getView reuses the row's holder, loads the avatar through Glide, and picks fallback text or
 * icons when a field is empty or unrecognised.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.json.CustomerListResult.CustomerListData;
import com.solrobex.shoudanbao.myView.GlideCircleTransform;
import com.solrobex.shoudanbao.mytools.TimeStamp;

import java.util.ArrayList;

public class AdapterCustomerInformation extends BaseAdapter {
	private Context context;
	private ArrayList<CustomerListData> records;

	public AdapterCustomerInformation(Context context, ArrayList<CustomerListData> records) {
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
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_customer_information, null);
			viewHolder = new ViewHolder();
			viewHolder.head_portrait = (ImageView) convertView.findViewById(R.id.head_portrait);
			viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.male_or_female = (ImageView) convertView.findViewById(R.id.male_or_female);
			viewHolder.attention_time = (TextView) convertView.findViewById(R.id.attention_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CustomerListData record = records.get(position);
		// Glide skips its memory cache but keeps the transformed result on disk, and the same
		// drawable is shown while loading and when the load fails.
		Glide.with(context)
				.load(record.getHeadimgurl())
				.fitCenter()
				.placeholder(R.drawable.ju_bao_user)
				.crossFade()
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.transform(new GlideCircleTransform(context))
				.error(R.drawable.ju_bao_user)
				.into(viewHolder.head_portrait);

		// getNickname, getSex and getSubscribe_time must not return null, because equals is called
		// on them. An empty nickname is shown as the visitor label.
		if (record.getNickname().equals("")) {
			viewHolder.user_name.setText("游客");
		}else{
			viewHolder.user_name.setText(record.getNickname());
		}

		// Sex "1" and "2" pick the male and female icons; any other value, including an empty
		// string, gets the fallback drawable.
		if (record.getSex().equals("1")) {
			viewHolder.male_or_female.setImageResource(R.drawable.male);
		} else if (record.getSex().equals("2")) {
			viewHolder.male_or_female.setImageResource(R.drawable.female);
		} else {
			viewHolder.male_or_female.setImageResource(R.drawable.indicator_code_lock_drag_direction_green_up);
		}
		if (!record.getSubscribe_time().equals("")) {
			// Only the first ten characters of the converted time are shown. A converted string
			// shorter than ten characters would make substring throw
			// StringIndexOutOfBoundsException.
			String attentionTime = TimeStamp.getStrTime(record.getSubscribe_time()).substring(0, 10);
			viewHolder.attention_time.setText(attentionTime);
		} else {
			viewHolder.attention_time.setText("暂未关注");
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView head_portrait;
		TextView user_name;
		ImageView male_or_female;
		TextView attention_time;
	}

}
