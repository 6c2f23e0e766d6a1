/*
 * Binds a list of second-level entries to grid cells, each showing the entry name and an icon. The
 * icon is blue for the entry whose id equals the id given to setId and grey for all others. setId
 * does not refresh the grid itself, so the caller must trigger a redraw for a new selection to
 * appear. Cells are inflated once and reused through a holder kept in the view tag.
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
import com.yl.shuazhanggui.json.Llevel2Result;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;

/**
 * 功    能：选择规格-二级分类
 */
public class AdapterGridViewLlevel2 extends BaseAdapter{

    private Context context;
    private ArrayList<Llevel2Result.Lists> level_2;
    /**
     * Selected id, null until setId is called; while null, equals never matches, so every icon
     * stays grey.
     */
    private String id;

    public AdapterGridViewLlevel2(Context context, ArrayList<Llevel2Result.Lists> llevel2) {
        this.context = context;
        level_2 = llevel2;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int getCount() {
        return level_2.size();
    }

    @Override
    public Object getItem(int position) {
        return level_2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_specification, null);
            holderView = new HolderView();
            holderView.classification = convertView.findViewById(R.id.classification);
            holderView.classification_image = convertView.findViewById(R.id.classification_image);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.classification.setText(level_2.get(position).getName());
        Adapter_content_Adapter.setClassification(holderView.classification_image);
        // Grey is set on every bind before the match check so a recycled cell that was blue for
        // another position does not keep that colour.
        holderView.classification_image.setImageResource(R.drawable.classification_grey);
        // equals is called on the entry's id, so a null selected id simply gives no match.
        if (level_2.get(position).getId().equals(id)){
            holderView.classification_image.setImageResource(R.drawable.classification_blue);
        }

        return convertView;
    }

    class HolderView{
        TextView classification;
        ImageView classification_image;
    }
}
