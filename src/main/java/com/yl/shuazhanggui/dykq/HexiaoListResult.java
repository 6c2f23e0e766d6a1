/*
 * Holds one result envelope: a code and a message plus a `Data` payload, which in turn carries a
 * `StatData` of amount totals, a count and a list of `Kq` records. Every class only stores and
 * returns values through getters and setters, with no checks or conversions, so any field left
 * unset stays null. All money figures are kept as `String` and must be parsed by whoever reads
 * them. Because `StatData`, `Data` and `Kq` are non-static inner classes, each `Data` or
 * `StatData` instance needs an enclosing `HexiaoListResult`, and each `Kq` needs an enclosing
 * `Data`.
 */
package com.yl.shuazhanggui.dykq;

import java.util.List;

public class HexiaoListResult {
	
	private String resultCode;
	private String resultMsg;
	/**
	 * Null until `setResultData` is called; callers reading `getResultData().getList()` must check
	 * each level for null first.
	 */
	private Data resultData;
	
	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public Data getResultData() {
		return resultData;
	}

	public void setResultData(Data resultData) {
		this.resultData = resultData;
	}

	/**
	 * Summary amounts for the whole result rather than for a single record; the field comments
	 * give each amount's meaning, and all are unparsed strings.
	 */
	public class StatData{
		
		private String listMarketAmount;	//面额
		private String merchantTicketAmount;	//商户券金额
		private String originalAmount;	//原售价
		private String payAmount;	//实付金额
		private String couponPayAmount;	//券实付金额
		private String paymentDiscountAmount;	//直减金额
		private String platformDiscountAmount;	//平台立减金额
		public String getOriginalAmount() {
			return originalAmount;
		}
		public void setOriginalAmount(String originalAmount) {
			this.originalAmount = originalAmount;
		}
		public String getPayAmount() {
			return payAmount;
		}
		public void setPayAmount(String payAmount) {
			this.payAmount = payAmount;
		}
		public String getMerchantTicketAmount() {
			return merchantTicketAmount;
		}
		public void setMerchantTicketAmount(String merchantTicketAmount) {
			this.merchantTicketAmount = merchantTicketAmount;
		}
		public String getListMarketAmount() {
			return listMarketAmount;
		}
		public void setListMarketAmount(String listMarketAmount) {
			this.listMarketAmount = listMarketAmount;
		}
		public String getPlatformDiscountAmount() {
			return platformDiscountAmount;
		}
		public void setPlatformDiscountAmount(String platformDiscountAmount) {
			this.platformDiscountAmount = platformDiscountAmount;
		}
		public String getPaymentDiscountAmount() {
			return paymentDiscountAmount;
		}
		public void setPaymentDiscountAmount(String paymentDiscountAmount) {
			this.paymentDiscountAmount = paymentDiscountAmount;
		}
		public String getCouponPayAmount() {
			return couponPayAmount;
		}
		public void setCouponPayAmount(String couponPayAmount) {
			this.couponPayAmount = couponPayAmount;
		}	
		
		
		
	}
	
	public class Data{
		private StatData stat;
		/**
		 * Held separately from `list` and never compared with `list.size()` here, so the two can
		 * disagree; being an `Integer`, it may also be null.
		 */
		private Integer count;
		/**
		 * The stored list is returned as is, with no copy, so changes made through `getList()`
		 * show up in this object.
		 */
		private List<Kq> list;
		public StatData getStat() {
			return stat;
		}
		public void setStat(StatData stat) {
			this.stat = stat;
		}
		
		public Integer getCount() {
			return count;
		}
		public void setCount(Integer count) {
			this.count = count;
		}
		public List<Kq> getList() {
			return list;
		}
		public void setList(List<Kq> list) {
			this.list = list;
		}
		/**
		 * One record in `list`, with identifiers, timestamps, codes and amounts kept as raw
		 * strings.
		 */
		public class Kq{
			private String accountId;
			private String amount;
			private String certificateId;
			private String couponTime;
			/**
			 * The only numeric field in the record; it is an `Integer` rather than an `int`, so it
			 * is null when no state was set.
			 */
			private Integer couponState;
			private String encryptedCode;
			private String gmtModified;
			private String encryptedData;
			private String expireTime;
			private String gmtCreated;
			private String verifyId;
			private String verifyToken;
			private String merchantNum;
			private String orderId;
			private String originCode;
			/**
			 * Per-record counterparts of the same-named totals in `StatData`; nothing here keeps
			 * the two in step.
			 */
			private String payAmount;
			private String couponPayAmount;
			private String title;
			public String getAmount() {
				return amount;
			}
			public void setAmount(String amount) {
				this.amount = amount;
			}
			public String getGmtModified() {
				return gmtModified;
			}
			public void setGmtModified(String gmtModified) {
				this.gmtModified = gmtModified;
			}
			public String getVerifyToken() {
				return verifyToken;
			}
			public void setVerifyToken(String verifyToken) {
				this.verifyToken = verifyToken;
			}
			public String getEncryptedCode() {
				return encryptedCode;
			}
			public void setEncryptedCode(String encryptedCode) {
				this.encryptedCode = encryptedCode;
			}
			public String getCouponTime() {
				return couponTime;
			}
			public void setCouponTime(String couponTime) {
				this.couponTime = couponTime;
			}
			public String getGmtCreated() {
				return gmtCreated;
			}
			public void setGmtCreated(String gmtCreated) {
				this.gmtCreated = gmtCreated;
			}
			public String getOrderId() {
				return orderId;
			}
			public void setOrderId(String orderId) {
				this.orderId = orderId;
			}
			public String getCertificateId() {
				return certificateId;
			}
			public void setCertificateId(String certificateId) {
				this.certificateId = certificateId;
			}
			public String getMerchantNum() {
				return merchantNum;
			}
			public void setMerchantNum(String merchantNum) {
				this.merchantNum = merchantNum;
			}
			public String getTitle() {
				return title;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public Integer getCouponState() {
				return couponState;
			}
			public void setCouponState(Integer couponState) {
				this.couponState = couponState;
			}
			public String getAccountId() {
				return accountId;
			}
			public void setAccountId(String accountId) {
				this.accountId = accountId;
			}
			public String getExpireTime() {
				return expireTime;
			}
			public void setExpireTime(String expireTime) {
				this.expireTime = expireTime;
			}
			public String getVerifyId() {
				return verifyId;
			}
			public void setVerifyId(String verifyId) {
				this.verifyId = verifyId;
			}
			public String getEncryptedData() {
				return encryptedData;
			}
			public void setEncryptedData(String encryptedData) {
				this.encryptedData = encryptedData;
			}
			public String getOriginCode() {
				return originCode;
			}
			public void setOriginCode(String originCode) {
				this.originCode = originCode;
			}
			public String getPayAmount() {
				return payAmount;
			}
			public void setPayAmount(String payAmount) {
				this.payAmount = payAmount;
			}
			public String getCouponPayAmount() {
				return couponPayAmount;
			}
			public void setCouponPayAmount(String couponPayAmount) {
				this.couponPayAmount = couponPayAmount;
			}
		}
	}

}
