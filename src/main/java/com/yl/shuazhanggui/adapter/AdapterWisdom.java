/*
 * Binds smart-ordering orders to rows with order id, name, order time, amount due, a payment badge
 * and a dining badge. Each badge turns red for "0" and green for "1". The payment badge's padding,
 * read before any change, is put back after each background swap on both badges. Tapping a row
 * opens the order details screen with the order id and the popPosition string given at
 * construction.
 */
package com.yl.shuazhanggui.adapter;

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
import com.yl.shuazhanggui.json.OrderManagementWisdomResult.OrderManagementWisdomListFields;

import java.util.ArrayList;

/*
 * 智慧点餐适配器
 */
public class AdapterWisdom extends BaseAdapter{

	private Context context;
	/**
	 * Passed unchanged to the details screen on each tap; nothing else here reads it.
	 */
	private String popPosition;
	private ArrayList<OrderManagementWisdomListFields> records_wisdom;

	public AdapterWisdom(Context context,String popPosition, ArrayList<OrderManagementWisdomListFields> records_wisdom) {
		this.context = context;
		this.popPosition=popPosition;
		this.records_wisdom = records_wisdom;
	}

	@Override
	public int getCount() {
		return records_wisdom.size();
	}

	@Override
	public Object getItem(int position) {
		return records_wisdom.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_management, null);
			viewHolder = new ViewHolder();

			viewHolder.order_no = (TextView) convertView.findViewById(R.id.order_no); //订单号
			viewHolder.the_name = (TextView) convertView.findViewById(R.id.the_name); //姓名
			viewHolder.place_the_order_of_time = (TextView) convertView.findViewById(R.id.place_the_order_of_time); //下单时间
			viewHolder.have_to_pay = (TextView) convertView.findViewById(R.id.have_to_pay); //应付
			viewHolder.whether_payment = (TextView) convertView.findViewById(R.id.whether_payment); //是否付款
			viewHolder.whether_dining = (TextView) convertView.findViewById(R.id.whether_dining); //是否就餐
			viewHolder.item_order_management = (LinearLayout) convertView.findViewById(R.id.item_order_management);//订单条目

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener captures this record object itself, so a tap sends the order
		// shown at binding time.
		final OrderManagementWisdomListFields record = (OrderManagementWisdomListFields) getItem(position);

		viewHolder.order_no.setText(record.getOrderid());
		viewHolder.the_name.setText(record.getName());
		// A time of "0" shows as blank; a null time throws on equals.
		if(record.getTime().equals("0")){
			viewHolder.place_the_order_of_time.setText("");
		}else{
			viewHolder.place_the_order_of_time.setText(record.getTime());
		}
		viewHolder.have_to_pay.setText("￥"+record.getPrice()); //应付金额

		// Captured before any setBackgroundResource call, which can replace padding with the
		// drawable's own. The dining badge below also gets these payment-badge values.
		int paddingBottom=viewHolder.whether_payment.getPaddingBottom();
		int paddingTop=viewHolder.whether_payment.getPaddingTop();
		int paddingRight=viewHolder.whether_payment.getPaddingRight();
		int paddingLeft=viewHolder.whether_payment.getPaddingLeft();
		
		//是否付款
		if (record.getPaid().equals("0")) {
			viewHolder.whether_payment.setText("未付款");
			viewHolder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
		    viewHolder.whether_payment.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		
		// A separate if rather than else; since the values differ, at most one of the two branches
		// runs.
		if (record.getPaid().equals("1")) {
			viewHolder.whether_payment.setText("已付款");
			viewHolder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
			viewHolder.whether_payment.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}

		//是否就餐
		if (record.getIsuse().equals("0")) {
			viewHolder.whether_dining.setText("未就餐");
			viewHolder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
			viewHolder.whether_dining.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}

		if (record.getIsuse().equals("1")) {
			viewHolder.whether_dining.setText("已就餐");
			viewHolder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
			viewHolder.whether_dining.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}

		// A new listener is set on each bind so the recycled row opens the order now bound to it.
		viewHolder.item_order_management.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击每个item进入订单详情，将订单号传入下个页面
				Intent intent = new Intent(context, OnlineOrderDetailsActivity.class);
				intent.putExtra("popPosition", popPosition);
				intent.putExtra("orderid", record.getOrderid());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView order_no; //订单号
		TextView the_name; //姓名
		TextView place_the_order_of_time; //下单时间
		TextView have_to_pay; //应付
		TextView whether_payment; //是否付款
		TextView whether_dining; //是否就餐
		LinearLayout item_order_management; //订单条目
	}
}
