/*
 * Binds a list of newly added members to ListView rows. Each row inflates
 * item_list_increased_member only when no recycled view is offered, and keeps its two TextViews in
 * a ViewHolder stored as the view's tag. The name is shown as is, and the status string is turned
 * into an activation label.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.IncreasedMemberResult;

import java.util.ArrayList;

/**
 * <p>Title:AdapterIncreasedMember</p>
 * <p>Description: 新增会员列表适配器</p>
 */

public class AdapterIncreasedMember extends BaseAdapter {
    private Context context;
    private ArrayList<IncreasedMemberResult.IncreasedMember> increasedMemberList = new ArrayList<>();//会员列表

    public AdapterIncreasedMember(Context context, ArrayList<IncreasedMemberResult.IncreasedMember> records) {
        this.context = context;
        // The caller's list is kept by reference, so rows the caller adds or removes appear after
        // notifyDataSetChanged.
        this.increasedMemberList = records;
    }

    @Override
    public int getCount() {
        return increasedMemberList.size();
    }

    @Override
    public Object getItem(int i) {
        return increasedMemberList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the row order and not the member.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row skips inflation and findViewById and reuses the holder saved by setTag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_increased_member, null);
            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) view.findViewById(R.id.member_name);
            viewHolder.isactivited = (TextView) view.findViewById(R.id.isactivitied_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        IncreasedMemberResult.IncreasedMember increasedMember = (IncreasedMemberResult.IncreasedMember) getItem(i);

        viewHolder.name.setText(increasedMember.getName());

        // Only the exact string "0" means not activated. Any other status, for example "1" or "2",
        // shows 已激活.
        String statuString = increasedMember.getStatus().equals("0") ? "未激活" : "已激活";
        viewHolder.isactivited.setText(statuString);
        return view;
    }

    static class ViewHolder {
        TextView name;//姓名
        TextView isactivited;//是否激活
    }
}
