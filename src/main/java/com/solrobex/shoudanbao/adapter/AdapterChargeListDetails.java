/*
 * Binds payment records into rows showing amount, time, status text, trace number and a
 * payment-channel icon, and opens ChargeListDetailsActivity when a row is tapped. The icon depends
 * on both the record and the pay_type field of the hosting SDXiangQingActivity, so the adapter
 * works only when its context is that activity. A tap copies the record's fields into intent
 * extras for the detail screen.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity.ChargeListDetailsActivity;
import com.solrobex.shoudanbao.activity.homePageF.collectSingleRecordActivity.SDXiangQingActivity;
import com.yl.shuazhanggui.json.RecordsResult.Lists;

import java.util.ArrayList;

public class AdapterChargeListDetails extends BaseAdapter {
	private Context context;
	private ArrayList<Lists> records;
	/**
	 * Shared by every getView call and every row click listener, so it holds only the record bound
	 * most recently.
	 */
	private Lists record;

	public AdapterChargeListDetails(Context context, ArrayList<Lists> records) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_sdxq_tkqd, null);
			viewHolder = new ViewHolder();
			viewHolder.item_jine = (TextView) convertView.findViewById(R.id.item_jine);
			viewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			viewHolder.item_xiaofei = (TextView) convertView.findViewById(R.id.item_xiaofei);
			viewHolder.item_sdxq = (LinearLayout) convertView.findViewById(R.id.item_sdxq);
			viewHolder.item_image = (TextView) convertView.findViewById(R.id.item_image);
			viewHolder.item_dingdan_id = (TextView) convertView.findViewById(R.id.item_dingdan_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		record = (Lists) getItem(position);
		// String.valueOf is applied to an already joined string, so the text is the ￥ sign
		// followed by getTotal_fee's value: for example, 12.5 gives "￥12.5".
		viewHolder.item_jine.setText(String.valueOf("￥" + record.getTotal_fee()));
		viewHolder.item_time.setText(record.getTrans_time());
		viewHolder.item_xiaofei.setText(showStatus(record.getTrans_status()));
		viewHolder.item_dingdan_id.setText(record.getTrace_num());
		Drawable drawable = null;
		// With pay_type 0 the icon follows each record's dynamic_type. Types 1, 2 or 4, 3, 5 and 9
		// each map to a drawable, and any other type leaves drawable null.
		if (((SDXiangQingActivity) context).pay_type==0) {
			if(record.getDynamic_type() ==1){
				drawable = context.getResources().getDrawable(R.drawable.weixin_shoudan);
			}
			if(record.getDynamic_type()==2 || record.getDynamic_type() ==4){
				drawable = context.getResources().getDrawable(R.drawable.zhifubao_shoudan);
			}
			if(record.getDynamic_type()==3){
				drawable = context.getResources().getDrawable(R.drawable.baidu_shuodan);
			}
			if(record.getDynamic_type() ==5){
				drawable = context.getResources().getDrawable(R.drawable.yizhifu_shoudan);
			}
			if(record.getDynamic_type()==9){
				drawable = context.getResources().getDrawable(R.drawable.qq_shoudan);
			}
		} 
		// The pay_type values below override the per-record choice and give every row the same
		// icon. These casts throw ClassCastException if the adapter was built with any other
		// Context.
		if (((SDXiangQingActivity) context).pay_type==1) {
			drawable = context.getResources().getDrawable(R.drawable.weixin_shoudan);
		}
		if (((SDXiangQingActivity) context).pay_type==2 || ((SDXiangQingActivity) context).pay_type==4) {
			drawable = context.getResources().getDrawable(R.drawable.zhifubao_shoudan);
		}
		if (((SDXiangQingActivity) context).pay_type==3) {
			drawable = context.getResources().getDrawable(R.drawable.baidu_shuodan);
		}
		if (((SDXiangQingActivity) context).pay_type==5) {
			drawable = context.getResources().getDrawable(R.drawable.yizhifu_shoudan);
		}
		if (((SDXiangQingActivity) context).pay_type==9) {
			drawable = context.getResources().getDrawable(R.drawable.qq_shoudan);
		}
		// When no icon matched, nothing is set here, so a recycled row keeps the compound drawable
		// it had before.
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.item_image.setCompoundDrawables(null, null, drawable, null);
		}

		viewHolder.item_sdxq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChargeListDetailsActivity.class);
				// The record is fetched again by position because the shared record field may by
				// now hold a row bound later.
				record = (Lists) getItem(position);
				intent.putExtra("itemjine", String.valueOf("￥" + record.getTotal_fee()));
				intent.putExtra("dynamictype", record.getDynamic_type());
				intent.putExtra("itemtime", record.getTrans_time());
				intent.putExtra("tracementNumber", record.getTrace_num());
				intent.putExtra("cashiernum", record.getCashier_num());
				intent.putExtra("trans_subject", record.getTrans_subject());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView item_jine;
		TextView item_time;
		TextView item_xiaofei;
		TextView item_image;
		LinearLayout item_sdxq;
		TextView item_dingdan_id;
	}

	/**
	 * Maps status codes to labels: 1 paid, 2 order cancelled, 3 refunded, 4 awaiting payment. Any
	 * other code, such as 0, yields an empty string.
	 */
	private String showStatus(int status) {
		String st = "";
		switch (status) {
		case 1:
			st = "支付成功";
			break;
		case 2:
			st = "订单取消";
			break;
		case 3:
			st = "退款成功";
			break;
		case 4:
			st = "待付款";
			break;
		}
		return st;
	}
}
