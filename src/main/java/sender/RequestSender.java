/*
 * Each send passes the given string to PostarApp.request, along with the application context
 * rather than the context given to the constructor.
 */
package sender;

import android.content.Context;

import standin.PostarApp;

/**
 * 把加密后的请求交给 Postar 收单应用（com.newland.xingyifu.tek），应答由 PostarReceiver 广播接收。
 */
public class RequestSender {
    private final Context context;

    public RequestSender(Context context) {
        this.context = context;
    }

    public void send(String data) {
        PostarApp.request(context.getApplicationContext(), data);
    }
}
