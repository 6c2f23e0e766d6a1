/*
 * Binds each record's General text to a grid cell next to a fixed grey background icon, showing
 * "无" when the text is empty. Unlike the second-level adapter in this package, it has no selection
 * state, so every cell gets the same icon. Each bind rewrites both the label and the icon, and
 * cells are reused through a holder stored in the view tag.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.GoodsDetailsResult;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;

/**
 * 功    能：规格条码显示
 */
public class AdapterGridViewSpecifications extends BaseAdapter{
    private Context context;
    private ArrayList<GoodsDetailsResult.General> records;

    public AdapterGridViewSpecifications(Context context,ArrayList<GoodsDetailsResult.General> list) {
        this.context = context;
        // The list is kept by reference, so later changes to it appear after the owner calls
        // notifyDataSetChanged.
        records = list;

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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_commodity_information, null);
            holderView = new HolderView();
            holderView.classification = convertView.findViewById(R.id.classification);
            holderView.classification_image = convertView.findViewById(R.id.classification_image);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        //判断General是否为空,为空显示无
        if (records.get(position).getGeneral().isEmpty()){
            holderView.classification.setText("无");
        }else {
            holderView.classification.setText(records.get(position).getGeneral());
        }
        // The icon does not depend on position; the same grey background image is set on every
        // bind.
        Adapter_content_Adapter.setClassification(holderView.classification_image);
        holderView.classification_image.setImageResource(R.drawable.classification_grey_bg);

        return convertView;
    }
    /**
     * Caches the label and icon so findViewById runs only when a cell is first inflated.
     */
    class HolderView{
        private TextView classification;
        private ImageView classification_image;
    }
}
