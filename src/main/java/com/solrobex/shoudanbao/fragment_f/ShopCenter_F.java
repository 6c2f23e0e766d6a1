/*
 * Builds the shop center screen: it shows the merchant's avatar and name from CacheInstance,
 * applies Adapter_content_Adapter layout settings to the panels, and handles taps on three
 * entries. Only the data center entry opens another screen, and only for users whose level is 0.
 * The other entries show a notice.
 */
package com.solrobex.shoudanbao.fragment_f;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrobex.shoudanbao.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.solrobex.shoudanbao.activity.shopCenterF.dataCenterActivity.DataCenterActivity;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.GlideCircleTransform;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

public class ShopCenter_F extends Fragment implements View.OnClickListener {
	/**
	 * One Intent is reused for every launch, and setClass sets its target just before
	 * startActivity.
	 */
	private Intent intent = new Intent();

	private LinearLayout shop_bg;
	private ImageView image_shop_center;//店铺头像
	private TextView text_shop_center;//店铺名称
	private LinearLayout commodity_management;//商品管理
	private LinearLayout data_center;//数据中心
	private LinearLayout discount_is_set;//默认折扣
	private LinearLayout more_and_more;//敬请期待

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.shop_center_f, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		shop_bg = (LinearLayout) view.findViewById(R.id.shop_bg);
		// shop_bg gets the shop-center setting, while the three entries below get the home
		// setting.
		Adapter_content_Adapter.setLinearLayoutShopCenter(shop_bg);


		commodity_management = (LinearLayout) view.findViewById(R.id.commodity_management);
		Adapter_content_Adapter.setLinearLayoutHome(commodity_management);

		data_center = (LinearLayout) view.findViewById(R.id.data_center);
		Adapter_content_Adapter.setLinearLayoutHome(data_center);

		more_and_more = (LinearLayout) view.findViewById(R.id.more_and_more);
		Adapter_content_Adapter.setLinearLayoutHome(more_and_more);

		image_shop_center = (ImageView) view.findViewById(R.id.image_shop_center);
		// The avatar skips the memory cache and is drawn as a circle. The user drawable is shown
		// while it loads and again if loading fails.
		Glide.with(this)
				.load(CacheInstance.getInstance().getMerchant_img())
				.fitCenter()
				.placeholder(R.drawable.user)
				.crossFade()
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.transform(new GlideCircleTransform(getActivity()))
				.error(R.drawable.user)
				.into(image_shop_center);
		Adapter_content_Adapter.setImageViewShopCenter(image_shop_center);


		text_shop_center = (TextView) view.findViewById(R.id.text_shop_center);
		// The name is read once when the view is built, so a later change in CacheInstance shows
		// only after the view is recreated.
		text_shop_center.setText(CacheInstance.getInstance().getMerchant_name());
		/**
		 *  点击事件区域
		 */
		commodity_management.setOnClickListener(this);
		data_center.setOnClickListener(this);
		more_and_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.more_and_more://暂无更多
				BToast.show("暂无更多！");
				break;
			case R.id.commodity_management://暂未开通
				BToast.show("暂未开通！");
				break;
			case R.id.data_center://数据中心
				// Level 0 may open DataCenterActivity, and any other level gets a notice that
				// cashiers lack permission.
				if(CacheInstance.getInstance().getUserLevel() == 0){//等级为0
					intent.setClass(getActivity(),DataCenterActivity.class);
					startActivity(intent);
				}else{
					BToast.show("收银员没有权限查看！");
				}
				break;
		}
	}
}
