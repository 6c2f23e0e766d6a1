/*
 * Holds a coded response carrying a message and a Data block of five indexed slots, numbered 0 to
 * 4. Each slot pairs a string with two doubles that share its index, such as month2 with month_2_2
 * and month_2_3. Getters and setters only store and return values, and nothing here checks,
 * converts or rounds them.
 */
package com.solrobex.shoudanbao.json;

public class AfterBuyingRateResult extends CodeResult {

	private String msg;
	/**
	 * Null until setData is called or a mapper fills it, so readers must check it before reaching
	 * any slot.
	 */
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
	 * Non-static inner class, so building one in code needs an enclosing instance, as in
	 * result.new Data(). The Data keeps that enclosing instance even when it is passed to another
	 * result's setData.
	 */
	public class Data {
		/**
		 * The five string slots have no format check, and whatever text is set is returned
		 * unchanged.
		 */
		private String month0;
		private String month1;
		private String month2;
		private String month3;
		private String month4;
		/**
		 * Price slots keep raw doubles, so a value such as 12.345 stays unrounded here; the
		 * two-decimal form has to be produced where it is shown.
		 */
		private double month_0_2;// 客单价单位:元保留两位小数
		/**
		 * Counts are stored as doubles, so 7 arrives as 7.0 and must be cast or formatted before
		 * it is shown as a whole number.
		 */
		private double month_0_3;// 销售单笔数
		private double month_1_2;// 客单价单位:元保留两位小数
		private double month_1_3;// 销售单笔数
		private double month_2_2;// 客单价单位:元保留两位小数
		private double month_2_3;// 销售单笔数
		private double month_3_2;// 客单价单位:元保留两位小数
		private double month_3_3;// 销售单笔数
		private double month_4_2;// 客单价单位:元保留两位小数
		private double month_4_3;// 销售单笔数

		public void setMonth0(String month0) {
			this.month0 = month0;
		}

		public String getMonth0() {
			return month0;
		}

		public void setMonth1(String month1) {
			this.month1 = month1;
		}

		public String getMonth1() {
			return month1;
		}

		public void setMonth2(String month2) {
			this.month2 = month2;
		}

		public String getMonth2() {
			return month2;
		}

		public void setMonth3(String month3) {
			this.month3 = month3;
		}

		public String getMonth3() {
			return month3;
		}

		public void setMonth4(String month4) {
			this.month4 = month4;
		}

		public String getMonth4() {
			return month4;
		}

		public void setMonth_0_2(double month_0_2) {
			this.month_0_2 = month_0_2;
		}

		public double getMonth_0_2() {
			return month_0_2;
		}

		public void setMonth_0_3(double month_0_3) {
			this.month_0_3 = month_0_3;
		}

		public double getMonth_0_3() {
			return month_0_3;
		}

		public void setMonth_1_2(double month_1_2) {
			this.month_1_2 = month_1_2;
		}

		public double getMonth_1_2() {
			return month_1_2;
		}

		public void setMonth_1_3(double month_1_3) {
			this.month_1_3 = month_1_3;
		}

		public double getMonth_1_3() {
			return month_1_3;
		}

		public void setMonth_2_2(double month_2_2) {
			this.month_2_2 = month_2_2;
		}

		public double getMonth_2_2() {
			return month_2_2;
		}

		public void setMonth_2_3(double month_2_3) {
			this.month_2_3 = month_2_3;
		}

		public double getMonth_2_3() {
			return month_2_3;
		}

		public void setMonth_3_2(double month_3_2) {
			this.month_3_2 = month_3_2;
		}

		public double getMonth_3_2() {
			return month_3_2;
		}

		public void setMonth_3_3(double month_3_3) {
			this.month_3_3 = month_3_3;
		}

		public double getMonth_3_3() {
			return month_3_3;
		}

		public void setMonth_4_2(double month_4_2) {
			this.month_4_2 = month_4_2;
		}

		public double getMonth_4_2() {
			return month_4_2;
		}

		public void setMonth_4_3(double month_4_3) {
			this.month_4_3 = month_4_3;
		}

		public double getMonth_4_3() {
			return month_4_3;
		}

	}

}
