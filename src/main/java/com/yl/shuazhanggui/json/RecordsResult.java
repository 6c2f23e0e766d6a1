/*
 * Holds a transaction-record query reply on top of Result: summary totals for the whole result
 * plus a list of Lists rows, each a flat record of one transaction. Totals and rows are set
 * independently, so nothing checks that record_count matches lists.size() or that total_amount
 * equals a sum of row fees. Row getters return stored values, except getPos_freeze_txt, which
 * Base64-decodes per call. Each row's according_hidden flag starts false and is exposed through
 * two getters that read the same field.
 */
package com.yl.shuazhanggui.json;

import android.util.Base64;

import java.util.List;

public class RecordsResult extends Result {

    /**
     * record_count reads 0 when unset and can differ from lists.size(), which gives the rows
     * actually held.
     */
    private int record_count;
    /**
     * The summary amounts are doubles, so adding them repeats binary rounding: 0.1 + 0.2 yields
     * 0.30000000000000004. Format or round totals before showing them.
     */
    private double income_amount;
    private double card_fee;
    private double s4_amount;
    private double refund_amount;
    private double total_amount;
    private double member_fee;
    /**
     * getLists returns this same reference, which is null until setLists runs, so iterate only
     * after a null check.
     */
    private List<Lists> lists;
    private double s1_amount;
    public void setRecord_count(int record_count){
        this.record_count=record_count;
    }
    public int getRecord_count(){
        return this.record_count;
    }
    public void setIncome_amount(double income_amount){
        this.income_amount=income_amount;
    }
    public double getIncome_amount(){
        return this.income_amount;
    }
    public void setCard_fee(double card_fee){
        this.card_fee=card_fee;
    }
    public double getCard_fee(){
        return this.card_fee;
    }
    public void setS4_amount(double s4_amount){
        this.s4_amount=s4_amount;
    }
    public double getS4_amount(){
        return this.s4_amount;
    }
    public void setTotal_amount(double total_amount){
        this.total_amount=total_amount;
    }
    public double getTotal_amount(){
        return this.total_amount;
    }
    public void setMember_fee(double member_fee){
        this.member_fee=member_fee;
    }
    public double getMember_fee(){
        return this.member_fee;
    }
    public void setLists(List<Lists> lists){
        this.lists=lists;
    }
    public List<Lists> getLists(){
        return this.lists;
    }
    public void setS1_amount(double s1_amount){
        this.s1_amount=s1_amount;
    }
    public double getS1_amount(){
        return this.s1_amount;
    }


    public double getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(double refund_amount) {
        this.refund_amount = refund_amount;
    }

    /**
     * Non-static inner class: creating a row with new needs an enclosing RecordsResult, written as
     * records.new Lists().
     */
    public class Lists {

        private String merchant_num;
        private String trans_type;
        private String trans_time;
        private String out_trans_no;
        private double is_fwc;
        private double total_fee;
        /**
         * trace_id and trans_status are ints here, while the Orders class of
         * PreAuthorizationStateResult keeps them as doubles, so code shared between the two needs
         * a conversion.
         */
        private int trace_id;
        private int dynamic_type;
        private String trace_num;
        private double discount_fee;
        private String trans_begin;
        private double allmoney;		//总实际收款
        private double refundmoney;		//退款
        private int trans_status;
        private String client_type;
        private double refund_fee;
        private String trans_subject;
        private String trans_card_num;
        private String cashier_num;
        private String discount_var;
        private String out_transaction_id;
        /**
         * Initialized to false, the same as Java's default. isAccording_hidden and
         * getAccording_hidden both read this one field, so they always agree.
         */
        private boolean according_hidden = false;
        private String ali_trade_no;
        private String token;
        private String pos_freeze_txt;

        /**
         * These accessors come before the orderType and orderTitle declarations, which Java allows
         * because fields are visible throughout the class body. Unlike the int orderType in
         * OrderDetaiInfoResult, this orderType is a String.
         */
        public String getOrderTitle() {
            return orderTitle;
        }

        public void setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        private String orderType;
        private String orderTitle;

        /**
         * Same decoding as the other pos_freeze_txt getters: null stays null, and any other value
         * is Base64-decoded with the platform charset on each call. Malformed text makes it throw
         * IllegalArgumentException.
         */
        public String getPos_freeze_txt() {
            if(pos_freeze_txt!=null){
                return new String(Base64.decode(pos_freeze_txt.getBytes(), Base64.DEFAULT));
            }
            return null;
        }

