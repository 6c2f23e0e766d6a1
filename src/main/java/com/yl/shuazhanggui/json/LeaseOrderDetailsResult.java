/*
 * Models one order's details: a Result status wraps a single result_data object, which holds
 * order-level text fields and a list of per-item rows. Callers go from result_data to datainfos,
 * and each step can be null when the response leaves it out. Its nested types share names with
 * those in LeaseOrderResult but are distinct classes and not interchangeable.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?g=AppApi&m=RentsOrder&a=orderDetails；httpPath2() + ?g=AppApi&m=RentsOrder&a=completeOrder
 */
public class LeaseOrderDetailsResult extends Result {
    private Result_data result_data;

    public Result_data getResult_data() {
        return result_data;
    }

    public static class Result_data {
        private String creat_time;
        /**
         * Null rather than empty when the key is missing, so check before iterating.
         */
        private List<Result_data.Datainfos> datainfos;
        private String number_total;
        private String order_num;
        private String order_state;
        private String order_take;
        private String pay_time;
        private String paytypename;
        /**
         * Totals such as this one and number_total are strings; parse them before comparing or
         * summing.
         */
        private String total_deposit;

        public String getCreat_time() {
            return creat_time;
        }

        public List<Result_data.Datainfos> getDatainfos() {
            return datainfos;
        }

        public String getNumber_total() {
            return number_total;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getOrder_state() {
            return order_state;
        }

        public String getOrder_take() {
            return order_take;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getPaytypename() {
            return paytypename;
        }

        public String getTotal_deposit() {
            return total_deposit;
        }

        /**
         * Static, so it can be built without a Result_data instance; holds one row's deposit,
         * number, unit, name, picture and price values as text.
         */
        public static class Datainfos {
            private String deposit;
            private String number;
            private String rent_unit;
            private String rents_name;
            private String rents_pic;
            private String rents_price;

            public String getDeposit() {
                return deposit;
            }

            public String getNumber() {
                return number;
            }

            public String getRent_unit() {
                return rent_unit;
            }

            public String getRents_name() {
                return rents_name;
            }

            public String getRents_pic() {
                return rents_pic;
            }

            public String getRents_price() {
                return rents_price;
            }
        }
    }
}
