/*
 * Stand-in for the Newland N900/N910 built-in barcode scanner (not served by any registry): a started
 * scan waits until the run or a test presents a code with NewlandBarcodeScanner.scanned(code), or a
 * picture with sees(file) (the run's `scan FILE`; the scanner decodes it, zxing here), which goes to the
 * listener's onResponse; stopScan ends the scan with onFinish. The N900Device wrapper hands it out as
 * the device's BarcodeScanner.
 */
package com.newland.mtype.module.common.scanner;

import android.content.Context;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class NewlandBarcodeScanner implements BarcodeScanner {
    private static ScannerListener waiting;

    /** A code is held to the scanner that is scanning. */
    public static void scanned(String code) {
        ScannerListener listener = waiting;
        if (listener != null) listener.onResponse(new String[]{code});
    }

    /** The scanner that is scanning sees the picture FILE: the code in it goes to the listener. False when none scans. */
    public static boolean sees(File file) throws IOException, NotFoundException {
        if (waiting == null) return false;
        BufferedImage img = ImageIO.read(file);
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        Result code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), px))));
        scanned(code.getText());
        return true;
    }

    @Override
    public void initScanner(Context context, SurfaceView preview, int cameraId) {
    }

    @Override
    public void startScan(long timeout, TimeUnit unit, ScannerListener listener) {
        waiting = listener;
    }

    @Override
    public void stopScan() {
        ScannerListener listener = waiting;
        waiting = null;
        if (listener != null) listener.onFinish();
    }
}
