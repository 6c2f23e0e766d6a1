/*
 * Copies the content behind a Uri into a new PNG-named file in the app's private files directory
 * and returns its absolute path.
 */
package bitmap;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 Postar 收单应用返回的签名图片（Uri）拷到本应用目录，返回本地路径。
 */
public class BitmapStore {

    public static String saveSignPicture(Context context, Uri uri) throws IOException {
        // The millisecond timestamp gives successive copies separate names.
        File file = new File(context.getFilesDir(), "signPic_" + System.currentTimeMillis() + ".png");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; both streams close
            // through try-with-resources, even on error.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
