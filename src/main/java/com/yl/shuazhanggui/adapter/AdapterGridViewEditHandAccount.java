/*
 * Shows category names in a grid and highlights the one whose 1-based index equals category_id,
 * which callers set through setCategoryId. Every cell is first reset to the normal text colour and
 * background, so a recycled cell does not keep an old highlight.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

/**

 * Discription:编辑手帐品类适配器
 */
public class AdapterGridViewEditHandAccount extends BaseAdapter{

    private Context context;
    private String[] category_names;
    /**
     * 1-based index of the highlighted name; it defaults to 0, and 0 or any value above the array
     * length highlights nothing.
     */
    private long category_id;//记录点击的是哪一个品类

    public long getCategoryId() {
        return category_id;
    }

    public void setCategoryId(long category_id) {
        this.category_id = category_id;
    }

    public AdapterGridViewEditHandAccount(Context context,String[] category_names){
        this.context = context;
        this.category_names = category_names;
    }

    @Override
    public int getCount() {
        return category_names.length;
    }

    @Override
    public Object getItem(int arg0) {
        return category_names[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holderView;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_edit_hand_account,null);
            holderView = new HolderView();
            holderView.category_name = (TextView) convertView.findViewById(R.id.category_name);
            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag();
        }
        holderView.category_name.setText(category_names[position]);
        holderView.category_name.setTextColor(context.getResources().getColor(R.color.national_address));
        holderView.category_name.setBackgroundResource(R.drawable.buttonstyle20);
        // With category_id 3, only position 2, the third name, gets white text and the my_toast
        // background.
        if((position + 1) == category_id){
            holderView.category_name.setTextColor(context.getResources().getColor(R.color.white));
            holderView.category_name.setBackgroundResource(R.drawable.my_toast);
        }

        return convertView;
    }

    /**
     * Holds a cell's single TextView, kept in the cell's tag.
     */
    class HolderView
    {
        TextView category_name;//编辑手帐品类的名称
    }
}
