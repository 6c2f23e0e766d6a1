/*
 * Renders a graphic-details list where each string is either a paragraph of text or an image entry
 * marked by a leading "img". getView reuses rows through HolderView tags and shows exactly one of
 * the TextView or the ImageView per row. Image entries are loaded with Glide from the text that
 * follows the marker.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：（图文详情Adapter）
 */

public class AdapterListViewGraphicDetails extends BaseAdapter{
    private Context context;
    private ArrayList<String> records;

    public AdapterListViewGraphicDetails(Context context, ArrayList<String> records) {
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
        HolderView holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_graphic_details, null);
            holderView = new HolderView();
            holderView.text = (TextView) convertView.findViewById(R.id.text);
            holderView.picture = (ImageView) convertView.findViewById(R.id.picture);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // matches() needs the whole string to fit, and "." stops at line breaks, so an "img" entry
        // holding a newline is shown as plain text; the check is also case-sensitive.
        Pattern pattern = Pattern.compile("^img.*");
        Matcher matcher = pattern.matcher(records.get(position));
        if (matcher.matches()) {
            holderView.text.setVisibility(View.GONE);
            holderView.picture.setVisibility(View.VISIBLE);
            // Drops the three marker characters: "imgABC" loads "ABC".
            String strUrl = records.get(position).substring(3);
            Adapter_content_Adapter.setImageViewGraphicDetails(holderView.picture);
            // The application context keeps the load from being tied to this screen; the memory
            // cache is skipped, the resized result is cached on disk, and cache2 shows while
            // loading and when loading fails.
            Glide.with(context.getApplicationContext())
                    .load(strUrl)
                    .fitCenter()                   //让图片按View大小缩放显示（而不是原图片大小）
                    .placeholder(R.drawable.cache2)
                    .crossFade()
                    .skipMemoryCache(true)         //跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.cache2)
                    .into(holderView.picture);
        } else {
            // Both visibilities are set because a recycled row may last have shown an image.
            holderView.text.setVisibility(View.VISIBLE);
            holderView.picture.setVisibility(View.GONE);
            holderView.text.setText(records.get(position));
        }
        return convertView;
    }

    class HolderView {
        private TextView text;
        private ImageView picture;
    }
 }
