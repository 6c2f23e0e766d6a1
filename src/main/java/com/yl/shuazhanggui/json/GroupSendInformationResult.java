/*
 * Holds group-send data on top of Result: two count strings and a list of items, each with a title
 * and a type.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPathCustomerManagement + ?g=AppApi&m=Oder
 */
public class GroupSendInformationResult extends Result {
    /**
     * card_num and mpnews_num are strings taken from the response, not counts computed from lists.
     */
    private String card_num;
    private List<Lists> lists;
    private String mpnews_num;

    public String getCard_num() {
        return card_num;
    }

    public List<Lists> getLists() {
        return lists;
    }

    public String getMpnews_num() {
        return mpnews_num;
    }

    public static class Lists {
        private String title;
        /**
         * type is kept as text, so callers compare it as a string.
         */
        private String type;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
