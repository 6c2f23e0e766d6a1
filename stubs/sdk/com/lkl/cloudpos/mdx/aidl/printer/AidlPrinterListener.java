/*
 * Stand-in for the Lakala cloud-POS printer result listener AIDL (not served by any registry): the
 * printer answers each job with onPrintFinish or onError(code).
 */
package com.lkl.cloudpos.mdx.aidl.printer;

import android.os.IInterface;
import android.os.RemoteException;

public interface AidlPrinterListener extends IInterface {
    void onError(int code) throws RemoteException;

    void onPrintFinish() throws RemoteException;
}
