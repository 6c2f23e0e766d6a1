/*
 * Plain response holder for the cashier list and freeze calls: a code and message at the top
 * level, and a data object whose list holds one Cashier per cashier. Every value, including flags,
 * times and durations, is kept as a String, and the only setter is on a Cashier's status, so
 * status is the one field callers can change after the object is filled.
 */
package com.yl.shuazhanggui.managercashier;

import java.io.Serializable;
import java.util.List;

/**
 * 接口返回：httpPath6() + platformapi/business/cashier/list?merchant_num=；httpPath6() + platformapi/business/cashier/freeze?cashier_id=
 */
public class CashierBean {
    private String code;
    private Databean data;
    private String message;

    public String getCode() {
        return code;
    }

    public Databean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Wraps the list only; getList returns the stored list as is, which stays null if it was never
     * set.
     */
    public static class Databean {
        private List<Databean.Cashier> list;

        public List<Databean.Cashier> getList() {
            return list;
        }

        /**
         * Serializable so a Cashier can be put into an Intent or Bundle; the same type is also the
         * data of CashierDetailBean.
         */
        public static class Cashier implements Serializable {
            private String cashiername;
            private String change_shifts_print_type;
            private String createtime;
            private String id;
            private String is_delete;
            private String is_refund_auth;
            private String mstatus;
            private String refund_effective_duration;
            private String status;
            private String token;
            private String username;

            public String getCashiername() {
                return cashiername;
            }

            public String getChange_shifts_print_type() {
                return change_shifts_print_type;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getId() {
                return id;
            }

            public String getIs_delete() {
                return is_delete;
            }

            public String getIs_refund_auth() {
                return is_refund_auth;
            }

            public String getMstatus() {
                return mstatus;
            }

            public String getRefund_effective_duration() {
                return refund_effective_duration;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getToken() {
                return token;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
