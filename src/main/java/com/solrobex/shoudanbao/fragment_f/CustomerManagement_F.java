/*
 * Builds the customer-management screen: two tabs (one scrolling panel and one second panel), a
 * dropdown that picks a payment channel, a grid of analysis tiles that open report activities, and
 * three card-voucher counters loaded from the server. onCreateView gets the HTTP helper, calls
 * initView to bind views, attach listeners and enable or grey out tiles by the cached membership
 * tier, then starts getCardVoucherData. The field type holds the channel chosen in the popup and
 * is passed as the "type" extra by the tile clicks in the scrolling panel. isshow records whether
 * the next click on the label should open or close the popup.
 */
package com.solrobex.shoudanbao.fragment_f;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.BuyTimeActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.DistributionPurchaseMoneyActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.HighValueClientsActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.PeriodicConsumptionActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.PurchaseFrequencyDistributionActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.gatherGuest.TimeConsumptionActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.juBao.JuBaoBuyTimeActivity;
import com.solrobex.shoudanbao.activity.customerManagementF.juBao.JuBaoDistributionPurchaseMoneyActivity;
import com.solrobex.shoudanbao.debug.HttpPath;
import com.solrobex.shoudanbao.json.GroupHairCardVouchersResult;
import com.solrobex.shoudanbao.myView.CustomToast;
import com.solrobex.shoudanbao.myView.TotalAmountMonthlyPopup;
import com.solrobex.shoudanbao.okhttp.FBSimpleCallBack;
import com.solrobex.shoudanbao.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CustomerManagement_F extends Fragment implements View.OnClickListener {
	private LinearLayout purchase_frequency_distribution;
	private LinearLayout buy_time;
	private LinearLayout distribution_purchase_money;
	private LinearLayout high_value_clients;
	private LinearLayout cycle_consumer_customers;
	private LinearLayout time_consumer_customers;
	private LinearLayout ju_bao_buy_time_distribution;
	private LinearLayout ju_bao_distribution_purchase_money;
	private TextView whether_opening_primary,whether_opening_senior,Issue_number,cancel_after_verification_number,
		                             cancel_after_verification_rate,textView_type;
	private Button gather_guest,ju_bao;
	private ScrollView scroll_gather_guest;
	private ImageView image_buy_time_distribution,image_distribution_purchase_money,image_purchase_frequency_distribution,
	                            image_high_value_clients,image_cycle_consumer_customers,image_time_consumer_customers;
	/**
	 * Channel key sent to the report activities; it starts as "unipay", which is the key the popup
	 * maps to position 0, and only popmenuItemClickListener changes it.
	 */
	private String type = "unipay";
	/**
	 * Popup labels; the index of each label is the position the item listener maps to a channel
	 * key, so reordering this array changes which key a label selects.
	 */
	private String[] payment_type = { "线下支付", "智慧餐饮" };
	/**
	 * One Intent object is reused for every launch, so extras from an earlier click stay on it
	 * until they are overwritten.
	 */
	private Intent intent = new Intent();
	private TotalAmountMonthlyPopup popup;
	private LinearLayout ju_bao_linearLayout;
	private OkHttpHelper mHttpHelper;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means layout_ attributes on the root of the layout file are
		// not applied.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.customer_management_f, null);
		// Must be assigned before getCardVoucherData runs, because that method posts through this
		// field.
		mHttpHelper = OkHttpHelper.getInstance();
		initView(view);
		// The voucher counts are requested each time the view is created, so returning to this
		// fragment after its view is destroyed fetches them again.
		getCardVoucherData();
		return view;
	}
		
	private void initView(View view) {
		//聚宝  收客
		gather_guest = (Button) view.findViewById(R.id.gather_guest);
		gather_guest.setOnClickListener(this);
		ju_bao = (Button) view.findViewById(R.id.ju_bao);
		ju_bao.setOnClickListener(this);
		
		scroll_gather_guest =  (ScrollView) view.findViewById(R.id.scroll_gather_guest);
		ju_bao_linearLayout = (LinearLayout) view.findViewById(R.id.ju_bao_linearLayout);
		
		ju_bao_buy_time_distribution = (LinearLayout) view.findViewById(R.id.ju_bao_buy_time_distribution);
		ju_bao_buy_time_distribution.setOnClickListener(this);
		ju_bao_distribution_purchase_money = (LinearLayout) view.findViewById(R.id.ju_bao_distribution_purchase_money);
		ju_bao_distribution_purchase_money.setOnClickListener(this);
		
		
		textView_type = (TextView) view.findViewById(R.id.textView_type);
		// The popup receives the label's text as inflated, before any item has been chosen.
		popup = new TotalAmountMonthlyPopup(this.getContext(), textView_type.getText().toString().trim());
		popup.addItems(payment_type);
		popup.setOnItemClickListener(popmenuItemClickListener);
		whether_opening_primary = (TextView) view.findViewById(R.id.whether_opening_primary);
		whether_opening_senior = (TextView) view.findViewById(R.id.whether_opening_senior);
		Issue_number = (TextView) view.findViewById(R.id.Issue_number);
		cancel_after_verification_number = (TextView) view.findViewById(R.id.cancel_after_verification_number);
		cancel_after_verification_rate = (TextView) view.findViewById(R.id.cancel_after_verification_rate);

		image_buy_time_distribution = (ImageView) view.findViewById(R.id.image_buy_time_distribution);
		image_distribution_purchase_money = (ImageView) view.findViewById(R.id.image_distribution_purchase_money);
		image_purchase_frequency_distribution = (ImageView) view.findViewById(R.id.image_purchase_frequency_distribution);
		image_high_value_clients = (ImageView) view.findViewById(R.id.image_high_value_clients);
		image_cycle_consumer_customers = (ImageView) view.findViewById(R.id.image_cycle_consumer_customers);
		image_time_consumer_customers = (ImageView) view.findViewById(R.id.image_time_consumer_customers);
		
		purchase_frequency_distribution = (LinearLayout) view.findViewById(R.id.purchase_frequency_distribution);
		buy_time = (LinearLayout) view.findViewById(R.id.buy_time_distribution);
		distribution_purchase_money = (LinearLayout) view.findViewById(R.id.distribution_purchase_money);
		high_value_clients = (LinearLayout) view.findViewById(R.id.high_value_clients);
		cycle_consumer_customers = (LinearLayout) view.findViewById(R.id.cycle_consumer_customers);
		time_consumer_customers = (LinearLayout) view.findViewById(R.id.time_consumer_customers);
		
		textView_type.setOnClickListener(this);
		purchase_frequency_distribution.setOnClickListener(this);
		buy_time.setOnClickListener(this);
		distribution_purchase_money.setOnClickListener(this);
		high_value_clients.setOnClickListener(this);
		cycle_consumer_customers.setOnClickListener(this);
		time_consumer_customers.setOnClickListener(this);
		
		//聚客未开通
		if (CacheInstance.getInstance().getOpen_jukecrm().equals("0")) {
			whether_opening_primary.setText("(" + "未开通" + ")");
			whether_opening_primary.setTextColor(getResources().getColor(R.color.national_address));
			whether_opening_senior.setText("(" + "未开通" + ")");
			whether_opening_senior.setTextColor(getResources().getColor(R.color.national_address));
			
			image_buy_time_distribution.setImageResource(R.drawable.buy_time_distribution_grey);
			image_distribution_purchase_money.setImageResource(R.drawable.distribution_purchase_money_grey);
			image_purchase_frequency_distribution.setImageResource(R.drawable.purchase_frequency_distribution_grey);
			image_high_value_clients.setImageResource(R.drawable.high_value_clients_grey);
			image_cycle_consumer_customers.setImageResource(R.drawable.cycle_consumer_customers_grey);
			image_time_consumer_customers.setImageResource(R.drawable.time_consumer_customers_grey);
			
			// setOnClickListener makes a view clickable again, so these calls have to come after
			// the listeners are attached above or the disabled tiles would still respond.
			buy_time.setClickable(false);
			distribution_purchase_money.setClickable(false);
			purchase_frequency_distribution.setClickable(false);
			high_value_clients.setClickable(false);
			cycle_consumer_customers.setClickable(false);
			time_consumer_customers.setClickable(false);
		}
		// 聚客已开通初级会员
		if (CacheInstance.getInstance().getOpen_jukecrm().equals("1")) {
			whether_opening_primary.setText("(" + "已开通" + ")");
			whether_opening_primary.setTextColor(getResources().getColor(R.color.text_state));
			//未开通高级会员
			whether_opening_senior.setText("(" + "未开通" + ")");
			whether_opening_senior.setTextColor(getResources().getColor(R.color.national_address));
			
			image_buy_time_distribution.setImageResource(R.drawable.buy_time_distribution_green);
			image_distribution_purchase_money.setImageResource(R.drawable.distribution_purchase_money_yellow);
			image_purchase_frequency_distribution.setImageResource(R.drawable.purchase_frequency_distribution_blue);
			image_high_value_clients.setImageResource(R.drawable.high_value_clients_grey);
			image_cycle_consumer_customers.setImageResource(R.drawable.cycle_consumer_customers_grey);
			image_time_consumer_customers.setImageResource(R.drawable.time_consumer_customers_grey);
			
			buy_time.setClickable(true);
			distribution_purchase_money.setClickable(true);
			purchase_frequency_distribution.setClickable(true);
			high_value_clients.setClickable(false);
			cycle_consumer_customers.setClickable(false);
			time_consumer_customers.setClickable(false);
		}
		// 聚客已开通高级会员
		if (CacheInstance.getInstance().getOpen_jukecrm().equals("2")) {
			whether_opening_primary.setText("(" + "已开通" + ")");
			whether_opening_primary.setTextColor(getResources().getColor(R.color.text_state));
			whether_opening_senior.setText("(" + "已开通" + ")");
			whether_opening_senior.setTextColor(getResources().getColor(R.color.text_state));
			
			image_buy_time_distribution.setImageResource(R.drawable.buy_time_distribution_green);
			image_distribution_purchase_money.setImageResource(R.drawable.distribution_purchase_money_yellow);
			image_purchase_frequency_distribution.setImageResource(R.drawable.purchase_frequency_distribution_blue);
			image_high_value_clients.setImageResource(R.drawable.high_value_clients_red);
			image_cycle_consumer_customers.setImageResource(R.drawable.cycle_consumer_customers_blue);
			image_time_consumer_customers.setImageResource(R.drawable.time_consumer_customers_green);
			
			buy_time.setClickable(true);
			distribution_purchase_money.setClickable(true);
			purchase_frequency_distribution.setClickable(true);
			high_value_clients.setClickable(true);
			cycle_consumer_customers.setClickable(true);
			time_consumer_customers.setClickable(true);
		}
	}

	/**
	 * Maps the chosen row to a channel key: position 0 gives "unipay" and position 1 gives
	 * "LocalliveApi", and any other position leaves type unchanged.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The label is set with a trailing space; the popup and the dropdown call later read
			// it back with trim().
			textView_type.setText(payment_type[position] + " ");
			System.out.println(position);
			if (0 == position) {
				type = "unipay";
			}
			if (1 == position) {
				type = "LocalliveApi";
			}
			// ShowUnder closes the popup and sets isshow back to true, so the next click on the
			// label opens the popup again.
			ShowUnder();
		}

	};

	private boolean isshow = true;

	/**
	 * Swaps the label's right-hand arrow to the open state while the popup is shown.
	 */
	public void ShowOn() {
		Drawable drawable = getResources().getDrawable(R.drawable.arrow_on_blue);
		// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		textView_type.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Dismisses the popup, restores the closed arrow and resets isshow. Both the second label
	 * click and an item selection go through here, which keeps the arrow and the flag in step with
	 * the popup.
	 */
	public void ShowUnder() {
		popup.dismiss();
		Drawable drawable = getResources().getDrawable(R.drawable.arrow_under_blue);
		/// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		textView_type.setCompoundDrawables(null, null, drawable, null);
		isshow = true;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_type:
			// isshow toggles: when it is true, the first click opens the dropdown and clears it,
			// and the next click closes the popup through ShowUnder.
			if (isshow) {
				popup.showAsDropDown(v, textView_type.getText().toString().trim());
				ShowOn();
				isshow = false;
			} else {
				ShowUnder();
			}
			break;
		// The two tab buttons swap text colour and background, and show one panel while hiding the
		// other, with GONE so the hidden panel takes no space.
		case R.id.gather_guest:
			gather_guest.setTextColor(getResources().getColor(R.color.color_blue));
			gather_guest.setBackground(this.getResources().getDrawable(R.drawable.bg_white_rounded_corners_left));
			ju_bao.setTextColor(getResources().getColor(R.color.white));
			ju_bao.setBackgroundColor(getResources().getColor(R.color.transparent));
			scroll_gather_guest.setVisibility(View.VISIBLE);
			ju_bao_linearLayout.setVisibility(View.GONE);
			
			break;
		case R.id.ju_bao:
			gather_guest.setTextColor(getResources().getColor(R.color.white));
			gather_guest.setBackgroundColor(getResources().getColor(R.color.transparent));
			ju_bao.setTextColor(getResources().getColor(R.color.color_blue));
			ju_bao.setBackground(this.getResources().getDrawable(R.drawable.bg_white_rounded_corners_right));
			scroll_gather_guest.setVisibility(View.GONE);
			ju_bao_linearLayout.setVisibility(View.VISIBLE);
			break;
		// Each tile in the scrolling panel passes the current channel key as "type", so a report
		// opens for whichever channel the popup last selected.
		case R.id.buy_time_distribution:
			intent.setClass(getActivity(), BuyTimeActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		// The tiles in the second panel put no "type" extra, but because the Intent is shared, a
		// "type" set by an earlier click is still attached.
		case R.id.ju_bao_buy_time_distribution:
			intent.setClass(getActivity(), JuBaoBuyTimeActivity.class);
			startActivity(intent);
			break;
		case R.id.distribution_purchase_money:
			intent.setClass(getActivity(), DistributionPurchaseMoneyActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.ju_bao_distribution_purchase_money:
			intent.setClass(getActivity(), JuBaoDistributionPurchaseMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.purchase_frequency_distribution:
			intent.setClass(getActivity(), PurchaseFrequencyDistributionActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.high_value_clients:
			intent.setClass(getActivity(), HighValueClientsActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.cycle_consumer_customers:
			intent.setClass(getActivity(), PeriodicConsumptionActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.time_consumer_customers:
			intent.setClass(getActivity(), TimeConsumptionActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		}
	}
	
	//查询卡券数据
	private void getCardVoucherData() {
		// The request posts to a path built on HttpPath.HttpPath(), with the action name
		// "sendcardAjax" and the cached login token as form parameters.
		String url = HttpPath.HttpPath() + "index.php?g=User&m=LocalliveApi";
		Map<String, String> params = new HashMap<>();
		params.put("a", "sendcardAjax");
		params.put("token", CacheInstance.getInstance().getToken());
		mHttpHelper.post(url, params,
				new FBSimpleCallBack<GroupHairCardVouchersResult>(getContext()) {
					@Override
					public void onRequestBefore(Request request) {

					}
					@Override
					public void onSuccess(Response response,
							GroupHairCardVouchersResult result) {
						// Only a result_code of exactly "success" fills the issued count, the used
						// count and the usage rate.
						if (result.getResult_code().equals("success")) {
							Issue_number.setText(result.getReceive_number());
							cancel_after_verification_number.setText(result.getUse_number());
							cancel_after_verification_rate.setText(result.getCardrate());
							
						} else {
							// Any other result code blanks the three counters rather than leaving
							// values from an earlier response.
							Issue_number.setText("");
							cancel_after_verification_number.setText("");
							cancel_after_verification_rate.setText("");
						}
					}
					@Override
					public void onError(Response response, int code,
							String message, Exception e) {
						// Server-side errors show the returned message as a toast, with a duration
						// argument of 1000; the counters are left as they were.
						CustomToast.showToast(getContext(), message, 1000);
					}

					@Override
					public void onFail(Request request, IOException e) {

					}
				});
	}
	
	
	@Override
	public void onDestroy() {
		// The helper reference is dropped when the fragment is destroyed; getCardVoucherData is
		// only called from onCreateView, which sets it again first.
		mHttpHelper = null;
		super.onDestroy();
	}

}
