/*
 * Shows each message's title in a one-text row, recycling row views through a ViewHolder kept in
 * the tag.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.GroupSentMessageListResult;

import java.util.ArrayList;

/**
 * 短信、彩信列表：每行显示标题
 */
public class AdapterMessageList extends BaseAdapter {

    private Context context;
    private ArrayList<GroupSentMessageListResult.MessageLists> records;

    /**
     * 列表按引用保存，调用方改动后 notifyDataSetChanged 即可
     */
    public AdapterMessageList(Context context, ArrayList<GroupSentMessageListResult.MessageLists> records) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // First use inflates the row and tags it with its holder; later uses read the holder back
        // instead of looking the view up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_message_title, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title is reset on every bind, so a recycled row shows the current message rather
        // than an older one.
        viewHolder.title.setText(records.get(position).getTitle());
        return convertView;
    }

    static class ViewHolder {
        TextView title;
    }
}
