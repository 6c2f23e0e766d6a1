/*
 * Extends Result with a flat set of per-channel counts and amounts, a few text fields and a list
 * of line entries. Counts are primitive ints and most amounts are primitive doubles, so any value
 * never set reads as zero, while text and list fields stay null. The class does no arithmetic: no
 * total is derived from the per-channel values, and every getter returns exactly what its setter
 * stored. The nested entry type holds one amount and four text fields for each listed item.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class DailyListingResult extends Result {

	/**
	 * Amounts are primitive doubles that read as 0.0 when never set; setters take any value,
	 * including negative or NaN, unchanged.
	 */
	private double cashier_wxautopay_fee;

	/**
	 * Unlike the neighbouring amounts this one is text, so readers must parse it before summing it
	 * with the double fields, and must handle a null or empty value.
	 */
	private String refund_cashier_fee;

	private double cashier_member_total;
	
	/**
	 * Counts in this class are primitive ints that read as 0 when never set, and no accessor
	 * rejects negative values.
	 */
	private int wx_record_count;

	private int bankcardcount;

	private double cashier_aliautopay_fee;

	private double cashier_wxpay_fee;

	private int cashier_wxautopay_count;

	private int cashier_yl_count;

	private double cashier_member_discount;

	private double cashier_member_cancel;

	private double cashier_wo_fee;

	private double cashier_orderfee;

	/**
	 * Null until set; the setter keeps the caller's list reference and the getter returns it
	 * directly, with no copy.
	 */
	private List<Printlist> printlist;

	/**
	 * Set independently of the per-channel amounts, and nothing here checks that it equals their
	 * sum; alipay 10.0 plus wxpay 5.0 may sit beside a total of 12.0.
	 */
	private double cashier_total_fee;

	private double cashier_refund_fee;

	private double cashier_card_recharge;

	private int cashier_qqpay_count;

	/**
	 * Likewise stored as given and not computed from the per-channel counts.
	 */
	private int cashier_total_count;

	private int cashier_alipay_count;

	private int ali_record_count;

	private int cashier_aliautopay_count;

	private double cashier_member_sigle;

	private int cashier_bdpay_count;

	private double cashier_qqpay_fee;

	private int cashier_wxpay_count;

	private double cashier_card_fee;

	/**
	 * The casing differs: this field is bankcardFee while the matching count is bankcardcount, and
	 * the accessor names follow each field, so both spellings must be used as they stand.
	 */
	private double bankcardFee;

	private double cashier_alipay_fee;
	
	private double cashier_yipay_fee;
	
	/**
	 * Free text stored as received; the class neither builds nor reads it.
	 */
	private String print_str;
	
	private int yipay_count;
	
	private double cashier_yl_fee;
	
	private int cashier_wo_count;
	
	private double cashier_bdpay_fee;
	
	/**
	 * Held as an int, unlike the double recharge amount above, so a fractional value cannot be
	 * stored here.
	 */
	private int cashier_score_recharge;
	
	/**
	 * Kept separately from printlist, so it need not equal that list's size; nothing here ties the
	 * two together.
	 */
	private int printcount;

	public void setCashier_wxautopay_fee(double cashier_wxautopay_fee){
		this.cashier_wxautopay_fee = cashier_wxautopay_fee;
	}
	
	public double getCashier_wxautopay_fee(){
		return this.cashier_wxautopay_fee;
	}

	public void setRefund_cashier_fee(String refund_cashier_fee){
		this.refund_cashier_fee = refund_cashier_fee;
	}
	
	public String getRefund_cashier_fee(){
		return this.refund_cashier_fee;
	}
	public void setCashier_member_total(double cashier_member_total){
		this.cashier_member_total = cashier_member_total;
	}
		
	public double getCashier_member_total(){
			return this.cashier_member_total;
	}
	
	public void setWx_record_count(int wx_record_count){
		this.wx_record_count = wx_record_count;
	}

	public int getWx_record_count() {
		return wx_record_count;
	}

	public void setBankcardcount(int bankcardcount) {
		this.bankcardcount = bankcardcount;
	}

	public int getBankcardcount() {
		return this.bankcardcount;
	}

	public void setCashier_aliautopay_fee(double cashier_aliautopay_fee) {
		this.cashier_aliautopay_fee = cashier_aliautopay_fee;
	}

	public double getCashier_aliautopay_fee() {
		return this.cashier_aliautopay_fee;
	}

	public void setCashier_wxpay_fee(double cashier_wxpay_fee) {
		this.cashier_wxpay_fee = cashier_wxpay_fee;
	}

	public double getCashier_wxpay_fee() {
		return this.cashier_wxpay_fee;
	}

	public void setCashier_wxautopay_count(int cashier_wxautopay_count) {
		this.cashier_wxautopay_count = cashier_wxautopay_count;
	}

	public int getCashier_wxautopay_count() {
		return this.cashier_wxautopay_count;
	}

	public void setCashier_yl_count(int cashier_yl_count) {
		this.cashier_yl_count = cashier_yl_count;
	}

	public int getCashier_yl_count() {
		return this.cashier_yl_count;
	}

	public void setCashier_member_discount(double cashier_member_discount) {
		this.cashier_member_discount = cashier_member_discount;
	}

	public double getCashier_member_discount() {
		return this.cashier_member_discount;
	}

	public void setCashier_member_cancel(double cashier_member_cancel) {
		this.cashier_member_cancel = cashier_member_cancel;
	}

	public double getCashier_member_cancel() {
		return this.cashier_member_cancel;
	}

	public void setCashier_wo_fee(double cashier_wo_fee) {
		this.cashier_wo_fee = cashier_wo_fee;
	}

	public double getCashier_wo_fee() {
		return this.cashier_wo_fee;
	}

	public void setCashier_orderfee(double cashier_orderfee) {
		this.cashier_orderfee = cashier_orderfee;
	}

	public double getCashier_orderfee() {
		return this.cashier_orderfee;
	}

	/**
	 * Replacing the list swaps the reference as a whole; its items are not merged with any earlier
	 * list.
	 */
	public void setPrintlist(List<Printlist> printlist) {
		this.printlist = printlist;
	}

	public List<Printlist> getPrintlist() {
		return this.printlist;
	}

	public void setCashier_total_fee(double cashier_total_fee) {
		this.cashier_total_fee = cashier_total_fee;
	}

	public double getCashier_total_fee() {
		return this.cashier_total_fee;
	}

	public void setCashier_refund_fee(double cashier_refund_fee) {
		this.cashier_refund_fee = cashier_refund_fee;
	}

	public double getCashier_refund_fee() {
		return this.cashier_refund_fee;
	}

	public void setCashier_card_recharge(double cashier_card_recharge) {
		this.cashier_card_recharge = cashier_card_recharge;
	}

	public double getCashier_card_recharge() {
		return this.cashier_card_recharge;
	}

	public void setCashier_qqpay_count(int cashier_qqpay_count) {
		this.cashier_qqpay_count = cashier_qqpay_count;
	}

	public int getCashier_qqpay_count() {
		return this.cashier_qqpay_count;
	}

	public void setCashier_total_count(int cashier_total_count) {
		this.cashier_total_count = cashier_total_count;
	}

	public int getCashier_total_count() {
		return this.cashier_total_count;
	}

	public void setCashier_alipay_count(int cashier_alipay_count) {
		this.cashier_alipay_count = cashier_alipay_count;
	}

	public int getCashier_alipay_count() {
		return this.cashier_alipay_count;
	}

	public void setAli_record_count(int ali_record_count) {
		this.ali_record_count = ali_record_count;
	}

	public int getAli_record_count() {
		return this.ali_record_count;
	}

	public void setCashier_aliautopay_count(int cashier_aliautopay_count) {
		this.cashier_aliautopay_count = cashier_aliautopay_count;
	}

	public int getCashier_aliautopay_count() {
		return this.cashier_aliautopay_count;
	}

	public void setCashier_member_sigle(double cashier_member_sigle) {
		this.cashier_member_sigle = cashier_member_sigle;
	}

	public double getCashier_member_sigle() {
		return this.cashier_member_sigle;
	}

	public void setCashier_bdpay_count(int cashier_bdpay_count) {
		this.cashier_bdpay_count = cashier_bdpay_count;
	}

	public int getCashier_bdpay_count() {
		return this.cashier_bdpay_count;
	}

	public void setCashier_qqpay_fee(double cashier_qqpay_fee) {
		this.cashier_qqpay_fee = cashier_qqpay_fee;
	}

	public double getCashier_qqpay_fee() {
		return this.cashier_qqpay_fee;
	}

	public void setCashier_wxpay_count(int cashier_wxpay_count) {
		this.cashier_wxpay_count = cashier_wxpay_count;
	}

	public int getCashier_wxpay_count() {
		return this.cashier_wxpay_count;
	}

	public void setCashier_card_fee(double cashier_card_fee) {
		this.cashier_card_fee = cashier_card_fee;
	}

	public double getCashier_card_fee() {
		return this.cashier_card_fee;
	}

	public void setBankcardFee(double bankcardFee) {
		this.bankcardFee = bankcardFee;
	}

	public double getBankcardFee() {
		return this.bankcardFee;
	}

	public void setCashier_alipay_fee(double cashier_alipay_fee) {
		this.cashier_alipay_fee = cashier_alipay_fee;
	}

	public double getCashier_alipay_fee() {
		return this.cashier_alipay_fee;
	}
	
	public void setCashier_yipay_fee(double cashier_yipay_fee) {
		this.cashier_yipay_fee = cashier_yipay_fee;
	}

	public double getCashier_yipay_fee() {
		return this.cashier_yipay_fee;
	}
	
	public void setPrint_str(String print_str){
		this.print_str = print_str;
	}
	
	public String getPrint_str(){
		return this.print_str;
	}
	
	/**
	 * Pairs by name with the cashier_yipay_fee amount, but nothing here links the two values.
	 */
	public void setYipay_count(int yipay_count){
		this.yipay_count = yipay_count;
	}
	
	public int getYipay_count(){
		return this.yipay_count;
	}
	
	//银联刷卡
	public void setCashier_yl_fee(double cashier_yl_fee){
		this.cashier_yl_fee = cashier_yl_fee;
	}
	
	public double getCashier_yl_fee(){
		return this.cashier_yl_fee;
	}
	
	public void setCashier_wo_count(int cashier_wo_count){
		this.cashier_wo_count = cashier_wo_count;
	}
	
	public int getCashier_wo_count(){
		return this.cashier_wo_count;
	}
	
	public void setCashier_bdpay_fee(double cashier_bdpay_fee){
		this.cashier_bdpay_fee = cashier_bdpay_fee;
	}
	
	public double getCashier_bdpay_fee(){
		return this.cashier_bdpay_fee;
	}
	
	public void setCashier_score_recharge(int cashier_score_recharge){
		this.cashier_score_recharge = cashier_score_recharge;
	}
	
	public int getCashier_score_recharge(){
		return this.cashier_score_recharge;
	}
	
	public void setPrintcount(int printcount){
		this.printcount = printcount;
	}
	
	public int getPrintcount(){
		return this.printcount;
	}
	/**
	 * Non-static inner class, so each entry needs an enclosing DailyListingResult; built alone it
	 * takes the form outer.new Printlist().
	 */
	public class Printlist {
		/**
		 * Primitive double, so an entry without an amount reads as 0.0; the other four fields are
		 * text and stay null.
		 */
		private double total_fee;

		private String out_trans_no;

		private String trace_num;

		/**
		 * Held as plain text, so any ordering or range check on it must parse it first; this class
		 * does none.
		 */
		private String trans_begin;
		
		private String trans_type;
		
		public void setTrans_begin(String trans_begin) {
			this.trans_begin = trans_begin;
		}

		public String getTrans_begin() {
			return this.trans_begin;
		}

		public void setTotal_fee(double total_fee) {
			this.total_fee = total_fee;
		}

		public double getTotal_fee() {
			return this.total_fee;
		}

		/**
		 * Identifiers in each entry are text, so leading zeros survive and no numeric limit
		 * applies.
		 */
		public void setOut_trans_no(String out_trans_no) {
			this.out_trans_no = out_trans_no;
		}

		public String getOut_trans_no() {
			return this.out_trans_no;
		}

		public void setTrace_num(String trace_num) {
			this.trace_num = trace_num;
		}

		public String getTrace_num() {
			return this.trace_num;
		}
		
		/**
		 * The entry type is free text; nothing here restricts it to a set of values.
		 */
		public void setTrans_type(String trans_type) {
			this.trans_type = trans_type;
		}
		
		public String getTrans_type() {
			return this.trans_type;
		}

	}
}
