/*
 * Stand-in for the Huifu (ChinaPnR) N-POS device service com.chinapnr.npos.service (not served by any
 * registry): its printer records each picture named in the print script (and any other script line
 * as text) in standin.Printed and answers onFinish, or onError (printer fault) while
 * Printed.isFailing(); its scanner waits for a code, which the run or a test presents with
 * ChinapnrDeviceService.scanned(code) (answered through onSuccess with the Bundle's "barcode").
 * Registered under Robolectric for the intent the app binds:
 *   shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
 *       new Intent("com.chinapnr.DeviceService").setPackage("com.chinapnr.npos.service"),
 *       new ComponentName("com.chinapnr.npos.service", "com.chinapnr.aidl.deviceService.ChinapnrDeviceService"),
 *       new ChinapnrDeviceService());
 */
package com.chinapnr.aidl.deviceService;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.chinapnr.aidl.printer.AidlPrinter;
import com.chinapnr.aidl.printer.AidlPrinterListener;
import com.chinapnr.aidl.scanner.AidlScanner;
import com.chinapnr.aidl.scanner.AidlScannerListener;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Printed;

public class ChinapnrDeviceService extends AidlDeviceService.Stub {
    private static final Pattern PICTURE = Pattern.compile("path:(\\S+)");
    private static AidlScannerListener waiting;

    private final AidlPrinter.Stub printer = new AidlPrinter.Stub() {
        @Override
        public void printScript(String script, Map<String, Bitmap> pictures, AidlPrinterListener listener) throws RemoteException {
            if (Printed.isFailing()) {
                listener.onError(-1, "printer fault");
                return;
            }
            for (String line : script.split("\n")) {
                if (line.startsWith("!")) continue; // end-of-script marker
                Matcher m = PICTURE.matcher(line);
                Bitmap b = m.find() ? pictures.get(m.group(1)) : null;
                if (b != null) Printed.add("bitmap", b.getWidth() + "x" + b.getHeight());
                else Printed.add("text", line);
            }
            listener.onFinish();
        }
    };

    private final AidlScanner.Stub scanner = new AidlScanner.Stub() {
        @Override
        public void startScan(Bundle params, AidlScannerListener listener) {
            waiting = listener;
        }
    };

    /** A code is held to the scanner that is waiting: answers its listener with the code. */
    public static void scanned(String code) throws RemoteException {
        AidlScannerListener listener = waiting;
        waiting = null;
        if (listener == null) return;
        Bundle result = new Bundle();
        result.putString("barcode", code);
        listener.onSuccess(result);
    }

    @Override
    public IBinder getPrinter() {
        return printer;
    }

    @Override
    public IBinder getScanner() {
        return scanner;
    }
}
