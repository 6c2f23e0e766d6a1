/*
 * Carries a coded response whose data field is a list of LatestWeek rows. Each row holds a day
 * label with an amount and a count, all as strings.
 */
package com.solrobex.shoudanbao.json;

import java.util.List;

public class LatestWeekTradingResult extends CodeResult {

	private List<LatestWeek> data;

	public void setLatestWeek(List<LatestWeek> data) {
		this.data = data;
	}

	public List<LatestWeek> getLatestWeek() {
		return data;
	}

	public class LatestWeek {
		
		private String day;
		/**
		 * Stored as text in fen, so "12345" reads as 123.45 yuan only after parsing and dividing
		 * by 100.
		 */
		private String total_fee;// 充值/消费金额(单位:分)
		private String total_count;// 充值/消费笔数
		
		public void setDay(String day) {
			this.day = day;
		}
		public String getDay() {
			return day;
		}
		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}
		public String getTotal_fee() {
			return total_fee;
		}
		public void setTotal_count(String total_count) {
			this.total_count = total_count;
		}
		public String getTotal_count() {
			return total_count;
		}
		
	}

}
