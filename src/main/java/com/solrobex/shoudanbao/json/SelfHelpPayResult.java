/*
 * Models the self-service payment listing response. Five double summary amounts (total, refund,
 * income, unpaid and failed) sit on the outer object, and the "lists" array becomes a list of
 * SelfHelpPayLists records. Every record field is a String, including ids, amounts, times and
 * status codes, so callers parse or compare them as text. Fields carry no @SerializedName; their
 * snake_case names match the keys in the Javadoc sample. Each field has a plain setter and getter
 * that store or return the value unchanged.
 */
package com.solrobex.shoudanbao.json;

import com.yl.shuazhanggui.json.Result;

import java.util.List;

/**
 *（所有收银账号列表）
 *{"total_amount":"交易总金额","refund_amount":"退款金额","income_amount":"总收益","s1_amount":"未支付","s4_amount":"支付失败","lists":[{"trace_id":"交易流水ID","trace_num":"流水号","merchant_name":"门店1","merchant_num":"门店编号","terminal_num":"终端编号","cashier_num":"TEST","trans_subject":"商品描述","trans_type":"交易类型“1”支付，“2”退款","trans_amount":"交易金额","trans_card_num":"流水的卡号","dynamic_id":"微信授权码","dynamic_type":"动态凭证类型","trans_begin":"交易开始时间","trans_time":"交易结束时间","trans_status":"交易状态","qr_code":"支付返回的数据","ackcode":"ackcode","input_fee":"输入的交易金额","discount_fee":"优惠的金额","total_fee":"微信返回的支付总金额","refund_fee":"已退款金额","business_id":"业务类型","is_fwc":"是否已冲正","c":"0:非全渠道产生的数据 1:全渠道产生的数据","external_num":"外部系统单号","client_type":"交易终端类型","refund_var":"内部系统记录微信退款金额","discount_var":"-1，未比较金额；1，已经优惠；2，未使用优惠功能"}]}
 */
public class SelfHelpPayResult extends Result {
    /**
     * The summary figures are doubles, while the record amounts below are strings. Adding record
     * amounts to check a total needs parsing first; for example, "12.50" becomes 12.5.
     */
    private double income_amount;       //总收益
    private double s1_amount;           //未支付
    private double s4_amount;           //支付失败
    private double total_amount;        //交易总金额
    private double refund_amount;       //退款金额
    /**
     * Stays null when the response carries no "lists" key; getLists returns this same list, not a
     * copy.
     */
    private List<SelfHelpPayLists> lists;
    /**
     * A double field starts at 0.0, so a summary amount that was never set reads as zero rather
     * than null.
     */
    public void setIncome_amount(double income_amount) {
        this.income_amount = income_amount;
    }
    public double getIncome_amount() {
        return income_amount;
    }

    public void setS1_amount(double s1_amount) {
        this.s1_amount = s1_amount;
    }
    public double getS1_amount() {
        return s1_amount;
    }

    public void setS4_amount(double s4_amount) {
        this.s4_amount = s4_amount;
    }
    public double getS4_amount() {
        return s4_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }
    public double getTotal_amount() {
        return total_amount;
    }

    public void setRefund_amount(double refund_amount) {
        this.refund_amount = refund_amount;
    }
    public double getRefund_amount() {
        return refund_amount;
    }

    /**
     * Replaces the whole list reference; the previous list is not merged.
     */
    public void setLists(List<SelfHelpPayLists> lists) {
        this.lists = lists;
    }
    public List<SelfHelpPayLists> getLists() {
        return lists;
    }


    /**
     * One element of the "lists" array; as a non-static inner class, each instance belongs to an
     * enclosing SelfHelpPayResult.
     */
    public class SelfHelpPayLists {

        /**
         * Kept as String, so ids and serial numbers are compared with equals rather than
         * numerically.
         */
        private String trace_id;
        private String trace_num;
        private String merchant_name;
        private String merchant_num;
        private String terminal_num;
        private String cashier_num;
        private String trans_subject;
        /**
         * Sample values are "1" for payment and "2" for refund, held as text.
         */
        private String trans_type;
        private String trans_amount;
        private String trans_card_num;
        /**
         * Per the sample, dynamic_id is the WeChat authorization code and dynamic_type is the
         * credential type; both are stored as text.
         */
        private String dynamic_id;
        private String dynamic_type;
        /**
         * trans_begin and trans_time are the start and end times of the transaction, stored as the
         * raw text the response sends.
         */
        private String trans_begin;
        private String trans_time;
        /**
         * trans_status is the status code as text, so a check for a given status compares strings
         * such as "1", not ints.
         */
        private String trans_status;
        /**
         * qr_code holds the data the payment call returned, kept as one raw string.
         */
        private String qr_code;
        private String ackcode;
        /**
         * Per the sample, input_fee is the amount entered, discount_fee the discounted part and
         * total_fee the total returned by WeChat. refund_fee holds the amount already refunded.
         */
        private String input_fee;
        private String discount_fee;
        private String total_fee;
        private String refund_fee;
        private String business_id;
        private String is_fwc;
        private String c;
        private String external_num;
        /**
         * client_type records which kind of terminal made the transaction; refund_var is an
         * internally kept WeChat refund amount.
         */
        private String client_type;
        private String refund_var;
        /**
         * Sample codes are "-1" for amounts not yet compared, "1" for a discount applied and "2"
         * for the discount feature not used.
         */
        private String discount_var;
        /**
         * These four keys do not appear in the class Javadoc sample. They stay null unless their
         * setters are called, so readers should check for null before use.
         */
        private String is_use;
        private String ali_trade_no;
        private String profit_ratio;
        private String out_trans_no;
        /**
         * Each setter stores its argument as given, null or empty included, and each getter
         * returns it unchanged; no trimming, parsing or validation happens anywhere in the class.
         */
        public void setTrace_id(String trace_id) {
            this.trace_id = trace_id;
        }
        public String getTrace_id() {
            return trace_id;
        }

