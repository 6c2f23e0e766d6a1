/*
 * Static helpers that show bottom-aligned overlay panels inside a caller's RelativeLayout root,
 * which must contain a view with id mask. Each call inflates a fresh panel, adds it to the root at
 * full width along the bottom, shows the mask, fills the icon and text, and wires the panel's
 * buttons to hide both mask and panel. Closing only makes the panel invisible, so every call
 * leaves one more child in the root. pop1 to pop4 are notices with a single close button; pop5 is
 * a yes/no confirmation that reports the choice through a Callback.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import org.apache.commons.lang3.StringUtils;

public class Dykq_dia {
	
	/**
	 * Success notice with the tick icon; a blank text falls back to the default
	 * cancellation-success message.
	 */
	public static void pop1(String customContent, 
			final Context context, final RelativeLayout root) {
		
		final View pop1 = LayoutInflater.from(context).inflate(R.layout.dykq_dialog_1,
				null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The panel is added on every call and never removed; closing below only hides it.
		root.addView(pop1, params);
		pop1.findViewById(R.id.btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hides the shared mask as well, which also clears it for any other panel
						// still shown on the same root.
						root.findViewById(R.id.mask).setVisibility(RelativeLayout.INVISIBLE);
						pop1.setVisibility(RelativeLayout.INVISIBLE);
					}
				});
		// The mask is looked up on the root, not the panel, so a root without R.id.mask fails here
		// with a null pointer.
		root.findViewById(R.id.mask).setVisibility(RelativeLayout.VISIBLE);
		ImageView ic = (ImageView) pop1.findViewById(R.id.ic);
		ic.setImageResource(R.drawable.gou);
		TextView tx = (TextView) pop1.findViewById(R.id.tx);
		
		if (StringUtils.isNotBlank(customContent)) {
			tx.setText(customContent);
		}else{
			tx.setText("卡券撤销成功");
		}
		
		pop1.setVisibility(RelativeLayout.VISIBLE);
		
	}
	
	/**
	 * Failure overlay with a cross icon. A blank text falls back to the default
	 * cancellation-failure message.
	 */
	public static void pop2(String customContent,
			final Context context, final RelativeLayout root) {
		
		final View pop1 = LayoutInflater.from(context).inflate(R.layout.dykq_dialog_1,
				null);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(pop1, params2);
		pop1.findViewById(R.id.btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						root.findViewById(R.id.mask).setVisibility(RelativeLayout.INVISIBLE);
						pop1.setVisibility(RelativeLayout.INVISIBLE);
					}
				});
		root.findViewById(R.id.mask).setVisibility(RelativeLayout.VISIBLE);
		ImageView ic = (ImageView) pop1.findViewById(R.id.ic);
		ic.setImageResource(R.drawable.cha);
		
		TextView tx = (TextView) pop1.findViewById(R.id.tx);
		if (StringUtils.isNotBlank(customContent)) {
			tx.setText(customContent);
		}else{
			tx.setText("卡券撤销失败");
		}
		
		pop1.setVisibility(RelativeLayout.VISIBLE);
		
	}
	
	/**
	 * Fixed notice, with the cross icon, that the coupon was already cancelled and cannot be
	 * cancelled again.
	 */
	public static void pop3(final Context context, final RelativeLayout root) {
		
		final View pop1 = LayoutInflater.from(context).inflate(R.layout.dykq_dialog_1,
				null);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(pop1, params2);
		pop1.findViewById(R.id.btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						root.findViewById(R.id.mask).setVisibility(RelativeLayout.INVISIBLE);
						pop1.setVisibility(RelativeLayout.INVISIBLE);
					}
				});
		root.findViewById(R.id.mask).setVisibility(RelativeLayout.VISIBLE);
		ImageView ic = (ImageView) pop1.findViewById(R.id.ic);
		ic.setImageResource(R.drawable.cha);
		TextView tx = (TextView) pop1.findViewById(R.id.tx);
		tx.setText("该卡券已撤销，不可重复撤销");
		pop1.setVisibility(RelativeLayout.VISIBLE);
		
	}
	
	/**
	 * Fixed notice, with the cross icon, that the coupon is invalid and must be scanned again.
	 */
	public static void pop4(final Context context, final RelativeLayout root) {
		
		final View pop1 = LayoutInflater.from(context).inflate(R.layout.dykq_dialog_1,
				null);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(pop1, params2);
		pop1.findViewById(R.id.btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						root.findViewById(R.id.mask).setVisibility(RelativeLayout.INVISIBLE);
						pop1.setVisibility(RelativeLayout.INVISIBLE);
					}
				});
		root.findViewById(R.id.mask).setVisibility(RelativeLayout.VISIBLE);
		ImageView ic = (ImageView) pop1.findViewById(R.id.ic);
		ic.setImageResource(R.drawable.cha);
		TextView tx = (TextView) pop1.findViewById(R.id.tx);
		tx.setText("卡券无效，请重新扫码");
		pop1.setVisibility(RelativeLayout.VISIBLE);
		
	}
	
	
	/**
	 * Confirmation overlay from dykq_dialog_2. Both buttons hide the mask and panel and then
	 * report true for ok or false for cancel through cb, which may be null.
	 */
	public static void pop5(final Context context, String type,
			final RelativeLayout root,final Callback cb){
		final View pop2 = LayoutInflater.from(context).inflate(R.layout.dykq_dialog_2,
				null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(pop2, params);
		TextView ch = (TextView) pop2.findViewById(R.id.customHead);
		TextView cc = (TextView) pop2.findViewById(R.id.customContent);
		// Only type "1" switches the heading and body to refund wording; any other type keeps the
		// texts from the layout.
		if (StringUtils.isNotBlank(type)&&type.equals("1")) {
			ch.setText("要退款吗？");
			cc.setText("退款后，该券将变更为退款状态，资金退款给用户，是否退款？");
		}
		pop2.findViewById(R.id.ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hiding comes before cb.call, so an overlay the callback opens at once
						// keeps its mask instead of having it hidden afterwards.
						root.findViewById(R.id.mask).setVisibility(RelativeLayout.INVISIBLE);
						pop2.setVisibility(RelativeLayout.INVISIBLE);
						if (cb != null) {
							cb.call(true);
						}
					}
				});
		
		pop2.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						root.findViewById(R.id.mask).setVisibility(RelativeLayout.INVISIBLE);
						pop2.setVisibility(RelativeLayout.INVISIBLE);
						if (cb != null) {
							
							cb.call(false);
						}
					}
				});


		// The mask comes up together with the panel; pop5 offers no way to close other than ok and
		// cancel.
		root.findViewById(R.id.mask).setVisibility(RelativeLayout.VISIBLE);
		
		pop2.setVisibility(RelativeLayout.VISIBLE);
	}

}
