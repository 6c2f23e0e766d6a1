package cn.zalretro.adsuyi.parallel.runner;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;

/**
 * 功能：并发请求结果回调
 */
public interface ParallelResultCallback {

    /**
     * 本轮没有广告源返回成功
     */
    void onNoResults();

    /**
     * 返回价格第一的广告源
     */
    void onResult(ADSuyiPlatformPosId platformPosId);
}
