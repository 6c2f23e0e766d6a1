/*
 * Wraps a single memo string inside result_data; both levels can be null, so check result_data
 * before reading it.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=Remarks&a=memo_display
 */
public class QueryRemarkResult extends Result {
    private Result_data result_data;

    public Result_data getResult_data() {
        return result_data;
    }

    public static class Result_data {
        private String memo;

        public String getMemo() {
            return memo;
        }
    }
}
