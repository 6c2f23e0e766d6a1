/*
 * Stand-in for the Sunmi built-in printer service woyou.aidlservice.jiuiv5 (not served by any registry):
 * records what it is given in standin.Printed; while Printed.isFailing() it prints nothing and reports
 * a printer fault through the call's ICallback.onRaiseException.
 * Registered under Robolectric for the intent the app binds:
 *   shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
 *       new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5"),
 *       new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.WoyouPrinterService"),
 *       new WoyouPrinterService());
 */
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.RemoteException;

import standin.Printed;

public class WoyouPrinterService extends IWoyouService.Stub {

    /** kind null: a setting, nothing to record. */
    private static void print(String kind, String content, ICallback callback) throws RemoteException {
        if (Printed.isFailing()) {
            if (callback != null) callback.onRaiseException(-1, "printer fault");
            return;
        }
        if (kind != null) Printed.add(kind, content);
        if (callback != null) callback.onRunResult(true);
    }

    @Override
    public void printerInit(ICallback callback) throws RemoteException {
        print(null, null, callback);
    }

    @Override
    public void setAlignment(int alignment, ICallback callback) throws RemoteException {
        print(null, null, callback);
    }

    @Override
    public void setFontSize(float fontsize, ICallback callback) throws RemoteException {
        print(null, null, callback);
    }

    @Override
    public void printText(String text, ICallback callback) throws RemoteException {
        print("text", text, callback);
    }

    @Override
    public void printColumnsText(String[] colsTextArr, int[] colsWidthArr, int[] colsAlign, ICallback callback) throws RemoteException {
        print("text", String.join("  ", colsTextArr), callback);
    }

    @Override
    public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
        print("bitmap", bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight(), callback);
    }

    @Override
    public void printQRCode(String data, int modulesize, int errorlevel, ICallback callback) throws RemoteException {
        print("qr", data, callback);
    }

    @Override
    public void lineWrap(int n, ICallback callback) throws RemoteException {
        print("feed", String.valueOf(n), callback);
    }
}
