/*
 * Abstract callback that gets the running byte total, the total length and a completion flag on
 * each write.
 */
package com.yl.shuazhanggui.okhttp;

/**
 * 上传进度（字节数），由 ProgressRequestBody 在写出请求体时调用
 */
public abstract class ProgressListener {
    public abstract void onProgress(long currentBytes, long contentLength, boolean done);
}
