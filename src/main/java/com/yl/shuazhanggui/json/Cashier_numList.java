/*
 * Models a response holding two lists of the same nested record type, one under merchant and one
 * under cashiers. The outer class does not extend Result; only each record does. A record carries
 * identity, session, channel, status and display fields, a further nested type with five integer
 * flags, and two fields that keep raw fastjson trees instead of typed values. Every member is a
 * plain accessor that stores and returns references without checks or copies.
 */
package com.yl.shuazhanggui.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Cashier_numList {

	/**
	 * Null until set; the setter keeps the caller's list reference, so later changes to that list
	 * show through the getter.
	 */
	private List<LoginResult> merchant;
	
	private List<LoginResult> cashiers;

	public void setMerchant(List<LoginResult> merchant){
		this.merchant = merchant;
	}
	
	public List<LoginResult> getMerchant(){
		return this.merchant;
	}
	public void setCashiers(List<LoginResult> cashiers){
		this.cashiers = cashiers;
	}
	
	public List<LoginResult> getCashiers(){
		return this.cashiers;
	}
	/**
	 * Declared as a non-static inner class, so every instance is bound to an enclosing
	 * Cashier_numList, and one built directly needs the form outer.new LoginResult().
	 */
	public class LoginResult extends Result {
		private String id;

		private String parentid;

		private String cashier_num;

		private String cashier_name;

		/**
		 * Held as plain text like the other string fields; the accessors neither trim nor validate
		 * it.
		 */
		private String token;

		private String print_status;

		private String merchant_num;

		private String serial_no;

		/**
		 * Kept as a raw JSONObject rather than mapped into typed fields, so readers must look keys
		 * up themselves; the getter hands back the very object stored, so edits through it change
		 * this record.
		 */
		private JSONObject index_pay_channel;
		
		/**
		 * Same raw handling as the object above, but as an array; it is null when never set, so
		 * readers must check before iterating.
		 */
		private JSONArray have_pay_channel;
		
		public JSONArray getHave_pay_channel() {
			return have_pay_channel;
		}

		public void setHave_pay_channel(JSONArray have_pay_channel) {
			this.have_pay_channel = have_pay_channel;
		}

		public JSONObject getIndex_pay_channel() {
			return index_pay_channel;
		}

		public void setIndex_pay_channel(JSONObject index_pay_channel) {
			this.index_pay_channel = index_pay_channel;
		}

		/**
		 * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0;
		 * the same holds for the refund field below.
		 */
		private int user_level;
		
		private int is_refund_auth;
		
		private String open_jukecrm;
		
		private String company_name;
		
		private String is_admin;
		
		private String merchant_img;
		
		private String merchant_key;
		
		private String merchant_name;
		
		/**
		 * Null until set; the nested flags are only reachable through this reference, so callers
		 * reading them must handle null.
		 */
		private Open_state open_state;
		
		/**
		 * Inner class of an inner class, so an instance needs an enclosing LoginResult, which in
		 * turn needs a Cashier_numList.
		 */
		public class Open_state{
			/**
			 * Each of the five flags is a primitive int that is 0 when never set; the class
			 * attaches no meaning to any value.
			 */
			private int baidu;
			
			private int alipay;
			
			private int qq;
			
			private int weixin;
			
			private int yizhifu;
			
			public void setAlipay(int alipay){
				this.alipay = alipay;
			}
			
			public int getAlipay(){
				return this.alipay;
			}
			
			public void setWeixin(int weixin){
				this.weixin = weixin;
			}
			
			public int getWeixin(){
				return this.weixin;
			}
			public void setBaidu(int baidu) {
				this.baidu = baidu;
			}
			
			public int getBaidu() {
				return this.baidu;
			}
			
			public void setYizhifu(int yizhifu) {
				this.yizhifu = yizhifu;
			}
			
			public int getYizhifu() {
				return this.yizhifu;
			}

			public void setQq(int qq) {
				this.qq = qq;
			}
			
			public int getQq() {
				return this.qq;
			}

		}

		/**
		 * This and the fields below are held as text with no range or format check; any value,
		 * empty string or null is kept as given.
		 */
		private String mstatus;
		
		private String checkstandcard;

		private String checkstandmember;

		private String checkstandorder;
		
		private String status;

		private String brandid;
		
		private String checkstandsend;
		
		private String checkstandsendali;
		
		private String checkstandsendname;
		
		private String checkstandsendaliname;		
		
		
		public String getCashier_name() {
			return cashier_name;
		}

		public void setCashier_name(String cashier_name) {
			this.cashier_name = cashier_name;
		}

		public String getPrint_status() {
			return print_status;
		}

		public void setPrint_status(String print_status) {
			this.print_status = print_status;
		}

		public String getMerchant_key() {
			return merchant_key;
		}

		public void setMerchant_key(String merchant_key) {
			this.merchant_key = merchant_key;
		}

		public void setId(String id){
			this.id = id;
		}
		
		public String getId(){
			return this.id;
		}

		public void setSerial_no(String serial_no){
			this.serial_no = serial_no;
		}
		
		public String getSerial_no(){
			return this.serial_no;
		}

		public void setCashier_num(String cashier_num){
			this.cashier_num = cashier_num;
		}
		
		public String getCashier_num(){
			return this.cashier_num;
		}
		public void setCompany_name(String company_name){
			this.company_name = company_name;
		}
		
		public String getCompany_name(){
			return this.company_name;
		}
		public void setOpen_jukecrm(String open_jukecrm) {
			this.open_jukecrm = open_jukecrm;
		}

		public String getOpen_jukecrm() {
			return this.open_jukecrm;
		}
		
		public void setParentid(String parentid){
			this.parentid = parentid;
		}
		
		public String getParentid(){
			return this.parentid;
		}

		public void setIs_admin(String is_admin) {
			this.is_admin = is_admin;
		}

		public String getIs_admin() {
			return this.is_admin;
		}	
		
		public void setMstatus(String mstatus) {
			this.mstatus = mstatus;
		}
		
		public String getMstatus() {
			return this.mstatus;
		}
		
		
		public void setMerchant_name(String merchant_name){
			this.merchant_name = merchant_name;
		}
		
		public String getMerchant_name(){
			return this.merchant_name;
		}

		public void setMerchant_num(String merchant_num){
			this.merchant_num = merchant_num;
		}
		
		public String getMerchant_num(){
			return this.merchant_num;
		}

		public void setMerchant_img(String merchant_img){
			this.merchant_img = merchant_img;
		}
		
		public String getMerchant_img(){
			return this.merchant_img;
		}
		
		public void setToken(String token) {
			this.token = token;
		}

		public String getToken() {
			return this.token;
		}

		public void setUser_level(int user_level) {
			this.user_level = user_level;
		}

		public int getUser_level() {
			return this.user_level;
		}
		public int getIs_refund_auth() {
			return is_refund_auth;
		}

		public void setIs_refund_auth(int is_refund_auth) {
			this.is_refund_auth = is_refund_auth;
		}
	

		public void setCheckstandsend(String checkstandsend) {
			this.checkstandsend = checkstandsend;
		}
		
		public String getCheckstandsend() {
			return this.checkstandsend;
		}
		

		public void setCheckstandsendali(String checkstandsendali) {
			this.checkstandsendali = checkstandsendali;
		}
		
		public String getCheckstandsendali() {
			return this.checkstandsendali;
		}
		
		public void setCheckstandsendname(String checkstandsendname) {
			this.checkstandsendname = checkstandsendname;
		}
		
		public String getCheckstandsendname() {
			return this.checkstandsendname;
		}
		
		public void setCheckstandsendaliname(String checkstandsendaliname) {
			this.checkstandsendaliname = checkstandsendaliname;
		}
		
		public String getCheckstandsendaliname() {
			return this.checkstandsendaliname;
		}
		
		/**
		 * Replaces the whole nested flag object by reference; the getter returns that same object,
		 * so setting a flag through it alters this record.
		 */
		public void setOpen_state(Open_state open_state) {
			this.open_state = open_state;
		}

		public Open_state getOpen_state() {
			return open_state;
		}
		
		public void setStatus(String status){
			this.status = status;
		}
		
		public String getStatus(){
			return this.status;
		}

		public void setBrandid(String brandid){
			this.brandid = brandid;
		}
		
		public String getBrandid(){
			return this.brandid;
		}
		
		public void setCheckstandcard(String checkstandcard) {
			this.checkstandcard = checkstandcard;
		}

		public String getCheckstandcard() {
			return this.checkstandcard;
		}

		public void setCheckstandmember(String checkstandmember) {
			this.checkstandmember = checkstandmember;
		}

		public String getCheckstandmember() {
			return this.checkstandmember;
		}

		public void setCheckstandorder(String checkstandorder) {
			this.checkstandorder = checkstandorder;
		}
		
		public String getCheckstandorder() {
			return this.checkstandorder;
		}



	}
}
