/*
 * Lists stores to choose from. Each token_list entry is a "+"-joined merchant number, store name
 * and token, and each cashier_list entry is a "+"-joined merchant number and cashier number. The
 * row whose name matches the cached merchant name is highlighted. Tapping a row writes that
 * store's three values into CacheInstance, saves the matching cashier numbers under
 * "cashierNumber" in the "cashierList" preferences, then finishes the hosting activity.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.setUpThe.SelectShopActivity;
import com.solrobex.shoudanbao.myView.BToast;

import java.util.ArrayList;
import java.util.HashSet;

public class AdapterSelectShop extends BaseAdapter {

	private Context context;
	private ArrayList<String> token_list;
	private ArrayList<String> cashier_list;
	/**
	 * Cashier numbers gathered by row clicks. It lives as long as the adapter, and a HashSet drops
	 * duplicate numbers.
	 */
	private HashSet<String> set = new HashSet<String>();

	/**
	 * 
	 * @param c
	 * @param token_list 门店信息
	 * @param cashier_list 收银员信息
	 */
	public AdapterSelectShop(Context c, ArrayList<String> token_list, ArrayList<String> cashier_list) {
		this.context = c;
		this.token_list = token_list;
		this.cashier_list = cashier_list;
	}

	@Override
	public int getCount() {
		return token_list.size();
	}

	@Override
	public Object getItem(int position) {
		return token_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView	= LayoutInflater.from(context).inflate(R.layout.item_list_select_shop, null);
			holder = new ViewHolder();
			holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row has its text cleared before it is bound again.
			resetViewHolder(holder);
		}
		// Every row first gets a hidden check image and gray text, so a recycled highlighted row
		// does not stay marked. Only the name match below restores the highlight.
		holder.imageView.setVisibility(View.GONE);
		holder.textView.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
		// The plus sign is escaped because split takes a regex, where a bare "+" is a quantifier.
		// "1001+Shop A+abc" yields ["1001", "Shop A", "abc"]. An entry with fewer than three parts
		// throws on index 1 here or on index 2 when clicked.
		final String[] sArray = token_list.get(position).split("\\+");
		holder.textView.setText(sArray[1]);
		//根据当前存在于CacheInstance 上的存储值进行标记
		if(CacheInstance.getInstance().getMerchantName().equals(sArray[1])){
			holder.imageView.setVisibility(View.VISIBLE);
			holder.textView.setTextColor(context.getResources().getColor(R.color.color_blue));
		}

		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CacheInstance.getInstance().setMerchantNumber(sArray[0]);
				CacheInstance.getInstance().setMerchantName(sArray[1]);
				CacheInstance.getInstance().setToken(sArray[2]);

				// Each cashier entry whose merchant number equals the chosen store's number adds
				// its cashier number to the set.
				for (int i = 0; i < cashier_list.size(); i++) {
					String[] sArrayCashier = cashier_list.get(i).split("\\+");
					if(sArray[0].equals(sArrayCashier[0])){
						set.add(sArrayCashier[1]);
					}
				}
				// commit writes synchronously before finish. The cast that follows requires the
				// context to be a SelectShopActivity.
				SharedPreferences sp = context.getSharedPreferences("cashierList", Context.MODE_PRIVATE);
				sp.edit().putStringSet("cashierNumber", set).commit();
				BToast.show("选择店铺成功!");
				((SelectShopActivity)context).finish();
			}
		});
		return convertView;
	}
	
	private void resetViewHolder(ViewHolder holder) {
		holder.textView.setText(null);
	}
	
	private static class ViewHolder {
		TextView textView;
		ImageView imageView;
		RelativeLayout relativeLayout;
	}
}
