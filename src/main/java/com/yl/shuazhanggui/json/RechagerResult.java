/*
 * Holds the list of records Gson decodes from the lists array; each record's public fields take
 * the keys named in their annotations, and the getters return them unchanged.
 */
package com.yl.shuazhanggui.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechagerResult extends Result {

	/**
	 * The "lists" array fills fields, which stays null when the key is absent. All values,
	 * including price, expense and paid, stay text; parse them before arithmetic.
	 */
	@SerializedName("lists")
	public List<RechagerFields> fields;

	public List<RechagerFields> getLists() {
		return fields;
	}

	/**
	 * Non-static inner class, so each record needs an enclosing result instance; creating one
	 * outside a RechagerResult takes an outer object first.
	 */
	public class RechagerFields {

		@SerializedName("cat")
		public String cat;

		@SerializedName("createtime")
		public String createtime;

		@SerializedName("expense")
		public String expense;

		@SerializedName("module")
		public String module;

		@SerializedName("number")
		public String number;

		@SerializedName("orderid")
		public String orderid;

		@SerializedName("ordername")
		public String ordername;

		@SerializedName("paid")
		public String paid;

		@SerializedName("paytime")
		public String paytime;

		@SerializedName("paytype")
		public String paytype;

		@SerializedName("price")
		public String price;

		@SerializedName("score")
		public String score;
		
		/**
		 * time, createtime and paytime are separate raw strings filled independently; nothing here
		 * orders or checks them against each other.
		 */
		@SerializedName("time")
		public String time;

		public String getCat() {
			return cat;
		}

		public String getCreatetime() {
			return createtime;
		}

		public String getNumber() {
			return number;
		}

		public String getPaid() {
			return paid;
		}

		public String getPrice() {
			return price;
		}

		public String getScore() {
			return score;
		}

		public String getTime() {
			return time;
		}

	}
}
