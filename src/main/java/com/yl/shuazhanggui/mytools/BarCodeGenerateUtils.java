/*
 * Renders QR codes and CODE_128 barcodes into ARGB bitmaps with ZXing. The public methods only
 * pick the format and size, then share one encoder that builds the bit matrix and paints each
 * module black or white. Empty content or an encoding error yields null instead of an exception.
 */
package com.yl.shuazhanggui.mytools;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 生成二维码、条形码图片（小票打印、页面显示用）
 */
public class BarCodeGenerateUtils {

    private static final int QR_SIZE = 240;//二维码边长
    private static final int BAR_WIDTH = 360;//条形码宽
    private static final int BAR_HEIGHT = 100;//条形码高

    /**
     * 生成二维码
     */
    public static Bitmap generateQRCode(String content) {
        return generateQRCode(content, QR_SIZE, QR_SIZE);
    }

    /**
     * 生成指定宽高的二维码
     */
    public static Bitmap generateQRCode(String content, int width, int height) {
        return encode(content, BarcodeFormat.QR_CODE, width, height);
    }

    /**
     * 生成条形码（CODE_128）
     */
    public static Bitmap generateBarCode(String content) {
        return encode(content, BarcodeFormat.CODE_128, BAR_WIDTH, BAR_HEIGHT);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // UTF-8 lets Chinese text be encoded. A margin of 1 keeps the quiet zone around the symbol
        // narrow.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // The bitmap takes the matrix's own size, which can exceed the requested size when the
        // content needs more modules.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored in row-major order: with w = 240, module (3, 2) lands at index
                // 2*240+3 = 483.
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
