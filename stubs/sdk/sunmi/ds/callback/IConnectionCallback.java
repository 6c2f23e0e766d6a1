/*
 * Stand-in for the Sunmi dual-screen SDK connection callback (not served by any registry): the state
 * of the link to the customer display.
 */
package sunmi.ds.callback;

public interface IConnectionCallback {
    enum ConnState { AIDL_CONN, VICE_SERVICE_CONN, VICE_APP_CONN }

    void onConnected(ConnState state);

    void onDisConnect();
}
