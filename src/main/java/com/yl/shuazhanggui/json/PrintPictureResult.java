/*
 * Reads its own resultCode and a nested resultData holding one printstr string; it has no message
 * field and no success helper.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpPath5() + checkstand/v3/print
 */
public class PrintPictureResult {
    private String resultCode;
    private ResultData resultData;

    public String getResultCode() {
        return resultCode;
    }

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData {
        private String printstr;

        public String getPrintstr() {
            return printstr;
        }
    }
}
