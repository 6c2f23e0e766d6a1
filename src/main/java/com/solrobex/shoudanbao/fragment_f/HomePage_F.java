/*
 * Builds the home screen: a header with the cached merchant name, a menu button and eight shortcut
 * tiles, each routed by a single onClick switch to a payment, refund, voucher, membership or
 * records activity. Some tiles share a target activity and are told apart by an integer extra. The
 * refund tile checks the cached user level before it opens. All launches reuse one Intent field.
 */
package com.solrobex.shoudanbao.fragment_f;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.MainActivity;
import com.solrobex.shoudanbao.activity.homePageF.ARefundActivity;
import com.solrobex.shoudanbao.activity.homePageF.CardVoucherActivity;
import com.solrobex.shoudanbao.activity.homePageF.CollectSingleRecordActivity;
import com.solrobex.shoudanbao.activity.homePageF.MemberConsumptionActivity;
import com.solrobex.shoudanbao.activity.homePageF.ScanCodesToPayActivity;
import com.solrobex.shoudanbao.activity.homePageF.UnifiedPaymentActivity;
import com.solrobex.shoudanbao.myView.BToast;
import com.solrobex.shoudanbao.mytools.Adapter_content_Adapter;

public class HomePage_F extends Fragment implements View.OnClickListener {
	private Button button_menu;
	private TextView home_text;
	//扫码支付
	private LinearLayout scan_codes_to_pay;
	//条码收款
	private LinearLayout barcode_payment;
	//退款
	private LinearLayout refund;
	//卡券核销
	private LinearLayout card_vouchers_verification;
	//会员储值消费
	private LinearLayout membership_card_consumption;
	//会员积分消费
	private LinearLayout integral_consumption;
	//收单记录
	private LinearLayout acquirer_records;
	//统一支付
	private LinearLayout unified_payment;
	/**
	 * Shared across every tile click, so an extra set earlier, such as "payment_method" or
	 * "consumption", is still on the Intent when a later tile starts a different activity.
	 */
	private Intent intent = new Intent();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout_ attributes are not applied.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_page_f, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		button_menu = (Button) view.findViewById(R.id.button_menu);
		button_menu.setOnClickListener(this);
		home_text = (TextView) view.findViewById(R.id.home_text);
		// The header text comes from the cached merchant name at the time the view is created and
		// is not refreshed afterwards.
		home_text.setText(CacheInstance.getInstance().getMerchantName());
		
		scan_codes_to_pay = (LinearLayout) view.findViewById(R.id.scan_codes_to_pay);
		// Adapter_content_Adapter.setLinearLayoutHome is applied to each of the eight tiles before
		// its listener is attached.
		Adapter_content_Adapter.setLinearLayoutHome(scan_codes_to_pay);
		scan_codes_to_pay.setOnClickListener(this);
		
		barcode_payment = (LinearLayout) view.findViewById(R.id.barcode_payment);
		Adapter_content_Adapter.setLinearLayoutHome(barcode_payment);
		barcode_payment.setOnClickListener(this);
		
		refund = (LinearLayout) view.findViewById(R.id.refund);
		Adapter_content_Adapter.setLinearLayoutHome(refund);
		refund.setOnClickListener(this);
		
		card_vouchers_verification = (LinearLayout) view.findViewById(R.id.card_vouchers_verification);
		Adapter_content_Adapter.setLinearLayoutHome(card_vouchers_verification);
		card_vouchers_verification.setOnClickListener(this);
		
		membership_card_consumption = (LinearLayout) view.findViewById(R.id.membership_card_consumption);
		Adapter_content_Adapter.setLinearLayoutHome(membership_card_consumption);
		membership_card_consumption.setOnClickListener(this);
		
		integral_consumption = (LinearLayout) view.findViewById(R.id.integral_consumption);
		Adapter_content_Adapter.setLinearLayoutHome(integral_consumption);
		integral_consumption.setOnClickListener(this);
		
		acquirer_records = (LinearLayout) view.findViewById(R.id.acquirer_records);
		Adapter_content_Adapter.setLinearLayoutHome(acquirer_records);
		acquirer_records.setOnClickListener(this);
		
		unified_payment = (LinearLayout) view.findViewById(R.id.unified_payment);
		Adapter_content_Adapter.setLinearLayoutHome(unified_payment);
		unified_payment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_menu:
			((MainActivity) getActivity()).openleftlayout();
			break;
		case R.id.scan_codes_to_pay://扫码支付
			intent.setClass(getActivity(), ScanCodesToPayActivity.class);
			// Scan payment and barcode payment open the same activity; "payment_method" 0 selects
			// scanning and 1 selects barcode collection.
			intent.putExtra("payment_method", 0);
			startActivity(intent);
			break;
		case R.id.barcode_payment://条码收款
			intent.setClass(getActivity(), ScanCodesToPayActivity.class);
			intent.putExtra("payment_method", 1);
			startActivity(intent);
			break;
		case R.id.refund://退款
			// Levels 0 and 1 may open the refund screen, level 2 gets a toast saying cashiers have
			// no refund permission, and any other level does nothing.
			if ((CacheInstance.getInstance().getUserLevel()==0)||(CacheInstance.getInstance().getUserLevel()==1)) {
				intent.setClass(getActivity(), ARefundActivity.class);
				startActivity(intent);
			}else if ((CacheInstance.getInstance().getUserLevel()==2)) {
				BToast.show("收银员没有退款的权限！");
			}
			break;
		case R.id.card_vouchers_verification://卡券核销
			intent.setClass(getActivity(), CardVoucherActivity.class);
			startActivity(intent);
			break;
		case R.id.membership_card_consumption://会员储值消费
			intent.setClass(getActivity(), MemberConsumptionActivity.class);
			// Stored-value and points consumption share MemberConsumptionActivity; "consumption" 0
			// selects stored value and 1 selects points.
			intent.putExtra("consumption", 0);
			startActivity(intent);
			break;
		case R.id.integral_consumption://会员积分消费
			intent.setClass(getActivity(), MemberConsumptionActivity.class);
			intent.putExtra("consumption", 1);
			startActivity(intent);
			break;
		case R.id.acquirer_records://收单记录
			intent.setClass(getActivity(), CollectSingleRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.unified_payment://统一支付
			intent.setClass(getActivity(), UnifiedPaymentActivity.class);
			startActivity(intent);
			break;
		// Clicks from any view without a listed id are ignored.
		default:
			break;
		}
	}
}
