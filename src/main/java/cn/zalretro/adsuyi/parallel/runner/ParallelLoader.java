/*
 * Runs one round of parallel ad-source requests for a position and reports the single best
 * response, or none, to a ParallelResultCallback. load filters the sources by platform, resets
 * state, arms a main-looper timeout and calls requestAll. requestAll registers every source as
 * pending and then starts an adapter controller for each source that passes the frequency, adapter
 * and install checks. ParallelCallback and markFailed feed outcomes into pendingResults and
 * results; dispatchIfComplete fires once no source is still pending, and TimeoutTask fires
 * dispatchResult when time runs out. The finished flag lets dispatchResult act at most once per
 * load, and abort ends a round early.
 */
package cn.zalretro.adsuyi.parallel.runner;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.core.report.RequestReporter;
import cn.zalretro.adsuyi.core.listener.SdkAdListener;
import cn.zalretro.adsuyi.core.sort.PriceComparator;
import cn.zalretro.adsuyi.core.model.PosIdWithLoadCount;
import cn.zalretro.adsuyi.core.model.RequestInfo;
import cn.zalretro.adsuyi.core.platform.PlatformManager;
import cn.zalretro.adsuyi.core.log.ParallelLogger;
import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.adapter.factory.ParallelAdapterFactory;
import cn.zalretro.adsuyi.parallel.interf.ADSuyiPreLoadParams;
import cn.zalretro.adsuyi.parallel.interf.ParallelAdLoadController;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：请求结果管理器
 * 描述：管理一次打包请求的所有平台的请求结果并根据需要输出最长时间内优价的结果
 */
public class ParallelLoader {
    private ADSuyiAd ad;
    private List<ADSuyiPlatformPosId> platformPosIds;//本次并发请求的所有广告源
    /**
     * Keyed by platform position id. A null value means the source has not answered, a stored
     * object means it succeeded, and failed sources are removed. It is package-private because
     * ParallelCallback removes entries directly.
     */
    HashMap<String, ADSuyiPlatformPosId> pendingResults = new HashMap<>();
    /**
     * Successful sources in arrival order; dispatchResult sorts this list and reads it.
     */
    private ArrayList<ADSuyiPlatformPosId> results = new ArrayList<>();
    private ADSuyiAdListener listener;
    /**
     * Set by TimeoutTask; once true, callbacks from sources are ignored.
     */
    private boolean timeout = false;
    /**
     * Guards dispatchResult so the result callback fires at most once per round; load resets it
     * and abort sets it.
     */
    private boolean finished = false;

