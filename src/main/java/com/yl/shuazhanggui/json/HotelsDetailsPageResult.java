/*
 * Models a page response made of an int status and one HotelsInfo record of 27 String fields.
 * Unlike the Result-based types, it extends nothing and declares its own status. Each accessor
 * only stores or returns its field, with no conversion, defaulting or validation.
 */
package com.yl.shuazhanggui.json;

public class HotelsDetailsPageResult {

	/**
	 * Top-level status is an int, while HotelsInfo has its own String status; the two are distinct
	 * values at different levels, and nothing here links them.
	 */
	private int status;
	/**
	 * Null when no record is set, so check it before calling any HotelsInfo getter.
	 */
	private HotelsInfo info;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setInfo(HotelsInfo info) {
		this.info = info;
	}

	public HotelsInfo getInfo() {
		return info;
	}

	/**
	 * Non-static inner class, so code creating one needs an enclosing page object, as in page.new
	 * HotelsInfo().
	 */
	public class HotelsInfo {

		private String id;
		private String cid;
		private String sid;
		private String wecha_id;
		private String token;
		/**
		 * price, hotel_price, coupon_price and dishprice are all text; parse them before
		 * arithmetic, since concatenating "2" and "3" gives "23" rather than 5.
		 */
		private String price;
		private String nums;
		private String name;
		private String tel;
		private String time;
		/**
		 * startdate and enddate are raw strings, and nothing checks that enddate follows
		 * startdate.
		 */
		private String startdate;
		private String enddate;
		/**
		 * paid, printed and pay_online are strings, so tests must compare text and handle null
		 * before calling equals.
		 */
		private String paid;
		private String orderid;
		private String printed;
		/**
		 * Within HotelsInfo, the name status means this String field, which hides the outer int;
		 * reaching the outer one takes HotelsDetailsPageResult.this.status.
		 */
		private String status;
		private String buyer_email;
		private String trade_status;
		private String hotel_price;
		private String paymode;
		private String channel_way;
		private String coupon_price;
		private String dishprice;
		private String pay_online;
		private String handle_status;
		private String remark;
		private String housename;

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getCid() {
			return cid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getSid() {
			return sid;
		}

		public void setWecha_id(String wecha_id) {
			this.wecha_id = wecha_id;
		}

		public String getWecha_id() {
			return wecha_id;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getToken() {
			return token;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPrice() {
			return price;
		}

		public void setNums(String nums) {
			this.nums = nums;
		}

		public String getNums() {
			return nums;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getTel() {
			return tel;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getTime() {
			return time;
		}

		public void setStartdate(String startdate) {
			this.startdate = startdate;
		}

		public String getStartdate() {
			return startdate;
		}

		public void setEnddate(String enddate) {
			this.enddate = enddate;
		}

		public String getEnddate() {
			return enddate;
		}

		public void setPaid(String paid) {
			this.paid = paid;
		}

		public String getPaid() {
			return paid;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}

		public String getOrderid() {
			return orderid;
		}

		public void setPrinted(String printed) {
			this.printed = printed;
		}

		public String getPrinted() {
			return printed;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}

		public void setBuyer_email(String buyer_email) {
			this.buyer_email = buyer_email;
		}

		public String getBuyer_email() {
			return buyer_email;
		}

		public void setTrade_status(String trade_status) {
			this.trade_status = trade_status;
		}

		public String getTrade_status() {
			return trade_status;
		}

		public void setHotel_price(String hotel_price) {
			this.hotel_price = hotel_price;
		}

		public String getHotel_price() {
			return hotel_price;
		}

		public void setPaymode(String paymode) {
			this.paymode = paymode;
		}

		public String getPaymode() {
			return paymode;
		}

		public void setChannel_way(String channel_way) {
			this.channel_way = channel_way;
		}

		public String getChannel_way() {
			return channel_way;
		}

		public void setCoupon_price(String coupon_price) {
			this.coupon_price = coupon_price;
		}

		public String getCoupon_price() {
			return coupon_price;
		}

		public void setDishprice(String dishprice) {
			this.dishprice = dishprice;
		}

		public String getDishprice() {
			return dishprice;
		}

		public void setPay_online(String pay_online) {
			this.pay_online = pay_online;
		}

		public String getPay_online() {
			return pay_online;
		}

		public void setHandle_status(String handle_status) {
			this.handle_status = handle_status;
		}

		public String getHandle_status() {
			return handle_status;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getRemark() {
			return remark;
		}

		public void setHousename(String housename) {
			this.housename = housename;
		}

		public String getHousename() {
			return housename;
		}

	}

}
