/*
 * Models a repast order detail reply as plain beans: the outer object carries an int status and
 * one RepastInfo, which holds the order fields as text plus a RepastDishlist whose list holds
 * RepastList dish lines. A reader walks from outer to inner with getInfo, then getDishlist, then
 * getList, and each step can return null when that value was never set. Every setter here only
 * stores its argument and every getter returns the stored reference, so nested objects and lists
 * are shared between the caller and this result.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * No field has a name annotation, so any mapping by name ties each key to the field name as
 * written, underscores included.
 */
public class RepastDetailsPageResult {

    /**
     * Defaults to 0 until set, and info stays null until set.
     */
    private int status;

    /**
     * The single detail payload; callers must null-check getInfo before reading any order field,
     * since nothing here creates it.
     */
    private RepastInfo info;

    /**
     * Stores the code as given with no range check, so any value, negative included, is kept.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns 0 both when the code was 0 and when it was never set, so this getter alone cannot
     * tell the two cases apart.
     */
    public int getStatus() {
        return status;
    }

    public void setInfo(RepastInfo info) {
        this.info = info;
    }

    /**
     * Returns the same RepastInfo passed to setInfo, so changes made through it show up in this
     * result.
     */
    public RepastInfo getInfo() {
        return info;
    }

    /**
     * Non-static inner class, so new instances need an enclosing RepastDetailsPageResult.
     */
    public class RepastInfo {

        /**
         * Apart from dishlist and moneys, every value is text, prices and counts included, so any
         * sum over them needs parsing first.
         */
        private String id;
        /**
         * cid, wecha_id and token are stored as given; nothing in this class checks their format
         * or presence.
         */
        private String cid;
        private String wecha_id;
        private String token;
        /**
         * A nested object rather than text; null until set, so check it before reading its list.
         */
        private RepastDishlist dishlist;
        /**
         * total, price and nums are separate texts with no link kept between them: total "30" need
         * not equal price "15" times nums "2", since no code here computes or compares them.
         */
        private String total;
        private String price;
        private String nums;
        private String name;
        private String sex;
        private String tel;
        private String address;
        /**
         * tableid is independent of the tablename and tablenames fields further down, so setting
         * one leaves the others unchanged.
         */
        private String tableid;
        private String time;
        /**
         * time, reservetime and usetime are raw text, so ordering or comparing them needs parsing
         * into a date type first.
         */
        private String reservetime;
        private String usetime;
        /**
         * isuse, paid and printed hold flag values as text, so tests compare strings; putting the
         * literal first, as in "x".equals(getPaid()), gives false rather than a
         * NullPointerException when the field is null.
         */
        private String isuse;
        private String paid;
        private String orderid;
        private String printed;
        private String des;
        private String takeaway;
        private String buyer_email;
        private String trade_status;
        /**
         * paymode and pay_online are separate texts; nothing here keeps them consistent with each
         * other or with paid.
         */
        private String paymode;

        /**
         * sended, isverify and score are text as well, so score needs parsing before any numeric
         * comparison.
         */
        private String sended;
        private String isverify;
        private String score;
        /**
         * Text here, while RepastDishlist keeps takeAwayPrice as an int under a differently cased
         * name.
         */
        private String takeawayprice;
        /**
         * coupon_price, dishprice, reserv_price, discount and discount_price are all text, so
         * combining them needs parsing first: new BigDecimal("20.5") minus new BigDecimal("5")
         * gives 15.5.
         */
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

        private String dishware;
        private String tablenames;
        /**
         * The only double in this class; 0.0 until set.
         */
        private double moneys;
        /**
         * Like every accessor pair in RepastInfo, setId stores the argument as is, null included,
         * and getId hands back that same reference.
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

        /**
         * Accessor names keep the field's underscore, so renaming wecha_id means updating
         * getWecha_id, setWecha_id and every caller together.
         */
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

        /**
         * Stores total without parsing, so a value like "abc" is accepted here and fails only
         * later, wherever it is parsed.
         */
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

        public void setPaymode(String paymode) {
            this.paymode = paymode;
        }
        public String getPaymode() {
            return paymode;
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

        /**
         * Sets only this text field; the int takeAwayPrice on RepastDishlist is a separate value
         * and is not updated.
         */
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

        public void setDishware(String dishware) {
            this.dishware = dishware;
        }
        public String getDishware() {
            return dishware;
        }

        public void setTablenames(String tablenames) {
            this.tablenames = tablenames;
        }
        public String getTablenames() {
            return tablenames;
        }

        /**
         * Stores a binary double, so decimal money may not be exact: 0.1 plus 0.2 gives
         * 0.30000000000000004, which matters if moneys is compared or summed.
         */
        public void setMoneys(double moneys) {
            this.moneys = moneys;
        }
        public double getMoneys() {
            return moneys;
        }

        /**
         * Keeps the given RepastDishlist reference; passing null clears it, and later getDishlist
         * calls return null.
         */
        public void setDishlist(RepastDishlist dishlist) {
            this.dishlist = dishlist;
        }
        public RepastDishlist getDishlist() {
            return dishlist;
        }

    }

    /**
     * Non-static, like RepastInfo; its list stays null until set.
     */
    public class RepastDishlist {

        /**
         * Holds the dish lines in the order given and by reference, so adding to the list from
         * outside changes what getList returns.
         */
        private List<RepastList> list;
        /**
         * An int, so it holds whole units only and cannot store a fractional price.
         */
        private int takeAwayPrice;
        /**
         * Accepts null or an empty list alike; callers iterating getList must guard against null,
         * while an empty list simply yields no lines.
         */
        public void setList(List<RepastList> list) {
            this.list = list;
        }
        public List<RepastList> getList() {
            return list;
        }

        /**
         * Takes any int, negative included, with no check.
         */
        public void setTakeAwayPrice(int takeAwayPrice) {
            this.takeAwayPrice = takeAwayPrice;
        }
        public int getTakeAwayPrice() {
            return takeAwayPrice;
        }

    }

    /**
     * One dish line: price is text while num is an int.
     */
    public class RepastList {

        /**
         * Because price is text, a line total needs parsing: price "12.5" with num 2 gives 12.5
         * times 2, which is 25.0.
         */
        private String price;
        private int num;
        private String name;
        private String des;
        public void setPrice(String price) {
            this.price = price;
        }
        public String getPrice() {
            return price;
        }

        /**
         * Stores the count unchecked; num defaults to 0 when never set, so such a line adds
         * nothing to a price-times-num sum.
         */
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

        /**
         * This des belongs to one dish line and is separate from the order-level des on
         * RepastInfo.
         */
        public void setDes(String des) {
            this.des = des;
        }
        public String getDes() {
            return des;
        }

    }
}
