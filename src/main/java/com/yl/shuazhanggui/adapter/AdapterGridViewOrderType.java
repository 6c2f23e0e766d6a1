/*
 * Binds a list of text labels to grid cells, drawing the cell at the index given to setSeclection
 * with a highlighted background and white text. Every bind first resets the plain style and only
 * then applies the highlight, so recycled cells never keep an old highlight. The same bind also
 * shows an arrow image in two fixed cases: a down arrow on the last cell of an exactly eight-item
 * list, and an up arrow on position 12. Cells are reused through a holder stored in the view tag.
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

import java.util.ArrayList;

/**
 * 功    能：订单类型
 */
public class AdapterGridViewOrderType extends BaseAdapter{

    private ArrayList<String> method_payment;
    private Context context;
    /**
     * Highlighted position, 0 by default, so the first cell is highlighted before any selection; a
     * value outside 0..size-1 highlights nothing.
     */
    private int index;

    public AdapterGridViewOrderType(Context context, ArrayList<String> method_payment) {
        this.context = context;
        this.method_payment = method_payment;
    }

    /**
     * 选择内容
     * @param index
     */
    public void setSeclection(int index){
        // Only stores the index; the caller must refresh the grid for the new highlight to be
        // drawn.
        this.index = index;
    }
    @Override
    public int getCount() {
        return method_payment.size();
    }

    @Override
    public Object getItem(int i) {
        return method_payment.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_order_type, null);
            holderView = new HolderView();
            holderView.rl_order_type = (RelativeLayout) convertView.findViewById(R.id.rl_order_type);
            holderView.text_order_type = convertView.findViewById(R.id.text_order_type);
            holderView.imageView_selected = convertView.findViewById(R.id.imageView_selected);
            holderView.more_stop = convertView.findViewById(R.id.more_stop);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Plain background and grey text are applied on each bind so a reused cell that was
        // highlighted returns to normal before the index check.
        holderView.rl_order_type.setBackgroundResource(R.drawable.buttonstyle10);
        holderView.text_order_type.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
        holderView.text_order_type.setText(method_payment.get(position));
        if (index == position){
            holderView.rl_order_type.setBackgroundResource(R.drawable.buttonstyle4);
            holderView.text_order_type.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The arrow is hidden by default and shown only in the two cases below: with 8 labels,
        // position 7 gets the down arrow, and with 13 or more labels, position 12 gets the up
        // arrow.
        holderView.more_stop.setVisibility(View.GONE);
        if (method_payment.size() == 8&&  position == 7){
            holderView.more_stop.setVisibility(View.VISIBLE);
            holderView.more_stop.setImageResource(R.drawable.arrow_under_grey);
        }

        if (position == 12){
            holderView.more_stop.setVisibility(View.VISIBLE);
            holderView.more_stop.setImageResource(R.drawable.arrow_on_grey);
        }


        return convertView;
    }

    /**
     * Caches the child views so findViewById runs only when a cell is first inflated.
     */
    class HolderView{

        private RelativeLayout rl_order_type;
        private TextView text_order_type;
        private ImageView imageView_selected;
        private ImageView more_stop;
    }
}
