/*
 * Holds a count plus a list of entries, each with an order id, prices, scores, a creation time and
 * a cashier number. The count and the list are set independently, and every entry field is a
 * string behind a getter and setter pair.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class WeChatCardListResult extends Result{
	/**
	 * Defaults to 0 and is never derived from lists, so it can differ from lists.size(); for
	 * example, a count of 40 with a list of 20 items is stored unchanged.
	 */
	private int record_count;
	private List<Lists> lists;

	public void setRecord_count(int record_count) {
		this.record_count = record_count;
	}

	public int getRecord_count() {
		return this.record_count;
	}

	public void setLists(List<Lists> lists) {
		this.lists = lists;
	}

	public List<Lists> getLists() {
		return this.lists;
	}


	/**
	 * Inner (non-static) class, so creating one with new needs an enclosing WeChatCardListResult
	 * instance.
	 */
	public class Lists {
		/**
		 * Prices, money and scores are strings; for example, "5" + "3" yields "53", so parse them
		 * before any arithmetic.
		 */
		private String orderid, datatype, paid, score, cat, code, price,
				scoremoney, createtime, payprice, scoreadd, money,
				rechargeprice, cashierNum;

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}

		public String getOrderid() {
			return this.orderid;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getCode() {
			return this.code;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public String getCreatetime() {
			return this.createtime;
		}

		/**
		 * The parameter name differs from the field name; the value is stored in cashierNum and
		 * read back by getCashierNum.
		 */
		public void setCashierNum(String cashier_num) {
			this.cashierNum = cashier_num;
		}

		public String getCashierNum() {
			return this.cashierNum;
		}

		public void setCat(String cat) {
			this.cat = cat;
		}

		public String getCat() {
			return this.cat;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getMoney() {
			return this.money;
		}

		public void setPayprice(String payprice) {
			this.payprice = payprice;
		}

		public String getPayprice() {
			return this.payprice;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getScore() {
			return this.score;
		}

		public void setScoremoney(String scoremoney) {
			this.scoremoney = scoremoney;
		}

		public String getScoremoney() {
			return this.scoremoney;
		}

		public void setPaid(String paid) {
			this.paid = paid;
		}

		public String getPaid() {
			return this.paid;
		}

		public void setDatatype(String datatype) {
			this.datatype = datatype;
		}

		public String getDatatype() {
			return this.datatype;
		}

		public void setScoreadd(String scoreadd) {
			this.scoreadd = scoreadd;
		}

		public String getScoreadd() {
			return this.scoreadd;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPrice() {
			return this.price;
		}

		public void setRechargeprice(String rechargeprice) {
			this.rechargeprice = rechargeprice;
		}

		public String getRechargeprice() {
			return this.rechargeprice;
		}

	}
}
