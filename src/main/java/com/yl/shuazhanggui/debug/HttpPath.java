/*
 * Picks the base URLs for backend requests, choosing test or production hosts from the shared
 * static flag isDebug. The getters recompute their static field from the current flag and return
 * it. The three address fields are computed once at class initialization instead. Only the cashier
 * path can be overridden, by a stored domain setting.
 */
package com.yl.shuazhanggui.debug;

import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.activity.CacheInstance;

/**
 * Each getter rewrites its field from isDebug on every call, so changing isDebug affects only
 * later calls.
 */
public class HttpPath {
    /**
     * A boxed Boolean: each ternary and if unboxes it, so assigning null makes the next use throw
     * NullPointerException.
     */
    public static Boolean isDebug = false;
    /**
     * This field and the other numbered ones below only cache the last value their getter
     * returned, and stay null until that getter first runs.
     */
    public static String httpPath;
    public static String HttpPath;
    public static String httpPath2;
    public static String httpPath3;
    public static String httpPath4;
    public static String httpPath5;
    public static String httpPath6;
    public static String httpPath7;

    /**
     * 广告、客户管理、周交易（意见反馈）的地址在类加载时按 isDebug 取定
     */
    public static String httpAdvertising = isDebug ? "https://testfwc.backend.example/" : "https://pay.backend.example/";
    public static String httpPathCustomerManagement = isDebug ? "https://testfwc.backend.example/index.php" : "https://pay.backend.example/index.php";
    public static String httpPathWeekTrade = isDebug ? "https://testfwc.backend.example/index.php" : "https://pay.backend.example/index.php";

    /**
     * 收银台接口；域名配置（sp_domain_name）设置后使用配置的域名
     */
    public static String httpPath() {
        // The setting is looked up on every call, so a newly stored domain applies to the next
        // request.
        String domain = CacheInstance.getInstance().getStoredData(SdbApplication.getInstance(), "sp_domain_name");
        if (domain != null && !domain.isEmpty()) {
            httpPath = "https://" + domain + "/";
        } else if (isDebug) {
            httpPath = "https://tapi.backend.example/" ;
        }else{
            httpPath = "https://mapi.backend.example/" ;
        }
        return httpPath;
    }

    /**
     * Returns the same hosts as httpAdvertising, but follows later changes to isDebug.
     */
    public static String HttpPath(){
        if(isDebug){
            HttpPath = "https://testfwc.backend.example/";
        }else{
            HttpPath = "https://pay.backend.example/";
        }

        return HttpPath;
    }

    /**
     * 应用接口（?g=AppApi&m=...）
     */
    public static String httpPath2() {
        // Same addresses as httpPathCustomerManagement and httpPathWeekTrade, recomputed per call.
        if (isDebug) {
            httpPath2 = "https://testfwc.backend.example/index.php";
        } else {
            httpPath2 = "https://pay.backend.example/index.php";
        }
        return httpPath2;
    }

    /**
     * 支付网关（unipay/...）
     */
    public static String httpPath3() {
        if (isDebug) {
            httpPath3 = "https://prepapi.payments.example/";
        } else {
            httpPath3 = "https://papi.payments.example/";
        }
        return httpPath3;
    }

    /**
     * 收银台记录（checkstand/...；测试版为 unipay/...）
     */
    public static String httpPath4() {
        // The debug host matches httpPath3 while the production host matches httpPath5 to
        // httpPath7.
        if (isDebug) {
            httpPath4 = "https://prepapi.payments.example/";
        } else {
            httpPath4 = "https://app.merchant.example/";
        }
        return httpPath4;
    }

    /**
     * 收银台 v3（checkstand/v3/...）
     */
    public static String httpPath5() {
        if (isDebug) {
            httpPath5 = "https://pre.merchant.example/";
        } else {
            httpPath5 = "https://app.merchant.example/";
        }
        return httpPath5;
    }

    /**
     * 商户平台、H5 页面（platformapi/...、business-platform/...、ui/...）
     */
    public static String httpPath6() {
        if (isDebug) {
            httpPath6 = "https://pre.merchant.example/";
        } else {
            httpPath6 = "https://app.merchant.example/";
        }
        return httpPath6;
    }

    /**
     * 抖音券（mc/v3/douyin...）
     */
    public static String httpPath7() {
        // httpPath5, httpPath6 and this getter return identical hosts in both modes.
        if (isDebug) {
            httpPath7 = "https://pre.merchant.example/";
        } else {
            httpPath7 = "https://app.merchant.example/";
        }
        return httpPath7;
    }
}
