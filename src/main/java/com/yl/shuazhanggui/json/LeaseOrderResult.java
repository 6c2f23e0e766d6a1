/*
 * Models an order list: a Result status wraps result_data, whose datainfos list holds one summary
 * per order with its number, creation time, count and deposit as strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=RentsOrder&a=orderList
 */
public class LeaseOrderResult extends Result {
    private Result_data result_data;

    public Result_data getResult_data() {
        return result_data;
    }

    public static class Result_data {
        /**
         * Both result_data and this list can be null, so a caller must check each level before
         * reading rows.
         */
        private List<Result_data.Datainfos> datainfos;

        public List<Result_data.Datainfos> getDatainfos() {
            return datainfos;
        }

        public static class Datainfos {
            private String order_num;
            private String creat_time;
            private String number_total;
            private String total_deposit;

            public String getOrder_num() {
                return order_num;
            }

            public String getCreat_time() {
                return creat_time;
            }

            public String getNumber_total() {
                return number_total;
            }

            public String getTotal_deposit() {
                return total_deposit;
            }
        }
    }
}
