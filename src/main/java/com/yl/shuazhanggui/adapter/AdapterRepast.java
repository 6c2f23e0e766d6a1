/*
 * Lists meal orders with order id, customer name, order time, amount due, and coloured badges for
 * the paid and dined states. Each row's record is fetched through getItem and captured by a click
 * listener. The listener opens OnlineOrderDetailsActivity with the order id and the popPosition
 * string given to the constructor. Child views are cached in a ViewHolder kept in the row tag.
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
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderDetailsActivity;
import com.yl.shuazhanggui.json.OrderManagementRepastResult.OrderManagementRepastListFields;
import com.yl.shuazhanggui.mytools.TimeStamp;

import java.util.ArrayList;

public class AdapterRepast extends BaseAdapter {

	private Context context;
	/**
	 * Passed through unchanged as the popPosition extra of the details screen; nothing else here
	 * reads it.
	 */
	private String popPosition;
	private ArrayList<OrderManagementRepastListFields> records_repast;

	public AdapterRepast(Context context, String popPosition, ArrayList<OrderManagementRepastListFields> records_repast) {
		this.context = context;
		this.popPosition = popPosition;
		this.records_repast = records_repast;
	}

	@Override
	public int getCount() {
		return records_repast.size();
	}

	@Override
	public Object getItem(int i) {
		return records_repast.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_list_order_management, null);
			viewHolder = new ViewHolder();
			viewHolder.order_no = (TextView) view.findViewById(R.id.order_no);
			viewHolder.the_name = (TextView) view.findViewById(R.id.the_name);
			viewHolder.place_the_order_of_time = (TextView) view.findViewById(R.id.place_the_order_of_time);
			viewHolder.have_to_pay = (TextView) view.findViewById(R.id.have_to_pay);
			viewHolder.whether_payment = (TextView) view.findViewById(R.id.whether_payment);
			viewHolder.whether_dining = (TextView) view.findViewById(R.id.whether_dining);
			viewHolder.item_order_management = (LinearLayout) view.findViewById(R.id.item_order_management);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Final so the click listener below captures this row's record; the listener is replaced
		// on every bind, so a recycled row opens the order it now shows.
		final OrderManagementRepastListFields record = (OrderManagementRepastListFields) getItem(position);

		viewHolder.order_no.setText(record.getOrderid());
		viewHolder.the_name.setText(record.getName());

		// A usetime of "0" is shown as empty, which also clears text left by a recycled row; other
		// values go through TimeStamp.getStrTime.
		if (record.getUsetime().equals("0")) {
			viewHolder.place_the_order_of_time.setText("");
		} else {
			String listTime = record.getUsetime();
			String strTime = TimeStamp.getStrTime(listTime);
			viewHolder.place_the_order_of_time.setText(strTime);
		}

		viewHolder.have_to_pay.setText("￥" + record.getPrice());

		// 获取paddingLeft, paddingRight, paddingTop, paddingBottom
		int paddingBottom = viewHolder.whether_payment.getPaddingBottom();
		// Padding is read from whether_payment only and reapplied to both badges, so the dining
		// badge takes the payment badge's padding.
		int paddingTop = viewHolder.whether_payment.getPaddingTop();
		int paddingRight = viewHolder.whether_payment.getPaddingRight();
		int paddingLeft = viewHolder.whether_payment.getPaddingLeft();

		// Paid codes other than "0" and "1" leave the text and background untouched, so a recycled
		// row keeps its previous badge.
		if (record.getPaid().equals("0")) {
			viewHolder.whether_payment.setText("未付款");
			// 设置彩色背景
			viewHolder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
			// 设置背景后手动恢复padding
			viewHolder.whether_payment.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		} else if (record.getPaid().equals("1")) {
			viewHolder.whether_payment.setText("已付款");
			viewHolder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
			viewHolder.whether_payment.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}

		// Isuse follows the same rule: only "0" and "1" update the dining badge.
		if (record.getIsuse().equals("0")) {
			viewHolder.whether_dining.setText("未就餐");
			// 设置彩色背景
			viewHolder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
			// 设置背景后手动恢复padding
			viewHolder.whether_dining.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		} else if (record.getIsuse().equals("1")) {
			viewHolder.whether_dining.setText("已就餐");
			viewHolder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
			viewHolder.whether_dining.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}

		viewHolder.item_order_management.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new Intent per click carries popPosition and the captured record's order id.
				Intent intent = new Intent(context, OnlineOrderDetailsActivity.class);
				intent.putExtra("popPosition", popPosition);
				intent.putExtra("orderid", record.getOrderid());
				context.startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Cached child views of one row, stored in its tag when the row is inflated.
	 */
	static class ViewHolder {
		TextView order_no; // 订单号
		TextView the_name; // 姓名/手机号
		TextView place_the_order_of_time; // 下单时间
		TextView have_to_pay; // 应付金额
		TextView whether_payment; // 是否已付款
		TextView whether_dining; // 是否已就餐
		LinearLayout item_order_management;
	}

}
