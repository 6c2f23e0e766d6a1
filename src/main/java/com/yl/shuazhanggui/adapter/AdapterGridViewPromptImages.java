/*
 * Binds product image slots to grid cells; each list entry is a web URL, a local file path, an
 * empty string, or null, and a null entry is the add-button slot. update keeps the list within
 * imageNumber images by removing the last entry once the list reaches five, and appends a null
 * slot again on the next call, with isAddData recording which state the list is in. Tapping the
 * add slot opens a photo popup on the hosting upload or modify activity chosen by type. Tapping a
 * delete icon removes that entry and passes the list back through update. The cell at position 0
 * is labelled as the logo and later cells as product images.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.ModifyGoodsActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.UploadGoodsActivity;
import com.yl.shuazhanggui.myView.photoPopupWindow;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.ImageUtils;

import java.util.LinkedList;
import java.util.regex.Pattern;

/**
 * 功    能：网络返回提示图片
 */
public class AdapterGridViewPromptImages extends BaseAdapter{

    private Context context;
    /**
     * Held by reference, so update and delete change the caller's list as well.
     */
    private LinkedList<String> imagePathList;
    /**
     * True while the list carries a trailing add slot; the add slot's click listener acts only
     * while this is true.
     */
    private boolean isAddData = true;
    /**
     * Image limit; update trims once the list holds imageNumber + 1 = 5 entries.
     */
    private int imageNumber = 4;
    /**
     * "Upload" or "Modify" decides which activity the context is cast to when the add slot is
     * tapped; any other value makes the tap do nothing.
     */
    private String type;

    public AdapterGridViewPromptImages(Context context,String type, LinkedList<String> imagePath) {
        this.context = context;
        this.type = type;
        this.imagePathList = imagePath;
    }
    /**
     * 刷新列表数据
     * @param imagePath
     */
    public void update(LinkedList<String> imagePath){
        // The stored reference is replaced first so getCount and getView read the list passed in.
        this.imagePathList = imagePath;
        // Example: with isAddData true and [a,b,c,d,null] (size 5), the last entry is removed,
        // leaving four images, and isAddData becomes false. The next call, e.g. after deleting b,
        // appends null to give [a,c,d,null] and sets it true again. The append happens whatever
        // the size is, and below the limit the list is only refreshed.
        if (isAddData){
            if (imagePath.size() >= (imageNumber + 1)){
                imagePath.removeLast();
                isAddData = false;
            }
        }else {
            imagePath.addLast(null);
            isAddData = true;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imagePathList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null result marks the add slot for getView.
        return (imagePathList == null) ? null : imagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterGridViewPromptImages.ViewHolder holderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_prompt_images, null);
            holderView = new ViewHolder();
            holderView.image_add = convertView.findViewById(R.id.image_add);
            holderView.image_delete_picture = convertView.findViewById(R.id.image_delete_picture);
            holderView.logo_text = convertView.findViewById(R.id.logo_text);
            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) convertView.getTag();
        }

        // 位置与已有子视图数不符时只显示默认图片
        if (position != parent.getChildCount()) {
            // More than one entry shows the product-image placeholder; a single entry, the add
            // slot alone, shows the logo placeholder.
            if (imagePathList.size() > 1){
                holderView.image_add.setImageResource(R.drawable.commodity_figure);
            }else {
                holderView.image_add.setImageResource(R.drawable.logo_figure);
            }
            Adapter_content_Adapter.setImageViewUpload(holderView.image_add);
            return convertView;
        }

        /**
         * 系统默认出现的加号
         */
        if (getItem(position) == null) {
            holderView.image_delete_picture.setVisibility(View.INVISIBLE);
            holderView.logo_text.setVisibility(View.GONE);
            if (imagePathList.size() > 1){
                holderView.image_add.setImageResource(R.drawable.commodity_figure);
            }else {
                holderView.image_add.setImageResource(R.drawable.logo_figure);
            }
            Adapter_content_Adapter.setImageViewUpload(holderView.image_add);
            // Re-enabled because a recycled cell may have been disabled while it showed an image.
            holderView.image_add.setEnabled(true);
            holderView.image_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 图片未达上限时才响应加号
                    if (isAddData) {
                        // 响应加号事件，触发PopuWindow事件
                        if (type.equals("Upload")){
                            // The context must actually be the matching activity, since it is cast
                            // and passed as both popup arguments; the popup is anchored to that
                            // activity's gridView_prompt_images.
                            photoPopupWindow window = new photoPopupWindow((UploadGoodsActivity)context, (UploadGoodsActivity)context);
                            window.showWindow(((UploadGoodsActivity)context).gridView_prompt_images);
                        }else if (type.equals("Modify")){
                            photoPopupWindow window = new photoPopupWindow((ModifyGoodsActivity)context, (ModifyGoodsActivity)context);
                            window.showWindow(((ModifyGoodsActivity)context).gridView_prompt_images);
                        }
                    }
                }
            });
        } else {
            // 非系统默认加号的情况
            holderView.image_add.setEnabled(false);
            // The delete icon and label are shown only for real entries; the add slot hides them.
            holderView.image_delete_picture.setVisibility(View.VISIBLE);
            holderView.logo_text.setVisibility(View.VISIBLE);
            Adapter_content_Adapter.setImageViewUpload(holderView.image_add);
            //判断是否线上图片,是则用glide加载
            if(Pattern.compile("^http.*").matcher(getItem(position)+"").matches()){
                // The regex matches any string starting with "http", so both http and https URLs
                // load here. The memory cache is skipped, only the transformed result is kept on
                // disk, and cache1 is shown while loading and on error.
                Glide.with(context.getApplicationContext())
                        .load(getItem(position))
                        .fitCenter()
                        .placeholder(R.drawable.cache1)
                        .crossFade()//淡入淡出
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.drawable.cache1)
                        .into(holderView.image_add);
            }else if (getItem(position).equals("")){
                // An empty string shows the placeholder instead of being read as a file path.
                holderView.image_add.setImageResource(R.drawable.cache1);
            }else {
                //否则为本地图片,先压缩再填充
                Bitmap image_selection = ImageUtils.getImageThumbnail(
                        (String)getItem(position),
                        ImageUtils.getWidth(context) / 4,
                        ImageUtils.getWidth(context) / 4);
                // The thumbnail is requested at a quarter of ImageUtils.getWidth in both
                // dimensions; for example, 1080 gives 270 by 270.
                holderView.image_add.setImageBitmap(image_selection);
            }

        }

        //判断第一张是否Logo
        if (position == 0){
            // The label is set for every bound cell but is visible only on image cells, because
            // the add slot hides it.
            holderView.logo_text.setText("Logo");
        }else {
            holderView.logo_text.setText("商品图");
        }

        /**
         * 删除当前图片
         */
        holderView.image_delete_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up at click time; remove(Object) drops the first equal
                // entry, so with duplicate paths the earliest one goes, and update then reapplies
                // the slot rule and refreshes.
                if (getItem(position) != null){
                    imagePathList.remove(getItem(position));
                    update(imagePathList);
                }
            }
        });
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class ViewHolder{
        ImageView image_add;
        ImageView image_delete_picture;
        TextView logo_text;
    }
}
