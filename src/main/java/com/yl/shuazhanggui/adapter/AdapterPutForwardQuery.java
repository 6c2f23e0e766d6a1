/*
 * Shows withdrawal records, one per row: order number, amount divided by 100, arrival time rebuilt
 * from a compact timestamp, and a status label. Tapping a row opens PutForwardQueryDetailsActivity
 * with that record's fields as extras and Cash_Method 0. Row child views are cached in a
 * ViewHolder on the view tag. The click listener is replaced on every bind, so it refers to the
 * record now at that position.
 */
package com.yl.shuazhanggui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.PutForwardQueryDetailsActivity;
import com.yl.shuazhanggui.json.PresentQueryResult.RespBody;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterPutForwardQuery extends BaseAdapter {

	/**
	 * One Intent shared by every row's click listener; each click sets the target class and the
	 * same extra keys again before starting the activity.
	 */
	private Intent intent = new Intent();
	private Context context;
	private ArrayList<RespBody> records;

	public AdapterPutForwardQuery(Context context, ArrayList<RespBody> records) {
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
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_list_present_query, null);
			viewHolder = new ViewHolder();
			viewHolder.item_linearlayout = (LinearLayout) view
					.findViewById(R.id.item_linearlayout);
			viewHolder.put_forward_id = (TextView) view
					.findViewById(R.id.put_forward_id);
			viewHolder.put_forward_amount = (TextView) view
					.findViewById(R.id.put_forward_amount);
			viewHolder.put_forward_time = (TextView) view
					.findViewById(R.id.put_forward_time);
			viewHolder.put_forward_status = (TextView) view
					.findViewById(R.id.put_forward_status);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.put_forward_id.setText(records.get(position).getOrd_no());
		
		DecimalFormat df = new DecimalFormat("0.00"); // 格式化小数
        // Txn_amt is parsed as a number and divided by 100 before formatting, so "12345" shows as
        // "123.45".
        String put_forward_amount = df.format(Double.valueOf(records.get(position).getTxn_amt()) / 100);  // 转换小数点2位
		viewHolder.put_forward_amount.setText(put_forward_amount);
		
		// The first 14 characters of upt_tm are read as year, month, day, hour, minute and second,
		// then joined with separators. A null or empty value clears the text, so a reused row
		// shows no stale time.
		if (records.get(position).getUpt_tm() != null
				&& !records.get(position).getUpt_tm().isEmpty()) {
			String upt_tm = records.get(position).getUpt_tm();
			viewHolder.put_forward_time.setText("到账时间："
					+ upt_tm.substring(0, 4) + "-" + upt_tm.substring(4, 6)
					+ "-" + upt_tm.substring(6, 8) + " "
					+ upt_tm.substring(8, 10) + ":" + upt_tm.substring(10, 12)
					+ ":" + upt_tm.substring(12, 14));
		} else {
			viewHolder.put_forward_time.setText("");
		}

		// "S" maps to success and "F" to failure; every other code shows as processing.
		if (records.get(position).getSts().equals("S")) {
			viewHolder.put_forward_status.setText("提现成功");
		} else if (records.get(position).getSts().equals("F")) {
			viewHolder.put_forward_status.setText("提现失败");
		} else {
			viewHolder.put_forward_status.setText("处理中...");
		}

		// The listener is attached to the row container and reset on each bind, so a recycled row
		// opens the record it currently shows.
		viewHolder.item_linearlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(context, PutForwardQueryDetailsActivity.class);
				intent.putExtra("Cash_Method", 0); // Cash_Method = 0 查看提现详情
				// The raw, undivided txn_amt and the compact upt_tm are passed, not the formatted
				// display text.
				intent.putExtra("txn_amt", records.get(position).getTxn_amt());
				intent.putExtra("transfer_amt",
						records.get(position).getTransfer_amt());
				intent.putExtra("corg_fee", records.get(position).getCorg_fee());
				intent.putExtra("opn_bnk_desc",
						records.get(position).getOpn_bnk_desc());
				intent.putExtra("stl_crp_no",
						records.get(position).getStl_crp_no());
				intent.putExtra("ord_no", records.get(position).getOrd_no());
				intent.putExtra("upt_tm", records.get(position).getUpt_tm());
				context.startActivity(intent);
			}
		});

		return view;
	}

	static class ViewHolder {
		LinearLayout item_linearlayout;
		TextView put_forward_id;
		TextView put_forward_amount;
		TextView put_forward_time;
		TextView put_forward_status;
	}

}
