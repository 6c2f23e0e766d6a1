/*
 * Stand-in for the Huifu (ChinaPnR) N-POS printer result listener AIDL (not served by any registry):
 * each print job ends in onFinish or onError(code, message); Stub is the local binder the app subclasses.
 */
package com.chinapnr.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlPrinterListener extends IInterface {
    void onError(int errorCode, String msg) throws RemoteException;

    void onFinish() throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinterListener {
        public Stub() {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
