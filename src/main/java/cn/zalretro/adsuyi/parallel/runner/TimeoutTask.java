/*
 * Runs when a round's time limit ends. It flags the loader as timed out, so later answers are
 * dropped, then dispatches whatever results arrived unless the round already finished.
 */
package cn.zalretro.adsuyi.parallel.runner;

import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * 功能：Parallel 并发超时处理
 */
class TimeoutTask implements Runnable {

    final ParallelLoader loader;

    TimeoutTask(ParallelLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.setTimeout(true);
        if(loader.isFinished()) return;
        ADSuyiLogUtil.d("Parallel("+ loader.hashCode()+") 并发请求超时，处理已有返回结果");
        loader.dispatchResult();
    }
}
