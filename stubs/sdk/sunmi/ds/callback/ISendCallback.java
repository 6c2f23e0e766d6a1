/*
 * Stand-in for the Sunmi dual-screen SDK send callback (not served by any registry): the outcome of a
 * transfer to the customer display.
 */
package sunmi.ds.callback;

public interface ISendCallback {
    void onSendSuccess(long taskId);

    void onSendFail(int errorId, String errorInfo);

    void onSendProcess(long totle, long sended);
}
