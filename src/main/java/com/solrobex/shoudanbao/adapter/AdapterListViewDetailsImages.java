/*
 * Shows up to three chosen images followed by an add placeholder, where a null entry in the path
 * list marks that placeholder. Tapping the placeholder opens the photo picker window of the
 * hosting upload activity, so the context must be that activity. Long pressing an image removes
 * its path and calls update. update drops the last entry once the list reaches four entries, and
 * puts a placeholder back after a removal, with isAddData tracking which of the two states the
 * list is in.
 */
package com.solrobex.shoudanbao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrobex.shoudanbao.R;
import com.solrobex.shoudanbao.activity.shopCenterF.commodityManagementActivity.UploadActivity;
import com.yl.shuazhanggui.myView.photoPopupWindowDetails;
import com.yl.shuazhanggui.mytools.ImageUtils;

import java.util.LinkedList;

/**
 * 功能描述：              图片列表Adapter
 */
public class AdapterListViewDetailsImages extends BaseAdapter {
    //上下文
    private Context context;

    //图片路径
    private LinkedList<String> imagePathList_details;
    //true表示还可以继续添加图片
    private boolean isAddData = true;
    //图片最大张数
    private int imageNumber = 3;

    /**
     * 构造函数
     *
     * @param context         图片上下文
     * @param imagePathStart  图片路径
     */
    public AdapterListViewDetailsImages(Context context, LinkedList<String>imagePathStart) {
        super();
        this.context = context;
        this.imagePathList_details = imagePathStart;
    }

    /**
     * For example, with isAddData true and three paths plus null (4 entries), the last entry is
     * removed and isAddData becomes false. Later, with isAddData false, a long press on b in [a,
     * b, c] leaves [a, c], a null is appended to give [a, c, null], and isAddData turns true.
     */
    public void update(LinkedList<String> imagePathList) {
        this.imagePathList_details = imagePathList;
        if (isAddData) {
            if (imagePathList.size() == imageNumber + 1) {
                imagePathList.removeLast();
                isAddData = false;
            }
        } else {
            imagePathList.addLast(null);
            isAddData = true;
        }
        // Refreshes the rows from the list now held, which is the same object the caller passed in
        // and that was changed in place above.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as empty rather than failing.
        return imagePathList_details == null ? 0 : imagePathList_details.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePathList_details == null ? null : imagePathList_details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_details_images, null);
            holder = new ViewHolder();
            holder.image_add = (ImageView) convertView.findViewById(R.id.image_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //空条目表示添加图片的位置
        if (getItem(position) == null) {
            //显示添加图片资源
            holder.image_add.setImageResource(R.drawable.add);
            // The placeholder opens the photo popup only while isAddData is true, anchored on the
            // activity's image list view.
            holder.image_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击添加图标进入拍照或者相册找图界面,并且IsAddData为true,也就是可以继续添加
                    if (isAddData) {
                        photoPopupWindowDetails photoPopupWindow = new photoPopupWindowDetails((UploadActivity) context, (UploadActivity) context);
                        photoPopupWindow.showWindow((((UploadActivity) context).listView_details_images));
                    }
                }
            });
        } else {
            //根据传入的url返回bitmap并进行图片缩放
            Bitmap bitmap = ImageUtils.getImageThumbnail((String) getItem(position), ImageUtils.getWidth(this.context), ImageUtils.getWidth(this.context));
            holder.image_add.setImageBitmap(bitmap);
            // Clearing the listener stops a recycled placeholder row from opening the picker once
            // it shows an image.
            holder.image_add.setOnClickListener(null);
        }
        holder.image_add.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only image entries can be removed. LinkedList.remove by value drops the first
                // equal path, so if two entries share a path, the earliest one goes.
                if (getItem(position) != null) {
                    imagePathList_details.remove(getItem(position));
                    update(imagePathList_details);
                }
                // Returning false leaves the long-press event unconsumed.
                return false;
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView image_add;
    }
}
