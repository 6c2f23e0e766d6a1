/*
 * Holds fixed payment code entries, each an id, an amount and a name, on top of Result.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=FixedEwm&a=getListInfo
 */
public class FixedPaymentCodeListResult extends Result {
    private List<Lists> lists;

    public List<Lists> getLists() {
        return lists;
    }

    public static class Lists {
        private String id;
        /**
         * money is a string, so parse it before any arithmetic.
         */
        private String money;
        private String name;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }
    }
}
