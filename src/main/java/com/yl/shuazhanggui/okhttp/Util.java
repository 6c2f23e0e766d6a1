/*
 * Groups static helpers used across the app: debug logging behind a compile-time flag, content-Uri
 * and camera-orientation helpers, and Base64 text round-trips of serialized lists. It also holds
 * nested groups for dates, images, video thumbnails, number formatting and file I/O. The Image
 * helpers form a chain: createFrameImage decodes through createFixLengthBitmap, which samples the
 * file down and hands the result to dorotate. dorotate reads the EXIF orientation through
 * checkdegrees and rotates with createBitmap(Bitmap, int), while createBitmap(int, int, Config) is
 * the shared allocator that collects garbage and retries. Several image methods recycle the bitmap
 * they are given, so callers must switch to the returned one. The only mutable static state is the
 * lazily built date formatter in Date.
 */
package com.yl.shuazhanggui.okhttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

@SuppressWarnings("all")
public class Util {

    /**
     * Compile-time switch: while true the three logging helpers below produce output, and setting
     * it false silences all of them.
     */
    public static final boolean DEBUG = true;
    /**
     * Tag the IO helpers pass to LogE when they report a caught exception.
     */
    public static final String TAG = "Util";
    /**
     * Writes an error-level log line, but only while DEBUG is true.
     */
    public static void LogE(String TAG, String log) {
        if (DEBUG) {
            Log.e(TAG, log);
        }
    }
    public static void LogD(String TAG, String log) {
        if (DEBUG) {
            Log.d(TAG, log);
        }
    }
    /**
     * Prints the stack trace to standard error rather than through Log, so the tag argument does
     * not appear; a null exception is ignored.
     */
    public static void LogE(String TAG, Exception e) {
        if (DEBUG && e != null) {
            e.printStackTrace();
        }
    }

