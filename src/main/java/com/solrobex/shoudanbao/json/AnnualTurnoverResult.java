/*
 * Reply model: the inherited code plus a data object with average and total_fee, both kept as
 * strings.
 */
package com.solrobex.shoudanbao.json;

/**
 * 接口返回：HttpPath() + index.php?g=User&m=PospApi（a=turnover）
 */
public class AnnualTurnoverResult extends CodeResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String average;
        private String total_fee;

        public String getAverage() {
            return average;
        }

        public String getTotal_fee() {
            return total_fee;
        }
    }
}
