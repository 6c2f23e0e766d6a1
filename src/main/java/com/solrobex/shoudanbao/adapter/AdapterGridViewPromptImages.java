/*
 * Feeds a photo grid backed by a list of image paths, where a trailing null entry is drawn as an
 * add button. Non-null entries show a thumbnail and a delete icon, while tapping the null entry
 * opens a photo popup anchored on the hosting UploadActivity's grid. update removes that trailing
 * entry once the list reaches nine entries and re-appends it after a later change, and isAddData
 * records whether it is present.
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
import com.solrobex.shoudanbao.myView.photoPopupWindow;
import com.solrobex.shoudanbao.mytools.Adapter_content_Adapter;
import com.solrobex.shoudanbao.mytools.ImageUtils;

import java.util.LinkedList;

public class AdapterGridViewPromptImages extends BaseAdapter {
	private Context context;
	private LinkedList<String> imagePathList;
	/**
	 * True while the list ends with the add entry; update flips it whenever it removes or
	 * re-appends that entry.
	 */
	private boolean isAddData = true;
	private int imageNumber = 8;

	public AdapterGridViewPromptImages(Context context, LinkedList<String> imagePath) {
		this.context = context;
		this.imagePathList = imagePath;
	}

	/**
	 * The list passed in is kept and changed in place, so the caller sees the same edits.
	 */
	public void update(LinkedList<String> listImage) {
		imagePathList = listImage;
		if (isAddData) {
			// Example: seven photos plus the null make eight entries, so nothing changes. An
			// eighth photo makes nine, the last entry is dropped and the add cell disappears. With
			// isAddData false, the next update, such as after a delete, appends null again.
			if (imagePathList.size() == imageNumber + 1) {
				imagePathList.removeLast();
				isAddData = false;
			}
		} else {
			imagePathList.addLast(null);
			isAddData = true;
		}

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imagePathList == null ? 0 : imagePathList.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePathList == null ? null : imagePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_prompt_images, null);
			viewHolder = new ViewHolder();
			viewHolder.image_add = (ImageView) convertView.findViewById(R.id.image_add);
			viewHolder.image_delete_picture = (ImageView) convertView.findViewById(R.id.image_delete_picture);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (getItem(position) == null) {
			viewHolder.image_delete_picture.setVisibility(View.INVISIBLE);
			viewHolder.image_add.setImageResource(R.drawable.add);
			Adapter_content_Adapter.setImageViewUpload(viewHolder.image_add);
			viewHolder.image_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (isAddData) {
						photoPopupWindow menuWindow = new photoPopupWindow((UploadActivity) context, (UploadActivity) context);
						menuWindow.showWindow(((UploadActivity) context).gridView_prompt_images);
					}
				}
			});
		} else {
			viewHolder.image_delete_picture.setVisibility(View.VISIBLE);
			viewHolder.image_add.setOnClickListener(null);
			Bitmap bm;
			// Thumbnails are decoded on every bind at a quarter of ImageUtils.getWidth(context) in
			// each dimension.
			bm = ImageUtils.getImageThumbnail((String) getItem(position), ImageUtils.getWidth(context) / 4, ImageUtils.getWidth(context) / 4);
			viewHolder.image_add.setImageBitmap(bm);
		}
		viewHolder.image_delete_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getItem(position) != null) {
					// remove(Object) deletes the first entry equal to this path, so when paths are
					// duplicated the earliest copy is removed.
					imagePathList.remove(getItem(position));
					AdapterGridViewPromptImages.this.update(imagePathList);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView image_add;
		ImageView image_delete_picture;
	}
}
