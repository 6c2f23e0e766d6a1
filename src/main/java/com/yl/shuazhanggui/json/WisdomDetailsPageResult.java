/*
 * Holds one order's details as a tree of plain data objects: an int status plus a WisdomInfo with
 * the order's table, customer, payment, delivery and invoice fields. WisdomInfo holds a
 * WisdomDishlist, and that holds a list of WisdomList items. Each field is read and written only
 * through a getter and setter that store and return the value unchanged, with no checks or
 * conversion. Most amounts and flags are kept as Strings, so callers must parse them before doing
 * arithmetic or comparisons. Because the nested classes are non-static inner classes, each one
 * needs an instance of its enclosing class before it can be constructed.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class WisdomDetailsPageResult {
	
	/**
	 * Primitive int, so it reads 0 until set, and a caller cannot tell an unset status from one
	 * explicitly set to 0.
	 */
	private int status;
	/**
	 * Null until setInfo is called, so callers must check it before reading any order field.
	 */
	private WisdomInfo info;
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setInfo(WisdomInfo info) {
		this.info = info;
	}
	public WisdomInfo getInfo() {
		return info;
	}
	/**
	 * Non-static inner class, so creating one with new needs an enclosing WisdomDetailsPageResult,
	 * as in result.new WisdomInfo().
	 */
	public class WisdomInfo {
		
		private String tableid; //台号
		private String tablename;
		private String lbsname;
		private String id; //订单编号
		private String cid; //商家id
		private String wecha_id; //openid
		private String token;
		private String total;
		private String price; //商品销售金额
		private String nums; //商品总数
		private String name; //调单人
		private String sex; //调单人性别
		private String tel;
		/**
		 * Unlike the other amounts this is a double, so it defaults to 0.0 rather than null, and
		 * binary rounding shows up in sums, e.g. 0.1 + 0.2 gives 0.30000000000000004.
		 */
		private double moneys;
		private String address; //服务地址
		private String time;
		private String reservetime; //服务预约时间
		private String usetime;
		private String isuse;
		private String paid; //是否已支付
		private String orderid; //微信单号
		private String printed;
		private String paymode; //支付类型（0为线下，1为在线支付
		private String des;
		private String takeaway;
		private String buyer_email;
		private String trade_status;
		private String sended; //是否已调单 0为未调单，1为已调单
		private String isverify; //是否已核单(1已经核单)
		private String score;
		private String takeawayprice; //配送费
		private String coupon_price;
		private String dishprice;
		private String shiptype; //配送方式(0上门自取,1服务上门(免费),2服务上门(收费))
		private String reserv_price; //预约金
		private String discount;
		private String discount_price; //摇一摇优惠价格
		private String pay_online;
		private String isdz; //是否需要发票
		private String dztype; //发票类型（1为普通，2位增值发票）
		private String gender; //性别
		private String reason; //驳回原因
		private String tablenames;
		/**
		 * String counterpart of moneys; the two are separate fields, and setting one never updates
		 * the other.
		 */
		private String money; //消费金额
		private String dishware; //餐具
		private String material; //调料
		private String numbers; //就餐人数
		/**
		 * Null until setDishlist; reaching the items takes getDishlist().getList(), and either
		 * step may return null.
		 */
		private WisdomDishlist dishlist; //调单商品信息
		
		
		/**
		 * The accessors below store and return values as given; every String field stays null
		 * until its setter is called.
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
		public void setTablenames(String tablenames) {
			this.tablenames = tablenames;
		}
		public String getTablenames() {
			return tablenames;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public String getMoney() {
			return money;
		}
		public void setDishware(String dishware) {
			this.dishware = dishware;
		}
		public String getDishware() {
			return dishware;
		}
		public void setMaterial(String material) {
			this.material = material;
		}
		public String getMaterial() {
			return material;
		}
		public void setMoneys(double moneys) {
			this.moneys = moneys;
		}
		public double getMoneys() {
			return moneys;
		}
		
		/**
		 * Inner class of WisdomInfo, so a WisdomInfo instance must exist to construct it, while
		 * the WisdomList items it holds belong to the outer result class instead.
		 */
		public class WisdomDishlist{
			/**
			 * An int here while WisdomInfo.takeawayprice is a String; nothing keeps the two equal,
			 * and being an int it holds whole numbers only, so a value like 5.5 cannot be stored.
			 */
			private int takeAwayPrice; //配送费
			/**
			 * Null until set; setList keeps the caller's list reference without copying it, so
			 * later changes to that list show through getList.
			 */
			private List<WisdomList> list;
			public void setTakeAwayPrice(int takeAwayPrice) {
				this.takeAwayPrice = takeAwayPrice;
			}
			public int getTakeAwayPrice() {
				return takeAwayPrice;
			}
			public void setList(List<WisdomList> list) {
				this.list = list;
			}
			public List<WisdomList> getList() {
				return list;
			}
		}

		public void setDishlist(WisdomDishlist dishlist) {
			this.dishlist = dishlist;
		}

		public WisdomDishlist getDishlist() {
			return dishlist;
		}

		public void setNumbers(String numbers) {
			this.numbers = numbers;
		}

		public String getNumbers() {
			return numbers;
		}
		
		
	}
	
	/**
	 * Declared on the outer result class, not inside WisdomDishlist, so creating one needs a
	 * WisdomDetailsPageResult instance, as in result.new WisdomList().
	 */
	public class WisdomList{
		private String name; //商品名称
		private String price; //商品价格
		/**
		 * An int while price is a String, so a line total needs price parsed first, e.g.
		 * Double.parseDouble("12.50") * 2 = 25.0.
		 */
		private int num; //商品总数
		
		public void setPrice(String price) {
			this.price = price;
		}
		public String getPrice() {
			return price;
		}
		public void setNum(int num) {
			this.num = num;
		}
		public int getNum() {
			return num;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		
	}
}
