/*
 * Holds one page of transaction history: a list of entries, a currency and a flag saying whether
 * more pages follow. All values are strings behind getters and setters, and paging decisions are
 * left to the callers that read HasNextPage.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class TurnOutRecordResult extends Result{
	/**
	 * HasNextPage is a String, not a boolean, so callers test its text; a null value means it was
	 * never set.
	 */
	private String HasNextPage,Currency;
	/**
	 * Field and element type share the name TransHisList; in an expression inside this class the
	 * bare name resolves to the field.
	 */
	private List<TransHisList> TransHisList;

	public void setTransHisList(List<TransHisList> TransHisList) {
		this.TransHisList = TransHisList;
	}

	public List<TransHisList> getTransHisList() {
		return this.TransHisList;
	}

	public void setCurrency(String Currency) {
		this.Currency = Currency;
	}

	public String getCurrency() {
		return this.Currency;
	}

	public void setHasNextPage(String HasNextPage) {
		this.HasNextPage = HasNextPage;
	}

	public String getHasNextPage() {
		return this.HasNextPage;
	}


	/**
	 * Inner (non-static) class: building one with new requires an enclosing TurnOutRecordResult,
	 * as in outer.new TransHisList().
	 */
	public class TransHisList {
		/**
		 * Amounts and dates stay as the text stored; parse them before doing arithmetic or
		 * ordering by time.
		 */
		private String bussSeqNo, amount, stmtNumber, date, memo,
				status, transType, itemName, doneDate;

		public void setDate(String date) {
			this.date = date;
		}

		public String getDate() {
			return this.date;
		}

		public void setStmtNumber(String stmtNumber) {
			this.stmtNumber = stmtNumber;
		}

		public String getStmtNumber() {
			return this.stmtNumber;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getAmount() {
			return this.amount;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public String getItemName() {
			return this.itemName;
		}

		public void setTransType(String transType) {
			this.transType = transType;
		}

		public String getTransType() {
			return this.transType;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public String getMemo() {
			return this.memo;
		}

		public void setBussSeqNo(String bussSeqNo) {
			this.bussSeqNo = bussSeqNo;
		}

		public String getBussSeqNo() {
			return this.bussSeqNo;
		}

		public void setDoneDate(String doneDate) {
			this.doneDate = doneDate;
		}

		public String getDoneDate() {
			return this.doneDate;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return this.status;
		}

	}
}
