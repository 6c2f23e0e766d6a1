/*
 * Extends Result with a list of card records, each holding an integer id and ten text fields. All
 * members are plain accessors; nothing here validates, formats or masks values.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class CreditCardsResult extends Result {

	/**
	 * The field and the nested type share the name Cards, and Java resolves each use by context.
	 * The field is null until set, and the getter returns the stored list itself.
	 */
	private List<Cards> Cards;

	public void setCards(List<Cards> Cards) {
		this.Cards = Cards;
	}

	public List<Cards> getCards() {
		return this.Cards;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing CreditCardsResult and is
	 * built alone as outer.new Cards().
	 */
	public class Cards {
		/**
		 * Primitive int, so an absent id reads as 0, unlike the text fields below, which stay
		 * null.
		 */
		private int id;

		private String merchant_num;

		private String cnv;
		
		private String mobile;
		
		private String payCardNo;
		
		private String accountName;
		
		/**
		 * Month and year are separate strings, so any use of them as a date has to parse and
		 * combine them; nothing here does.
		 */
		private String effectiveMonth;
		
		private String idCard;
		
		private String effectiveYear;
		
		private String union_id;
		
		private String bankName;
		
		public void setId(int id){
			this.id = id;
		}
		
		public int getId(){
			return this.id;
		}

		public void setMerchant_num(String merchant_num){
			this.merchant_num = merchant_num;
		}
		
		public String getMerchant_num(){
			return this.merchant_num;
		}

		public void setCnv(String cnv){
			this.cnv = cnv;
		}
		
		public String getCnv(){
			return this.cnv;
		}

		public void setMobile(String mobile){
			this.mobile = mobile;
		}
		
		public String getMobile(){
			return this.mobile;
		}

		public void setPayCardNo(String payCardNo){
			this.payCardNo = payCardNo;
		}
		
		public String getPayCardNo(){
			return this.payCardNo;
		}

		public void setAccountName(String accountName){
			this.accountName = accountName;
		}
		
		public String getAccountName(){
			return this.accountName;
		}

		public void setEffectiveMonth(String effectiveMonth){
			this.effectiveMonth = effectiveMonth;
		}
		
		public String getEffectiveMonth(){
			return this.effectiveMonth;
		}

		public void setIdCard(String idCard){
			this.idCard = idCard;
		}
		
		public String getIdCard(){
			return this.idCard;
		}

		public void setEffectiveYear(String effectiveYear){
			this.effectiveYear = effectiveYear;
		}
		
		public String getEffectiveYear(){
			return this.effectiveYear;
		}

		public void setUnion_id(String union_id){
			this.union_id = union_id;
		}
		
		public String getUnion_id(){
			return this.union_id;
		}

		public void setBankName(String bankName){
			this.bankName = bankName;
		}
		
		public String getBankName(){
			return this.bankName;
		}

	}
}
