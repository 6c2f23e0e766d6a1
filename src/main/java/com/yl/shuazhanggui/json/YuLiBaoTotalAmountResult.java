/*
 * Holds account totals: current, available, frozen and system-frozen amounts, a total amount, day,
 * week, month and total profits, and a currency. Each is a string stored and returned unchanged by
 * its setter and getter.
 */
package com.yl.shuazhanggui.json;

public class YuLiBaoTotalAmountResult extends Result {
	/**
	 * Nothing here derives one value from another, so for example TotalAmount is not computed from
	 * AvailableAmount and FreezeAmount; each getter returns exactly what its setter last stored,
	 * or null if it was never set, and all values must be parsed before arithmetic.
	 */
	private String CurrentAmount, MonthProfit,
			WeekProfit, TotalProfit, DayProfit,
			FreezeAmount, SysFreezeAmount, AvailableAmount,TotalAmount,Currency;

	public void setFreezeAmount(String FreezeAmount) {
		this.FreezeAmount = FreezeAmount;
	}

	public String getFreezeAmount() {
		return this.FreezeAmount;
	}

	public void setSysFreezeAmount(String SysFreezeAmount) {
		this.SysFreezeAmount = SysFreezeAmount;
	}

	public String getSysFreezeAmount() {
		return this.SysFreezeAmount;
	}

	public void setAvailableAmount(String AvailableAmount) {
		this.AvailableAmount = AvailableAmount;
	}

	public String getAvailableAmount() {
		return this.AvailableAmount;
	}

	public void setTotalAmount(String TotalAmount) {
		this.TotalAmount = TotalAmount;
	}

	public String getTotalAmount() {
		return this.TotalAmount;
	}

	public void setCurrentAmount(String CurrentAmount) {
		this.CurrentAmount = CurrentAmount;
	}

	public String getCurrentAmount() {
		return this.CurrentAmount;
	}

	public void setDayProfit(String DayProfit) {
		this.DayProfit = DayProfit;
	}

	public String getDayProfit() {
		return this.DayProfit;
	}

	public void setCurrency(String Currency) {
		this.Currency = Currency;
	}

	public String getCurrency() {
		return this.Currency;
	}

	public void setWeekProfit(String WeekProfit) {
		this.WeekProfit = WeekProfit;
	}

	public String getWeekProfit() {
		return this.WeekProfit;
	}

	public void setMonthProfit(String MonthProfit) {
		this.MonthProfit = MonthProfit;
	}

	public String getMonthProfit() {
		return this.MonthProfit;
	}

	public void setTotalProfit(String TotalProfit) {
		this.TotalProfit = TotalProfit;
	}

	public String getTotalProfit() {
		return this.TotalProfit;
	}

}
