/*
 * Binds to the terminal's device service as soon as it is constructed, then forwards receipt
 * bitmaps and text lists to the printer interface obtained from that service.
 */
package com.yl.shuazhanggui.differentModelsPrinters.lakala;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lkl.cloudpos.mdx.aidl.AidlDeviceService;
import com.lkl.cloudpos.mdx.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.mdx.aidl.printer.AidlPrinterListener;
import com.lkl.cloudpos.mdx.aidl.printer.PrintItemObj;

import java.util.List;

/**
 * Holds the print service binding. printer is null until onServiceConnected runs, and each print
 * method throws to its caller while it is null, as it does on a RemoteException.
 */
public class LakalaPrinter {
    Context context;

    public LakalaPrinter(Context context) {
        this.context = context;
        Intent intent = new Intent();
        intent.setPackage("com.lkl.cloudpos.mdxservice"); //这里的包名是打印服务所在的包名
        intent.setAction("lkl_cloudpos_mdx_service"); //打印服务的action
        // The result of bindService is only logged. If it is false, printer stays null; otherwise
        // the connection callbacks fill the fields later on the main thread.
        boolean f = context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        Log.i("---", "lakala 0000" + f);
    }

    /**
     * Field initializers run before the constructor body, so connService is already set when
     * bindService receives it.
     */
    public ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("---", "lakala printer");
            try {
                woyouService = AidlDeviceService.Stub.asInterface(service);
                // If getPrinter throws, the exception is only printed and printer keeps its
                // previous value.
                printer = AidlPrinter.Stub.asInterface(woyouService.getPrinter());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public AidlDeviceService woyouService;
    AidlPrinter printer;

    public void printBitmap(Bitmap data, AidlPrinterListener callback) throws RemoteException {
        printer.printBmp(40, 200, 200, data, callback);
    }

    public void printText(List<PrintItemObj> data, AidlPrinterListener callback) throws RemoteException {
        // Passes the list and listener straight through; any RemoteException goes to the caller.
        printer.printText(data, callback);
    }

    public void feedLine(int count) {
    }
}
