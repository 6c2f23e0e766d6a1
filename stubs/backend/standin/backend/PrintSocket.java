package standin.backend;

import static standin.backend.Backend.Json.obj;
import static standin.backend.State.str;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/**
 * The platform's WebSocket for self-service printing: a cashier's device connects to
 * /websocket/notify/<business id or merchant_num>/<cashier_num> (the TLS listener hands it the upgrade requests);
 * when a customer pays a store's self-service code, the devices connected for that store, or for its business,
 * get {print:"1", msgType:"pay", orderid} and print the receipt.
 */
final class PrintSocket extends WebSocketServer {
    private final Backend backend;
    private final CountDownLatch started = new CountDownLatch(1);

    PrintSocket(Backend backend) throws InterruptedException {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.backend = backend;
        setDaemon(true);
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        backend.saw("GET " + handshake.getFieldValue("Host").replace(":443", "") + handshake.getResourceDescriptor() + " (websocket)");
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // a device's heartbeat: read and dropped
    }

    /** Tells the devices connected for the store of the paid self-service order to print it. */
    void print(JsonObject store, JsonObject order) {
        String msg = obj("print", "1", "msgType", "pay", "orderid", str(order, "orderNum")).toString();
        for (WebSocket conn : getConnections()) {
            String[] path = conn.getResourceDescriptor().split("/"); // "", websocket, notify, id, cashier
            if (path.length > 4 && (path[3].equals(str(store, "merchant_num")) || path[3].equals(str(store, "parentid")))) {
                conn.send(msg);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        // the device is no longer told (getConnections has dropped it)
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // a broken connection closes; the device connects again
    }
}
