/*
 * Reads resultCode and a resultData wrapper whose clientTypeStat stays a generic fastjson
 * JSONObject.
 */
package com.yl.shuazhanggui.json;

import com.alibaba.fastjson.JSONObject;

/**
 * 接口返回：httpPath5() + checkstand/v3/orderStat?
 */
public class TongjiResult {
    private String resultCode;
    private ResultData resultData;

    public String getResultCode() {
        return resultCode;
    }

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData {
        /**
         * Kept untyped, so callers read entries by key and must handle null when it is absent.
         */
        private JSONObject clientTypeStat;

        public JSONObject getClientTypeStat() {
            return clientTypeStat;
        }
    }
}
