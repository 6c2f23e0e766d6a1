/*
 * Holds a result that carries a msg string and a Data block on top of whatever CodeResult holds.
 * Its setters and getters store and return the given references unchanged. Each statistic in Data
 * is kept as a String, so any arithmetic on these values needs a parse first.
 */
package com.solrobex.shoudanbao.json;

public class OtherStatisticsResult extends CodeResult{

	private String msg;
	private Data data;
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	
	
	public void setData(Data data) {
		this.data = data;
	}
	public Data getData() {
		return data;
	}



	/**
	 * Data is a non-static inner class, so each instance is tied to an enclosing
	 * OtherStatisticsResult, and code outside it must create one with result.new Data().
	 */
	public class Data{
		
		private String cashier_card_fee;
		
		private String cashier_card_recharge;
		
		private String cashier_score_recharge;
		
		private String alipay_card_fee;
		
		private String wx_card_fee;
		
		/**
		 * Stored as text like the other values, so compare it only after parsing: as strings, "10"
		 * sorts before "9".
		 */
		private String group_count;


		public void setCashier_card_fee(String cashier_card_fee) {
			this.cashier_card_fee = cashier_card_fee;
		}

		public String getCashier_card_fee() {
			return cashier_card_fee;
		}

		
		public void setCashier_card_recharge(String cashier_card_recharge) {
			this.cashier_card_recharge = cashier_card_recharge;
		}

		public String getCashier_card_recharge() {
			return cashier_card_recharge;
		}

		
		public void setCashier_score_recharge(String cashier_score_recharge) {
			this.cashier_score_recharge = cashier_score_recharge;
		}

		public String getCashier_score_recharge() {
			return cashier_score_recharge;
		}

		
		public void setAlipay_card_fee(String alipay_card_fee) {
			this.alipay_card_fee = alipay_card_fee;
		}

		public String getAlipay_card_fee() {
			return alipay_card_fee;
		}

		
		public void setWx_card_fee(String wx_card_fee) {
			this.wx_card_fee = wx_card_fee;
		}

		public String getWx_card_fee() {
			return wx_card_fee;
		}

		
		public void setGroup_count(String group_count) {
			this.group_count = group_count;
		}

		public String getGroup_count() {
			return group_count;
		}
		
		
		
		
		
	}
	
	
	
	
}
