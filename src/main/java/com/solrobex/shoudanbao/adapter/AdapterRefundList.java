/*
 * Binds refund-list transaction records into item_list_sdxq_tkqd rows for a list view, reusing
 * each inflated row through a ViewHolder kept as the view tag. getView fills the amount, time and
 * trace number, and showStatus turns the record's numeric status into a label.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.json.RecordsResult;

import java.util.ArrayList;

public class AdapterRefundList extends BaseAdapter {
	private Context context;
	/**
	 * Holds the record bound by the latest getView call. It is overwritten on every call, so it
	 * only reflects the last row drawn.
	 */
	private RecordsResult.TransactionRecord record; 
	private ArrayList<RecordsResult.TransactionRecord> records;

	public AdapterRefundList(Context c, ArrayList<RecordsResult.TransactionRecord> records) {
		this.context = c;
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
		// The row index doubles as the id, so ids change whenever the list contents shift.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view. Otherwise the holder saved with
		// setTag supplies the child views without repeating findViewById.
		if (convertView == null) {
			convertView	= LayoutInflater.from(context).inflate(R.layout.item_list_sdxq_tkqd, null);
			holder = new ViewHolder();
			holder.item_jine = (TextView) convertView.findViewById(R.id.item_jine);
			holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			holder.item_xiaofei = (TextView) convertView.findViewById(R.id.item_xiaofei);
			holder.item_sdxq = (LinearLayout) convertView.findViewById(R.id.item_sdxq);
			holder.item_image = (TextView) convertView.findViewById(R.id.item_image);
			holder.item_dingdan_id = (TextView) convertView.findViewById(R.id.item_dingdan_id);
			convertView.setTag(holder); 
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		record = (RecordsResult.TransactionRecord) getItem(position);
		holder.item_jine.setText(String.valueOf("￥" + record.totalFee));
		holder.item_time.setText(record.time);
		holder.item_xiaofei.setText(showStatus(record.status));
		holder.item_dingdan_id.setText(record.tracementNumber);
		// Clears the compound drawables on every bind, so a recycled row never keeps an icon from
		// its earlier use.
		holder.item_image.setCompoundDrawables(null, null, null, null);
		return convertView;
	}
	static class ViewHolder {
		TextView item_jine; 
		TextView item_time; 
		TextView item_xiaofei;
		LinearLayout item_sdxq;
		TextView item_image;
		TextView item_dingdan_id;
	}

	/**
	 * Codes 1 to 4 map to the payment-success, cancelled, refund-success and awaiting-payment
	 * labels. Any other code returns the empty string, which leaves the status view blank.
	 */
	private String showStatus(int status) {
		String s = "";
		switch (status) {
		case 1:		//-- 成功
			s = "支付成功";
			break;

		case 2:		//-- 取消
			s = "订单取消";
			break;

		case 3:		//-- 退款成功
			s = "退款成功";
			break;

		case 4:		//-- 待付款
			s = "待付款";
			break;
		}
		return s;
	}
}
