/*
 * Models one page of order records read with Gson: page and record_count arrive as text, and each
 * element of the lists array becomes one OrderManagementHotelListFields entry. Gson writes the
 * inner fields by reflection rather than through the setters, so setter bodies never run during
 * parsing, and logic added to them would not apply to parsed data. A key missing from the JSON
 * leaves its field null, and the getters return whatever was stored, with no default.
 */
package com.yl.shuazhanggui.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderManagementHotelResult extends Result {

	@SerializedName("page")
	public String page;

	@SerializedName("record_count")
	public String record_count;

	/**
	 * The Java field is named fields, but the annotation binds it to the JSON key lists, so the
	 * field can be renamed freely while the annotation value must keep matching the response key.
	 */
	@SerializedName("lists")
	public List<OrderManagementHotelListFields> fields;

	/**
	 * Returns the list object itself, not a copy, so a caller that adds or removes entries changes
	 * this result; it is null when the response had no lists key.
	 */
	public List<OrderManagementHotelListFields> getLists() {
		return fields;
	}

	/**
	 * Non-static inner class: each entry is tied to an enclosing result, so building one by hand
	 * takes result.new OrderManagementHotelListFields(). Its fields carry no SerializedName, so
	 * Gson matches JSON keys to the field names exactly as written, and renaming a field silently
	 * stops it from being filled.
	 */
	public class OrderManagementHotelListFields {
		
		private String id;
		private String cid;
		private String sid;
		private String wecha_id;
		private String token;
		/**
		 * Amounts such as price, hotel_price, total and coupon_price are held as text; a JSON
		 * number 12.5 is stored as "12.5", so sums need parsing first.
		 */
		private String price;
		private String nums;
		private String name;
		private String tel;
		private String time;
		private String startdate;
		private String enddate;
		private String paid;
		private String hotel_price;
		private String orderid;
		private String printed;
		private String paymode;
		private String status;
		private String buyer_email;
		private String trade_status;

		/**
		 * 支付方式名称
		 */
		private String paymodename;




		private String isuse;
		private String total;
		private String handle_status;
		private String housename;
		private String pay_online;
		private String dishprice;
		private String coupon_price;
		private String channel_way;
		
		
		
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

		
		public void setHotel_price(String hotel_price) {
			this.hotel_price = hotel_price;
		}

		public String getHotel_price() {
			return hotel_price;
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

		
		public void setPaymode(String paymode) {
			this.paymode = paymode;
		}

		public String getPaymode() {
			return paymode;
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


		/**
		 * The accessors below follow a different order from the field declarations; binding goes
		 * by field name, so the order of either has no effect on parsing.
		 */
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

		
		public void setHousename(String housename) {
			this.housename = housename;
		}

		public String getHousename() {
			return housename;
		}


		
		public void setTotal(String total) {
			this.total = total;
		}

		public String getTotal() {
			return total;
		}


		public void setIsuse(String isuse) {
			this.isuse = isuse;
		}

		public String getIsuse() {
			return isuse;
		}

		
		public void setPaymodename(String paymodename) {
			this.paymodename = paymodename;
		}

		public String getPaymodename() {
			return paymodename;
		}
		
	}
}
