/*
 * Maps a response with its own resultCode and resultMsg rather than Result's fields, plus a list
 * of name/value pairs.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath5() + checkstand/v3/ordertpyeslist?
 */
public class OrderTypeResult {
    private String resultCode;
    private List<ResultDataBean> resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Each entry holds a name and a value as strings; either is null when its key is missing.
     */
    public static class ResultDataBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
