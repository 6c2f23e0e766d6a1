/*
 * Binds a list of coupon records to rows of the dykq_item_list layout, reusing recycled rows
 * through a ViewHolder kept in each row's tag. For each position getView writes the order id,
 * title, amount, coupon time, a state label and a note. For state 2 the note depends on whether
 * the coupon time lies within one hour of the current clock. The constructor keeps the caller's
 * list itself, so the adapter reads whatever that list holds when rows are drawn.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.mytools.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class DykqListAdapter extends BaseAdapter {
	/**
	 * Replaced by the list passed to the constructor; getCount, getItem and getView all read this
	 * field.
	 */
	private ArrayList<HexiaoListResult.Data.Kq> records = new ArrayList<HexiaoListResult.Data.Kq>();
	private Context context;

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

	public DykqListAdapter(Context context,
			ArrayList<HexiaoListResult.Data.Kq> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dykq_item_list, null);
			holder = new ViewHolder();
			holder.ic = (ImageView) convertView.findViewById(R.id.ic);
			holder.order_number = (TextView) convertView
					.findViewById(R.id.order_number);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.trading_time = (TextView) convertView
					.findViewById(R.id.trading_time);
			holder.trading_state = (TextView) convertView
					.findViewById(R.id.trading_state);
			holder.t = (TextView) convertView.findViewById(R.id.t);
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups and
			// take the else branch instead.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HexiaoListResult.Data.Kq record = records.get(position);
		holder.order_number.setText(record.getOrderId());
		holder.name.setText(record.getTitle());

		String amo = record.getPayAmount();
		record.getAmount();

		// The pay amount arrives as a string in cents and is shown divided by 100 with two
		// decimals, e.g. "1234" gives 12.34. A blank amount clears the view.
		if (StringUtils.isNotBlank(amo)) {
			DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
			holder.amount.setText(df.format(Double.parseDouble(amo) / 100));
		} else {
			holder.amount.setText("");
		}
		// A state other than 0, 1, 2 or 4 sets neither text view, so a recycled row keeps the
		// label and note of the row it last showed.
		String state = String.valueOf(record.getCouponState());
		String couponTime = record.getCouponTime();
		long timeDifference = 0;
		Date dateYMDHMS;
		// Starts true, so a missing, empty or unparseable coupon time is treated as still inside
		// the one-hour window.
		boolean isOneHour = true;
		if (couponTime != null && couponTime.length() > 0) {
			try {
				dateYMDHMS = DateUtils.strToDateLong(couponTime);
				if (dateYMDHMS != null) {
					long lTime = dateYMDHMS.getTime();
					timeDifference = System.currentTimeMillis() - lTime;

					// The limit is 3,600,000 ms. A coupon time 90 minutes ago gives 5,400,000 ms,
					// so isOneHour becomes false. A time in the future gives a negative difference
					// and stays within the hour.
					if (timeDifference > (1000 * 3600)) {
						isOneHour = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 0初始状态，1已核销撤销，2已核销，4已退款
		if ("0".equals(state)) {
			holder.trading_state.setText("初始状态");
			holder.t.setText("");
		} else if ("1".equals(state)) {
			holder.trading_state.setText("已核销撤销");
			holder.t.setText("备注:已撤销核销，可再次发起核销");
		} else if ("2".equals(state)) {
			holder.trading_state.setText("已核销");
			if (isOneHour) {
				holder.t.setText("备注:核销成功后，1小时内可撤销");
			} else {
				holder.t.setText("备注:已超过撤销核销时间，可再次发起核销");
			}
		} else if ("4".equals(state)) {
			holder.trading_state.setText("已退款");
			holder.t.setText("");
		}

		holder.trading_time.setText(record.getCouponTime());
		return convertView;
	}

	static class ViewHolder {
		ImageView ic;
		TextView order_number;
		TextView name;
		TextView amount;
		TextView trading_time;
		TextView trading_state;
		TextView t;
	}
}
