/*
 * Binds member records to rows showing a name and an activation badge. The consumption records
 * icon opens that member's consumption records screen with the member's openid. Status "1" shows
 * the member's name with white text on one background. Any other status shows the guest label "游客"
 * with gray text on another background.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.member.membershipList.ConsumptionRecordsActivity;
import com.yl.shuazhanggui.json.WeChatCardMemberResult.Result_msg;

import java.util.ArrayList;

/**
 * 微会员卡会员列表
 */
public class AdapterWeChatCardMembership extends BaseAdapter{

	/**
	 * Used to inflate rows, resolve colors and start the consumption records activity.
	 */
	private Context context;
	private ArrayList<Result_msg> records;

	public AdapterWeChatCardMembership(Context context, ArrayList<Result_msg> records) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wechat_membersip_card_membership, null);
			viewHolder = new ViewHolder();

			viewHolder.head_portrait = (ImageView) convertView.findViewById(R.id.head_portrait); //头像
			viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name); //用户名
			viewHolder.activation_state = (TextView) convertView.findViewById(R.id.activation_state); //激活状态
			viewHolder.consumption_records = (ImageView) convertView.findViewById(R.id.consumption_records); //消费记录

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//getStatus 1 激活，0 未激活
		if (records.get(position).getStatus().equals("1")) {
			viewHolder.user_name.setText(records.get(position).getName()); //用户姓名
			viewHolder.activation_state.setText("已激活"); //激活状态
			viewHolder.activation_state.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.activation_state.setBackgroundResource(R.drawable.my_toast);
			// Padding is set after setBackgroundResource because setting a background drawable can
			// replace the view's padding with the drawable's own.
			viewHolder.activation_state.setPadding(25, 3, 25, 3);
		} else {
			viewHolder.user_name.setText("游客"); //用户姓名
			viewHolder.activation_state.setText("未激活"); //激活状态
			viewHolder.activation_state.setTextColor(context.getResources().getColor(R.color.tvxt_gray));
			viewHolder.activation_state.setBackgroundResource(R.drawable.buttonstyle17);
			viewHolder.activation_state.setPadding(25, 3, 25, 3);
		}

		//消费记录
		viewHolder.consumption_records.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ConsumptionRecordsActivity.class);
				// If the list changed after binding, this reads whatever record is at the captured
				// index at tap time.
				intent.putExtra("openid", records.get(position).getOpenid()); //openid
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView head_portrait;
		TextView user_name;
		TextView activation_state;
		ImageView consumption_records;
	}
}
