/*
 * Carries a coded response whose data field is a list of rows, each with an int month, a day
 * string, and total_fee and total_count strings.
 */
package com.solrobex.shoudanbao.json;

import java.util.List;

public class MonthTotalResult extends CodeResult {

	/**
	 * Inside this class, Result means the nested class below, which shadows any other type named
	 * Result, so an outer Result here needs its full name.
	 */
	private List<Result> data;

	public void setResult(List<Result> data) {
		this.data = data;
	}

	public List<Result> getResult() {
		return data;
	}

	public class Result {

		private int month;
		private String day;
		private String total_fee;
		private String total_count;

		public void setMonth(int month) {
			this.month = month;
		}
		public int getMonth() {
			return month;
		}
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
