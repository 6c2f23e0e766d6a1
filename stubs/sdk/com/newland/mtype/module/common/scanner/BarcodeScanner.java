/*
 * Stand-in for the Newland N900/N910 ME SDK barcode scanner module (not served by any registry): the
 * scanner calls the app makes; NewlandBarcodeScanner is the stand-in device behind it.
 */
package com.newland.mtype.module.common.scanner;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.TimeUnit;

public interface BarcodeScanner {
    void initScanner(Context context, SurfaceView preview, int cameraId);

    void startScan(long timeout, TimeUnit unit, ScannerListener listener);

    void stopScan();
}
