/*
 * Binds membership card transaction records to rows showing card code, amount, cashier, time and
 * paid state. The caller sets consumption_or_recharge to pick a mode. In mode 0 rows are labelled
 * as consumption and records with Datatype "1" have their inner layout hidden. In mode 1 they are
 * labelled as recharge and records with Datatype "0" are hidden. Hidden records still count in
 * getCount and keep an empty list slot, so after changing the mode the list must be refreshed for
 * the visible rows to rebind.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.WeChatCardListResult.Lists;

import java.util.ArrayList;

/**
 * 微会员卡列表
 */
public class AdapterWeChatCardList extends BaseAdapter{

	private Context context;
	/**
	 * Any value other than 0 or 1 falls to the default case, which hides nothing and sets no label
	 * text.
	 */
	private int consumption_or_recharge = 0; //1为充值，0为消费
	private ArrayList<Lists> records;

	public AdapterWeChatCardList(Context context, ArrayList<Lists> records) {
		this.context = context;
		this.records = records;
	}

	public int getConsumption_or_recharge() {
		return consumption_or_recharge;
	}

	public void setConsumption_or_recharge(int consumption_or_recharge) {
		this.consumption_or_recharge = consumption_or_recharge;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wechat_membersipcard_card_list, null);
			viewHolder = new ViewHolder();

			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			viewHolder.membership_card_number = (TextView) convertView.findViewById(R.id.membership_card_number); //会员卡号
			viewHolder.consumption_or_recharge_text = (TextView) convertView.findViewById(R.id.consumption_or_recharge_text); //消费或充值文字
			viewHolder.amount = (TextView) convertView.findViewById(R.id.amount); //消费或充值金额
			viewHolder.cashier = (TextView) convertView.findViewById(R.id.cashier); //收银员
			viewHolder.trading_time = (TextView) convertView.findViewById(R.id.trading_time); //交易时间
			viewHolder.trading_state = (TextView) convertView.findViewById(R.id.trading_state); //交易状态

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reset first because a recycled row may have been hidden while it showed a record of the
		// other type.
		viewHolder.linearLayout.setVisibility(View.VISIBLE);

		viewHolder.membership_card_number.setText(records.get(position).getCode()); //会员卡号

		//Datatype 0 代表消费，1 代表充值
		switch (consumption_or_recharge) {
		case 0:
			// equals is called on Datatype, so a null Datatype throws here.
			if (records.get(position).getDatatype().equals("1")) {
				viewHolder.linearLayout.setVisibility(View.GONE);
			}
			viewHolder.consumption_or_recharge_text.setText("消费（元）"); //消费或充值文字
			break;
		case 1:
			if (records.get(position).getDatatype().equals("0")) {
				viewHolder.linearLayout.setVisibility(View.GONE);
			}
			viewHolder.consumption_or_recharge_text.setText("充值（元）"); //消费或充值文字
			break;
		// The label then keeps whatever text the recycled row or the layout already had.
		default:
			break;
		}

		// The price string is shown as given, with no parsing or formatting.
		viewHolder.amount.setText(records.get(position).getPrice()); //消费或充值金额
		viewHolder.cashier.setText("收银员：" + records.get(position).getCashierNum()); //收银员
		viewHolder.trading_time.setText("交易时间：" + records.get(position).getCreatetime()); //交易时间

		//Paid 是否已付款 1 付款
		if (records.get(position).getPaid() != null && records.get(position).getPaid().equals("1")) {
			viewHolder.trading_state.setText("已付款"); //交易状态
		} else {
			viewHolder.trading_state.setText("待付款"); //交易状态
		}

		return convertView;
	}

	static class ViewHolder {
		LinearLayout linearLayout;
		TextView membership_card_number;
		TextView consumption_or_recharge_text;
		TextView amount;
		TextView cashier;
		TextView trading_time;
		TextView trading_state;
	}
}
