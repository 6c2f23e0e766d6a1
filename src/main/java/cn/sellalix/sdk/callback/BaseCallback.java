package cn.sellalix.sdk.callback;

/**
 * 交易回调：onStart 请求发出前，onResponse 成功（交易名/结果 JSON），onFailed 失败（错误码/信息），onEnd 结束。
 */
public interface BaseCallback {
    void onStart();

    void onResponse(String transaction, String result);

    void onFailed(String code, String message);

    void onEnd();
}
