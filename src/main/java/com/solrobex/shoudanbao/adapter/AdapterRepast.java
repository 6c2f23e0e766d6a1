/*
 * Adapts catering orders to item_list_order_management rows, showing order id, name, usage time,
 * price, and red or green badges for payment and dining state. Each row's click handler opens
 * CloudCateringActivity with the constructor's popPosition and the tapped record's order id. Rows
 * are recycled through a ViewHolder held in the view tag, so getView sets each record-dependent
 * field on every call.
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
import com.solrobex.shoudanbao.json.OrderManagementRepastResult;
import com.solrobex.shoudanbao.mytools.TimeStamp;

import java.util.ArrayList;

public class AdapterRepast extends BaseAdapter {

	private Context context;
	/**
	 * Only forwarded, unchanged, as the "popPosition" extra when a row is tapped.
	 */
	private String popPosition;
	/**
	 * Supplied by the caller and used to inflate rows, instead of building an inflater from
	 * context.
	 */
	private LayoutInflater inflater;
	private ArrayList<OrderManagementRepastResult.OrderManagementRepastListFields> records_repast;

	public AdapterRepast(Context context,String popPosition,LayoutInflater inflater,ArrayList<OrderManagementRepastResult.OrderManagementRepastListFields> records_repast) {
		this.context = context;
		this.popPosition = popPosition;
		this.inflater = inflater;
		this.records_repast = records_repast;
	}

	@Override
	public int getCount() {
		return records_repast.size();
	}

	@Override
	public Object getItem(int position) {
		return records_repast.get(position);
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
		final OrderManagementRepastResult.OrderManagementRepastListFields record = (OrderManagementRepastResult.OrderManagementRepastListFields) getItem(position);
		holder.order_no.setText(record.getOrderid());
		holder.the_name.setText(record.getName());
		// A usage time of "0" shows an empty field. Any other value goes through
		// TimeStamp.getStrTime before display. getUsetime must not return null, or equals throws.
		if(record.getUsetime().equals("0")){
			holder.place_the_order_of_time.setText("");
		}else{
			String data = TimeStamp.getStrTime(record.getUsetime());
			holder.place_the_order_of_time.setText(data);
		}
		holder.have_to_pay.setText("￥"+record.getPrice());

		// Padding is read from the payment badge before any background change, because
		// setBackgroundResource can replace a view's padding with the drawable's own. Restoring
		// these four values after each change keeps the badge size stable. The dining badge
		// receives the same values, so it ends up with the payment badge's padding.
		int bottom=holder.whether_payment.getPaddingBottom();
		int top=holder.whether_payment.getPaddingTop();
		int right=holder.whether_payment.getPaddingRight();
		int left=holder.whether_payment.getPaddingLeft();
		// A paid value of "0" gives the red unpaid badge and "1" the green paid badge. The two
		// checks are independent ifs, so at most one of them matches.
		if(record.getPaid().equals("0")){
			holder.whether_payment.setText("未付款");
			holder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
			holder.whether_payment.setPadding(left, top, right, bottom);
		}
		if(record.getPaid().equals("1")){
			holder.whether_payment.setText("已付款");
			holder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
			holder.whether_payment.setPadding(left, top, right, bottom);
		}

		// isuse follows the same scheme: "0" gives the red not-dined badge and "1" the green dined
		// badge.
		if(record.getIsuse().equals("0")){
			holder.whether_dining.setText("未就餐");
			holder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
			holder.whether_dining.setPadding(left, top, right, bottom);
		}
		if(record.getIsuse().equals("1")){
			holder.whether_dining.setText("已就餐");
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
				// The record is looked up again at tap time from the captured final position, so
				// the extra carries whatever the list holds at that index when tapped.
				final OrderManagementRepastResult.OrderManagementRepastListFields record = (OrderManagementRepastResult.OrderManagementRepastListFields) getItem(position);
				intent.putExtra("popPosition", popPosition);
				intent.putExtra("orderid",record.getOrderid());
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
		TextView whether_dining;//是否就餐
		LinearLayout item_order_management;
	}
}
