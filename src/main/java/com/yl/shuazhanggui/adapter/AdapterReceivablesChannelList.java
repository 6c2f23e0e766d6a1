/*
 * Lists payment channels for one cash amount. Each row shows the channel's name, its pricing as
 * base fee plus percentage rate, and the fee it would charge on the total passed to the
 * constructor. Tapping a row starts QuickPaymentActivity with that amount, the channel's partner
 * id and a label joining channel name and fee. Child views are cached in a ViewHolder on the row
 * tag.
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
import com.yl.shuazhanggui.activity.homePage.quickPayment.QuickPaymentActivity;
import com.yl.shuazhanggui.json.ReceivablesChannelResult.Channel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterReceivablesChannelList extends BaseAdapter {

	private Context context;
	private ArrayList<Channel> records;
	/**
	 * Amount string from the caller, parsed with Double.valueOf on every bind and forwarded
	 * unchanged to the payment screen.
	 */
	private String total_fee;

	public AdapterReceivablesChannelList(Context context,
			ArrayList<Channel> records, String total_fee) {
		this.context = context;
		this.records = records;
		this.total_fee = total_fee;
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
					R.layout.item_list_receivables_channel, null);
			viewHolder = new ViewHolder();
			viewHolder.linearLayout = (LinearLayout) view
					.findViewById(R.id.linearLayout);
			viewHolder.channel_mode = (TextView) view
					.findViewById(R.id.channel_mode);
			viewHolder.rate = (TextView) view.findViewById(R.id.rate);
			viewHolder.service_charge = (TextView) view
					.findViewById(R.id.service_charge);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 通道名
		viewHolder.channel_mode.setText(records.get(position).getRate_name());
		
		// An empty rate or base fee is written back into the record as "0" before parsing, so
		// Double.valueOf is not given an empty string and later binds see the stored value.
		if (records.get(position).getRate().isEmpty()) {
			records.get(position).setRate("0");
		} 
		if (records.get(position).getBase_fee().isEmpty()) {
			records.get(position).setBase_fee("0");
		}
		
		DecimalFormat df = new DecimalFormat("0.00"); // 格式化小数
		// The rate is a fraction and times 100 gives the percent, e.g. rate 0.006 and base fee 1
		// show as "1元+0.60%".
		String rate = df.format(Double.valueOf(records.get(position).getRate()) * 100);  // 转换小数点2位
		viewHolder.rate.setText(records.get(position).getBase_fee()
				+ "元+" + rate + "%");
		// Fee = total × rate + base fee; a total of 100 with rate 0.006 and base 1 gives 0.6 + 1,
		// shown as "1.60元".
		double service_charge = Double.valueOf(total_fee)
				* Double.valueOf(records.get(position).getRate()) + Double.valueOf(records.get(position).getBase_fee());
		viewHolder.service_charge.setText(df.format(service_charge) + "元");

		// The label is read back from the two text views just filled, so it matches the row
		// exactly, e.g. name(所需手续费1.60元).
		final String total_service_charge = viewHolder.channel_mode.getText()
				.toString().trim()
				+ "(所需手续费"
				+ viewHolder.service_charge.getText().toString().trim()
				+ ")";

		viewHolder.linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, QuickPaymentActivity.class);
				intent.putExtra("total_fee", total_fee); // 收银金额
				intent.putExtra("partner_id", records.get(position)
						.getPartner_id()); // 选择支付渠道的id
				intent.putExtra("service_charge", total_service_charge); // 通道名及所需手续费(基本 + 费率)
				context.startActivity(intent);
			}
		});

		return view;
	}

	static class ViewHolder {
		LinearLayout linearLayout;
		TextView channel_mode;
		TextView rate;
		TextView service_charge;
	}

}
