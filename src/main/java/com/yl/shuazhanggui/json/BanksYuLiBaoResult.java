/*
 * Holds a response that extends Result with a currency string and a list of dated entries, each
 * carrying three text values. The class only stores and returns what its setters receive, with no
 * parsing, copying or checking.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class BanksYuLiBaoResult extends Result {

	private String Currency;
	
	/**
	 * The field shares its name with the inner type it lists, and Java tells them apart by
	 * context, so the generic argument names the type.
	 */
	private List<PriceDetailInfoList> PriceDetailInfoList;

	public void setCurrency(String Currency){
		this.Currency = Currency;
	}
	
	public String getCurrency(){
		return this.Currency;
	}

	public void setPriceDetailInfoList(List<PriceDetailInfoList> PriceDetailInfoList){
		this.PriceDetailInfoList = PriceDetailInfoList;
	}
	
	public List<PriceDetailInfoList> getPriceDetailInfoList(){
		return this.PriceDetailInfoList;
	}
	public class PriceDetailInfoList {
		private String priceDate;

		private String yieldRate;

		private String tenThousandIncom;
		
		public void setYieldRate(String yieldRate) {
			this.yieldRate = yieldRate;
		}
		
		public String getYieldRate() {
			return this.yieldRate;
		}
		
		public void setTenThousandIncom(String tenThousandIncom) {
			this.tenThousandIncom = tenThousandIncom;
		}
		
		public String getTenThousandIncom() {
			return this.tenThousandIncom;
		}
		
		public void setPriceDate(String priceDate) {
			this.priceDate = priceDate;
		}
		
		public String getPriceDate() {
			return this.priceDate;
		}
	}
}
