/*
 * Saves a bitmap to the album folder Pictures/<app label> through ImageUtils and shows a toast
 * with the outcome.
 */
package com.yl.shuazhanggui.mytools;

import android.content.Context;
import android.graphics.Bitmap;

import com.yl.shuazhanggui.myView.BToast;

/**
 * 把图片保存到系统相册
 */
public class DownloadPhotoUtil {

    /**
     * 保存到相册（Pictures/应用名），并提示结果
     */
    public static boolean saveImage(Context context, Bitmap bitmap) {
        // ImageUtils strips the leading slash, so the file is stored as img<millis>.jpg.
        boolean saved = ImageUtils.saveAppFile(context, bitmap, "/img" + System.currentTimeMillis() + ".jpg");
        BToast.show(context, saved ? "图片已保存到相册" : "图片保存失败");
        return saved;
    }
}
