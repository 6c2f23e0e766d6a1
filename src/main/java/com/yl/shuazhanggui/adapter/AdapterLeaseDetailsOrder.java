/*
 * Renders the products of one lease order in a ListView. getView inflates
 * item_list_lease_order_details only for new rows and caches its five views in a ViewHolder tag.
 * It loads the product picture with Glide, using cache1 both as placeholder and on error, skipping
 * the memory cache and keeping the transformed result on disk. It then formats name, rent, deposit
 * and quantity from the record at that position.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.LeaseOrderDetailsResult;

import java.util.ArrayList;

/**
 * <p>Title:AdapterLeaseDetailsOrder</p>
 * <p>Description:订单详情产品列表适配器</p>
 */

public class AdapterLeaseDetailsOrder extends BaseAdapter {

    private Context context;

    private ArrayList<LeaseOrderDetailsResult.Result_data.Datainfos> records = new ArrayList<>();//订单详情产品订单列表

    public AdapterLeaseDetailsOrder(Context context, ArrayList<LeaseOrderDetailsResult.Result_data.Datainfos> records) {
        this.context = context;
        // The caller's list is kept by reference. Changes to it show up only after
        // notifyDataSetChanged.
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a row that is not recycled is inflated. A recycled row reuses the holder saved in
        // its tag, so no findViewById runs again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_lease_order_details, null);
            viewHolder = new ViewHolder();

            viewHolder.order_picture = (ImageView) view.findViewById(R.id.order_picture);
            viewHolder.order_name = (TextView) view.findViewById(R.id.order_name);
            viewHolder.rent = (TextView) view.findViewById(R.id.rent);
            viewHolder.deposit = (TextView) view.findViewById(R.id.deposit);
            viewHolder.number = (TextView) view.findViewById(R.id.number);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //图片加载
        Glide.with(context)
                .load(records.get(position).getRents_pic())//商品图片加载
                .fitCenter()
                .placeholder(R.drawable.cache1)
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.drawable.cache1)
                .into(viewHolder.order_picture);

        viewHolder.order_name.setText(records.get(position).getRents_name());//商品名称
        // The rent joins price and unit after a yen sign. For example, price 30 with unit 天 gives
        // ￥30/天.
        viewHolder.rent.setText("￥" + records.get(position).getRents_price() + "/" + records.get(position).getRent_unit());//商品租金
        // The deposit is shown with the same yen prefix and no unit, for example ￥200.
        viewHolder.deposit.setText("￥" + records.get(position).getDeposit());//商品押金
        // The quantity gets an x prefix, so a number of 2 shows as x2.
        viewHolder.number.setText("x" + records.get(position).getNumber());//数量

        return view;
    }

    static class ViewHolder {
        ImageView order_picture;//订单图片
        TextView order_name;//订单名称
        TextView rent;//租金
        TextView deposit;//押金
        TextView number;//数量
    }
}
