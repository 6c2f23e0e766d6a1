/*
 * Keeps one process-wide holder for a single BaseCallback, created on first use through
 * double-checked locking on the volatile field. A callback is set, then queried with hasCallback
 * or getCallback, then ended, which runs its onEnd and clears it.
 */
package app.callback;

import cn.sellalix.sdk.callback.BaseCallback;

public class CallbackHolder {
    public static volatile CallbackHolder holder;
    public BaseCallback callback;

    public static CallbackHolder getInstance() {
        if (holder == null) {
            synchronized (CallbackHolder.class) {
                if (holder == null) {
                    holder = new CallbackHolder();
                }
            }
        }
        return holder;
    }

    public BaseCallback getCallback() {
        return callback;
    }

    public boolean hasCallback() {
        return callback != null;
    }

    /**
     * Needs a callback to be set (check hasCallback first). Clearing it after onEnd lets the next
     * setCallback start fresh.
     */
    public void endCallback() {
        callback.onEnd();
        callback = null;
    }

    public void setCallback(BaseCallback callback) {
        this.callback = callback;
    }
}
