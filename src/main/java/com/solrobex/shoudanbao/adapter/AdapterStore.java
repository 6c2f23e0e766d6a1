/*
 * Adapts store orders to the same item_list_order_management rows used for catering orders,
 * showing order id, name, time, price, and red or green badges for payment and shipping state.
 * Tapping a row opens CloudCateringActivity with the constructor's popPosition and that order's
 * id. Rows are recycled through a ViewHolder held in the view tag, so getView rewrites each
 * record-dependent field on every call.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.orderRecordF.CloudCateringActivity;
import com.solrobex.shoudanbao.json.OrderManagementStoreResult;

import java.util.ArrayList;

public class AdapterStore extends BaseAdapter {

	private Context context;
	private String popPosition;
	/**
	 * Supplied by the caller and used to inflate rows.
	 */
	private LayoutInflater inflater;
	private ArrayList<OrderManagementStoreResult.OrderManagementStoreListFields> records_store;

	public AdapterStore(Context context,String popPosition,LayoutInflater inflater,ArrayList<OrderManagementStoreResult.OrderManagementStoreListFields> records_store) {
		this.context = context;
		this.popPosition =popPosition;
		this.inflater = inflater;
		this.records_store = records_store;
	}

	@Override
	public int getCount() {
		return records_store.size();
	}

	@Override
	public Object getItem(int position) {
		return records_store.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_list_order_management, null);
			holder=new ViewHolder();
			holder.order_no = (TextView) view.findViewById(R.id.order_no);
			holder.the_name = (TextView) view.findViewById(R.id.the_name);
			holder.place_the_order_of_time = (TextView) view.findViewById(R.id.place_the_order_of_time);
			holder.have_to_pay = (TextView) view.findViewById(R.id.have_to_pay);
			holder.whether_payment = (TextView) view.findViewById(R.id.whether_payment);
			holder.whether_dining = (TextView) view.findViewById(R.id.whether_dining);
			holder.item_order_management = (LinearLayout) view.findViewById(R.id.item_order_management);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final OrderManagementStoreResult.OrderManagementStoreListFields record = (OrderManagementStoreResult.OrderManagementStoreListFields) getItem(position);
		// Fields are read directly from the record rather than through getters.
		holder.order_no.setText(record.orderid);
		holder.the_name.setText(record.name);
		// The time is shown exactly as received, whereas AdapterRepast converts its usage time
		// with TimeStamp.
		holder.place_the_order_of_time.setText(record.time);
		holder.have_to_pay.setText("￥"+record.price);

		// Padding is captured before setBackgroundResource, which can swap in the drawable's
		// padding. It is restored after every background change, and the shipping badge receives
		// the payment badge's values.
		int bottom=holder.whether_payment.getPaddingBottom();
		int top=holder.whether_payment.getPaddingTop();
		int right=holder.whether_payment.getPaddingRight();
		int left=holder.whether_payment.getPaddingLeft();
		// A paid value of "0" gives the red unpaid badge and "1" the green paid badge. A null paid
		// field makes equals throw.
		if(record.paid.equals("0")){
			holder.whether_payment.setText("未付款");
			holder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
			holder.whether_payment.setPadding(left, top, right, bottom);
		}
		if(record.paid.equals("1")){
			holder.whether_payment.setText("已付款");
			holder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
			holder.whether_payment.setPadding(left, top, right, bottom);
		}

		// The whether_dining view shows shipping state here: a sent value of "0" gives the red
		// not-shipped badge and "1" the green shipped badge.
		if(record.sent.equals("0")){
			holder.whether_dining.setText("未发货");
			holder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
			holder.whether_dining.setPadding(left, top, right, bottom);
		}
		if(record.sent.equals("1")){
			holder.whether_dining.setText("已发货");
			holder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
			holder.whether_dining.setPadding(left, top, right, bottom);
		}

		/**
		 * 跳转到订单详情
		 * */
		holder.item_order_management.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CloudCateringActivity.class);
				// The record is looked up again from the final position at tap time, so the order
				// id is the one at that index when the row is tapped.
				final OrderManagementStoreResult.OrderManagementStoreListFields record = (OrderManagementStoreResult.OrderManagementStoreListFields) getItem(position);
				intent.putExtra("popPosition", popPosition);
				intent.putExtra("orderid",record.orderid);
				context.startActivity(intent);
			}
		});
		return view;
	}

	static class ViewHolder {
		TextView order_no;//订单号
		TextView the_name;//预定名称
		TextView place_the_order_of_time;//下单时间
		TextView have_to_pay;//应付金额
		TextView whether_payment;//是否付款
		TextView whether_dining;//是否发货
		LinearLayout item_order_management;
	}
}
