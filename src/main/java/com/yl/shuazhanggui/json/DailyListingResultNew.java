/*
 * Holds the daily order list response as nested beans. resultData splits into member totals,
 * per-module summaries that each carry their own detail rows, and a list of print strings. The
 * class does not extend Result and carries its own resultCode and resultMsg as strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath5() + checkstand/v3/orderdaylist?
 */
public class DailyListingResultNew {
    private String resultCode;
    /**
     * Null when the response has no resultData, so check it before reading member, module or print
     * data.
     */
    private ResultDataBean resultData;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public static class ResultDataBean {
        private MemberInfo memberInfo;
        private List<ModuleBean> module;
        private List<ResultDataBean.OrderPrintBean> orderPrint;

        public MemberInfo getMemberInfo() {
            return memberInfo;
        }

        public List<ModuleBean> getModule() {
            return module;
        }

        public List<ResultDataBean.OrderPrintBean> getOrderPrint() {
            return orderPrint;
        }

        public static class ModuleBean {
            private String count;
            /**
             * Detail rows under each module; the module's count and money come from the response
             * and are not summed from these rows here.
             */
            private List<ResultDataBean.ModuleBean.DetaillistBean> detaillist;
            private String modeCode;
            private String money;

            public String getCount() {
                return count;
            }

            public List<ResultDataBean.ModuleBean.DetaillistBean> getDetaillist() {
                return detaillist;
            }

            public String getModeCode() {
                return modeCode;
            }

            public String getMoney() {
                return money;
            }

            public static class DetaillistBean {
                /**
                 * count is an int here, while ModuleBean.count is a string. An absent detail count
                 * reads as 0, but an absent module count reads as null.
                 */
                private int count;
                private String money;
                private String paySelf;
                private String payclient;

                public int getCount() {
                    return count;
                }

                public String getMoney() {
                    return money;
                }

                public String getPaySelf() {
                    return paySelf;
                }

                public String getPayclient() {
                    return payclient;
                }
            }
        }

        public static class OrderPrintBean {
            /**
             * One string per entry; this class applies no formatting to it.
             */
            private String printstr;

            public String getPrintstr() {
                return printstr;
            }
        }

        public static class MemberInfo {
            /**
             * Member figures are strings, so parse them before any arithmetic.
             */
            private String memberRecharge;
            private String memberpay;
            private String score;

            public String getMemberRecharge() {
                return memberRecharge;
            }

            public String getMemberpay() {
                return memberpay;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
