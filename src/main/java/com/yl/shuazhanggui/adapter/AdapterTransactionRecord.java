/*
 * Binds transaction history records to list rows showing memo text, date and the stored amount
 * divided by 100 with a "+" sign. A row whose month (characters 4–5 of doneDate) differs from the
 * previous record's month gets a month header. A divider line also shows above every such header
 * except at position 0. Tapping a row opens the transaction details screen, but only for records
 * whose type is "14", passing the type and business sequence number. The adapter keeps the
 * caller's list reference, so changes to that list show after a data-set refresh.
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
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.TransactionDetailsActivity;
import com.yl.shuazhanggui.json.TurnOutRecordResult.TransHisList;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 交易记录适配器
 */
public class AdapterTransactionRecord extends BaseAdapter{

	/**
	 * Used both to inflate rows and to start the details activity from a row tap.
	 */
	private Context context;
	/**
	 * Month of the most recently bound row. It stays 0 until the first header is shown.
	 */
	private int month_one;
	/**
	 * The same list object the caller passed in; it is never copied or modified here.
	 */
	private ArrayList<TransHisList> records;

	public AdapterTransactionRecord(Context context, ArrayList<TransHisList> records) {
		this.context = context;
		this.records = records;
	}

	/**
	 * Besides external callers, getView calls this each time it shows a header, so the value
	 * follows the order rows are bound while scrolling, not list order.
	 */
	public void setMonth_one(int month_one) {
		this.month_one = month_one;
	}

	public int getMonth_one() {
		return month_one;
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
		// The position doubles as the id, so ids are not stable if records are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_* attributes from the XML are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_turn_out_record, null);
			viewHolder = new ViewHolder();

			viewHolder.view = (View) convertView.findViewById(R.id.view);
			viewHolder.month = (TextView) convertView.findViewById(R.id.month);
			viewHolder.transaction_details = (LinearLayout) convertView.findViewById(R.id.transaction_details);
			viewHolder.state_text = (TextView) convertView.findViewById(R.id.state_text);
			viewHolder.turn_out_time = (TextView) convertView.findViewById(R.id.turn_out_time);
			viewHolder.transfer_amount = (TextView) convertView.findViewById(R.id.transfer_amount);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both are reset because a recycled row may still show the header or divider of the row it
		// held before.
		viewHolder.view.setVisibility(View.GONE); //分区线
		viewHolder.month.setVisibility(View.GONE); //分月

		//月份取自 doneDate 的第 5、6 位
		String month = records.get(position).getDoneDate().substring(4, 6);

		// A header shows only when this row's month differs from the previous record's month.
		// doneDate needs at least six characters with digits at
		// 4–5, or this throws. Example: "03" becomes 3 and is shown as "3月".
		int prevMonth = position > 0 ? Integer.valueOf(records.get(position - 1).getDoneDate().substring(4, 6)) : 0;
		// Position 0 compares against 0, so the first row gets a header unless its month parses to
		// 0; e.g. previous "04", current "03" gives a header "3月".
		if (prevMonth != Integer.valueOf(month)) {
			// The first header sits at the top of the list and needs no divider above it.
			if (position == 0) {
				viewHolder.view.setVisibility(View.GONE);
			} else {
				viewHolder.view.setVisibility(View.VISIBLE);
			}
			viewHolder.month.setVisibility(View.VISIBLE);
			viewHolder.month.setText(Integer.valueOf(month)+"月");
			setMonth_one(Integer.valueOf(month));
		}

		//交易详情
		viewHolder.transaction_details.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			//类型为 14 时打开交易详情页面
				if (records.get(position).getTransType().equals("14")) {
					Intent intent = new Intent();
					intent.setClass(context, TransactionDetailsActivity.class);
					intent.putExtra("transType", records.get(position).getTransType());
					intent.putExtra("bussSeqNo", records.get(position).getBussSeqNo());
					context.startActivity(intent);
				}
			}
		});

		viewHolder.state_text.setText(records.get(position).getMemo()); //状态文字
		viewHolder.turn_out_time.setText(records.get(position).getDate()); //出账时间

		// "0.00" always prints two decimals: amount "12345" becomes 123.45 and shows "+123.45";
		// "5" shows "+0.05". A non-numeric amount makes Double.valueOf throw.
		DecimalFormat df = new DecimalFormat("0.00");
		double amount = Double.valueOf(records.get(position).getAmount()) / 100.0;
		viewHolder.transfer_amount.setText("+" + df.format(amount)); //出账金额

		return convertView;
	}

	/**
	 * Cached in the row's tag so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		View view; //分区线
		TextView month; //分月
		LinearLayout transaction_details; //交易详情
		TextView state_text; //状态文字
		TextView turn_out_time; //出账时间
		TextView transfer_amount; //出账金额
	}
}
