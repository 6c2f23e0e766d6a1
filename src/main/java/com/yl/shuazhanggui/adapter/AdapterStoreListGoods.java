/*
 * Binds a list of goods entries to rows that show a name, a price and a quantity. Rows are
 * recycled through a ViewHolder tag. getView picks the displayed price and count by preferring the
 * first entry of a record's detail list and falling back to the record's own fields, treating the
 * string "0" as no value at each step.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.StoreDetailsPageResult;

import java.util.ArrayList;

public class AdapterStoreListGoods extends BaseAdapter {
    private ArrayList<StoreDetailsPageResult.StoreListinfo> records;
    private Context context;
    public AdapterStoreListGoods(Context context,ArrayList<StoreDetailsPageResult.StoreListinfo> records){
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goods,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_ordername = (TextView) convertView.findViewById(R.id.tv_ordername);
            viewHolder.tv_orderprice = (TextView) convertView.findViewById(R.id.tv_orderprice);
            viewHolder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StoreDetailsPageResult.StoreListinfo record = (StoreDetailsPageResult.StoreListinfo) getItem(position);
        viewHolder.tv_ordername.setText(record.getName());
        // A record with a non-empty detail list takes its price and count only from the first
        // detail; later details are not shown.
        if(record.getDetail()!=null && !record.getDetail().isEmpty()){
            // Price fallback chain where "0" means unset: detail vprice, then detail price, then
            // record vprice, then record price. For example, detail vprice "0", detail price "0"
            // and record vprice "12" end with ￥12, since each later setText overwrites the earlier
            // one.
            if(record.getDetail().get(0).getVprice().equals("0")){
                viewHolder.tv_orderprice.setText("￥"+record.getDetail().get(0).getPrice());
                if(record.getDetail().get(0).getPrice().equals("0")){
                    viewHolder.tv_orderprice.setText("￥"+record.getVprice());
                    if(record.getVprice().equals("0")){
                        viewHolder.tv_orderprice.setText("￥"+record.getPrice());
                    }
                }
            }else {
                viewHolder.tv_orderprice.setText("￥"+record.getDetail().get(0).getVprice());
            }
            viewHolder.tv_ordernum.setText("X "+record.getDetail().get(0).getCount());
        }else{
            // Without details, the record's vprice is shown unless it is "0", in which case its
            // price is used; the count comes from the record itself.
            if(record.getVprice().equals("0")){
                viewHolder.tv_orderprice.setText("￥"+record.getPrice());
            }else {
                viewHolder.tv_orderprice.setText("￥"+record.getVprice());
            }
            viewHolder.tv_ordernum.setText("X "+record.getCount());
        }
        return convertView;
    }
    static class ViewHolder{
        TextView tv_ordername,tv_orderprice,tv_ordernum;
    }
}
