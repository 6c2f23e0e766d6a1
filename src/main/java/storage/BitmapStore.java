/*
 * Writes a bitmap as a full-quality PNG into the app-specific external files directory and returns
 * a file Uri for it.
 */
package storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把要打印的图片存成 png，返回文件 Uri 交给 Postar 收单应用读取。
 */
public class BitmapStore {

    public static Uri save(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getExternalFilesDir(null), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An IOException is only printed, so the Uri is returned even when the file was not
            // written.
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }
}
