/*
 * Gathers two lists of account records, merchants and cashiers, both typed by the nested
 * LoginResult. Gson fills merchants from the JSON key merchant and cashiers from cashiers. Each
 * LoginResult carries identity strings, an int user_level and an Open_state block of five int
 * channel values.
 */
package com.solrobex.shoudanbao.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cashier_numList {

	/**
	 * The key is singular while the field is plural; renaming the field is harmless because the
	 * annotation, not the field name, picks the key.
	 */
	@SerializedName("merchant")
	public List<LoginResult> merchants;
	@SerializedName("cashiers")
	public List<LoginResult> cashiers;

	/**
	 * Non-static inner class, so creating one directly needs a Cashier_numList instance, as in
	 * list.new LoginResult().
	 */
	public class LoginResult extends Result {
		private String cashier_num;
		private String merchant_name;
		private String parentid;
		private String token;
		private String open_jukecrm;
		private String merchant_num;
		private String merchant_img;
		private int user_level;
		private Open_state open_state;
		/**
		 * checkstandsend, checkstandsendname, checkstandsendali and checkstandsendaliname have no
		 * accessors, so they can be reached only by reflection or from code inside
		 * Cashier_numList.
		 */
		private String checkstandsend;
		private String checkstandsendname;
		private int checkstandsendali;
		private String checkstandsendaliname;

		public void setCashier_num(String cashier_num) {
			this.cashier_num = cashier_num;
		}

		public String getCashier_num() {
			return cashier_num;
		}

		public void setMerchant_name(String merchant_name) {
			this.merchant_name = merchant_name;
		}

		public String getMerchant_name() {
			return merchant_name;
		}

		public void setParentid(String parentid) {
			this.parentid = parentid;
		}

		public String getParentid() {
			return parentid;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getToken() {
			return token;
		}

		public void setOpen_jukecrm(String open_jukecrm) {
			this.open_jukecrm = open_jukecrm;
		}

		public String getOpen_jukecrm() {
			return open_jukecrm;
		}

		public void setMerchant_num(String merchant_num) {
			this.merchant_num = merchant_num;
		}

		public String getMerchant_num() {
			return merchant_num;
		}

		public void setMerchant_img(String merchant_img) {
			this.merchant_img = merchant_img;
		}

		public String getMerchant_img() {
			return merchant_img;
		}

		public void setUser_level(int user_level) {
			this.user_level = user_level;
		}

		public int getUser_level() {
			return user_level;
		}

		public void setOpen_state(Open_state open_state) {
			this.open_state = open_state;
		}

		public Open_state getOpen_state() {
			return open_state;
		}

		/**
		 * Each of the five channels is a plain int with no range check; a value that is never set
		 * stays 0, the same as an explicit 0.
		 */
		public class Open_state {

			private int weixin;
			private int baidu;
			private int yizhifu;
			private int qq;
			private int alipay;

			public void setAlipay(int alipay) {
				this.alipay = alipay;
			}

			public int getAlipay() {
				return alipay;
			}

			public void setWeixin(int weixin) {
				this.weixin = weixin;
			}

			public int getWeixin() {
				return weixin;
			}

			public void setBaidu(int baidu) {
				this.baidu = baidu;
			}

			public int getBaidu() {
				return baidu;
			}

			public void setYizhifu(int yizhifu) {
				this.yizhifu = yizhifu;
			}

			public int getYizhifu() {
				return yizhifu;
			}

			public void setQq(int qq) {
				this.qq = qq;
			}

			public int getQq() {
				return qq;
			}

		}

	}

}
