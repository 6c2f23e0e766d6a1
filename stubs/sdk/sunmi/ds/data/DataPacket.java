/*
 * Stand-in for the Sunmi dual-screen SDK data packet (not served by any registry): what is sent to the
 * customer display (built by the app's UPacketFactory) and the callback that hears how the send went.
 */
package sunmi.ds.data;

import sunmi.ds.callback.ISendCallback;

public class DataPacket {
    public final String data;
    public final ISendCallback callback;

    public DataPacket(String data, ISendCallback callback) {
        this.data = data;
        this.callback = callback;
    }
}
