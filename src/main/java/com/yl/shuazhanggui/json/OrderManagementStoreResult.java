/*
 * Models one page of order records read with Gson, where each entry field is public and annotated
 * with a SerializedName equal to its own name. Because the annotations fix the keys, the Java
 * fields can be renamed without breaking parsing as long as the annotation values stay the same.
 * Only name, orderid, paid, price, sent and time have getters; every other value is read straight
 * from its public field, and any of them is null when the response omits its key.
 */
package com.yl.shuazhanggui.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderManagementStoreResult extends Result {

	@SerializedName("page")
	public String page;

	@SerializedName("record_count")
	public String record_count;

	/**
	 * lists maps onto the field named fields, and getLists returns that same list object, not a
	 * copy.
	 */
	@SerializedName("lists")
	public List<OrderManagementStoreListFields> fields;

	public List<OrderManagementStoreListFields> getLists() {
		return fields;
	}

	/**
	 * Non-static inner class, so a hand-made entry needs an enclosing result: result.new
	 * OrderManagementStoreListFields().
	 */
	public class OrderManagementStoreListFields {
		
		@SerializedName("id")
		public String id;
		
		@SerializedName("trade_no")
		public String trade_no;
		
		@SerializedName("transactionid")
		public String transactionid;
		
		@SerializedName("cid")
		public String cid;
		
		@SerializedName("wecha_id")
		public String wecha_id;
		
		@SerializedName("productid")
		public String productid;
		
		@SerializedName("token")
		public String token;
		
		@SerializedName("total")
		public String total;
		
		@SerializedName("subtotal")
		public String subtotal;
		
		@SerializedName("price")
		public String price;
		
		@SerializedName("name")
		public String name;
		
		@SerializedName("truename")
		public String truename;
		
		/**
		 * time, month, day, hour and year are separate strings filled independently; nothing here
		 * derives one from another, so they agree only if the response makes them agree.
		 */
		@SerializedName("time")
		public String time;
		
		@SerializedName("month")
		public String month;
		
		@SerializedName("day")
		public String day;
		
		@SerializedName("hour")
		public String hour;
		
		@SerializedName("year")
		public String year;
		
		@SerializedName("info")
		public String info;
		
		@SerializedName("address")
		public String address;
		
		@SerializedName("tel")
		public String tel;
		
		@SerializedName("isuse")
		public String isuse;
		
		@SerializedName("orderid")
		public String orderid;
		
		@SerializedName("paid")
		public String paid;
		
		@SerializedName("printed")
		public String printed;
		
		@SerializedName("paymode")
		public String paymode;
		
		/**
		 * 支付方式名称
		 */
		@SerializedName("paymodename")
		public String paymodename;
		
		
		@SerializedName("paytype")
		public String paytype;
		
		@SerializedName("prov")
		public String prov;
		
		@SerializedName("city")
		public String city;
		
		@SerializedName("code")
		public String code;
		
		@SerializedName("logisticsid")
		public String logisticsid;
		
		@SerializedName("logistics")
		public String logistics;
		
		@SerializedName("sent")
		public String sent;
		
		@SerializedName("post")
		public String post;
		
		@SerializedName("mailprice")
		public String mailprice;
		
		@SerializedName("ordertype")
		public String ordertype;
		
		@SerializedName("trade_status")
		public String trade_status;
		
		@SerializedName("tableid")
		public String tableid;
		
		@SerializedName("sellermsg")
		public String sellermsg;
		
		@SerializedName("coupon_price")
		public String coupon_price;
		
		@SerializedName("buyer_email")
		public String buyer_email;
		
		@SerializedName("shiptype")
		public String shiptype;
		
		@SerializedName("handled")
		public String handled;
		
		@SerializedName("handledtime")
		public String handledtime;
		
		@SerializedName("checkCollect")
		public String checkCollect;
		
		@SerializedName("handleduid")
		public String handleduid;
		
		@SerializedName("buytime")
		public String buytime;
		
		@SerializedName("sendtime")
		public String sendtime;
		
		@SerializedName("dining")
		public String dining;
		
		@SerializedName("diningtype")
		public String diningtype;
		
		@SerializedName("groupon")
		public String groupon;
		
		@SerializedName("pay_time")
		public String pay_time;
		
		@SerializedName("score")
		public String score;
		
		@SerializedName("area")
		public String area;
		
		@SerializedName("issync")
		public String issync;

		/**
		 * Each getter returns its public field unchanged, so reading the field directly gives the
		 * same value.
		 */
		public String getName() {
			return name;
		}

		public String getOrderid() {
			return orderid;
		}

		public String getPaid() {
			return paid;
		}

		public String getPrice() {
			return price;
		}

		/**
		 * sent is text like every other field here, so any check on it compares strings; a JSON
		 * number 1 arrives as "1".
		 */
		public String getSent() {
			return sent;
		}

		public String getTime() {
			return time;
		}
		
		
		
	}
}
