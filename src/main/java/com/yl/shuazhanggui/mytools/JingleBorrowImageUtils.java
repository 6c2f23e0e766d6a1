/*
 * Loads, shrinks, Base64-encodes and stores images on the device. A bitmap is decoded from a path
 * in two passes: the first reads only the size, and the second decodes with a sample size chosen
 * from that size. A bitmap can be turned into a Base64 JPEG string, or written as a fixed-name
 * JPEG under the IMAGEDOWNLOAD folder. getImageContentUri finds a file in the media store, or
 * registers it there. getImageFile picks external storage when it is mounted and the app's own
 * files directory otherwise. The two private helpers re-encode a bitmap to in-memory JPEG bytes
 * and decode them again to make it smaller.
 */
package com.yl.shuazhanggui.mytools;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.yl.shuazhanggui.SdbApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class JingleBorrowImageUtils {
    /**
     * Folder shared by saveMyBitmap and getImageFile, built once when the class loads; it ends
     * with a separator so a file name can be appended directly.
     */
    public static String IMAGEDOWNLOAD = Environment.getExternalStorageDirectory().getPath()
            + File.separator
            + "jiufudingdang" + File.separator + "imgdownload" + File.separator;

    /**
     * Returns a bitmap decoded at reduced size, or null if the path cannot be decoded; width and
     * high are the size limits for the longer side.
     */
    public static Bitmap ratio(String photoPath, float width, float high) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;//只读取图片尺寸
        opts.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // pixels, so its result is overwritten below.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, opts);
        // Must be cleared before the second decode, or that decode would also return no pixels.
        opts.inJustDecodeBounds = false;
        float w = opts.outWidth;
        float h = opts.outHeight;
        int be = 1;//be=1表示不缩放
        // Only the longer side is tested, so a square image keeps be = 1. Example: a 3000x2000
        // file with width 1000 gives 3000/1000 = 3, plus 2 = 5, and the decoder rounds that down
        // to a power of two (4), giving 750x500.
        if (w > h && w > width) {//如果宽度大的话根据宽度固定大小缩放

            be = (int) (w / width);
            be = be + 2;
        } else if (w < h && h > high) {//如果高度高的话根据高度固定大小缩放
            be = (int) (h / high);
            be = be + 2;
        }
        // A negative limit would make the division negative, so the sample size is kept at least
        // 1.
        if (be <= 0)
            be = 1;
        opts.inSampleSize = be;//设置缩放比例,这个数字越大,图片大小越小.
        //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
        bitmap = BitmapFactory.decodeFile(photoPath, opts);

        return bitmap;
    }

    /**
     * 通过BASE64g方式编码，将图片传换成字符串
     */
    public static String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();//新建一个字节数组输出流
        // Quality 40 makes the output lossy and much smaller than the source. Base64.DEFAULT wraps
        // lines, so the returned string contains newlines.
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//以质量40压缩，把压缩后的数据存放到bos中
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * An existing media-store row is reused by matching the file's absolute path in the DATA
     * column. Otherwise a file that exists gets a new row from insert, and a missing file yields
     * null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        // moveToFirst is false when no row matches, which falls to the insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // The row id is appended as a path segment to the external images base URI, so id 42
            // becomes a URI ending in /42.
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // The cursor is closed on both branches before any return.
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    //实现压缩
    private Bitmap comp(Bitmap image) {

        // Re-encodes at full quality first. Integer division means only sizes of at least 1025 ×
        // 1024 = 1,049,600 bytes trigger the second encode at quality 50.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // Bounds-only pass over the encoded bytes, used to read the size.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // Target box is 480 wide by 800 tall. A 1920x1080 landscape image gives 1920/480 = 4, and
        // a 1080x2400 portrait gives 2400/800 = 3.
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, halving memory at the
        // cost of transparency.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;//降低图片从ARGB888到RGB565
        //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
        isBm = new ByteArrayInputStream(baos.toByteArray());
        // Reads from a fresh stream over the same bytes, because the bounds pass already read the
        // previous stream to its end.
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }
    //压缩图片,设置大小和质量
    private Bitmap compressImage(Bitmap image) {

        // Lowers JPEG quality in steps of 10 from 100 while the output is at least 101 × 1024 =
        // 103,424 bytes. The loop stops there or at quality 0, so it makes at most ten re-encodes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options > 0) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Null options decode at full size with the default config, so only the JPEG quality
        // shrinks the image.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Writes the bitmap as a full-quality JPEG to a fixed file name in IMAGEDOWNLOAD and returns
     * the absolute path. It returns null only when the file cannot be opened.
     */
    public static String saveMyBitmap(Bitmap mBitmap) {
        String path = null;
        File f = new File(IMAGEDOWNLOAD);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The name is fixed, so each call overwrites the previous file.
        File fp = new File(f, "IDcard.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fp);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The result of compress is ignored, and flush or close errors are only logged, so the
        // path is still returned in those cases.
        mBitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        path = fp.getAbsolutePath();
        return path;
    }
    /**
     * Builds a File for the name but does not create the file itself, only the external folder.
     * Any exception is swallowed and the method returns whatever was assigned by then, possibly
     * null.
     */
    public static File getImageFile(String fileName) {
        File appDir = null;
        File file = null;
        try {
            // "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state uses
            // the app's internal files directory.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                appDir = new File(IMAGEDOWNLOAD);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                file = new File(appDir, fileName);
            } else {
                Application app = SdbApplication.getInstance();
                File filesDir = app.getFilesDir(); // 获取应用程序自己的存储目录
                file = new File(filesDir, fileName);
            }
        } catch (Exception e) {

        }
        return file;
    }
}
