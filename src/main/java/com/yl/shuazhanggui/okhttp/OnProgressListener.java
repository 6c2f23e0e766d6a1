/*
 * Abstract callback that receives upload progress as a single integer percentage.
 */
package com.yl.shuazhanggui.okhttp;

/**
 * 上传进度（百分比），在主线程上调用
 */
public abstract class OnProgressListener {
    public abstract void onProgress(int progress);
}
