/*
 * Binds customer records to rows that show a circular avatar, the nickname, a sex icon and the
 * follow time. Each row also has a button that opens that customer's consumption records. getView
 * reads every field from records at the row's position, and the button passes the customer's
 * openid to ConsumptionRecordsActivity.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.member.membershipList.ConsumptionRecordsActivity;
import com.yl.shuazhanggui.json.FansManagementListResult;
import com.yl.shuazhanggui.myView.GlideCircleTransform;
import com.yl.shuazhanggui.mytools.TimeStamp;

import java.util.ArrayList;

/**
 * Discription: 顾客信息适配器
 */
public class AdapterCustomerInformation extends BaseAdapter{

    private Context context;
    /**
     * Held by reference; the adapter only reads it.
     */
    private ArrayList<FansManagementListResult.CustomerListData> records;

    /**
     * 构造方法
     * @param context
     * @param records
     */
    public AdapterCustomerInformation(Context context,ArrayList<FansManagementListResult.CustomerListData> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int arg0) {
        return records.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_customer_information,null);
            holder = new ViewHolder();
            holder.head_portrait = (ImageView) convertView.findViewById(R.id.head_portrait);
            holder.user_name = (TextView)convertView.findViewById(R.id.user_name);
            holder.wechat_membership_sign = (ImageView)convertView.findViewById(R.id.wechat_membership_sign);
            holder.consumption_time = (TextView)convertView.findViewById(R.id.consumption_time);
            holder.consumption_records = (ImageView)convertView.findViewById(R.id.consumption_records);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Avatars skip Glide's memory cache, and the disk cache keeps the transformed result. The
        // head_portrait drawable serves both as placeholder and on load error, and
        // GlideCircleTransform is applied before display.
        Glide.with(context).load(records.get(position).getHeadimgurl()).fitCenter()
                .placeholder(R.drawable.head_portrait)
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.head_portrait)
                .into(holder.head_portrait);
        // An empty nickname shows "游客" instead. Because equals is called on the nickname itself, a
        // null nickname would throw here.
        if(records.get(position).getNickname().equals("")){
            holder.user_name.setText("游客");
        }else{
            holder.user_name.setText(records.get(position).getNickname());
        }

        // Sex "1" shows the male icon, "2" the female icon, and any other value hides the icon.
        // Visibility is set again on every bind because a recycled row may have hidden it.
        if(records.get(position).getSex().equals("1")){
            holder.wechat_membership_sign.setVisibility(View.VISIBLE);
            holder.wechat_membership_sign.setImageResource(R.drawable.male);
        }else if(records.get(position).getSex().equals("2")){
            holder.wechat_membership_sign.setVisibility(View.VISIBLE);
            holder.wechat_membership_sign.setImageResource(R.drawable.female);
        }else{
            holder.wechat_membership_sign.setVisibility(View.GONE);
        }

        // A non-empty subscribe time is formatted by TimeStamp.getStrTime and cut to its first ten
        // characters, so the formatted string needs at least ten. An empty one shows "暂未关注".
        if(!records.get(position).getSubscribe_time().equals("")){
            String time = TimeStamp.getStrTime(records.get(position).getSubscribe_time()).substring(0,10);
            holder.consumption_time.setText("关注时间：" + time);
        }else{
            holder.consumption_time.setText("暂未关注");
        }

        holder.consumption_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh intent per tap carries this row's openid under the key "openid".
                Intent intent = new Intent();
                intent.setClass(context, ConsumptionRecordsActivity.class);
                intent.putExtra("openid",records.get(position).getOpenid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Child views of one row, kept in the row's tag.
     */
    static class ViewHolder {
        ImageView head_portrait;
        TextView user_name;
        ImageView wechat_membership_sign;
        TextView consumption_time;
        ImageView consumption_records;
    }
}
