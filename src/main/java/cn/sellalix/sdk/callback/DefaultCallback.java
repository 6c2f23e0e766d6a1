/*
 * No-op BaseCallback, so callers can subclass it and override only the start, response, failure or
 * end events they need.
 */
package cn.sellalix.sdk.callback;

/**
 * 空实现，调用方按需覆盖。
 */
public class DefaultCallback implements BaseCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(String transaction, String result) {
    }

    @Override
    public void onFailed(String code, String message) {
    }

    @Override
    public void onEnd() {
    }
}