    /**
     * Passed through to reports and adapter parameters; load replaces it with adLoadCount.
     */
    private int adCount = 1;
    private PriceComparator priceComparator = new PriceComparator();
    private ParallelResultCallback resultCallback;
    private String posKey;
    private String platformFilter;
    /**
     * Bound to the main looper, so the timeout task runs on the main thread. Each loader has its
     * own handler, so clearing its callbacks only touches this loader's posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask = new TimeoutTask(this);
    private ADSuyiPosId posId;

    public ParallelLoader(ADSuyiPosId posId, ParallelResultCallback resultCallback, String posKey, String platformFilter) {
        this.posId = posId;
        this.posKey = posKey;
        this.resultCallback = resultCallback;
        this.platformFilter = platformFilter;
    }

    /**
     * 判断是否收到全部结果
     *
     * @return true：全部收到；false：还有广告源未返回
     */
    private boolean allResultsReceived() {
        // 判断pendingResults是否存在为 null 的value
        for (String key : pendingResults.keySet()) {
            // An empty map counts as complete, for example after every source failed. Example: {a:
            // null, b: objB} returns false until a answers or is removed.
            if (pendingResults.get(key) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清除等待超时的定时任务
     */
    private void cancelTimeout() {
        if (handler != null && timeoutTask != null) {
            // Removes every pending callback of this handler, which only ever carries the timeout
            // task.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 清除并发返回结果
     */
    private void clearResults() {
        pendingResults.clear();
        results.clear();
    }

    /**
     * 触发并发请求结果的回调
     */
    final void dispatchResult() {
        if (isFinished()) {
            return;
        }
        // Set before any callback runs, so a re-entrant dispatchIfComplete or a late TimeoutTask
        // returns early above.
        setFinished(true);

        if (results.isEmpty()) {
            // No success arrived, so every source in the round is marked failed before
            // onNoResults.
            for (ADSuyiPlatformPosId platformPosId : platformPosIds) {
                RequestInfo requestInfo = platformPosId.getRequestInfo();
                if (requestInfo != null) {
                    requestInfo.setResult(0);
                }
            }
            if (resultCallback != null) {
                resultCallback.onNoResults();
            }
        } else {
            List<String> ans = new ArrayList<>();
            for (ADSuyiPlatformPosId result : results) {
                ans.add(result.getPlatformPosId());
            }
            // Sources that never succeeded are marked failed. Successful ones keep the value
            // ParallelCallback set, including those that lose the sort.
            for (ADSuyiPlatformPosId platformPosId : platformPosIds) {
                if (!ans.contains(platformPosId.getPlatformPosId())) {
                    RequestInfo requestInfo = platformPosId.getRequestInfo();
                    if (requestInfo != null) {
                        requestInfo.setResult(0);
                    }
                }
            }
            // The source that PriceComparator orders first is the one returned. For example, with
            // results [A, B] and B ranked ahead, only B reaches onResult.
            Collections.sort(results, priceComparator);
            ADSuyiPlatformPosId platformPosId = results.get(0);
            // 触发成功的回调
            if (platformPosId != null) {
                ParallelLogger.info("Parallel(" + hashCode() + ") 并发请求成功回调，返回第一价格广告源，platform = " + platformPosId.getPlatform() + " ，posid = " + platformPosId.getPlatformPosId() + " ，ecpm = " + platformPosId.getECPM());
                if (resultCallback != null) {
                    resultCallback.onResult(platformPosId);
                }
            } else {
                if (resultCallback != null) {
                    resultCallback.onNoResults();
                }
            }
        }
    }

    /**
     * 发起所有广告源的请求
     */
    private void requestAll() {
        // Every source is registered as pending before any request starts. A synchronous answer
        // inside the second loop therefore still sees later sources as outstanding and cannot end
        // the round too early.
        for (int i = 0; i < platformPosIds.size(); i++) {
            String platformPosId = platformPosIds.get(i).getPlatformPosId();
            pendingResults.put(platformPosId, null);
        }
        for (int i = 0; i < platformPosIds.size(); i++) {
            ADSuyiPlatformPosId platformPosId = platformPosIds.get(i);
            if (platformPosId == null) {
                continue;
            }
            String platform = platformPosId.getPlatform();
            String posId = platformPosId.getPlatformPosId();
            // A source skipped here keeps its null entry, so the round can then end only through
            // the timeout or abort.
            if (!(listener instanceof SdkAdListener)) {
                continue;
            }
            // 排除检查
            if (platformPosId.isFrequencyFinished()) {
                // Sources rejected by these checks go through markFailed, which removes them from
                // pendingResults and may dispatch at once if they were the last ones pending.
                logFailure(platform, posId, "已达到展示上限");
                markFailed(platformPosId);
                continue;
            }
            if (platformPosId.isDisplayFrequencyLimited()) {
                logFailure(platform, posId, "展示间隔受限，过滤该广告源请求");
                markFailed(platformPosId);
                continue;
            }

            ParallelAdLoadController parallelAdLoadController = ParallelAdapterFactory.getInstance().createController(((SdkAdListener) listener), posKey, platformPosId);
            if (parallelAdLoadController == null) {
                logFailure(platform,
                        posId,
                        "平台的并发适配器获取失败，请检查是否导入相应平台的并发SDK，如果已导入并开启了混淆请检查混淆是否配置正确");
                markFailed(platformPosId);
                continue;
            }
            if (!parallelAdLoadController.checkAdapterParallelLoad()) {
                logFailure(platform,
                        posId,
                        "安装态检测不通过");
                markFailed(platformPosId);
                continue;
            }
            ADSuyiLogUtil.d("Parallel(" + hashCode() + ") 开始发起并发请求，platform = " + platform + " ，posid = " + posId);
            // 上报广告源请求
            RequestReporter.report("request", this.posId.getPosId(), adCount, posKey, platformPosId, ((SdkAdListener) listener).getAdType(), ((SdkAdListener) listener).getAppId());
            // Each source gets its own ParallelCallback holding this loader, so its answer returns
            // through onFailed or onSuccess.
            parallelAdLoadController.parallelLoad(buildParams(platformPosId), posKey, new ParallelCallback(this, platformPosId, platform, posId));
        }
    }

    /**
     * 判断并发请求是否全部返回，如果全部返回触发成功回调
     */
    final void dispatchIfComplete() {
        if (!allResultsReceived()) {
            return;
        }
        // Cancelling first keeps TimeoutTask from running after the result has been delivered.
        cancelTimeout();
        dispatchResult();
    }

    /**
     * 标记请求错误
     */
    private void markFailed(ADSuyiPlatformPosId platformPosId) {
        if (platformPosId == null) return;
        RequestInfo requestInfo = platformPosId.getRequestInfo();
        if (requestInfo != null) {
            requestInfo.setResult(0);
        }
        // A source with an empty id keeps its null entry in pendingResults and so keeps blocking
        // completion.
        if (TextUtils.isEmpty(platformPosId.getPlatformPosId())) {
            return;
        }
        if (pendingResults != null) {
            pendingResults.remove(platformPosId.getPlatformPosId());
        }
        dispatchIfComplete();
    }

    final void onPlatformSuccess(ADSuyiPlatformPosId platformPosId) {
        if (platformPosId == null || isTimeout()) {
            return;
        }
        if (isFinished()) return;

        // 上报广告源返回成功
        RequestReporter.report("success", ((SdkAdListener) listener).getRequestId(), adCount, posKey, platformPosId, ((SdkAdListener) listener).getAdType(), ((SdkAdListener) listener).getAppId());

        String platformPosIdStr = platformPosId.getPlatformPosId();
        ADSuyiPlatformPosId cachePlatformPosId = pendingResults.get(platformPosIdStr);

        // 检查广告源key对应的结果是否存在
        if (cachePlatformPosId == null) {
            pendingResults.put(platformPosIdStr, platformPosId);
            results.add(platformPosId);
        }
        dispatchIfComplete();

    }

    public void load(List<ADSuyiPlatformPosId> platformPosIds, int timeOut, int adLoadCount, ADSuyiAd ad, ADSuyiAdListener listener) {
        // filterPlatforms marks every incoming source as requested with status 2, including the
        // ones it drops.
        this.platformPosIds = filterPlatforms(platformPosIds);
        this.ad = ad;
        this.listener = listener;
        this.adCount = adLoadCount;
        // Resetting both collections and both flags lets the same loader run another round.
        clearResults();
        setFinished(false);
        setTimeout(false);
        // filterPlatforms always returns a list, so only an empty one reaches this branch, and the
        // round ends at once without arming a timeout.
        if (this.platformPosIds == null || this.platformPosIds.isEmpty()) {
            setFinished(true);
            if (resultCallback != null) {
                ADSuyiLogUtil.d("Parallel(" + hashCode() + ") 本轮并发队列为空，onFailed()");
                resultCallback.onNoResults();
            }
            return;
        }
        // Armed before requestAll, so a round that completes synchronously inside requestAll
        // cancels it; posting afterwards would leave it to fire later.
        scheduleTimeout(timeOut);
        requestAll();
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isTimeout() {
        return timeout;
    }

    private List<ADSuyiPlatformPosId> filterPlatforms(List<ADSuyiPlatformPosId> platformPosIds) {
        List<ADSuyiPlatformPosId> filtered = new ArrayList<>();
        for (ADSuyiPlatformPosId item : platformPosIds) {
            RequestInfo info = item.getRequestInfo();
            if (info != null) {
                info.setRequested(true);
                info.setStatus(2);
            }
            String platform = item.getPlatform();
            // An empty platformFilter keeps every source. Otherwise only exact platform matches
            // are kept and the rest are marked failed; for example, filter x with sources on x and
            // y keeps only the x source.
            if (TextUtils.isEmpty(platformFilter) || platformFilter.equals(platform)) {
                filtered.add(item);
            } else if (info != null) {
                info.setResult(0);
            }
        }
        return filtered;
    }

    private void scheduleTimeout(int timeout) {
        if (handler != null && timeoutTask != null) {
            // The timeout is in milliseconds, as postDelayed expects.
            handler.postDelayed(timeoutTask, timeout);
        }
    }

    private ADSuyiPreLoadParams buildParams(ADSuyiPlatformPosId platformPosId) {
        ADSuyiPreLoadParams params = new ADSuyiPreLoadParams();
        params.setSuyiAd(ad);
        params.setListener(listener);
        // The adapter flag is true only when the position carries a load count of exactly 1. Other
        // position types count as 0 and give false.
        int loadCount = posId instanceof PosIdWithLoadCount ? ((PosIdWithLoadCount) posId).getLoadCount() : 0;
        ADSuyiPlatform platform = PlatformManager.getInstance().getPlatform(platformPosId.getPlatform());
        params.setAdapterParams(new ADSuyiAdapterParams(platformPosId,
                platform,
                loadCount == 1,
                adCount, this.posId.getPosId()
                ));
        return params;
    }

    private void logFailure(String platform, String posId, String reason) {
        // Logs only in debug mode; marking the source failed is left to the caller.
        if (ADSuyiSdk.getInstance().isDebug()) {
            ADSuyiLogUtil.d("Parallel(" + hashCode() + ") 平台：" + platform + "，广告源：" + posId + "，平台的并发失败。可能原因：" + reason);
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void abort() {
        // Once finished is set, dispatchResult and later source callbacks return without
        // reporting, so no result callback fires after abort.
        setFinished(true);
        cancelTimeout();
    }
}
