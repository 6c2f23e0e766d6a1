/*
 * Holds accounting records in result_data on top of Result, each with a category, a time, an id,
 * an amount and a remark.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=Accounting
 */
public class ChargeAccountResult extends Result {
    private List<Result_data> result_data;

    public List<Result_data> getResult_data() {
        return result_data;
    }

    public static class Result_data {
        private String category_id;
        /**
         * create_time is raw text, and no format is applied here.
         */
        private String create_time;
        private String id;
        /**
         * money is a string, so parse it before totalling records.
         */
        private String money;
        private String remark;

        public String getCategory_id() {
            return category_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getRemark() {
            return remark;
        }
    }
}
