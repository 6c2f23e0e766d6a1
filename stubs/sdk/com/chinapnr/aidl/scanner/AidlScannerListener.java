/*
 * Stand-in for the Huifu (ChinaPnR) N-POS scanner result listener AIDL (not served by any registry):
 * a scan ends in onSuccess (Bundle "barcode"), onError, onCancel or onTimeout; Stub is the local binder
 * the app subclasses.
 */
package com.chinapnr.aidl.scanner;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlScannerListener extends IInterface {
    void onSuccess(Bundle bundle) throws RemoteException;

    void onError(int errorCode, String errorMsg) throws RemoteException;

    void onCancel() throws RemoteException;

    void onTimeout() throws RemoteException;

    abstract class Stub extends Binder implements AidlScannerListener {
        public Stub() {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