    /**
     * bitmap to byte[]
     *
     * @param isrecycle
     *            is which need recycle bitmap
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean isrecycle) {
        // PNG is lossless, so the quality value 100 has no effect on the bytes produced.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling is safe at this point because compress has already written every pixel into
        // the stream, so the returned array is complete.
        if (isrecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String UriToPath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String path = "";
            if (uri.toString().startsWith("file:///")) {
                path = Uri.decode(uri.getEncodedPath());
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                // A missing provider, an empty result or a null DATA value each return null before
                // the extension check is reached.
                if (cursor == null) {
                    return null;
                }
                if (cursor.getCount() == 0) {
                    return null;
                }
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (column_index == -1)
                    return null;
                // Only the first row is read, so a Uri that matches several rows still yields a
                // single path.
                cursor.moveToFirst();
                //获取图片路径
                path = cursor.getString(column_index);
                if (path == null) {
                    return null;
                }
            }
            //判断文件格式
            String _path = path.toLowerCase(Locale.ENGLISH);
            if (!_path.endsWith(".png") && !_path.endsWith(".jpg") && !_path.endsWith(".gif")) {
                if (!_path.endsWith(".bmp") && !_path.endsWith(".jpeg")
                        && !_path.endsWith(".mpo")) {
                    return null;
                }
            }

            return path;

        } catch (Exception e) {

        } finally {
            // Runs on every exit, including the early null returns inside the try, so the cursor
            // is closed on every path that opened it.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Combines the camera's mounting orientation with the display rotation into a degree value
     * from 0 to 359, and returns 0 on API levels up to FROYO. For a front camera the sum is
     * mirrored: orientation 270 with the display at 90 gives (270+90)%360 = 0, then (360-0)%360 =
     * 0. For a back camera, orientation 90 with the display at 0 gives 90.
     */
    @SuppressLint("NewApi")
    public static int determineDisplayOrientation(Activity activity, int defaultCameraId) {
        int result = 0;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(defaultCameraId, cameraInfo);

            int rotation = getRotationAngle(activity);
            int degrees = rotation;
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (cameraInfo.orientation + degrees) % 360;
                result = (360 - result) % 360; // compensate the mirror
            } else { // back-facing
                // Adding 360 before the modulo keeps the result non-negative when the display
                // angle is larger than the sensor orientation, e.g. 90 - 270 + 360 = 180.
                result = (cameraInfo.orientation - degrees + 360) % 360;
            }
        }
        return result;
    }


    /**
     * Maps the default display's Surface rotation constant to degrees; any value outside the four
     * constants falls back to 0.
     */
    public static int getRotationAngle(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        return degrees;
    }

    public static List<Size> getResolutionList(Camera camera) {
        return camera.getParameters().getSupportedPreviewSizes();
    }

    /**
     * Orders preview sizes by ascending height, breaking ties by width, e.g. 640x480, then
     * 800x480, then 1280x720.
     */
    public static class ResolutionComparator implements Comparator<Size> {
        @Override
        public int compare(Size l, Size r) {
            if (l.height != r.height)
                return l.height - r.height;
            else
                return l.width - r.width;
        }
    }

    /**
     * Serializes the whole list with Java object serialization and returns it as Base64 text;
     * String2List reverses this. The list and every element must be serializable, otherwise
     * writeObject throws NotSerializableException, an IOException, and null is returned.
     */
    public static String list2String(List<? extends Serializable> mList) {
        try {
            ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(bOutputStream);
            objectOutputStream.writeObject(mList);
            String temp = new String(Base64.encode(bOutputStream.toByteArray(), Base64.DEFAULT));
            objectOutputStream.close();
            return temp;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes Base64 text produced by list2String and deserializes it back into a list. Corrupt
     * data, an I/O failure or an unknown class yields null, while a null argument throws a
     * NullPointerException that is not caught here.
     */
    public static List<? extends Serializable> String2List(String WeatherListString) {
        try {
            byte[] mobileBytes = Base64.decode(WeatherListString.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bi = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream oi = new ObjectInputStream(bi);
            List<? extends Serializable> weatherList = (List<? extends Serializable>) oi.readObject();
            oi.close();
            return weatherList;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dismisses the dialog only when it is non-null and showing, and swallows any exception, so
     * calling it twice on the same dialog is harmless.
     */
    public static void closeDialog(Dialog dl){
        try {
            if(dl!=null&&dl.isShowing()){
                dl.dismiss();
            }
        } catch (Exception e) {
        }
    }



    /**
     * API level 8 or higher
     */
    public static boolean hasFroyo() {

        // Each has* check compares the running SDK level with a fixed version code, so its answer
        // stays the same for the life of the process.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * API level 9 or higher
     */
    public static boolean hasGingerbread() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * API level 11 or higher
     */
    public static boolean hasHoneycomb() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * API level 12 or higher
     */
    public static boolean hasHoneycombMR1() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * API level 16 or higher
     */
    public static boolean hasJellyBean() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * API level 19 or higher
     */
    public static boolean hasKitKat() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Date helpers built around one shared yyyy-MM-dd formatter that uses the default locale and
     * time zone.
     */
    public static class Date {

        /**
         * Created on the first call to getDateFormat and then reused by every later format call.
         */
        private static SimpleDateFormat formatter;

        public static SimpleDateFormat getDateFormat() {

            if (formatter == null) {
                formatter = new SimpleDateFormat("yyyy-MM-dd");
            }
            return formatter;

        }

        /**
         * Returns a shifted copy and leaves the argument unchanged; field is a Calendar constant,
         * so DAY_OF_MONTH with amount -1 gives the previous day and crosses month ends as needed.
         */
        public static java.util.Date getDate(java.util.Date date, int field, int amount) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(field, amount);
            return calendar.getTime();
        }

        public static String getDateString(java.util.Date date) {

            return getDateFormat().format(date);
        }

        /**
         * Returns midnight on the first day of the current month in local time. Today is formatted
         * as YYYY-MM-DD, split on '-', and rebuilt as YYYY/MM/1 00:00:00 for parsing. If that
         * parse throws, the calendar still holds the current moment, and that moment is returned.
         */
        public static java.util.Date getFirstDate() {

            Calendar calendar = Calendar.getInstance();
            try {
                java.util.Date date1 = new java.util.Date();
                calendar.setTime(date1);
                String datestr = getDateString(calendar.getTime());
                String[] datestrs = datestr.split("-");
                java.util.Date date = new java.util.Date(datestrs[0] + "/" + datestrs[1] + "/1" + " "
                        + "00:00:00");
                calendar.setTime(date);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return calendar.getTime();
        }

        /**
         * Returns 23:59:59 of the current day, rebuilt from the formatted year, month and day in
         * the same way; if an exception occurs it returns the current moment instead.
         */
        public static java.util.Date getEndDate() {

            Calendar calendar = Calendar.getInstance();
            try {
                java.util.Date date1 = new java.util.Date();
                calendar.setTime(date1);
                String datestr = getDateString(calendar.getTime());
                String[] datestrs = datestr.split("-");
                java.util.Date date = new java.util.Date(datestrs[0] + "/" + datestrs[1] + "/"
                        + datestrs[2] + " " + "23:59:59");
                calendar.setTime(date);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return calendar.getTime();
        }

        /**
         * Moves the current moment back six days and keeps the time of day, so today and the six
         * days before it span seven days. The default lenient calendar carries a day-of-year below
         * 1 into the previous year.
         */
        public static java.util.Date get7Date() {
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 6);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return calendar.getTime();
        }
    }

    /**
     * Bitmap helpers for decoding, scaling, cropping and EXIF-based rotation. Allocations go
     * through createBitmap(int, int, Config), and most methods return null rather than throw when
     * memory runs out.
     */
    public static class Image {

        /**
         * Decodes the file at about dstWidth resolution and, when cutScaleToSpecLength is set,
         * center-crops the result to exactly dstWidth x dstHeight. A null or missing path gives
         * null. A bitmap that already has the target size is returned as it is; otherwise the
         * intermediate is recycled after ClampToFixWAndH has copied it, and the crop result is
         * returned, which may be null.
         */
        public static Bitmap createFrameImage(String mBitmappath, int dstWidth, int dstHeight,
                                              boolean cutScaleToSpecLength) {

            if (mBitmappath == null || !new File(mBitmappath).exists()) {
                return null;
            }
            if (!cutScaleToSpecLength) {
                return createFixLengthBitmap(mBitmappath, dstWidth);
            } else {
                Bitmap mBitmap = createFixLengthBitmap(mBitmappath, dstWidth);
                if (mBitmap == null) {
                    return null;
                }
                if (mBitmap.getWidth() == dstWidth && mBitmap.getHeight() == dstHeight) {
                    return mBitmap;
                } else {
                    Bitmap resizeBmp = ClampToFixWAndH(mBitmap, dstWidth, dstHeight);
                    mBitmap.recycle();
                    return resizeBmp;
                }
            }
        }

        /**
         * Draws baseBitmap centered on a new white dstWidth x dstHeight bitmap, scaled so its
         * shorter side equals dstWidth, and crops the overflow. For a 600x800 source into 300x300
         * the scale is 300/600 = 0.5. The source is first shifted by (-150, -250) to center it,
         * then scaled about (150, 150), which leaves 300x400 with 50 pixels cut at top and bottom.
         * The source is not recycled.
         */
        public static Bitmap ClampToFixWAndH(Bitmap baseBitmap, int dstWidth, int dstHeight) {

            Bitmap bitmap = null;
            try {
                bitmap = createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            }
            if (bitmap == null) { // 先判断是否是收否有空间(必须放在首位)有空间才执行一下操作
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawColor(Color.WHITE);
            Matrix matrix = new Matrix();
            // Only dstWidth enters the factor, so when dstHeight is larger than the scaled short
            // side the white background shows above and below the image.
            float scale = (float) (baseBitmap.getWidth() < baseBitmap.getHeight() ? baseBitmap
                    .getWidth() : baseBitmap.getHeight());
            float scaleX = (float) dstWidth / scale;
            float x_factor = (float) dstWidth / 2 - (float) baseBitmap.getWidth() / 2;
            float y_factor = (float) dstHeight / 2 - (float) baseBitmap.getHeight() / 2;
            matrix.postTranslate(x_factor, y_factor);
            matrix.postScale(scaleX, scaleX, (float) dstWidth / 2, (float) dstHeight / 2);
            Paint paint = new Paint();
            canvas.drawBitmap(baseBitmap, matrix, paint);
            return bitmap;
        }

        /**
         * Decodes the file with an integer inSampleSize chosen so that one side lands near
         * fixlength. A bounds-only pass reads the size first. Usually the short side decides:
         * 4000x3000 with fixlength 1000 gives 3000/1000 = 3. When long/short exceeds 1.7778 the
         * long side decides instead: 1000x3000 with fixlength 500 gives 3000/500 = 6. Any factor
         * below 1 becomes 1.
         */
        public static Bitmap createFixLengthBitmap(String filePath, int fixlength) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            int degress = checkdegrees(filePath);
            // degrees / 90 % 2 is 1 only for 90 and 270, so the bounds are swapped to match the
            // upright image; checkdegrees can otherwise report only 0 or 180.
            if (degress / 90 % 2 == 1) {
                int temp = width;
                width = height;
                height = temp;
            }

            options.inJustDecodeBounds = false;
            int min = width > height ? height : width;
            int max = width > height ? width : height;
            float scale = (float) max / min;
            // only very elongated images are sampled by their long side
            if (scale <= 1.7778) {
                max = min;
            }
            scale = (float) max / fixlength;
            options.inSampleSize = (int) scale < 1 ? 1 : (int) scale;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            int sampleSize = options.inSampleSize;
            Bitmap mBitmap = null;

            try {
                mBitmap = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // A failed first decode, whether null or out of memory, is retried once after a
            // garbage collection at twice the sample size; if that also fails, null is returned.
            if (mBitmap == null) {
                try {
                    System.gc();
                    options.inSampleSize = sampleSize * 2;
                    mBitmap = BitmapFactory.decodeFile(filePath, options);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            if (mBitmap != null) {
                // The rotated copy replaces the decoded bitmap, which dorotate recycles whenever
                // it rotates.
                mBitmap = dorotate(mBitmap, filePath);
            }
            return mBitmap;
        }

        /**
         * Uniform-scaling shortcut that uses the same factor for both axes.
         */
        public static Bitmap createBitmap(Bitmap baseBitmap, float scale, boolean isRecycleSrcbitmap) {

            return createBitmap(baseBitmap, scale, scale, isRecycleSrcbitmap);
        }

        /**
         * Draws baseBitmap into a new bitmap whose size is the source size times the factors,
         * truncated to int; 300x200 at 0.5 gives 150x100. If allocation fails, including out of
         * memory, null is returned and the source is left untouched even when recycling was
         * requested.
         */
        public static Bitmap createBitmap(Bitmap baseBitmap, float x_scale, float y_scale,
                                          boolean isRecycleSrcbitmap) {

            int dstWidth = (int) (baseBitmap.getWidth() * x_scale);
            int dstHeight = (int) (baseBitmap.getHeight() * y_scale);
            Bitmap bitmap = null;
            try {
                bitmap = createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
            }
            if (bitmap == null) { // 先判断是否是收否有空间(必须放在首位)有空间才执行一下操作
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            Matrix m = new Matrix();
            m.postScale(x_scale, y_scale); // 长和宽放大缩小的比例
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setFilterBitmap(true);
            canvas.drawBitmap(baseBitmap, m, p);
            if (isRecycleSrcbitmap) {
                baseBitmap.recycle();
            }
            return bitmap;
        }

        /**
         * Allocates a bitmap in up to three attempts: a NullPointerException or
         * IllegalArgumentException on the first or second try triggers two garbage collections and
         * another try. A null config means ARGB_8888. OutOfMemoryError is not caught here and
         * reaches the caller, which is why callers wrap this call. A zero or negative size fails
         * all three times and gives null.
         */
        public static Bitmap createBitmap(int dstWidth, int dstHeight, Bitmap.Config config) {

            boolean needTryCreateAgain = false;
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(dstWidth, dstHeight, config);
            } catch (NullPointerException e) {
                e.printStackTrace();
                needTryCreateAgain = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                needTryCreateAgain = true;
            }
            if (bitmap == null || needTryCreateAgain) {
                System.gc();
                System.gc();
                // Cleared so that the third attempt runs only if the second one also fails or
                // returns null.
                needTryCreateAgain = false;
                try {
                    bitmap = Bitmap.createBitmap(dstWidth, dstHeight, config);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    needTryCreateAgain = true;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    needTryCreateAgain = true;
                }
            }
            if (bitmap == null || needTryCreateAgain) {
                System.gc();
                System.gc();
                try {
                    bitmap = Bitmap.createBitmap(dstWidth, dstHeight, config);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        /**
         * Rotates bitmap into a new bitmap and recycles the source on success. The matrix moves
         * the source center to the origin, rotates it, then moves it to the output center; the
         * output sides are swapped unless degrees is a multiple of 180, so 400x300 at 90 gives
         * 300x400. If the full-size allocation fails a half-size one is tried, and the extra
         * postScale(0.5) maps the center (w/2, h/2) onto (w/4, h/4). If both fail, null is
         * returned and the source is kept.
         */
        public static Bitmap createBitmap(Bitmap bitmap, int degrees) {

            int newBitmapWidth = bitmap.getWidth();
            int newBitmapHeight = bitmap.getHeight();
            if (degrees % 180 != 0) {
                newBitmapWidth = bitmap.getHeight();
                newBitmapHeight = bitmap.getWidth();
            }
            Matrix matrix = new Matrix();
            matrix.postTranslate(-(float) bitmap.getWidth() / 2, -(float) bitmap.getHeight() / 2);
            matrix.postRotate(degrees);
            matrix.postTranslate((float) newBitmapWidth / 2, (float) newBitmapHeight / 2);
            Bitmap returnBm = null;
            try {
                returnBm = createBitmap(newBitmapWidth, newBitmapHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (returnBm == null) {

                try {
                    returnBm = createBitmap(newBitmapWidth / 2, newBitmapHeight / 2,
                            Bitmap.Config.ARGB_8888);
                    matrix.postScale(0.5f, 0.5f);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            if (returnBm == null) {
                return null;
            }
            Canvas canvas = new Canvas(returnBm);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, matrix, p);
            bitmap.recycle();
            return returnBm;
        }

        /**
         * Returns the bitmap rotated by its file's EXIF orientation. Null or recycled input gives
         * null, and an empty path or a zero angle returns the same object. When a rotation
         * succeeds the input is recycled, so only the returned bitmap may be used afterwards; if
         * the rotation cannot allocate, null comes back. An OutOfMemoryError or VerifyError thrown
         * here leaves the unrotated input as the result.
         */
        public static Bitmap dorotate(Bitmap bitmap, String targetFilePath) {

            if (bitmap == null) {
                return null;
            }

            Bitmap photo = bitmap;
            if (bitmap.isRecycled()) {
                return null;
            }
            if (android.os.Build.VERSION.SDK_INT <= 5) {
                return photo;
            }
            int degress = 0;
            try {
                if (targetFilePath.length() > 0) {
                    degress = checkdegrees(targetFilePath);
                }
                if (degress > 0) {
                    photo = createBitmap(bitmap, degress);
                }

            } catch (VerifyError e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return photo;
        }

        /**
         * Reads the EXIF orientation tag through reflection and maps 3, 6 and 8 to 180, 90 and 270
         * degrees. Any other value, a missing tag, any exception, or SDK level 5 or below yields
         * 0.
         */
        public static int checkdegrees(String filePath) {

            int rotate = 0;
            if (android.os.Build.VERSION.SDK_INT <= 5) {
                return rotate;
            }
            try {
                Class<?> ei = Class.forName("android.media.ExifInterface");
                Object ob_phone = ei.getConstructor(String.class).newInstance(filePath);
                if (ob_phone == null) {
                    return rotate;
                }

                Method method = ob_phone.getClass()
                        .getMethod("getAttribute", String.class);
                if (method == null) {
                    return rotate;
                }
                String mDegress = (String) (method.invoke(ob_phone, ExifInterface.TAG_ORIENTATION));
                if (mDegress == null) {
                    return rotate;
                }
                if (mDegress.equals("3")) {
                    rotate = 180;
                } else if (mDegress.equals("6")) {
                    rotate = 90;
                } else if (mDegress.equals("8")) {
                    rotate = 270;
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rotate;
        }

    }

    public static class Video {

        /**
         * Takes a frame of the given kind from the video at path and scales and crops it to width
         * x height; OPTIONS_RECYCLE_INPUT makes extractThumbnail recycle the intermediate frame.
         */
        public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {

            Bitmap bitmap = null;
            bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            return bitmap;
        }

    }

    public static class Number {
        /**
         * Formats with exactly maxFractionDigits decimals using '#.' followed by that many zeros,
         * with DecimalFormat's default half-even rounding. For example, 2 builds #.00, so 3.14159
         * becomes 3.14, and 0.5 becomes .50 because # requires no integer digit. The separator
         * follows the default locale, and a value below 1 falls back to String.valueOf.
         */
        public static String formatDouble(double originalNumber, int maxFractionDigits) {
            if (maxFractionDigits < 1) {
                return String.valueOf(originalNumber);
            }
            StringBuilder pattern = new StringBuilder("#.");
            for (int i = 0; i < maxFractionDigits; i++) {
                pattern.append("0");
            }
            final DecimalFormat df = new DecimalFormat(pattern.toString());
            return df.format(originalNumber);
        }
    }

    /**
     * File, stream and string helpers that mostly report failure through return values such as
     * false, null or 0; inputStreamToString is the one that throws.
     */
    public static class IO {

        /**
         * 4096-byte chunk size used by readFileToString and inputStreamToString.
         */
        public static final int BUFFER_SIZE = 1024 * 4;

        public static boolean isEmpty(String string) {

            return TextUtils.isEmpty(string);
        }

        /**
         * True for null, for empty text, or for text that is only whitespace after trim; three
         * spaces gives true.
         */
        public static boolean isEmptyOrBlank(String userName) {

            if (userName == null) {
                return true;
            } else if (userName.length() == 0) {
                return true;
            } else if (userName.trim().length() == 0) {
                return true;
            }
            return false;
        }

        public static boolean onlyC_E_N(String str) {

            Pattern pattern = Pattern.compile("^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$");
            return pattern.matcher(str).matches();
        }

        /** 通过文件全路径创建文件 */
        public static boolean createNewFile(String absoluteFilePath) {

            // Any file already at the path is deleted first, so the result is a new empty file,
            // and missing parent directories are created. A bare name has no parent, so
            // getParentFile returns null, and the resulting exception is logged and gives false.
            try {
                File file = new File(absoluteFilePath);
                if (file != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                    file.getParentFile().mkdirs();
                    return file.createNewFile();
                }
            } catch (Exception e) {
                LogE(TAG, e);

            }
            return false;
        }

        /** 删除文件 */
        public static boolean deleteDir(String path) {

            // Deletes a plain file, or a directory after deleting its direct children only, so a
            // child directory that still has content is left in place. It returns true whenever no
            // exception occurs, even when some delete calls returned false, and also for a path
            // that does not exist.
            try {
                File dir = new File(path);
                if (dir.exists()) {
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        for (int i = 0; i < children.length; i++) {
                            File child = new File(dir, children[i]);
                            child.delete();
                        }
                    }
                    dir.delete();
                }
                return true;
            } catch (Exception e) {
                LogE(TAG, e);
            }
            return false;
        }

        /** 文件是否存在 */
        public static boolean fileExists(String fileName) {

            // Any exception, such as the one a null name raises in the File constructor, gives
            // false.
            try {
                return new File(fileName).exists();
            } catch (Exception e) {
            }
            return false;
        }

        /**
         * 如果文件url过长，则取尾部200个字符,改变之后的文件名不完美，慎用 <来自url input,应该是安全的，所以不做
         * 过滤 >
         */
        public static String changeUrlToName(String url) {

            final String result = url.replaceAll(":", "_").replaceAll("//", "_").replaceAll("/", "_")
                    .replaceAll("=", "_").replaceAll(",", "_").replaceAll("&", "_")
                    .replaceAll("\\?", "_");
            final int len = result.length();
            if (len > 200) {
                return result.substring(len - 200);
            }
            return result;
        }

        /**
         * True only when the path exists and whether it is a directory matches isDir; a directory
         * checked with isDir false gives false.
         */
        public static boolean checkFileIsExist(String filepath, boolean isDir) {

            final File file = new File(filepath);
            return file.exists() && isDir == file.isDirectory();
        }

        /**
         * Returns the middle 16 hex characters of the MD5 of str. The 16 digest bytes become 32
         * lowercase hex digits, each padded to two, and the first and last 8 are dropped. Null or
         * empty input gives null, and if MD5 is unavailable the changeUrlToName form of str is
         * returned. getBytes uses the platform default charset.
         */
        public static String getMd5Value(String str) {

            if (str == null || str.length() == 0)
                return null;

            String strReturn;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(str.getBytes());
                byte messageDigest[] = digest.digest();
                StringBuffer hexString = new StringBuffer("");
                for (int i = 0; i < messageDigest.length; i++) {
                    // Adding 256 turns a negative signed byte into the range 0 to 255, so -1
                    // becomes 255 and prints as ff; values below 16 get a leading 0.
                    int j = messageDigest[i];
                    if (j < 0) {
                        j = 256 + j;
                    }
                    if (j < 16) {
                        hexString.append("0");
                    }
                    hexString.append(Integer.toHexString(j));
                }
                strReturn = hexString.toString();
                strReturn = strReturn.substring(8, strReturn.length() - 8);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                strReturn = changeUrlToName(str);
            }
            return strReturn;
        }

        /***
         * 删除文件或目录(无论文件夹是否有文件，删除)
         */
        public static void deleteAllFile(File dir) {
            // Deletes depth-first, removing children recursively before the directory itself,
            // because a non-empty directory cannot be deleted. delete results are ignored, and a
            // null listing goes straight to deleting the directory.
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        deleteAllFile(file);
                    }
                }
                dir.delete();
            } else {
                dir.delete();
            }
        }

        /**
         * Reads the whole file into memory and decodes it with encoding. A null file, an I/O
         * failure or an unsupported encoding name, which raises an IOException subtype, gives
         * null. Both streams are closed in finally whatever the outcome.
         */
        public static String readFileToString(File targetFile, String encoding) {

            String result = null;
            if (targetFile == null) {
                return null;
            }
            byte buffer[] = new byte[BUFFER_SIZE];
            ByteArrayOutputStream bos = new ByteArrayOutputStream(BUFFER_SIZE);
            int len;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(targetFile);
                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                result = bos.toString(encoding);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                }
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            return result;
        }

        /**
         * Overwrites targetFile with the encoded string, creating it if needed. Returns false for
         * null arguments, an unsupported encoding or any write failure.
         */
        public static boolean saveStringToFile(String string, File targetFile, String encoding) {

            if (targetFile == null || string == null) {
                return false;
            }
            boolean writeSucess = true;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(targetFile);
                fos.write(string.getBytes(encoding));
            } catch (IOException e) {
                writeSucess = false;
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
            return writeSucess;
        }

        /**
         * Joins pre, an optional suffix and query pairs: pre 'svc', suffix 'list', keys {a, b} and
         * values {1, 2} give 'svc/list?a=1&b=2'. A slash is added only when pre lacks one. Pairs
         * beyond the shorter array are dropped, keys and values are appended without encoding, and
         * empty arrays leave a trailing '?'. A null pre gives null.
         */
        public static String createUrl(String pre, String suffix, String[] keys, String[] values) {

            if (pre == null) {
                return null;
            }
            StringBuilder ret = new StringBuilder(pre);
            if (suffix != null) {
                if (!pre.endsWith("/")) {
                    ret.append('/');
                }
                ret.append(suffix);
            }
            if (keys == null || values == null) {
                return ret.toString();
            }
            ret.append("?");
            final int count = Math.min(keys.length, values.length);
            for (int i = 0; i < count; i++) {
                if (i != 0) {
                    ret.append("&");
                }
                ret.append(keys[i]);
                ret.append("=");
                ret.append(values[i]);
            }
            return ret.toString();
        }

        /**
         * Reads the stream to its end and decodes it with encoding, but leaves the stream open, so
         * the caller keeps ownership and must close it. A null stream gives null, and read errors
         * propagate as IOException.
         */
        public static String inputStreamToString(InputStream is, String encoding)
                throws IOException {

            if (is == null) {
                return null;
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] b = new byte[BUFFER_SIZE];
            int read;
            while ((read = is.read(b)) >= 0) {
                bo.write(b, 0, read);
            }
            return new String(bo.toByteArray(), encoding);
        }

        /** .将byte转换成MB */
        public static float byteToMb(long size) {

            // Converts to megabytes rounded to two decimals: 1,572,864 bytes gives 1.5, and
            // 1,000,000 gives 0.9537 x 100 = 95.37, which rounds to 95, so 0.95.
            float fSize = (float) size;
            return Math.round(fSize / 1024f / 1024f * 100f) / 100f;
        }

        /** 检查是否可用空间 */
        public static long getUsableSpace(File PathFile) {

            // Creates the directory chain first when it is missing, because usable space is
            // reported as 0 for a path that does not exist; an exception also yields 0.
            if (!PathFile.exists()) {
                PathFile.mkdirs();
            }
            try {
                return PathFile.getUsableSpace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * 将文件复制到SD
         * @param am
         *            assets
         * @param destinationfile
         *            输出的文件
         * @param assetsfileName
         *            assets文件名
         */
        public static void writeAssetFileToSD(AssetManager am, File destinationfile,
                                              String assetsfileName) {

            // Copies an asset into destinationfile, creating it if absent and overwriting its
            // content otherwise. A destination that is not a writable file raises an IOException;
            // that and any other failure are only printed, never returned. Both streams are closed
            // in finally.
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = am.open(assetsfileName);
                // createNewFile
                destinationfile.createNewFile();

                // Destination file exists and the file can be written.
                if (destinationfile.isFile() && destinationfile.canWrite()) {
                    out = new FileOutputStream(destinationfile);
                    // Transfer bytes from in to out
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } else {
                    // Return an error since writing was not possible.
                    throw new IOException();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /** byte[]转成int */
        public static int byteArrayToInt(byte[] bytes) {

            // Reads the first four bytes as a big-endian int, and masking with 0xFF stops sign
            // extension. {0x00, 0x00, 0x01, 0x02} gives 258, and a first byte of 0x80 or more
            // gives a negative result. Fewer than four bytes throws
            // ArrayIndexOutOfBoundsException.
            int value = 0;
            for (int i = 0; i < 4; i++) {
                int shift = (3 - i) * 8;
                value += (bytes[i] & 0x000000FF) << shift;// 往高位游
            }
            return value;
        }

    }

}
