/*
 * Shows first-level categories in a grid, each cell with its name and an icon. The category whose
 * id equals the selected id gets the blue icon. Callers set the selection through setId; the
 * adapter only reads the list and compares ids on each bind.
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
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.json.Llevel1Result;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;

/**

 * Discription: 一级品类
 */
public class AdapterGridViewLlevel1 extends BaseAdapter{

    private Context context;
    private ArrayList<Llevel1Result.Lists> level_1;//--记录品类的id和名字
    /**
     * Compared with each item's getId(); while it is null, no cell is marked.
     */
    private String id;//当前点击的品类

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AdapterGridViewLlevel1(Context context, ArrayList<Llevel1Result.Lists> level_1){
        this.context = context;
        this.level_1 = level_1;
    }

    @Override
    public int getCount() {
        return level_1.size();
    }

    @Override
    public Object getItem(int arg0) {
        return level_1.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HolderView holderView;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_specification,null);
            holderView = new HolderView();
            holderView.classification = (TextView) convertView.findViewById(R.id.classification);
            holderView.classification_image = (ImageView) convertView.findViewById(R.id.classification_image);
            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag();
        }
        holderView.classification.setText(level_1.get(position).getName());

        // Only the brand "SUNMI-t1host" together with the model "eagle-pos" routes the icon view
        // to setClassification2; every other device uses setClassification.
        if(CacheInstance.getBrandModel().equals("SUNMI-t1host") && CacheInstance.getmodel().equals("eagle-pos")){
            Adapter_content_Adapter.setClassification2(holderView.classification_image);
        }else{
            Adapter_content_Adapter.setClassification(holderView.classification_image);
        }

        // Every bind resets to the grey icon first, since a recycled cell may still show blue from
        // another row.
        holderView.classification_image.setImageResource(R.drawable.classification_grey);
        if(level_1.get(position).getId().equals(id)){
            holderView.classification_image.setImageResource(R.drawable.classification_blue);
        }
        return convertView;
    }


    /**
     * Holds a cell's name text and icon, kept in the cell's tag.
     */
    class HolderView
    {
        TextView classification;//一级品类的名称
        ImageView classification_image;
    }
}
