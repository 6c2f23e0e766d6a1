/*
 * Stand-in for the Newland N900/N910 built-in barcode scanner (not served by any registry): a started
 * scan waits until the run or a test presents a code with NewlandBarcodeScanner.scanned(code), which
 * goes to the listener's onResponse; stopScan ends the scan with onFinish. The N900Device wrapper
 * hands it out as the device's BarcodeScanner.
 */
package com.newland.mtype.module.common.scanner;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.TimeUnit;

public class NewlandBarcodeScanner implements BarcodeScanner {
    private static ScannerListener waiting;

    /** A code is held to the scanner that is scanning. */
    public static void scanned(String code) {
        ScannerListener listener = waiting;
        if (listener != null) listener.onResponse(new String[]{code});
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
