/*
 * Image helpers for thumbnails, view snapshots, Base64 encoding, Uri-to-path lookup and saving
 * JPEGs into shared pictures. Both save methods delegate to saveToAlbum with a target directory.
 * On Android 10 and above it inserts a MediaStore row with a relative path and streams into it.
 * Earlier versions write a file into public storage and then trigger a media scan.
 */
package com.yl.shuazhanggui.mytools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具：缩略图、控件截图、保存到相册、转 Base64
 */
public class ImageUtils {

    /**
     * 图片转 Base64 字符串（JPEG，质量 50）
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 shortens the resulting string at the cost of detail. Base64.DEFAULT inserts
        // line breaks into the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 相册/文件 Uri 转本地路径，查不到时返回 Uri 自带的路径
     */
    public static String getFilePathByFileUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }
        // With no row or no DATA column, the Uri's own path is returned as is.
        return path != null ? path : uri.getPath();
    }

    /**
     * 按指定宽高取本地图片缩略图（先按比例采样再裁剪）
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int beWidth = options.outWidth / Math.max(width, 1);
        int beHeight = options.outHeight / Math.max(height, 1);
        // The smaller ratio keeps both decoded sides at least the target size. For example,
        // 4000x3000 to 200x200 gives ratios 20 and 15, so the sample size is 15, which the decoder
        // may round down to a power of two.
        int be = Math.max(1, Math.min(beWidth, beHeight));
        options.inJustDecodeBounds = false;
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        // extractThumbnail scales and centre-crops to exactly width x height.
        // OPTIONS_RECYCLE_INPUT recycles the sampled bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 控件截图
     */
    public static Bitmap getViewBitmap(View view) {
        // A view not yet laid out reports 0; clamping to 1 keeps createBitmap from throwing.
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 保存到相册 Pictures 目录，fileName 形如 "/qrCode123.jpg"
     */
    public static boolean saveFile(Context context, Bitmap bitmap, String fileName) {
        return saveToAlbum(context, bitmap, fileName, Environment.DIRECTORY_PICTURES);
    }

    /**
     * 保存到相册 Pictures/应用名 目录
     */
    public static boolean saveAppFile(Context context, Bitmap bitmap, String fileName) {
        return saveToAlbum(context, bitmap, fileName,
                Environment.DIRECTORY_PICTURES + "/" + AppUtils.getAppName(context));
    }

    private static boolean saveToAlbum(Context context, Bitmap bitmap, String fileName, String dir) {
        if (bitmap == null) {
            return false;
        }
        // DISPLAY_NAME and File(folder, name) need a bare name, so "/qrCode123.jpg" becomes
        // "qrCode123.jpg".
        String name = fileName.startsWith("/") ? fileName.substring(1) : fileName;
        ContentResolver resolver = context.getContentResolver();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH places the entry under dir, for example Pictures/<app label>.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                try (OutputStream os = resolver.openOutputStream(uri)) {
                    // Reports true only when the stream opened and compress succeeded.
                    return os != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                }
            } else {
                File folder = Environment.getExternalStoragePublicDirectory(dir);
                // The mkdirs result is not checked. A folder that cannot be used surfaces as an
                // IOException from FileOutputStream.
                folder.mkdirs();
                File file = new File(folder, name);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                // 通知图库更新
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                        new String[]{"image/jpeg"}, null);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