        public void setTrace_num(String trace_num) {
            this.trace_num = trace_num;
        }
        public String getTrace_num() {
            return trace_num;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }
        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_num(String merchant_num) {
            this.merchant_num = merchant_num;
        }
        public String getMerchant_num() {
            return merchant_num;
        }

        public void setTerminal_num(String terminal_num) {
            this.terminal_num = terminal_num;
        }
        public String getTerminal_num() {
            return terminal_num;
        }

        public void setCashier_num(String cashier_num) {
            this.cashier_num = cashier_num;
        }
        public String getCashier_num() {
            return cashier_num;
        }

        public void setTrans_subject(String trans_subject) {
            this.trans_subject = trans_subject;
        }
        public String getTrans_subject() {
            return trans_subject;
        }

        public void setTrans_type(String trans_type) {
            this.trans_type = trans_type;
        }
        public String getTrans_type() {
            return trans_type;
        }

        public void setTrans_amount(String trans_amount) {
            this.trans_amount = trans_amount;
        }
        public String getTrans_amount() {
            return trans_amount;
        }

        public void setTrans_card_num(String trans_card_num) {
            this.trans_card_num = trans_card_num;
        }

        public String getTrans_card_num() {
            return trans_card_num;
        }

        public void setDynamic_id(String dynamic_id) {
            this.dynamic_id = dynamic_id;
        }
        public String getDynamic_id() {
            return dynamic_id;
        }

        public void setDynamic_type(String dynamic_type) {
            this.dynamic_type = dynamic_type;
        }

        public String getDynamic_type() {
            return dynamic_type;
        }

        public void setTrans_begin(String trans_begin) {
            this.trans_begin = trans_begin;
        }
        public String getTrans_begin() {
            return trans_begin;
        }

        public void setTrans_time(String trans_time) {
            this.trans_time = trans_time;
        }
        public String getTrans_time() {
            return trans_time;
        }

        public void setTrans_status(String trans_status) {
            this.trans_status = trans_status;
        }
        public String getTrans_status() {
            return trans_status;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }
        public String getQr_code() {
            return qr_code;
        }

        public void setAckcode(String ackcode) {
            this.ackcode = ackcode;
        }
        public String getAckcode() {
            return ackcode;
        }

        public void setInput_fee(String input_fee) {
            this.input_fee = input_fee;
        }
        public String getInput_fee() {
            return input_fee;
        }

        public void setDiscount_fee(String discount_fee) {
            this.discount_fee = discount_fee;
        }
        public String getDiscount_fee() {
            return discount_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setRefund_fee(String refund_fee) {
            this.refund_fee = refund_fee;
        }
        public String getRefund_fee() {
            return refund_fee;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public void setIs_fwc(String is_fwc) {
            this.is_fwc = is_fwc;
        }

        public String getIs_fwc() {
            return is_fwc;
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getC() {
            return c;
        }

        public void setExternal_num(String external_num) {
            this.external_num = external_num;
        }

        public String getExternal_num() {
            return external_num;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public String getClient_type() {
            return client_type;
        }

        public void setRefund_var(String refund_var) {
            this.refund_var = refund_var;
        }

        public String getRefund_var() {
            return refund_var;
        }

        public void setDiscount_var(String discount_var) {
            this.discount_var = discount_var;
        }

        public String getDiscount_var() {
            return discount_var;
        }

        public void setIs_use(String is_use) {
            this.is_use = is_use;
        }

        public String getIs_use() {
            return is_use;
        }

        public void setAli_trade_no(String ali_trade_no) {
            this.ali_trade_no = ali_trade_no;
        }

        public String getAli_trade_no() {
            return ali_trade_no;
        }

        public void setProfit_ratio(String profit_ratio) {
            this.profit_ratio = profit_ratio;
        }

        public String getProfit_ratio() {
            return profit_ratio;
        }

        /**
         * out_trans_no is separate from external_num and trace_num; nothing in this class relates
         * the three.
         */
        public void setOut_trans_no(String out_trans_no) {
            this.out_trans_no = out_trans_no;
        }

        public String getOut_trans_no() {
            return out_trans_no;
        }
    }
}
