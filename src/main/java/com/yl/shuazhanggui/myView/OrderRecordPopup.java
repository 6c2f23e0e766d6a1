/*
 * Full-screen popup listing string items, with the selected item highlighted and an extra edit row
 * whose click handler the caller supplies. Items live in itemList, which the inner PopAdapter
 * reads on every getCount and getView. addItems replaces the list, while addItem appends or clears
 * it. Callers set selected_item before the list renders, attach item and edit listeners, then show
 * the popup as a drop-down. A tap on the background view dismisses it.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.mytools.DensityUtil;

import java.util.ArrayList;

public class OrderRecordPopup {

    private PopupWindow popupWindow;
    private ListView listView;
    private Context context;
    private ArrayList<String> itemList = new ArrayList<String>();
    /**
     * Compared in getView against every row, so it must be set to a non-null value before the list
     * draws.
     */
    private String selected_item;
    private LinearLayout edit_list_orders;

    public void setSelected_item(String selected_item){
        this.selected_item = selected_item;
    }
    public String getSelected_item(){
        return selected_item;
    }

    public OrderRecordPopup(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.order_record_popup, null);
        listView = (ListView) view.findViewById(R.id.listview);
        // The adapter reads itemList directly, and no notifyDataSetChanged is called here, so rows
        // reflect the list whenever the ListView next queries the adapter.
        listView.setAdapter(new PopAdapter());
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        edit_list_orders = (LinearLayout) view.findViewById(R.id.edit_list_orders);


        // MATCH_PARENT in both directions makes the inflated root cover the screen, so a tap
        // outside the list lands on it and dismisses.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        edit_list_orders.setOnClickListener(onClickListener);
    }


    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void addItems(String[] items) {
        // Clears first, so the popup shows exactly the given array; an empty array leaves no rows.
        itemList.clear();
        for (String string : items) {
            itemList.add(string);

        }
    }

    /**
     * item must not be null. The literal string "null" clears the list instead of being added.
     * Example: addItem("A"), addItem("B"), addItem("null") leaves the list empty.
     */
    public void addItem(String item) {//传入“null”字符串时清空列表
        if (!item.equals("null")) {
            itemList.add(item);
        } else {
            itemList.clear();
        }


    }

    public void showAsDropDown(View anchor) {
                // The negative y offset lifts the popup 50 dp above the default drop-down
                // position, converted to pixels for this screen.
                popupWindow.showAsDropDown(anchor, 0,-DensityUtil.dip2px(context,50));
// 使其聚集，要想监听菜单里控件的事件就必须要调用此方法
        popupWindow.setFocusable(true);
// 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
// 刷新状态
        popupWindow.update();


    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    private final class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids stay stable only while the list does not
            // change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; the holder stored in the tag saves a findViewById
            // on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.pomenu_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.groupItem = (TextView) convertView
                        .findViewById(R.id.textView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.groupItem.setText(itemList.get(position));
            // The background is reset to white on every bind, because a recycled row may still
            // carry the blue of an earlier selected item.
            holder.groupItem.setBackgroundResource(R.color.white);
            if(getSelected_item().equals(itemList.get(position)) ){
                holder.groupItem.setBackgroundResource(R.color.bg_blue);
            }


            return convertView;
        }

        private final class ViewHolder {
            TextView groupItem;
        }
    }
}
