/*
 * Holds a list of card entries on top of Result, each with two ids, a title and a total as
 * strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=Oder
 */
public class CardInformationResult extends Result {
    /**
     * May be null as well as empty, so check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String card_id;
        private String id;
        private String title;
        /**
         * total is text, so parse it before doing any arithmetic.
         */
        private String total;

        public String getCard_id() {
            return card_id;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }
    }
}
