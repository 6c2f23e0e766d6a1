/*
 * Backs a pop-up list of string options. Each row shows a check image taken from a parallel 0/1
 * array and, when a status array is given, a manager or cashier tag. checkItem and resetCheckItem
 * change entries in that array while keeping at least one option selected, and callers read the
 * array back through getIsCheckPostion. The adapter does not redraw rows itself after a change.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

public class AdapterBillFPopWindowList extends BaseAdapter {
    private Context mContext;
    private String[] items;
    /**
     * One entry per item: 1 means selected, anything else unselected. An array passed to a
     * constructor is used as is, so the caller holds the same array until resetCheckItem replaces
     * it.
     */
    private int[] isCheckPostion;
    /**
     * Role code per row, index-aligned with items; null hides the role tag.
     */
    private String[] mstatus;

    /**
     * Returns the live array, not a copy.
     */
    public int[] getIsCheckPostion() {
        return isCheckPostion;
    }

    public AdapterBillFPopWindowList(Context mContext, String[] items) {
        this.items = items;
        this.mContext = mContext;
        // With this constructor no item starts selected.
        isCheckPostion = new int[items.length];
    }

    public AdapterBillFPopWindowList(Context mContext, String[] items, int[] check) {
        this.items = items;
        this.mContext = mContext;
        // Without a saved selection the first item is selected by default, so items must have at
        // least one entry.
        if (check == null) {
            isCheckPostion = new int[items.length];
            isCheckPostion[0] = 1;
        } else
            isCheckPostion = check;
    }

    public AdapterBillFPopWindowList(Context mContext, String[] items, String[] status, int[] check) {
        this.items = items;
        this.mContext = mContext;
        this.mstatus = status;
        if (check == null) {
            isCheckPostion = new int[items.length];
            isCheckPostion[0] = 1;
        } else
            isCheckPostion = check;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_f_pop_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.pop_list_rl);
            viewHolder.item = (TextView) convertView.findViewById(R.id.item_pop);
            viewHolder.title_cashier = (TextView) convertView.findViewById(R.id.title_cashier);
            viewHolder.isChecked = (ImageView) convertView.findViewById(R.id.image_pop);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item.setText(items[position]);
        // The try guards against a check array shorter than items; such rows keep whatever image
        // the recycled view had.
        try {
            if (1 == isCheckPostion[position]) {
                viewHolder.isChecked.setImageResource(R.drawable.pop_list_ischecked_bule);
            } else {
                viewHolder.isChecked.setImageResource(R.drawable.pop_list_ischecked);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (mstatus != null) {
            viewHolder.title_cashier.setVisibility(View.VISIBLE);
            // "1" means manager; any other value, including null, shows cashier.
            if ("1".equals(mstatus[position])) {
                viewHolder.title_cashier.setText("店长");
                viewHolder.title_cashier.setTextColor(0xffee3d43);
                viewHolder.title_cashier.setBackgroundResource(R.drawable.bg_title_manager);
            } else {
                viewHolder.title_cashier.setText("收银员");
                viewHolder.title_cashier.setTextColor(0xff3597e7);
                viewHolder.title_cashier.setBackgroundResource(R.drawable.bg_title_cashier);
            }
        }else viewHolder.title_cashier.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Returns whether the state changed. With only item 2 selected, checkItem(2) returns false and
     * leaves it selected. With items 0 and 2 selected, it clears item 2 and returns true.
     */
    public boolean checkItem(int position) {
        if (0 == isCheckPostion[position]) {//未选中 添加选中
            isCheckPostion[position] = 1;
            return true;
        } else {//已选中
            if (checknum() > 1) {//大于一个时 取消选中
                isCheckPostion[position] = 0;
                return true;
            } else {//只有一个时 不许取消选中
                return false;
            }
        }
    }

    /**
     * Selecting item 0 replaces the array so that item 0 becomes the only selected item.
     * Deselecting it follows the same at-least-one rule as checkItem.
     */
    public boolean resetCheckItem() {
        if (0 == isCheckPostion[0]) {//未选中 清空其他并选中第一项
            isCheckPostion = new int[items.length];
            isCheckPostion[0] = 1;
            return true;
        } else {//已选中
            if (checknum() > 1) {//大于一个时 取消选中
                isCheckPostion[0] = 0;
                return true;
            } else {//只有一个时 不许取消选中
                return false;
            }
        }
    }

    /**
     * Clears item 0 without the at-least-one rule, so it can leave nothing selected.
     */
    public void resetCheckItem0() {
        isCheckPostion[0] = 0;
    }

    /**
     * Counts entries equal to exactly 1.
     */
    private int checknum() {
        int num = 0;
        for (int i = 0; i < isCheckPostion.length; i++) {
            if (isCheckPostion[i] == 1) {
                num++;
            }
        }
        return num;
    }

    static class ViewHolder {
        RelativeLayout relativeLayout;
        ImageView isChecked;
        TextView item,title_cashier;
    }
}
