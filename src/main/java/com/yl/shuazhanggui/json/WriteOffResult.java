/*
 * Holds a list of write-off records together with a record count, extending Result. Each
 * WriteOffRecords entry carries one record's code, serial number, account and channel ids, product
 * name, status, type and times, all as Strings. Values are set and read only through plain getters
 * and setters with no checks, so any field that is never set stays null. WriteOffRecords is a
 * non-static inner class and needs an enclosing WriteOffResult instance to be constructed.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class WriteOffResult extends Result{
	
	
	/**
	 * A String, not a number, so comparing it with lists.size() needs Integer.parseInt first;
	 * nothing here ties the two together, so they may differ.
	 */
	private String record_count;
	/**
	 * Null until setLists; the list reference is stored as given, without a copy.
	 */
	private List<WriteOffRecords> lists;
	public void setRecord_count(String record_count) {
		this.record_count = record_count;
	}
	public String getRecord_count() {
		return record_count;
	}
	public void setLists(List<WriteOffRecords> lists) {
		this.lists = lists;
	}
	public List<WriteOffRecords> getLists() {
		return lists;
	}
	/**
	 * Non-static inner class, so new instances need an enclosing WriteOffResult, as in result.new
	 * WriteOffRecords().
	 */
	public class WriteOffRecords{
		private String id;
		private String token;
		private String ackcode;   //核销码
		private String serialnumber;  //序列号
		private String openid;     //微信openid
		private String channelid;
		private String filmname;   //商品名称
		private String passid;
		private String alipassid;  //支付宝单号
		private String status;
		private String time;   //核销时间
		private String tplid;
		/**
		 * Kept separately from time; both are raw Strings with no parsing, so sorting records by
		 * either one compares text, not instants.
		 */
		private String ackcodetime;
		private String type;
		private String cashier_num;
		private String alipasstype;
		private String alipasstypeinfo;
		
		/**
		 * Each accessor below stores or returns its field unchanged, with no trimming or
		 * validation.
		 */
		public void setId(String id) {
			this.id = id;
		}
		public String getId() {
			return id;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public String getToken() {
			return token;
		}
		public void setOpenid(String openid) {
			this.openid = openid;
		}
		public String getOpenid() {
			return openid;
		}
		public void setAckcode(String ackcode) {
			this.ackcode = ackcode;
		}
		public String getAckcode() {
			return ackcode;
		}
		public void setSerialnumber(String serialnumber) {
			this.serialnumber = serialnumber;
		}
		public String getSerialnumber() {
			return serialnumber;
		}
		public void setChannelid(String channelid) {
			this.channelid = channelid;
		}
		public String getChannelid() {
			return channelid;
		}
		public void setPassid(String passid) {
			this.passid = passid;
		}
		public String getPassid() {
			return passid;
		}
		public void setAlipassid(String alipassid) {
			this.alipassid = alipassid;
		}
		public String getAlipassid() {
			return alipassid;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getStatus() {
			return status;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getTime() {
			return time;
		}
		public void setTplid(String tplid) {
			this.tplid = tplid;
		}
		public String getTplid() {
			return tplid;
		}
		public void setFilmname(String filmname) {
			this.filmname = filmname;
		}
		public String getFilmname() {
			return filmname;
		}
		public void setAckcodetime(String ackcodetime) {
			this.ackcodetime = ackcodetime;
		}
		public String getAckcodetime() {
			return ackcodetime;
		}
		public void setCashier_num(String cashier_num) {
			this.cashier_num = cashier_num;
		}
		public String getCashier_num() {
			return cashier_num;
		}
		public void setAlipasstype(String alipasstype) {
			this.alipasstype = alipasstype;
		}
		public String getAlipasstype() {
			return alipasstype;
		}
		public void setAlipasstypeinfo(String alipasstypeinfo) {
			this.alipasstypeinfo = alipasstypeinfo;
		}
		public String getAlipasstypeinfo() {
			return alipasstypeinfo;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getType() {
			return type;
		}
		
	}
}
