/*
 * Reply model: the inherited code plus data with total_count and total_fee, both strings that
 * callers must parse before doing arithmetic.
 */
package com.solrobex.shoudanbao.json;

/**
 * 接口返回：HttpPath() + index.php?g=User&m=PospApi（a=营业额类型）
 */
public class TurnoverResult extends CodeResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String total_count;
        private String total_fee;

        public String getTotal_count() {
            return total_count;
        }

        public String getTotal_fee() {
            return total_fee;
        }
    }
}
