/*
 * Models one page of order records read with Gson, with the same outer shape as the other order
 * results: page and record_count as text and the lists array as OrderManagementRepastListFields
 * entries. Every entry value is a String, including prices, counts and flags, so callers must
 * parse before doing arithmetic or comparisons. Gson fills the private fields directly by
 * reflection, which bypasses the setters, and keys absent from the response leave their fields
 * null.
 */
package com.yl.shuazhanggui.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderManagementRepastResult extends Result {

	/**
	 * page and record_count stay Strings, so a JSON number such as 3 is read as the text "3" and
	 * must be parsed before any paging arithmetic.
	 */
	@SerializedName("page")
	public String page;

	@SerializedName("record_count")
	public String record_count;

	/**
	 * Bound to the JSON key lists; the Java name fields may change, but the annotation value may
	 * not.
	 */
	@SerializedName("lists")
	public List<OrderManagementRepastListFields> fields;

	/**
	 * Hands out the stored list itself, so a caller's edits show through this result; it returns
	 * null if lists was absent.
	 */
	public List<OrderManagementRepastListFields> getLists() {
		return fields;
	}

	/**
	 * Non-static inner class, so each entry holds a reference to its enclosing result, and
	 * hand-built entries need result.new OrderManagementRepastListFields(). With no
	 * SerializedName, each field binds to the JSON key equal to its own name, so a rename breaks
	 * the mapping with no error.
	 */
	public class OrderManagementRepastListFields {
		
		private String id;
		private String cid;
		private String wecha_id;
		private String token;
		/**
		 * total, price, dishprice, coupon_price and the other amounts are text; a response number
		 * 8.5 lands here as "8.5".
		 */
		private String total;
		private String price;
		private String nums;
		private String name;
		/**
		 * sex and gender are separate fields bound to separate keys, and each is filled only from
		 * its own key.
		 */
		private String sex;
		private String tel;
		private String address;
		private String tableid;
		private String time;
		/**
		 * reservetime and usetime are kept exactly as the response sent them; no date parsing
		 * happens here, so their format is whatever the server uses.
		 */
		private String reservetime;
		private String usetime;
		private String isuse;
		private String paid;
		private String orderid;
		private String printed;
		private String paymode;
		private String des;
		private String takeaway;
		private String buyer_email;
		private String trade_status;
		private String sended;
		private String isverify;
		/**
		 * score is text like the rest, so comparing "10" with "9" as strings puts "10" first;
		 * parse it before ordering.
		 */
		private String score;
		private String takeawayprice;
		private String coupon_price;
		private String dishprice;
		private String shiptype;
		private String reserv_price;
		private String discount;
		private String discount_price;
		private String pay_online;
		private String isdz;
		private String dztype;
		private String gender;
		private String tablename;
		private String lbsname;
		private String reason;
		/**
		 * 支付方式名称
		 */
		private String paymodename;
		
		
		
		/**
		 * Setters store the given reference as is, with no trimming or null check; parsed data
		 * never passes through them.
		 */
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


		public void setTotal(String total) {
			this.total = total;
		}

		public String getTotal() {
			return total;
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

		
		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getSex() {
			return sex;
		}

		
		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getTel() {
			return tel;
		}

		
		public void setAddress(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		
		public void setTableid(String tableid) {
			this.tableid = tableid;
		}

		public String getTableid() {
			return tableid;
		}

		
		public void setTime(String time) {
			this.time = time;
		}

		public String getTime() {
			return time;
		}

		
		public void setReservetime(String reservetime) {
			this.reservetime = reservetime;
		}

		public String getReservetime() {
			return reservetime;
		}
		
		
		public void setUsetime(String usetime) {
			this.usetime = usetime;
		}

		public String getUsetime() {
			return usetime;
		}

		
		public void setIsuse(String isuse) {
			this.isuse = isuse;
		}

		public String getIsuse() {
			return isuse;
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

		
		public void setPaymode(String paymode) {
			this.paymode = paymode;
		}

		public String getPaymode() {
			return paymode;
		}

		
		public void setDes(String des) {
			this.des = des;
		}

		public String getDes() {
			return des;
		}

		
		public void setTakeaway(String takeaway) {
			this.takeaway = takeaway;
		}

		public String getTakeaway() {
			return takeaway;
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

		
		public void setSended(String sended) {
			this.sended = sended;
		}

		public String getSended() {
			return sended;
		}

		
		public void setIsverify(String isverify) {
			this.isverify = isverify;
		}

		public String getIsverify() {
			return isverify;
		}

		
		public void setScore(String score) {
			this.score = score;
		}

		public String getScore() {
			return score;
		}

		
		public void setTakeawayprice(String takeawayprice) {
			this.takeawayprice = takeawayprice;
		}

		public String getTakeawayprice() {
			return takeawayprice;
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

		
		public void setShiptype(String shiptype) {
			this.shiptype = shiptype;
		}

		public String getShiptype() {
			return shiptype;
		}

		
		public void setReserv_price(String reserv_price) {
			this.reserv_price = reserv_price;
		}

		public String getReserv_price() {
			return reserv_price;
		}

		
		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getDiscount() {
			return discount;
		}

		
		public void setDiscount_price(String discount_price) {
			this.discount_price = discount_price;
		}

		public String getDiscount_price() {
			return discount_price;
		}

		
		public void setPay_online(String pay_online) {
			this.pay_online = pay_online;
		}

		public String getPay_online() {
			return pay_online;
		}

		
		public void setIsdz(String isdz) {
			this.isdz = isdz;
		}

		public String getIsdz() {
			return isdz;
		}

		
		public void setDztype(String dztype) {
			this.dztype = dztype;
		}

		public String getDztype() {
			return dztype;
		}

		
		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getGender() {
			return gender;
		}

		
		public void setTablename(String tablename) {
			this.tablename = tablename;
		}

		public String getTablename() {
			return tablename;
		}

		
		public void setLbsname(String lbsname) {
			this.lbsname = lbsname;
		}

		public String getLbsname() {
			return lbsname;
		}

		
		public void setReason(String reason) {
			this.reason = reason;
		}

		public String getReason() {
			return reason;
		}

		
		/**
		 * Like the others, this pair only stores and returns a value, so a reader gets null, not
		 * an empty string, when the response had no paymodename key.
		 */
		public void setPaymodename(String paymodename) {
			this.paymodename = paymodename;
		}

		public String getPaymodename() {
			return paymodename;
		}
		
		
		
		
		
	}
}
