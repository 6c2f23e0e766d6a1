/*
 * Holds a list of JuBaoCustomerListData rows, each with five string fields, and a record_count
 * string alongside.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class JuBaoCustomerListResult extends Result {

private List<JuBaoCustomerListData> lists;

/**
 * record_count is set separately from lists and is not computed from it, so it may differ from
 * lists.size(); use the list itself when iterating.
 */
private String record_count;

public void setLists(List<JuBaoCustomerListData> lists) {
	this.lists = lists;
}
public List<JuBaoCustomerListData> getLists() {
	return lists;
}
	public void setRecord_count(String record_count) {
		this.record_count = record_count;
	}
	public String getRecord_count() {
		return record_count;
	}

	/**
	 * Non-static inner class in which every field is a raw string, so total_fee needs parsing
	 * before arithmetic and trans_begin before any time comparison.
	 */
	public class JuBaoCustomerListData{
		private String type;
		private String total_fee;
		private String trans_begin;
		private String trans_card_num;
		private String trans_type;
		public void setType(String type) {
			this.type = type;
		}
		public String getType() {
			return type;
		}
		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}
		public String getTotal_fee() {
			return total_fee;
		}
		public void setTrans_begin(String trans_begin) {
			this.trans_begin = trans_begin;
		}
		public String getTrans_begin() {
			return trans_begin;
		}
		public void setTrans_card_num(String trans_card_num) {
			this.trans_card_num = trans_card_num;
		}
		public String getTrans_card_num() {
			return trans_card_num;
		}
		public void setTrans_type(String trans_type) {
			this.trans_type = trans_type;
		}
		public String getTrans_type() {
			return trans_type;
		}
	}

}
