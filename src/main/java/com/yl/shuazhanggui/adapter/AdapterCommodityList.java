/*
 * Lists goods records, one row per record, with a logo loaded by Glide plus the name, a price
 * prefixed with ￥ and a stock count.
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
import com.yl.shuazhanggui.json.ListGoodsResult;

import java.util.ArrayList;

public class AdapterCommodityList extends BaseAdapter{
    private Context context;
    /**
     * Held by reference, so the row count and content follow the caller's list after
     * notifyDataSetChanged.
     */
    ArrayList<ListGoodsResult.Lists> records;

    public AdapterCommodityList(Context context,ArrayList<ListGoodsResult.Lists> records ){
        this.context = context;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_commodiy, null);
            holder = new ViewHolder();
            holder.image_commodity = (ImageView)view.findViewById(R.id.image_commodity);
            holder.text_description = (TextView)view.findViewById(R.id.text_description);
            holder.text_price = (TextView)view.findViewById(R.id.text_price);
            holder.text_in_stock = (TextView)view.findViewById(R.id.text_in_stock);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Glide is tied to the application context, so loads do not follow an activity's
        // lifecycle. The memory cache is skipped, and only the transformed result is cached on
        // disk. The same drawable is used while loading and on failure, and loading into a reused
        // ImageView replaces its earlier request.
        Glide.with(this.context.getApplicationContext())
                .load(records.get(i).getLogourl())
                .fitCenter()
                .placeholder(R.drawable.cache1)
                .crossFade()
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.drawable.cache1)
                .into(holder.image_commodity);

        holder.text_description.setText(records.get(i).getName());
        // The price is shown exactly as getPrice returns it, with no formatting.
        holder.text_price.setText("￥"+records.get(i).getPrice());
        holder.text_in_stock.setText("库存："+records.get(i).getNum());
        return view;
    }

    static class ViewHolder {
        ImageView image_commodity;
        TextView text_description;
        TextView text_price;
        TextView text_in_stock;
    }
}
