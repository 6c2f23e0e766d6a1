/*
 * Decodes Base64 text into a Bitmap.
 */
package com.yl.shuazhanggui.mytools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * base64 字符串转图片
 */
public class Base64BitmapUtil {

    /**
     * 解码失败返回 null
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        try {
            // Malformed Base64 throws IllegalArgumentException and yields null. Valid Base64 that
            // is not an image also gives null, from decodeByteArray.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
