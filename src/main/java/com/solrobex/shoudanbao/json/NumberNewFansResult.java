/*
 * Reply model: the inherited code plus data holding one count, kept as a string.
 */
package com.solrobex.shoudanbao.json;

/**
 * 接口返回：HttpPath() + index.php?g=User&m=PospApi（a=todayFans）
 */
public class NumberNewFansResult extends CodeResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String count;

        public String getCount() {
            return count;
        }
    }
}
