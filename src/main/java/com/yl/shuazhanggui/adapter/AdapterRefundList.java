/*
 * Shows transaction records for the refund list: trace number, total amount, start time, and a
 * status label mapped from the numeric trans_status. Child views are cached in a ViewHolder on the
 * row tag. Rows have no click handling.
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
import com.yl.shuazhanggui.json.RecordsResult.Lists;

import java.util.ArrayList;

public class AdapterRefundList extends BaseAdapter {

	private Context context;
	private ArrayList<Lists> records;

	public AdapterRefundList(Context context, ArrayList<Lists> records) {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_list_refund_list, null);
			viewHolder = new ViewHolder();
			viewHolder.order_number = (TextView) view
					.findViewById(R.id.order_number);
			viewHolder.amount = (TextView) view.findViewById(R.id.amount);
			viewHolder.trading_time = (TextView) view
					.findViewById(R.id.trading_time);
			viewHolder.trading_state = (TextView) view
					.findViewById(R.id.trading_state);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.order_number.setText(records.get(position).getTrace_num());
		// The total fee is shown through String.valueOf, with no decimal formatting or currency
		// suffix.
		viewHolder.amount.setText(String
				.valueOf(records.get(position).getTotal_fee()));
		viewHolder.trading_time.setText("交易时间："
				+ records.get(position).getTrans_begin());
		// The numeric status is turned into a string so showStatus can switch on it.
		viewHolder.trading_state.setText(showStatus(String.valueOf(records
				.get(position).getTrans_status())));

		return view;
	}

	/**
	 * Maps codes 1 to 4 to paid, cancelled, refunded and awaiting payment; any other code returns
	 * an empty string, which clears the label.
	 */
	private String showStatus(String string) {
		switch (string) {
		case "1":
			return "支付成功";
		case "2":
			return "订单取消";
		case "3":
			return "退款成功";
		case "4":
			return "待付款";
		default:
			return "";
		}
	}

	static class ViewHolder {
		TextView order_number; // 交易流水号
		TextView amount; // 交易总金额
		TextView trading_time; // 交易时间
		TextView trading_state; // 交易状态
	}

}
