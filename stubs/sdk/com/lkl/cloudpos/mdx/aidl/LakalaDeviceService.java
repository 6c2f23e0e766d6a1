/*
 * Stand-in for the Lakala cloud-POS device service com.lkl.cloudpos.mdxservice (not served by any
 * registry): its printer records the text rows and pictures it is given in standin.Printed and answers
 * onPrintFinish; while Printed.isFailing() it prints nothing and answers onError (printer fault).
 * Registered under Robolectric for the intent the app binds:
 *   shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
 *       new Intent("lkl_cloudpos_mdx_service").setPackage("com.lkl.cloudpos.mdxservice"),
 *       new ComponentName("com.lkl.cloudpos.mdxservice", "com.lkl.cloudpos.mdx.aidl.LakalaDeviceService"),
 *       new LakalaDeviceService());
 */
package com.lkl.cloudpos.mdx.aidl;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.lkl.cloudpos.mdx.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.mdx.aidl.printer.AidlPrinterListener;
import com.lkl.cloudpos.mdx.aidl.printer.PrintItemObj;

import java.util.List;

import standin.Printed;

public class LakalaDeviceService extends AidlDeviceService.Stub {
    private final AidlPrinter.Stub printer = new AidlPrinter.Stub() {
        @Override
        public void printBmp(int offset, int width, int height, Bitmap bitmap, AidlPrinterListener listener) throws RemoteException {
            if (fault(listener)) return;
            Printed.add("bitmap", bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight());
            if (listener != null) listener.onPrintFinish();
        }

        @Override
        public void printText(List<PrintItemObj> items, AidlPrinterListener listener) throws RemoteException {
            if (fault(listener)) return;
            for (PrintItemObj item : items) Printed.add("text", item.toString());
            if (listener != null) listener.onPrintFinish();
        }
    };

    private static boolean fault(AidlPrinterListener listener) throws RemoteException {
        if (!Printed.isFailing()) return false;
        if (listener != null) listener.onError(-1);
        return true;
    }

    @Override
    public IBinder getPrinter() {
        return printer;
    }
}
