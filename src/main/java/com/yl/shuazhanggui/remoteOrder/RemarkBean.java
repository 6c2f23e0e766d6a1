/*
 * Mirrors the nested JSON of the merchant reply. data holds remote_extend_config, whose
 * collection_remark and rate are read back as plain strings through getters.
 */
package com.yl.shuazhanggui.remoteOrder;

/**
 * 接口返回：httpPath6() + business-platform/payment/business/merchant?merchant_num=
 */
public class RemarkBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The field and class names repeat the reply's snake_case keys one for one.
         */
        private Remote_extend_config remote_extend_config;

        public Remote_extend_config getRemote_extend_config() {
            return remote_extend_config;
        }

        public static class Remote_extend_config {
            private String collection_remark;
            private String rate;

            public String getCollection_remark() {
                return collection_remark;
            }

            public String getRate() {
                return rate;
            }
        }
    }
}
