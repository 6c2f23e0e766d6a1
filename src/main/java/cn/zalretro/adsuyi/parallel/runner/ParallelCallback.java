/*
 * Relays one ad source's parallel-load outcome back to its ParallelLoader. Each instance is bound
 * to one platform position and records success or failure on that position's RequestInfo. A
 * success is handed to onPlatformSuccess. A failure drops the position from pendingResults and
 * asks the loader to dispatch if nothing else is outstanding. Outcomes that arrive after the
 * loader timed out or finished are logged and discarded without touching RequestInfo.
 */
package cn.zalretro.adsuyi.parallel.runner;

import android.text.TextUtils;

import cn.zalretro.adsuyi.core.model.RequestInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.parallel.interf.ADSuyiParallelCallback;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * 功能：并发回调器
 */
class ParallelCallback implements ADSuyiParallelCallback {
    final ParallelLoader owner;
    final ADSuyiPlatformPosId platformPosId;
    final String platform;
    final String posId;

    ParallelCallback(ParallelLoader owner, ADSuyiPlatformPosId platformPosId, String platform, String posId) {
        this.owner = owner;
        this.platformPosId = platformPosId;
        this.platform = platform;
        this.posId = posId;
    }

    @Override
    public void onFailed(String platformPosId, String error) {
        RequestInfo info = this.platformPosId.getRequestInfo();
        // Checked before RequestInfo is updated, so a late failure does not overwrite the result
        // that dispatchResult already set.
        if (owner.isTimeout() || owner.isFinished()) {
            ADSuyiLogUtil.d("Parallel(" + owner.hashCode() + ") 并发请求失败，已超时或HB返回出价第一，抛弃本次结果，platform = " + platform + " ，posid = " + posId);
            return;
        }

        // 更新本次广告源请求结果：失败
        if (info != null) {
            info.setResult(0);
        }
        ADSuyiLogUtil.d("Parallel(" + owner.hashCode() + ") 并发请求失败，platform = " + platform + " ，posid = " + posId + " msg = " + error);
        // Removing the key, rather than storing a value, stops a failed source from blocking
        // allResultsReceived. With an empty posId nothing is removed, so only the timeout or abort
        // can then end the round.
        if (!TextUtils.isEmpty(posId)) {
            owner.pendingResults.remove(posId);
            owner.dispatchIfComplete();
        }
    }

    @Override
    public void onSuccess() {
        RequestInfo info = this.platformPosId.getRequestInfo();
        if (owner.isTimeout() || owner.isFinished()) {
            ADSuyiLogUtil.d("Parallel(" + owner.hashCode() + ") 并发请求成功，但已超时或HB返回出价第一，抛弃本次结果 platform = " + platform + " ，posid = " + posId);
            return;
        }

        // 更新本次广告源请求结果：成功
        if (info != null) {
            info.setResult(1);
        }
        ADSuyiLogUtil.d("Parallel(" + owner.hashCode() + ") 并发请求成功，platform = " + platform + " ，posid = " + posId);
        // The loader, not this callback, decides whether this success is stored and reported.
        owner.onPlatformSuccess(this.platformPosId);
    }
}
