/*
 * Holds the details of a single transaction: status, amount, type, failure reason, several dates
 * and a sequence number, plus a nested memo with two counterpart values. Each value is plain text
 * behind a getter and setter pair, and no method computes or checks anything.
 */
package com.yl.shuazhanggui.json;

public class TransactionDetailsResult extends Result{
	/**
	 * Dates and amounts are all strings, so comparing or summing them needs parsing first; any
	 * field never set reads as null.
	 */
	private String Status, ProfitEntryDate, RansomMode,
			Amount, TransType, FailReason, CreateDate, ProfitStartDate,
			BussSeqNo, DoneDate, ExpectedDate;
	/**
	 * The field shares its name with its type; inside this class a bare Memo in an expression
	 * resolves to the field, while in a type position it still names the class.
	 */
	private Memo Memo;

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getStatus() {
		return this.Status;
	}

	public void setProfitEntryDate(String ProfitEntryDate) {
		this.ProfitEntryDate = ProfitEntryDate;
	}

	public String getProfitEntryDate() {
		return this.ProfitEntryDate;
	}

	public void setRansomMode(String RansomMode) {
		this.RansomMode = RansomMode;
	}

	public String getRansomMode() {
		return this.RansomMode;
	}

	public void setAmount(String Amount) {
		this.Amount = Amount;
	}

	public String getAmount() {
		return this.Amount;
	}

	public void setTransType(String TransType) {
		this.TransType = TransType;
	}

	public String getTransType() {
		return this.TransType;
	}

	public void setFailReason(String FailReason) {
		this.FailReason = FailReason;
	}

	public String getFailReason() {
		return this.FailReason;
	}

	public void setCreateDate(String CreateDate) {
		this.CreateDate = CreateDate;
	}

	public String getCreateDate() {
		return this.CreateDate;
	}

	public void setProfitStartDate(String ProfitStartDate) {
		this.ProfitStartDate = ProfitStartDate;
	}

	public String getProfitStartDate() {
		return this.ProfitStartDate;
	}

	public void setBussSeqNo(String BussSeqNo) {
		this.BussSeqNo = BussSeqNo;
	}

	public String getBussSeqNo() {
		return this.BussSeqNo;
	}

	public void setDoneDate(String DoneDate) {
		this.DoneDate = DoneDate;
	}

	public String getDoneDate() {
		return this.DoneDate;
	}

	public void setExpectedDate(String ExpectedDate) {
		this.ExpectedDate = ExpectedDate;
	}

	public String getExpectedDate() {
		return this.ExpectedDate;
	}

	public void setMemo(Memo Memo) {
		this.Memo = Memo;
	}

	public Memo getMemo() {
		return this.Memo;
	}

	/**
	 * Inner (non-static) class: creating one with new requires an enclosing
	 * TransactionDetailsResult instance, for example outer.new Memo().
	 */
	public class Memo {
		private String oppoInst, oppoCardNo;

		public void setOppoInst(String oppoInst) {
			this.oppoInst = oppoInst;
		}

		public String getOppoInst() {
			return this.oppoInst;
		}

		public void setOppoCardNo(String oppoCardNo) {
			this.oppoCardNo = oppoCardNo;
		}

		public String getOppoCardNo() {
			return this.oppoCardNo;
		}

	}
}
