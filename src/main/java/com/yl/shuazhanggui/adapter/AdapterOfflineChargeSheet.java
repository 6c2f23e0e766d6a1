/*
 * Backs a list of bill records: getView inflates or reuses a row, reads the record at that
 * position, and sets an icon, a channel label, a price text with sign and colour, and a status
 * text from the record's dynamic type, trans status and client type. The four summary strings set
 * through the setters are shared by every row but shown only in rows whose record returns true
 * from getAccording_hidden(), so they need to be set before the list is drawn or refreshed.
 * Tapping a row either asks the owning fragment to query the order or opens
 * OfflineChargeSheetDetailsActivity with the record's fields as string extras.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.fragment.Bill_F;
import com.yl.shuazhanggui.json.RecordsResult.Lists;

import java.util.ArrayList;

public class AdapterOfflineChargeSheet  extends BaseAdapter {
	private Context context;
	/**
	 * Keeps the caller's list itself rather than a copy, so changes the caller makes to it appear
	 * once the list is redrawn.
	 */
	private ArrayList<Lists> records ;
	/**
	 * Set only by the three-argument constructor. The click handler casts it to Bill_F on one
	 * branch, so an adapter built with the two-argument constructor must never reach that branch.
	 */
	private Fragment fragment;
	
	/**
	 * Leaves fragment null; see the note on the fragment field.
	 */
	public AdapterOfflineChargeSheet(Context context,
			ArrayList<Lists> records ) {
		this.context = context;
		this.records = records;
	}
	
	public AdapterOfflineChargeSheet(Context context,
			ArrayList<Lists> records , Fragment fragment) {
		this.context = context;
		this.records = records;
		this.fragment = fragment;
	}
	
	/**
	 * Summary values held once for the whole adapter, not per record; every row that shows the
	 * summary block shows the same four strings.
	 */
	private String income_amount;
	private String record_count;
	private String total_amount;
	private String refund_amount;
	
	public void setIncome_amount(String income_amount) {
		this.income_amount = income_amount;
	}
	
	public String getIncome_amount() {
		return income_amount;
	}

	public void setRecord_count(String record_count) {
		this.record_count = record_count;
	}
	
	public String getRecord_count() {
		return record_count;
	}
	
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	
	public String getTotal_amount() {
		return total_amount;
	}
	
	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}
	
	public String getRefund_amount() {
		return refund_amount;
	}

	@Override
	public int getCount() {
		// records must be non-null, since its size is read on each call.
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if( convertView==null ){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_offline_charge_sheet, null);
			holder = new ViewHolder();
			holder.main = (HorizontalScrollView) convertView.findViewById(R.id.main);
			holder.income_amount = (TextView) convertView.findViewById(R.id.income_amount);
			holder.record_count = (TextView) convertView.findViewById(R.id.record_count);
			holder.total_amount = (TextView) convertView.findViewById(R.id.total_amount);
			holder.refund_amount = (TextView) convertView.findViewById(R.id.refund_amount);
			
			holder.layout_onItemClick = (LinearLayout) convertView.findViewById(R.id.layout_onItemClick);
			
			holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
			holder.offline_image = (ImageView) convertView.findViewById(R.id.offline_image);
			holder.payment_methods = (TextView) convertView.findViewById(R.id.payment_methods);
			holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
			holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			holder.payment_status = (TextView) convertView.findViewById(R.id.payment_status);
			// The holder is stored as the tag so a recycled row skips the view lookups. Because
			// rows are recycled, any field not set below keeps the previous row's value. For
			// example, a dynamic type outside 1 to 9 leaves the old label and icon in place.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Lists record = (Lists) getItem(position);
		
		holder.order_id.setText(record.getTrace_num());
		
		holder.item_time.setText("交易时间：" + record.getTrans_begin());
		// String.valueOf lets the switch compare the type as text whatever type the getter
		// returns. Types 2 and 4 map to the same label and icon.
		switch (String.valueOf(record.getDynamic_type())) {
		case "1":
			holder.payment_methods.setText("微信收款（元）");
			holder.offline_image.setImageResource(R.drawable.bill_wechat);
			break;

		case "2":
			holder.payment_methods.setText("支付宝收款（元）");
			holder.offline_image.setImageResource(R.drawable.bill_alipay);
			break;

		case "3":
			holder.payment_methods.setText("百度收款（元）");
			holder.offline_image.setImageResource(R.drawable.bill_baidu);
			break;

		case "4":
			holder.payment_methods.setText("支付宝收款（元）");
			holder.offline_image.setImageResource(R.drawable.bill_alipay);
			break;

		case "5":
			holder.payment_methods.setText("翼支付收款（元）");
			holder.offline_image.setImageResource(R.drawable.bill_wing_payment);
			break;

		case "6":
			holder.payment_methods.setText("银联支付收款（元）");
			holder.offline_image.setImageResource(R.drawable.quick_payment_logo);
			break;

		case "7":
			holder.payment_methods.setText("POS刷卡收款（元）");
			holder.offline_image.setImageResource(R.drawable.bill_pay_by_card);
			break;
		case "8":
			holder.payment_methods.setText("快捷支付收款（元）");
			holder.offline_image.setImageResource(R.drawable.bill_quick_payment);
			break;
			
		case "9":
			holder.payment_methods.setText("QQ收款（元）");
			holder.offline_image.setImageResource(R.drawable.bill_qq);
			break;
			
		default:
			break;
		}
		
		
		// Runs after the channel switch, so anything set here replaces it. For example, dynamic
		// type 1 with status 0 ends with the not-paid icon rather than the channel icon.
		switch (String.valueOf(record.getTrans_status())){
	    case "0":
			holder.offline_image.setImageResource(R.drawable.bill_did_not_pay);
			holder.item_price.setText(String.valueOf(record.getTotal_fee()));
			holder.item_price.setTextColor(context.getResources().getColor(R.color.color_blue));
			holder.payment_status.setText("未支付");
			
			// A switch on a String throws NullPointerException when the value is null, so unpaid
			// records must carry a non-null client type.
			switch (record.getClient_type()) {
			case "freeze_0":// 未冻结
				if("7".equals(String.valueOf(record.getDynamic_type()))){
					holder.payment_methods.setText("POS刷卡预授权（元）");
					
					holder.payment_status.setText("未冻结");
					holder.offline_image.setImageResource(R.drawable.bill_pay_by_card_not);
					
				}else{
					
					// The first character of the trace number picks between the two
					// pre-authorisation labels: '1' gives the first, anything else the second.
					// charAt(0) needs a non-empty trace number.
					if("1".equals(""+record.getTrace_num().charAt(0))){//判断第一位订单开头
					holder.payment_methods.setText("微信预授权（元）");
					}else{
						holder.payment_methods.setText("支付宝预授权（元）");
					}
					holder.payment_status.setText("冻结失败");
				}
				break;
			case "freeze_1":// 已冻结
				if("7".equals(String.valueOf(record.getDynamic_type()))){
					holder.payment_methods.setText("POS刷卡预授权（元）");
					
					holder.payment_status.setText("冻结成功");
					holder.offline_image.setImageResource(R.drawable.bill_pay_by_card);
				}else{
					
					if("1".equals(""+record.getTrace_num().charAt(0))){//判断第一位订单开头
						holder.payment_methods.setText("微信预授权（元）");
						holder.offline_image.setImageResource(R.drawable.bill_wechat);
					}else{
						holder.payment_methods.setText("支付宝预授权（元）");
						holder.offline_image.setImageResource(R.drawable.bill_alipay);
					}
					holder.payment_status.setText("冻结成功");
				}
				
				break;
		
        // For freeze_2 and freeze_3 the POS pre-authorisation label, revoked status and card icon
        // are set whatever the dynamic type is.
        case "freeze_2":
			boolean issldeleteffreeze = "7".equals(""
					+ record.getDynamic_type()) ? true : false;

			holder.payment_methods.setText("POS刷卡预授权（元）");
			holder.payment_status.setText("撤销成功");
			holder.offline_image.setImageResource(R.drawable.bill_pay_by_card);
			break;
        case "unfreeze_1":
			if("1".equals(""+record.getTrace_num().charAt(0))){//判断第一位订单开头
				holder.payment_methods.setText("微信预授权（元）");
				holder.offline_image.setImageResource(R.drawable.bill_wechat);
			}else{
				holder.payment_methods.setText("支付宝预授权（元）");
				holder.offline_image.setImageResource(R.drawable.bill_alipay);
			}
			holder.payment_status.setText("解冻成功");
			break;
        case "freeze_3":
        	holder.payment_methods.setText("POS刷卡预授权（元）");
        	holder.payment_status.setText("撤销成功");
        	holder.offline_image.setImageResource(R.drawable.bill_pay_by_card);
        	break;
			}
			break;

		case "1":
			// Orders from these three cashier numbers get their own icon. The refund check below
			// runs afterwards, so a refunded order still ends with the refund icon.
			if (record.getCashier_num().equals("autoali") || record.getCashier_num().equals("autowx")
					|| record.getCashier_num().equals("autojd")) {
				holder.offline_image.setImageResource(R.drawable.bill_offline_since);
			}
			
			holder.item_price.setText("+" + record.getTotal_fee());
			holder.item_price.setTextColor(context.getResources().getColor(R.color.color_blue));
			holder.payment_status.setText("已支付");
			
			// A non-zero refund fee flips the row to refunded, with a minus sign and a different
			// colour. If total minus refund is still positive, the status becomes partial refund.
			// For example, total 10.00 and refund 3.00 gives 7.00 > 0, so partial; a refund of
			// 10.00 gives 0, so fully refunded.
			if (Double.valueOf(records.get(position).getRefund_fee()) != 0 ) {
	    		holder.offline_image.setImageResource(R.drawable.bill_refund);
				holder.item_price.setText("-" + record.getTotal_fee());
				holder.item_price.setTextColor(context.getResources().getColor(R.color.sales_volume));
	    		holder.payment_status.setText("已退款");
	    		if(Double.valueOf(record.getTotal_fee())-Double.valueOf(record.getRefund_fee())>0){
	    			holder.payment_status.setText("已部分退款");
	    		}
			}
			// For these pre-authorisation client types only the label changes. The price, status
			// and icon chosen above stay as they are.
			if(record.getClient_type().equals("freeze_0")
        			|| record.getClient_type().equals("freeze_1")
        			|| record.getClient_type().equals("unfreeze_1")
        			|| record.getClient_type().equals("freezepay_1")    //解冻并支付
        			|| record.getClient_type().equals("freezerefund_1") //冻结后 订单已退款
        			|| record.getClient_type().equals("freezerefund_3")) { //冻结后 订单已部分退款 //预授权
				
        		if("7".equals(String.valueOf(record.getDynamic_type()))){
        			holder.payment_methods.setText("POS刷卡预授权（元）");
        		}else{
	        		if("1".equals(""+record.getTrace_num().charAt(0))){//判断第一位订单开头
	    				holder.payment_methods.setText("微信预授权（元）");
	    			}else{
	    				holder.payment_methods.setText("支付宝预授权（元）");
	    			}
        		}
    		}
			break;
			
		case "3":
			// Status 3 always starts as a full refund with a minus sign.
			holder.offline_image.setImageResource(R.drawable.bill_refund);
			holder.item_price.setText("-" + record.getTotal_fee());
			holder.item_price.setTextColor(context.getResources().getColor(R.color.sales_volume));
			holder.payment_status.setText("已退款");
			// A partial refund here shows the total without a sign. For example, total 10.00 and
			// refund 4.00 shows "10.00" with partial-refund status, not "-10.00".
			if(Double.valueOf(record.getTotal_fee())-Double.valueOf(record.getRefund_fee())>0){
				holder.item_price.setText(""+ record.getTotal_fee());
				holder.payment_status.setText("已部分退款");
			}
			
			// Unlike the status 1 branch, freezerefund_3 is not in this list, so such a record
			// keeps the channel label from the first switch.
			if(record.getClient_type().equals("freeze_0")
					|| record.getClient_type().equals("freeze_1")
					|| record.getClient_type().equals("unfreeze_1")
					|| record.getClient_type().equals("freezepay_1")
					|| record.getClient_type().equals("freezerefund_1")) { //预授权
				
				if("7".equals(String.valueOf(record.getDynamic_type()))){
					holder.payment_methods.setText("POS刷卡预授权（元）");
				}else{
				    if("1".equals(""+record.getTrace_num().charAt(0))){//判断第一位订单开头
					   holder.payment_methods.setText("微信预授权（元）");
				    }else{
					   holder.payment_methods.setText("支付宝预授权（元）");
				     }
				}
			}
			break;

		default:
			// Any status other than 0, 1 or 3 keeps the channel icon from the first switch and
			// takes its status text from showStatus.
			holder.item_price.setText(String.valueOf(record.getTotal_fee()));
			holder.item_price.setTextColor(context.getResources().getColor(R.color.color_blue));
			holder.payment_status.setText(showStatus(String.valueOf(record.getTrans_status())));
			break;
		}
		
		// The block is hidden first so that a recycled row from a summary record does not keep
		// showing the summary block.
		holder.main.setVisibility(View.GONE);
		if (record.getAccording_hidden()) {
			holder.main.setVisibility(View.VISIBLE);
			holder.income_amount.setText(income_amount);
			holder.record_count.setText(record_count);
			holder.total_amount.setText(total_amount);
			holder.refund_amount.setText(refund_amount);
		}
		
		// A new listener is attached on every bind, so it always uses this call's position and
		// record rather than those of a row the view showed earlier.
		holder.layout_onItemClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// N910上未支付的POS刷卡订单
				if (CacheInstance.getmodel().equals("N910")
						&& String.valueOf(record.getDynamic_type()).equals(
								"7")
						&& String.valueOf(record.getTrans_status()).equals(
								"0")) {
					// Reached only on the model the check compares against, for an unpaid record
					// with dynamic type 7. Client type "pos" hands the record to the fragment,
					// while "freeze_1" and every other client type open the same details screen
					// with the same extras as the outer else branch.
					if (record.getClient_type().equals("pos")) {
						 ((Bill_F) fragment).queryOrderNo(records
						 .get(position));
					}else if(record.getClient_type().equals("freeze_1")){
						Intent intent = new Intent();
						intent.setClass(context,
								OfflineChargeSheetDetailsActivity.class);
						
						// Every extra is converted to a String or passed as the getter returns it.
						// The details screen receives the amounts as text, for example the total
						// via String.valueOf.
						intent.putExtra("itemjine", String.valueOf(records.get(
								position).getTotal_fee())); // 金额
						intent.putExtra("dynamictype",
								String.valueOf(records.get(position)
										.getDynamic_type()));// 类型
						intent.putExtra("itemtime",
								records.get(position).getTrans_begin());// 交易时间

						intent.putExtra("tracementNumber", records.get(position)
								.getTrace_num()); // 订单号
						intent.putExtra("cashiernum", records.get(position)
								.getCashier_num()); // 收银员号
						intent.putExtra("trans_subject", records.get(position)
								.getTrans_subject()); // 备注
						intent.putExtra("trans_type", records.get(position)
								.getTrans_type()); // 类型

						intent.putExtra("trans_status",
								String.valueOf(records.get(position)
										.getTrans_status())); // 状态

						intent.putExtra("item_refund_amount",
								String.valueOf(records.get(position)
										.getRefund_fee())); // 退款金额

						intent.putExtra("client_type", records.get(position)
								.getClient_type()); // 类型

						intent.putExtra("merchant_num", records.get(position)
								.getMerchant_num()); // 商户号

						intent.putExtra("alipay_order_no", records
								.get(position).getOut_trans_no()); // 支付宝订单号
						intent.putExtra("authorization_number", records.get(
								position).getAli_trade_no());// 授权号

						intent.putExtra("token",
								records.get(position).getToken());
						intent.putExtra(
								"discount_fee",
								String.valueOf(records.get(position)
										.getDiscount_fee())); // 优惠金额||代金券金额

						// The two flag extras are added only for dynamic types 8 and 7; other
						// types carry neither key.
						if (String.valueOf(record.getDynamic_type()).equals(
								"8")) {
							intent.putExtra("upy", "1");
						} else if (String.valueOf(record.getDynamic_type())
								.equals("7")) {
							intent.putExtra("a8_gone", "1");
						}
						intent.putExtra("pos_freeze_txt",records.get(position).getPos_freeze_txt());
						context.startActivity(intent);
					}else {
						Intent intent = new Intent();
						intent.setClass(context,
								OfflineChargeSheetDetailsActivity.class);

						intent.putExtra("itemjine", String.valueOf(records.get(
								position).getTotal_fee())); // 金额
						intent.putExtra("dynamictype",
								String.valueOf(records.get(position)
										.getDynamic_type()));// 类型
						intent.putExtra("itemtime",
								records.get(position).getTrans_begin());// 交易时间

						intent.putExtra("tracementNumber", records.get(position)
								.getTrace_num()); // 订单号
						intent.putExtra("cashiernum", records.get(position)
								.getCashier_num()); // 收银员号
						intent.putExtra("trans_subject", records.get(position)
								.getTrans_subject()); // 备注
						intent.putExtra("trans_type", records.get(position)
								.getTrans_type()); // 类型

						intent.putExtra("trans_status",
								String.valueOf(records.get(position)
										.getTrans_status())); // 状态

						intent.putExtra("item_refund_amount",
								String.valueOf(records.get(position)
										.getRefund_fee())); // 退款金额

						intent.putExtra("client_type", records.get(position)
								.getClient_type()); // 类型

						intent.putExtra("merchant_num", records.get(position)
								.getMerchant_num()); // 商户号

						intent.putExtra("alipay_order_no", records
								.get(position).getOut_trans_no()); // 支付宝订单号
						intent.putExtra("authorization_number", records.get(
								position).getAli_trade_no());// 授权号

						intent.putExtra("token",
								records.get(position).getToken());
						intent.putExtra(
								"discount_fee",
								String.valueOf(records.get(position)
										.getDiscount_fee())); // 优惠金额||代金券金额

						if (String.valueOf(record.getDynamic_type()).equals(
								"8")) {
							intent.putExtra("upy", "1");
						} else if (String.valueOf(record.getDynamic_type())
								.equals("7")) {
							intent.putExtra("a8_gone", "1");
						}
						intent.putExtra("pos_freeze_txt",records.get(position).getPos_freeze_txt());
						context.startActivity(intent);
					}

				} else {
					// Covers every record except unpaid type-7 records on the checked model, and
					// builds the same set of extras as the branches above.
					Intent intent = new Intent();
					intent.setClass(context,
							OfflineChargeSheetDetailsActivity.class);

					intent.putExtra("itemjine", String.valueOf(records.get(
							position).getTotal_fee())); // 金额
					intent.putExtra("dynamictype",
							String.valueOf(records.get(position)
									.getDynamic_type()));// 类型
					intent.putExtra("itemtime",
							records.get(position).getTrans_begin());// 交易时间

					intent.putExtra("tracementNumber", records.get(position)
							.getTrace_num()); // 订单号
					intent.putExtra("cashiernum", records.get(position)
							.getCashier_num()); // 收银员号
					intent.putExtra("trans_subject", records.get(position)
							.getTrans_subject()); // 备注
					intent.putExtra("trans_type", records.get(position)
							.getTrans_type()); // 类型

					intent.putExtra("trans_status",
							String.valueOf(records.get(position)
									.getTrans_status())); // 状态

					intent.putExtra("item_refund_amount",
							String.valueOf(records.get(position)
									.getRefund_fee())); // 退款金额

					intent.putExtra("client_type", records.get(position)
							.getClient_type()); // 类型

					intent.putExtra("merchant_num", records.get(position)
							.getMerchant_num()); // 商户号

					intent.putExtra("alipay_order_no", records
							.get(position).getOut_trans_no()); // 支付宝订单号
					intent.putExtra("authorization_number", records.get(
							position).getAli_trade_no());// 授权号

					intent.putExtra("token",
							records.get(position).getToken());
					intent.putExtra(
							"discount_fee",
							String.valueOf(records.get(position)
									.getDiscount_fee())); // 优惠金额||代金券金额

					if (String.valueOf(record.getDynamic_type()).equals(
							"8")) {
						intent.putExtra("upy", "1");
					} else if (String.valueOf(record.getDynamic_type())
							.equals("7")) {
						intent.putExtra("a8_gone", "1");
					}
					intent.putExtra("pos_freeze_txt",records.get(position).getPos_freeze_txt());
					context.startActivity(intent);
				}
			}
		});
		
		
		// Returns the recycled or newly inflated row, now holding this position's data.
		return convertView;
	}
	
	/**
	 * Maps a status code to display text and returns an empty string for any unlisted code. From
	 * getView it only receives statuses other than 0, 1 and 3, so there 2 and 4 get text and the
	 * rest show blank.
	 */
	private String showStatus(String status) {
		switch (status) {
		case "1":
			return "支付成功";
		case "2":
			return "订单取消";
		case "3":
			return "退款成功";
		case "4":
			return "待付款";
		}
		return "";
	}

	/**
	 * Caches the row's child views after the first lookup. The first five fields form the summary
	 * block and the rest form the record line.
	 */
	static class ViewHolder {
		HorizontalScrollView main;
		TextView income_amount;
		TextView record_count;
		TextView total_amount;
		TextView refund_amount;
		
		LinearLayout layout_onItemClick;
		
		TextView order_id;
		ImageView offline_image;
		TextView payment_methods;
		TextView item_price;
		TextView item_time;
		TextView payment_status;
	}
}
