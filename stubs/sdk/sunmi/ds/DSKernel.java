/*
 * Stand-in for the Sunmi T1 dual-screen SDK kernel sunmi.ds.DSKernel (not served by any registry): the
 * link to the customer display. No display exists here, so nothing is shown and no connection state is
 * reported; each file, command or packet sent is answered onSendSuccess (later, on the main thread)
 * through its callback, if any, so the app's send chain (file, then QR command) runs.
 */
package sunmi.ds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DataPacket;

public class DSKernel {
    private final Handler main = new Handler(Looper.getMainLooper());
    private long lastTaskId;

    private long sent(final ISendCallback callback) {
        final long taskId = ++lastTaskId;
        if (callback != null) main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSendSuccess(taskId);
            }
        });
        return taskId;
    }

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    /** Package name of the display app on the customer screen. */
    public static String getDSDPackageName() {
        return "sunmi.dsd";
    }

    public void init(Context context, IConnectionCallback callback) {
    }

    public void addConnCallback(IConnectionCallback callback) {
    }

    /** Returns the task id of the transfer. */
    public long sendFile(String packageName, String json, String filePath, ISendCallback callback) {
        return sent(callback);
    }

    public void sendCMD(String packageName, String json, long fileTaskId, ISendCallback callback) {
        sent(callback);
    }

    public void sendData(DataPacket packet) {
        sent(packet.callback);
    }
}
