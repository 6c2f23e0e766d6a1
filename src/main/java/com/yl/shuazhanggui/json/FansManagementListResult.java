/*
 * Holds a list of customer entries plus record_count on top of Result, with every entry field kept
 * as a string.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=Oder
 */
public class FansManagementListResult extends Result {
    private List<CustomerListData> data;
    /**
     * record_count is read from the response as text and is not derived from the size of data
     * here.
     */
    private String record_count;

    public List<CustomerListData> getData() {
        return data;
    }

    public String getRecord_count() {
        return record_count;
    }

    public static class CustomerListData {
        private String headimgurl;
        /**
         * is_subscribe is a string flag, not a boolean.
         */
        private String is_subscribe;
        private String nickname;
        private String openid;
        /**
         * sex is kept as raw text, with no mapping to labels here.
         */
        private String sex;
        /**
         * subscribe_time is raw text, and no format is checked here.
         */
        private String subscribe_time;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getIs_subscribe() {
            return is_subscribe;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpenid() {
            return openid;
        }

        public String getSex() {
            return sex;
        }

        public String getSubscribe_time() {
            return subscribe_time;
        }
    }
}