        /**
         * Takes the encoded text; a decoded value passed back in would be decoded a second time on
         * the next read.
         */
        public void setPos_freeze_txt(String pos_freeze_txt) {
            this.pos_freeze_txt = pos_freeze_txt;
        }

        public boolean isAccording_hidden() {
            return according_hidden;
        }

        public void setAllmoney(double allmoney){
            this.allmoney=allmoney;
        }
        public double getAllmoney(){
            return this.allmoney;
        }
        public void setRefundmoney(double refundmoney){
            this.refundmoney=refundmoney;
        }
        public double getRefundmoney(){
            return this.refundmoney;
        }
        public void setAli_trade_no(String ali_trade_no){
            this.ali_trade_no=ali_trade_no;
        }
        public String getAli_trade_no(){
            return this.ali_trade_no;
        }
        public void setTotal_fee(double total_fee){
            this.total_fee=total_fee;
        }
        public double getTotal_fee(){
            return this.total_fee;
        }
        public void setIs_fwc(double is_fwc){
            this.is_fwc=is_fwc;
        }
        public double getIs_fwc(){
            return this.is_fwc;
        }
        public void setTrace_num(String trace_num){
            this.trace_num=trace_num;
        }
        public String getTrace_num(){
            return this.trace_num;
        }
        public void setDynamic_type(int dynamic_type){
            this.dynamic_type=dynamic_type;
        }
        public int getDynamic_type(){
            return this.dynamic_type;
        }
        public void setDiscount_fee(double discount_fee){
            this.discount_fee=discount_fee;
        }
        public double getDiscount_fee(){
            return this.discount_fee;
        }
        public void setTrans_begin(String trans_begin){
            this.trans_begin=trans_begin;
        }
        public String getTrans_begin(){
            return this.trans_begin;
        }
        public void setCashier_num(String cashier_num){
            this.cashier_num=cashier_num;
        }
        public String getCashier_num(){
            return this.cashier_num;
        }
        /**
         * Takes an int, so a caller holding the double trace_id from
         * PreAuthorizationStateResult.Orders must cast it first, which drops any fraction.
         */
        public void setTrace_id(int trace_id){
            this.trace_id=trace_id;
        }
        public int getTrace_id(){
            return this.trace_id;
        }
        public void setDiscount_var(String discount_var){
            this.discount_var=discount_var;
        }
        public String getDiscount_var(){
            return this.discount_var;
        }
        public void setRefund_fee(double refund_fee){
            this.refund_fee=refund_fee;
        }
        public double getRefund_fee(){
            return this.refund_fee;
        }
        public void setTrans_type(String trans_type){
            this.trans_type=trans_type;
        }
        public String getTrans_type(){
            return this.trans_type;
        }
        public void setTrans_time(String trans_time){
            this.trans_time=trans_time;
        }
        public String getTrans_time(){
            return this.trans_time;
        }
        public void setOut_trans_no(String out_trans_no){
            this.out_trans_no=out_trans_no;
        }
        public String getOut_trans_no(){
            return this.out_trans_no;
        }
        public void setTrans_status(int trans_status){
            this.trans_status=trans_status;
        }
        public int getTrans_status(){
            return this.trans_status;
        }
        public void setTrans_card_num(String trans_card_num){
            this.trans_card_num=trans_card_num;
        }
        public String getTrans_card_num(){
            return this.trans_card_num;
        }
        public void setTrans_subject(String trans_subject){
            this.trans_subject=trans_subject;
        }
        public String getTrans_subject(){
            return this.trans_subject;
        }
        public void setClient_type(String client_type){
            this.client_type=client_type;
        }
        public String getClient_type(){
            return this.client_type;
        }
        public void setMerchant_num(String merchant_num){
            this.merchant_num=merchant_num;
        }
        public String getMerchant_num(){
            return this.merchant_num;
        }
        public void setOut_transaction_id(String out_transaction_id){
            this.out_transaction_id=out_transaction_id;
        }
        public String getOut_transaction_id(){
            return this.out_transaction_id;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        /**
         * The only mutator for according_hidden; the value is held per row object, so toggling one
         * row leaves the others unchanged.
         */
        public void setAccording_hidden(boolean according_hidden) {
            this.according_hidden = according_hidden;
        }

        public boolean getAccording_hidden(){
            return this.according_hidden;
        }
    }
}
