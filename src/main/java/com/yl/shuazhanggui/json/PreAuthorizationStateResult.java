/*
 * Holds a paged list of order records on top of Result: a count, a page marker and a list of
 * Orders, each a flat record of transaction fields. The Orders getters return stored values
 * unchanged, except getPos_freeze_txt, which Base64-decodes on each call and returns null when
 * nothing was stored. Orders is a non-static inner class, so each instance is tied to an enclosing
 * PreAuthorizationStateResult.
 */
package com.yl.shuazhanggui.json;

import android.util.Base64;

import java.util.List;

public class PreAuthorizationStateResult extends Result {
	
	/**
	 * Nothing here ties count to orders.size(), so the two can disagree; count reads 0 when never
	 * set.
	 */
	private int count;
	/**
	 * getOrders returns this same reference, which is null until setOrders runs, so iterate only
	 * after a null check.
	 */
	private List<Orders> orders;
	/**
	 * page is kept as text; computing a next page needs a parse first.
	 */
	private String page ;

    public void setCount(int count){
        this.count=count;
    }
    public int getCount(){
        return this.count;
    }
    public void setOrders(List<Orders> orders){
        this.orders=orders;
    }
    public List<Orders> getOrders(){
        return this.orders;
    }
	public void setPage(String page){
		this.page=page;
	}
	public String getPage(){
		return this.page;
	}

	//订单查询
	public class Orders {
	
	    /**
	     * Ids and statuses such as business_id, trace_id and trans_status are doubles. A stored 1
	     * reads back as 1.0 and becomes "1.0" when concatenated into a string, so building text or
	     * keys from these needs an int cast.
	     */
	    private double business_id;
	    private String trans_type;
	    private String trans_time;
	    private String out_trans_no;
	    private String terminal_num;
	    private String trace_num;
	    private String client_type;
	    private double trans_status;
	    private String external_num;
	    private String ali_trade_no;
	    private double profit_ratio;
	    /**
	     * The fee fields are binary doubles, so sums can drift: 0.1 + 0.2 gives
	     * 0.30000000000000004. Round the result or convert to BigDecimal before display or an
	     * equality test.
	     */
	    private double total_fee;
	    private double input_fee;
	    private double refund_fee;
	    private double discount_fee;
	    private String discount_var;
	    private String refund_var;
	    private String qr_code;
	    private String trans_card_num;
	    private String trans_subject;
	    private String merchant_num;
	    private String merchant_name;
	    /**
	     * trans_amount holds an amount as text while the fee fields are doubles, so combining them
	     * needs a parse.
	     */
	    private String trans_amount;
	    /**
	     * dynamic_type is an int and reads 0 when never set.
	     */
	    private int dynamic_type;
	    private String trans_begin;
	    private double trace_id;
	    private String room_num;
	    private String cashier_num;
	    private String dynamic_id;
	    private double is_use;
	    private double is_fwc;
	    private String ackcode;
	    private double allmoney;		//总实际收款
	    private double refundmoney;		//退款
	    private double c;
	    /**
	     * Stored in encoded form; only the getter decodes.
	     */
	    private String pos_freeze_txt;
		private String data_extra;

		public String getData_extra() {
			return data_extra;
		}

		public void setData_extra(String data_extra) {
			this.data_extra = data_extra;
		}

		/**
		 * Returns null for an unset field instead of decoding. Otherwise it converts the text to
		 * bytes with the platform charset, Base64-decodes them and rebuilds a String, throwing
		 * IllegalArgumentException if the text is not valid Base64. The work repeats on every
		 * call, so a loop may keep the result.
		 */
		public String getPos_freeze_txt() {
			if(pos_freeze_txt!=null){
				return new String(Base64.decode(pos_freeze_txt.getBytes(), Base64.DEFAULT));
			}
			return null;
		}
		/**
		 * Expects Base64 text; passing the getter's decoded value back in would make the next read
		 * decode it again.
		 */
		public void setPos_freeze_txt(String pos_freeze_txt) {
			this.pos_freeze_txt = pos_freeze_txt;
		}
		/**
		 * allmoney and refundmoney are stored separately, with no link here to total_fee or
		 * refund_fee; nothing recomputes one from the others.
		 */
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
    public void setTrans_amount(String trans_amount){
        this.trans_amount=trans_amount;
    }
    public String getTrans_amount(){
        return this.trans_amount;
    }
    public void setAli_trade_no(String ali_trade_no){
        this.ali_trade_no=ali_trade_no;
    }
    public String getAli_trade_no(){
        return this.ali_trade_no;
    }
    public void setC(double c){
        this.c=c;
    }
    public double getC(){
        return this.c;
    }
    public void setTotal_fee(double total_fee){
        this.total_fee=total_fee;
    }
    public double getTotal_fee(){
        return this.total_fee;
    }
    public void setDynamic_id(String dynamic_id){
        this.dynamic_id=dynamic_id;
    }
    public String getDynamic_id(){
        return this.dynamic_id;
    }
    public void setRefund_var(String refund_var){
        this.refund_var=refund_var;
    }
    public String getRefund_var(){
        return this.refund_var;
    }
    public void setInput_fee(double input_fee){
        this.input_fee=input_fee;
    }
    public double getInput_fee(){
        return this.input_fee;
    }
    public void setExternal_num(String external_num){
        this.external_num=external_num;
    }
    public String getExternal_num(){
        return this.external_num;
    }
    public void setIs_use(double is_use){
        this.is_use=is_use;
    }
    public double getIs_use(){
        return this.is_use;
    }
    public void setTerminal_num(String terminal_num){
        this.terminal_num=terminal_num;
    }
    public String getTerminal_num(){
        return this.terminal_num;
    }
    public void setMerchant_name(String merchant_name){
        this.merchant_name=merchant_name;
    }
    public String getMerchant_name(){
        return this.merchant_name;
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
    public void setQr_code(String qr_code){
        this.qr_code=qr_code;
    }
    public String getQr_code(){
        return this.qr_code;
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
    public void setProfit_ratio(double profit_ratio){
        this.profit_ratio=profit_ratio;
    }
    public double getProfit_ratio(){
        return this.profit_ratio;
    }
    public void setCashier_num(String cashier_num){
        this.cashier_num=cashier_num;
    }
    public String getCashier_num(){
        return this.cashier_num;
    }
    public void setTrace_id(double trace_id){
        this.trace_id=trace_id;
    }
    public double getTrace_id(){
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
    public void setAckcode(String ackcode){
        this.ackcode=ackcode;
    }
    public String getAckcode(){
        return this.ackcode;
    }
    public void setBusiness_id(double business_id){
        this.business_id=business_id;
    }
    public double getBusiness_id(){
        return this.business_id;
    }
    public void setOut_trans_no(String out_trans_no){
        this.out_trans_no=out_trans_no;
    }
    public String getOut_trans_no(){
        return this.out_trans_no;
    }
    public void setTrans_status(double trans_status){
        this.trans_status=trans_status;
    }
    public double getTrans_status(){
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
    public void setRoom_num(String room_num){
        this.room_num=room_num;
    }
    public String getRoom_num(){
        return this.room_num;
    }
}

}
