/*
 * Fills each list row with one pre-authorization record from the list passed to the constructor. A
 * row shows a sequence number, merchant and cashier, and a transaction type chosen from client
 * type and status. It also shows the frozen, released and paid amounts, a masked card number and
 * the trade time. Child views are looked up once per inflated row and kept in a ViewHolder stored
 * as the row's tag, so getView only calls findViewById when the list hands it no view to reuse.
 * The adapter keeps a reference to the caller's list and reads it on every call.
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
import com.yl.shuazhanggui.json.PreLicensingRecordResult.Items;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterPreLicensingRecord extends BaseAdapter {

	private Context context;
	/**
	 * Backing list that getCount, getItem and getView index into directly with the row position.
	 */
	private ArrayList<Items> records;

	public AdapterPreLicensingRecord(Context context, ArrayList<Items> records) {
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
		// The row position doubles as the id, so an id follows the position, not the record, if
		// the list is reordered.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// A null view means no recycled row is available: inflate the layout and find every child
		// once; otherwise reuse the holder saved in the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_list_pre_licensing_record, null);
			viewHolder = new ViewHolder();
			viewHolder.numbering = (TextView) view.findViewById(R.id.numbering);
			viewHolder.thawing_amount_text = (TextView) view
					.findViewById(R.id.thawing_amount_text);
			viewHolder.payment_amount_text = (TextView) view
					.findViewById(R.id.payment_amount_text);
			viewHolder.merchant_name = (TextView) view
					.findViewById(R.id.merchant_name);
			viewHolder.cashier = (TextView) view.findViewById(R.id.cashier);
			viewHolder.type_transaction = (TextView) view
					.findViewById(R.id.type_transaction);
			viewHolder.freezing_amount = (TextView) view
					.findViewById(R.id.freezing_amount);
			viewHolder.thawing_amount = (TextView) view
					.findViewById(R.id.thawing_amount);
			viewHolder.payment_amount = (TextView) view
					.findViewById(R.id.payment_amount);
			viewHolder.serial_number = (TextView) view
					.findViewById(R.id.serial_number);
			viewHolder.transaction_card_number = (TextView) view
					.findViewById(R.id.transaction_card_number);
			viewHolder.trading_time = (TextView) view
					.findViewById(R.id.trading_time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Rows are numbered from 1, so position 0 shows "1.".
		viewHolder.numbering.setText(position + 1 + ".");
		viewHolder.merchant_name.setText(records.get(position)
				.getMerchant_name());
		viewHolder.cashier.setText(records.get(position).getCashier_num());

		// freeze_1 with status 0 hides both the released and the paid amount rows; freeze_1 with
		// status 3 and freeze_3 show them. Any other client type or status leaves the type text
		// and visibility untouched, so a reused row keeps what its previous record set.
		if (records.get(position).getClient_type().equals("freeze_1")) {
			if (records.get(position).getTrans_status() == 0) {
				viewHolder.type_transaction.setText("预授权");
				viewHolder.thawing_amount_text.setVisibility(View.GONE); // 解冻金额/抵扣金额
				viewHolder.payment_amount_text.setVisibility(View.GONE); // 实付金额/需付金额
				viewHolder.thawing_amount.setVisibility(View.GONE); // 解冻金额/抵扣金额
				viewHolder.payment_amount.setVisibility(View.GONE); // 实付金额/需付金额
			} else if (records.get(position).getTrans_status() == 3) {
				viewHolder.type_transaction.setText("预授权完成");
				viewHolder.thawing_amount_text.setVisibility(View.VISIBLE); // 解冻金额/抵扣金额
				viewHolder.payment_amount_text.setVisibility(View.VISIBLE); // 实付金额/需付金额
				viewHolder.thawing_amount.setVisibility(View.VISIBLE); // 解冻金额/抵扣金额
				viewHolder.payment_amount.setVisibility(View.VISIBLE); // 实付金额/需付金额
			}
		} else if (records.get(position).getClient_type().equals("freeze_3")) {
			viewHolder.type_transaction.setText("预授权撤销");
			viewHolder.thawing_amount_text.setVisibility(View.VISIBLE); // 解冻金额/抵扣金额
			viewHolder.payment_amount_text.setVisibility(View.VISIBLE); // 实付金额/需付金额
			viewHolder.thawing_amount.setVisibility(View.VISIBLE); // 解冻金额/抵扣金额
			viewHolder.payment_amount.setVisibility(View.VISIBLE); // 实付金额/需付金额
		}

		viewHolder.freezing_amount.setText(records.get(position).getTotal_fee()
				+ "元");
		viewHolder.thawing_amount.setText(records.get(position)
				.getRefund_fee() + "元");

		// The paid amount is total minus released, formatted to two decimals; e.g. total 100 and
		// refund 30.5 give "69.50元".
		DecimalFormat df = new DecimalFormat("0.00");
		double payment_amount = records.get(position).getTotal_fee()
				- records.get(position).getRefund_fee();
		viewHolder.payment_amount.setText(df.format(payment_amount) + "元");
		viewHolder.serial_number.setText(records.get(position)
				.getOut_trans_no());

		// The card number is masked down to its first four and last four characters. A
		// 16-character number gets two masked groups and any other length gets an extra "***"
		// group, e.g. 1234567890123456 shows as "1234 **** **** 3456".
		String trans_card_num = records.get(position).getTrans_card_num(); // 交易卡号
		String trans_card_num4 = trans_card_num.substring(0, 4);
		String trans_card_num_four = trans_card_num.substring(
				trans_card_num.length() - 4, trans_card_num.length());
		if (trans_card_num.length() == 16) {
			viewHolder.transaction_card_number.setText(trans_card_num4
					+ " **** **** " + trans_card_num_four);
		} else {
			viewHolder.transaction_card_number.setText(trans_card_num4
					+ " **** **** *** " + trans_card_num_four);
		}

		viewHolder.trading_time.setText(records.get(position).getTrans_time());

		return view;
	}

	/**
	 * Child views of one inflated row, looked up once and kept in the row's tag so recycled rows
	 * skip findViewById.
	 */
	static class ViewHolder {
		TextView numbering;
		TextView thawing_amount_text; // 解冻金额/抵扣金额
		TextView payment_amount_text; // 实付金额/需付金额
		TextView merchant_name;
		TextView cashier;
		TextView type_transaction;
		TextView freezing_amount;
		TextView thawing_amount;
		TextView payment_amount;
		TextView serial_number;
		TextView transaction_card_number;
		TextView trading_time;
	}

}
