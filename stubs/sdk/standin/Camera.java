package standin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Stand-in for the device camera (there is no camera under Robolectric; no registry serves one). Its preview
 * shows the image file given by setImage (the run's `scan FILE` step or a test): a one-shot preview callback
 * gets that picture as an NV21 frame (luminance from the pixels, neutral chroma), as a camera preview would.
 * Each image is seen for one frame; a request made before an image is given waits for it.
 */
public final class Camera {
    public interface PreviewCallback {
        void onPreviewFrame(byte[] nv21, int width, int height);
    }

    private static File image;
    private static PreviewCallback pending;
    private static boolean open;

    private Camera() {
    }

    /** The picture the camera sees next (the `scan` step). */
    public static void setImage(File file) {
        PreviewCallback callback;
        synchronized (Camera.class) {
            image = file;
            callback = take();
        }
        deliver(callback, file);
    }

    public static synchronized void open() {
        open = true;
    }

    public static synchronized void release() {
        open = false;
        pending = null;
    }

    /** The picture is a file: zoom does not change it. */
    public static void setZoom(int level) {
    }

    public static void setOneShotPreviewCallback(PreviewCallback callback) {
        File file;
        synchronized (Camera.class) {
            pending = callback;
            file = image;
            callback = take();
        }
        deliver(callback, file);
    }

    private static PreviewCallback take() {
        if (!open || pending == null || image == null) {
            return null;
        }
        PreviewCallback callback = pending;
        pending = null;
        image = null;
        return callback;
    }

    private static void deliver(PreviewCallback callback, File file) {
        if (callback == null) {
            return;
        }
        try {
            BufferedImage img = ImageIO.read(file);
            int w = img.getWidth();
            int h = img.getHeight();
            byte[] nv21 = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int rgb = img.getRGB(x, y);
                    int lum = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                    nv21[y * w + x] = (byte) lum;
                }
            }
            java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
            callback.onPreviewFrame(nv21, w, h);
        } catch (IOException | NullPointerException e) {
            System.err.println("camera stand-in: cannot read image " + file + ": " + e);
        }
    }
}
