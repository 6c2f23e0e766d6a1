/*
 * Models a card-and-voucher response: three summary strings, receive_number, use_number and
 * cardrate, plus a list of CardVouchersData entries. It extends the Result type imported from
 * com.yl.shuazhanggui.json, not one from its own package. Every value, numeric-looking ones
 * included, is held as a String and passed through unchanged, so parsing and validation fall to
 * the caller.
 */
package com.solrobex.shoudanbao.json;

import com.yl.shuazhanggui.json.Result;

import java.util.List;

public class GroupHairCardVouchersResult extends Result {

/**
 * The three summary values are independent strings, and nothing here ties receive_number or
 * use_number to the size of data, so code must not assume they match.
 */
private String receive_number;
private String use_number;
private String cardrate;

/**
 * Null when never set, so iterate only after a null check; an empty list and a null one are
 * different states here.
 */
private List<CardVouchersData> data;

public void setReceive_number(String receive_number) {
	this.receive_number = receive_number;
}
public String getReceive_number() {
	return receive_number;
}
public void setUse_number(String use_number) {
	this.use_number = use_number;
}
public String getUse_number() {
	return use_number;
}
public void setCardrate(String cardrate) {
	this.cardrate = cardrate;
}
public String getCardrate() {
	return cardrate;
}

	public void setData(List<CardVouchersData> data) {
		this.data = data;
	}
	public List<CardVouchersData> getData() {
		return data;
	}

	/**
	 * Non-static inner class with 33 String fields and a getter and setter for each. Creating one
	 * in code needs an enclosing instance, as in result.new CardVouchersData().
	 */
	public class CardVouchersData{

		private String id;
		private String pic;
		/**
		 * cardid here and card_id below are separate fields with separate accessors, so setting
		 * one never changes the other.
		 */
		private String cardid;
		private String token;
		private String title;
		private String group;
		private String type;
		private String attr;
		/**
		 * price, least_cost, reduce_cost and discount are text; comparing "9.5" and "10" as
		 * strings puts "10" first, so parse them before comparing or summing.
		 */
		private String price;
		private String people;
		/**
		 * statdate and enddate are unparsed strings with no format enforced here, so ordering or
		 * range checks need them parsed first.
		 */
		private String statdate;
		private String enddate;
		private String info;
		private String usetime;
		private String create_time;
		private String total;
		private String company_id;
		private String card_id;
		/**
		 * The is_ fields are strings rather than booleans, so any test on them has to compare
		 * text, and a null must be handled before calling equals on it.
		 */
		private String is_weixin;
		private String color;
		private String is_check;
		private String least_cost;
		private String reduce_cost;
		private String gift_name;
		private String integral;
		private String brand_name;
		private String logourl;
		private String is_delete;
		private String is_alliance;
		private String discount;
		private String company_name;
		private String cardname;
		/**
		 * count, total and integral are also text; Integer.parseInt on an empty or non-numeric
		 * value throws NumberFormatException at the caller.
		 */
		private String count;

		public void setId(String id) {
			this.id = id;
		}
		public String getId() {
			return id;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public String getPic() {
			return pic;
		}
		public void setCardid(String cardid) {
			this.cardid = cardid;
		}
		public String getCardid() {
			return cardid;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public String getToken() {
			return token;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTitle() {
			return title;
		}
		public void setGroup(String group) {
			this.group = group;
		}
		public String getGroup() {
			return group;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getType() {
			return type;
		}
		public void setAttr(String attr) {
			this.attr = attr;
		}
		public String getAttr() {
			return attr;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getPrice() {
			return price;
		}
		public void setPeople(String people) {
			this.people = people;
		}
		public String getPeople() {
			return people;
		}
		public void setStatdate(String statdate) {
			this.statdate = statdate;
		}
		public String getStatdate() {
			return statdate;
		}
		public void setEnddate(String enddate) {
			this.enddate = enddate;
		}
		public String getEnddate() {
			return enddate;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public String getInfo() {
			return info;
		}
		public void setUsetime(String usetime) {
			this.usetime = usetime;
		}
		public String getUsetime() {
			return usetime;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setTotal(String total) {
			this.total = total;
		}
		public String getTotal() {
			return total;
		}
		public void setCompany_id(String company_id) {
			this.company_id = company_id;
		}
		public String getCompany_id() {
			return company_id;
		}
		public void setCard_id(String card_id) {
			this.card_id = card_id;
		}
		public String getCard_id() {
			return card_id;
		}
		public void setIs_weixin(String is_weixin) {
			this.is_weixin = is_weixin;
		}
		public String getIs_weixin() {
			return is_weixin;
		}
		public void setColor(String color) {
			this.color = color;
		}
		public String getColor() {
			return color;
		}
		public void setIs_check(String is_check) {
			this.is_check = is_check;
		}
		public String getIs_check() {
			return is_check;
		}
		public void setLeast_cost(String least_cost) {
			this.least_cost = least_cost;
		}
		public String getLeast_cost() {
			return least_cost;
		}
		public void setReduce_cost(String reduce_cost) {
			this.reduce_cost = reduce_cost;
		}
		public String getReduce_cost() {
			return reduce_cost;
		}
		public void setGift_name(String gift_name) {
			this.gift_name = gift_name;
		}
		public String getGift_name() {
			return gift_name;
		}
		public void setIntegral(String integral) {
			this.integral = integral;
		}
		public String getIntegral() {
			return integral;
		}
		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}
		public String getBrand_name() {
			return brand_name;
		}
		public void setLogourl(String logourl) {
			this.logourl = logourl;
		}
		public String getLogourl() {
			return logourl;
		}
		public void setIs_delete(String is_delete) {
			this.is_delete = is_delete;
		}
		public String getIs_delete() {
			return is_delete;
		}
		public void setIs_alliance(String is_alliance) {
			this.is_alliance = is_alliance;
		}
		public String getIs_alliance() {
			return is_alliance;
		}
		public void setDiscount(String discount) {
			this.discount = discount;
		}
		public String getDiscount() {
			return discount;
		}
		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}
		public String getCompany_name() {
			return company_name;
		}
		public void setCardname(String cardname) {
			this.cardname = cardname;
		}
		public String getCardname() {
			return cardname;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getCount() {
			return count;
		}

	}

}
