/*
 * Reply model: the inherited code plus data holding a single percentage value, kept as a string.
 */
package com.solrobex.shoudanbao.json;

/**
 * 接口返回：HttpPath() + index.php?g=User&m=PospApi（a=tongji）
 */
public class MerchantsTranscendenceResult extends CodeResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String percentage;

        public String getPercentage() {
            return percentage;
        }
    }
}
