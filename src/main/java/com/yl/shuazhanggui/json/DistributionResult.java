/*
 * Holds category entries on top of Result, each with an id, a name, a number and a state.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=Oder
 */
public class DistributionResult extends Result {
    private List<Category> category;

    public List<Category> getCategory() {
        return category;
    }

    public static class Category {
        /**
         * category_id is an Integer, unlike the string category_num, so an absent id reads as null
         * and unboxing it throws NullPointerException.
         */
        private Integer category_id;
        private String category_name;
        private String category_num;
        private String category_state;

        public Integer getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_num() {
            return category_num;
        }

        public String getCategory_state() {
            return category_state;
        }
    }
}
