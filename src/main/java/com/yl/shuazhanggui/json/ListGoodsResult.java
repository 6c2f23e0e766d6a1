/*
 * Holds a Result status plus a list of product rows, each with id, logo link, name, count and
 * price as text.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?&g=AppApi&m=Shop&a=productList
 */
public class ListGoodsResult extends Result {
    private List<Lists> lists;

    public List<Lists> getLists() {
        return lists;
    }

    public static class Lists {
        private String id;
        private String logourl;
        private String name;
        /**
         * num and price stay strings; convert them before using them as numbers.
         */
        private String num;
        private String price;

        public String getId() {
            return id;
        }

        public String getLogourl() {
            return logourl;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
