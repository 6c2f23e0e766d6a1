/*
 * Models a nested response: a status code and one StoreInfo, which holds a list of StoreListinfo
 * entries, each of which holds a list of StoreDetail entries. Data moves only through plain
 * setters and getters; no method computes, validates or copies anything, and lists are stored and
 * returned as the same object the caller passed in. The class extends nothing, so status lives
 * here directly. All three nested classes are non-static, so each instance must be made through an
 * outer StoreDetailsPageResult, for example page.new StoreInfo(), and each keeps a hidden
 * reference to that outer object.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class StoreDetailsPageResult{
	/**
	 * Defaults to 0 when never set. The class gives no meaning to any value, so callers decide
	 * which codes count as success before trusting info.
	 */
	private int status;
    /**
     * Null until setInfo runs; every path into the order data goes through this field, so check it
     * first.
     */
    private StoreInfo info;	
	
    
    public void setStatus(int status) {
         this.status = status;
     }
     public int getStatus() {
         return status;
     }

    /**
     * Replaces the whole StoreInfo reference; nothing from a previous one is merged or kept.
     */
    public void setInfo(StoreInfo info) {
         this.info = info;
     }
     /**
      * Returns the stored object itself, so changes made through it are seen by every other holder
      * of this page.
      */
     public StoreInfo getInfo() {
         return info;
     }

    
    /**
     * Every field except listinfo is a String, including the ones named for prices, totals and
     * times, so this class never parses numbers or dates. A caller doing arithmetic or time
     * comparisons must parse each value and handle null, empty or malformed text itself.
     */
    public class StoreInfo {
    	private String wecha_id;
    	private String buyer_email;
    	private String code;
    	/**
    	 * orderid, trade_no, transactionid and id are separate identifiers stored side by side;
    	 * none is derived from or checked against another.
    	 */
    	private String orderid;
    	private String cid;
    	private String productid;
    	private String truename;
    	/**
    	 * year, month, day and hour are kept as separate strings next to time, buytime, sendtime,
    	 * handledtime and pay_time, and nothing keeps them consistent with each other.
    	 */
    	private String year;
    	private String transactionid;
    	private String month;
    	/**
    	 * printed, sent, paid and handled are flags held as text; the class does not define which
    	 * string means true, so compare against the values actually received and treat null as
    	 * unknown.
    	 */
    	private String printed;
    	private String hour;
    	private String address;
    	private String tel;
    	private String id;
    	private String sent;
    	private String area;
    	/**
    	 * mailprice, total, subtotal, price and coupon_price are independent strings; nothing
    	 * checks that they add up, so a total cannot be rebuilt with certainty from this object
    	 * alone.
    	 */
    	private String mailprice;
    	private String trade_no;
    	private String day;
    	private String total;
    	private String dining;
    	private String paid;
    	private String tableid;
    	private String sendtime;
    	private String buytime;
    	private String city;
    	private String paytype;
    	private String groupon;
    	private String logistics;
    	private String post;
    	private String time;
    	private String handledtime;
    	private String handleduid;
    	private String score;
    	private String handled;
    	private String sellermsg;
    	private String paymode;
    	private String diningtype;
    	private String ordertype;
    	/**
    	 * The token is kept as plain text and handed back unchanged by getToken.
    	 */
    	private String token;
    	private String prov;
    	private String issync;
    	private String logisticsid;
    	private String subtotal;
    	private String price;
    	private String trade_status;
    	private String checkCollect;
    	private String shiptype;
    	private String coupon_price;
    	private String pay_time;
    	/**
    	 * Null until setListinfo runs. An empty list and a missing list are different states, and
    	 * callers iterating it should handle both.
    	 */
    	private List<StoreListinfo> listinfo;
    	/**
    	 * None of these setters reject null or empty input; each just overwrites its field, and a
    	 * second call replaces the first value.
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
         public void setTransactionid(String transactionid) {
                  this.transactionid = transactionid;
              }
              public String getTransactionid() {
                  return transactionid;
              }

         public void setPaytype(String paytype) {
                  this.paytype = paytype;
              }
              public String getPaytype() {
                  return paytype;
              }

         public void setProductid(String productid) {
                  this.productid = productid;
              }
              public String getProductid() {
                  return productid;
              }

         public void setCode(String code) {
                  this.code = code;
              }
              public String getCode() {
                  return code;
              }

         public void setToken(String token) {
                  this.token = token;
              }
              public String getToken() {
                  return token;
              }

         public void setWecha_id(String wecha_id) {
                  this.wecha_id = wecha_id;
              }
              public String getWecha_id() {
                  return wecha_id;
              }

         public void setDiningtype(String diningtype) {
                  this.diningtype = diningtype;
              }
              public String getDiningtype() {
                  return diningtype;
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

         public void setTruename(String truename) {
                  this.truename = truename;
              }
              public String getTruename() {
                  return truename;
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

         public void setOrdertype(String ordertype) {
                  this.ordertype = ordertype;
              }
              public String getOrdertype() {
                  return ordertype;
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

         public void setSendtime(String sendtime) {
                  this.sendtime = sendtime;
              }
              public String getSendtime() {
                  return sendtime;
              }

         public void setBuytime(String buytime) {
                  this.buytime = buytime;
              }
              public String getBuytime() {
                  return buytime;
              }

         public void setGroupon(String groupon) {
                  this.groupon = groupon;
              }
              public String getGroupon() {
                  return groupon;
              }

         public void setDining(String dining) {
                  this.dining = dining;
              }
              public String getDining() {
                  return dining;
              }

         public void setYear(String year) {
                  this.year = year;
              }
              public String getYear() {
                  return year;
              }

         public void setMonth(String month) {
                  this.month = month;
              }
              public String getMonth() {
                  return month;
              }

         public void setDay(String day) {
                  this.day = day;
              }
              public String getDay() {
                  return day;
              }

         public void setHour(String hour) {
                  this.hour = hour;
              }
              public String getHour() {
                  return hour;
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

         public void setTrade_no(String trade_no) {
                  this.trade_no = trade_no;
              }
              public String getTrade_no() {
                  return trade_no;
              }

         public void setSent(String sent) {
                  this.sent = sent;
              }
              public String getSent() {
                  return sent;
              }

         public void setLogistics(String logistics) {
                  this.logistics = logistics;
              }
              public String getLogistics() {
                  return logistics;
              }

         public void setLogisticsid(String logisticsid) {
                  this.logisticsid = logisticsid;
              }
              public String getLogisticsid() {
                  return logisticsid;
              }

         public void setPrinted(String printed) {
                  this.printed = printed;
              }
              public String getPrinted() {
                  return printed;
              }

         public void setHandled(String handled) {
                  this.handled = handled;
              }
              public String getHandled() {
                  return handled;
              }

         public void setHandledtime(String handledtime) {
                  this.handledtime = handledtime;
              }
              public String getHandledtime() {
                  return handledtime;
              }

         public void setHandleduid(String handleduid) {
                  this.handleduid = handleduid;
              }
              public String getHandleduid() {
                  return handleduid;
              }

         public void setScore(String score) {
                  this.score = score;
              }
              public String getScore() {
                  return score;
              }

         public void setPaymode(String paymode) {
                  this.paymode = paymode;
              }
              public String getPaymode() {
                  return paymode;
              }

         public void setSubtotal(String subtotal) {
                  this.subtotal = subtotal;
              }
              public String getSubtotal() {
                  return subtotal;
              }

         public void setMailprice(String mailprice) {
                  this.mailprice = mailprice;
              }
              public String getMailprice() {
                  return mailprice;
              }

         public void setIssync(String issync) {
                  this.issync = issync;
              }
              public String getIssync() {
                  return issync;
              }

         public void setPost(String post) {
                  this.post = post;
              }
              public String getPost() {
                  return post;
              }

         public void setArea(String area) {
                  this.area = area;
              }
              public String getArea() {
                  return area;
              }

         public void setCity(String city) {
                  this.city = city;
              }
              public String getCity() {
                  return city;
              }

         public void setProv(String prov) {
                  this.prov = prov;
              }
              public String getProv() {
                  return prov;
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

         public void setSellermsg(String sellermsg) {
                  this.sellermsg = sellermsg;
              }
              public String getSellermsg() {
                  return sellermsg;
              }

         public void setCheckCollect(String checkCollect) {
                  this.checkCollect = checkCollect;
              }
              public String getCheckCollect() {
                  return checkCollect;
              }

         public void setShiptype(String shiptype) {
                  this.shiptype = shiptype;
              }
              public String getShiptype() {
                  return shiptype;
              }

         public void setCoupon_price(String coupon_price) {
                  this.coupon_price = coupon_price;
              }
              public String getCoupon_price() {
                  return coupon_price;
              }

         public void setPay_time(String pay_time) {
                  this.pay_time = pay_time;
              }
              public String getPay_time() {
                  return pay_time;
              }

         /**
          * Stores the reference it is given, so later changes the caller makes to that list show
          * up here, and the reverse.
          */
         public void setListinfo(List<StoreListinfo> listinfo) {
                  this.listinfo = listinfo;
              }
              /**
               * Returns the stored list itself, not a copy; adding or removing entries through it
               * changes this StoreInfo.
               */
              public List<StoreListinfo> getListinfo() {
                  return listinfo;
              }
    }

    /**
     * One entry of StoreInfo.listinfo. Names such as cid, price, mailprice, dining, groupon, token
     * and time repeat fields of StoreInfo, but they are separate fields, and setting one level
     * never updates the other.
     */
    public class StoreListinfo {
    	private String id;
    	private String cid;
    	private String sort;
    	private String catid;
    	private String storeid;
    	private String name;
    	/**
    	 * price, vprice, oprice and fprice are four separate strings; nothing orders or relates
    	 * them, and discount is not applied to any of them.
    	 */
    	private String price;
    	private String vprice;
    	private String oprice;
    	private String fprice;
    	private String barcode;
    	private String mailprice;
    	private String discount;
    	private String intro;
    	/**
    	 * An int here, whereas StoreDetail.count is a String, so code moving counts between the
    	 * two levels must convert. It reads 0 when unset, while the string fields read null.
    	 */
    	private int count;
    	private String keyword;
    	/**
    	 * salecount and num are strings apart from the int count; none is derived from the others.
    	 */
    	private String salecount;
    	private String logourl;
    	private String dining;
    	private String groupon;
    	private String time;
    	private String num;
    	private String hybrisProductId;
    	private String productId;
    	private String alipass_no;
    	private String payonline;
    	private String brand_id;
    	private String iscoupons;
    	private String token;
    	private String endtime;
    	private String fakemembercount;
    	
    	/**
    	 * colorTitle and formatTitle are declared apart from the other fields, with their
    	 * accessors at the end of the class; placement has no effect on behaviour.
    	 */
    	private String colorTitle;
    	private String formatTitle;
    	/**
    	 * Null until setDetail runs. It holds the third level of nesting, reached as
    	 * info.listinfo[i].detail[j].
    	 */
    	private List<StoreDetail> detail;
    	
    	/**
    	 * Takes an int, so values above 2147483647 cannot be held; there is no range check.
    	 */
    	public void setCount(int count) {
             this.count = count;
         }
         public int getCount() {
             return count;
         }
    	
    	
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

    public void setSort(String sort) {
         this.sort = sort;
     }
     public String getSort() {
         return sort;
     }

    public void setCatid(String catid) {
         this.catid = catid;
     }
     public String getCatid() {
         return catid;
     }

    public void setStoreid(String storeid) {
         this.storeid = storeid;
     }
     public String getStoreid() {
         return storeid;
     }

    public void setName(String name) {
         this.name = name;
     }
     public String getName() {
         return name;
     }

    public void setPrice(String price) {
         this.price = price;
     }
     public String getPrice() {
         return price;
     }

    public void setVprice(String vprice) {
         this.vprice = vprice;
     }
     public String getVprice() {
         return vprice;
     }

    public void setOprice(String oprice) {
         this.oprice = oprice;
     }
     public String getOprice() {
         return oprice;
     }

    public void setFprice(String fprice) {
         this.fprice = fprice;
     }
     public String getFprice() {
         return fprice;
     }

    public void setBarcode(String barcode) {
         this.barcode = barcode;
     }
     public String getBarcode() {
         return barcode;
     }

    public void setMailprice(String mailprice) {
         this.mailprice = mailprice;
     }
     public String getMailprice() {
         return mailprice;
     }

    public void setDiscount(String discount) {
         this.discount = discount;
     }
     public String getDiscount() {
         return discount;
     }

    public void setIntro(String intro) {
         this.intro = intro;
     }
     public String getIntro() {
         return intro;
     }

    public void setToken(String token) {
         this.token = token;
     }
     public String getToken() {
         return token;
     }

    public void setKeyword(String keyword) {
         this.keyword = keyword;
     }
     public String getKeyword() {
         return keyword;
     }

    public void setSalecount(String salecount) {
         this.salecount = salecount;
     }
     public String getSalecount() {
         return salecount;
     }

    public void setLogourl(String logourl) {
         this.logourl = logourl;
     }
     public String getLogourl() {
         return logourl;
     }

    public void setDining(String dining) {
         this.dining = dining;
     }
     public String getDining() {
         return dining;
     }

    public void setGroupon(String groupon) {
         this.groupon = groupon;
     }
     public String getGroupon() {
         return groupon;
     }

    public void setEndtime(String endtime) {
         this.endtime = endtime;
     }
     public String getEndtime() {
         return endtime;
     }

    public void setFakemembercount(String fakemembercount) {
         this.fakemembercount = fakemembercount;
     }
     public String getFakemembercount() {
         return fakemembercount;
     }

    public void setTime(String time) {
         this.time = time;
     }
     public String getTime() {
         return time;
     }

    public void setNum(String num) {
         this.num = num;
     }
     public String getNum() {
         return num;
     }

    public void setHybrisProductId(String hybrisProductId) {
         this.hybrisProductId = hybrisProductId;
     }
     public String getHybrisProductId() {
         return hybrisProductId;
     }

    public void setProductId(String productId) {
         this.productId = productId;
     }
     public String getProductId() {
         return productId;
     }

    public void setAlipass_no(String alipass_no) {
         this.alipass_no = alipass_no;
     }
     public String getAlipass_no() {
         return alipass_no;
     }

    public void setPayonline(String payonline) {
         this.payonline = payonline;
     }
     public String getPayonline() {
         return payonline;
     }

    public void setBrand_id(String brand_id) {
         this.brand_id = brand_id;
     }
     public String getBrand_id() {
         return brand_id;
     }

    public void setIscoupons(String iscoupons) {
         this.iscoupons = iscoupons;
     }
     public String getIscoupons() {
         return iscoupons;
     }

    /**
     * Stores the given list by reference, as setListinfo does, so outside changes to the list are
     * visible here.
     */
    public void setDetail(List<StoreDetail> detail) {
         this.detail = detail;
     }
     /**
      * Returns the same list object, not a copy.
      */
     public List<StoreDetail> getDetail() {
         return detail;
     }
	public void setFormatTitle(String formatTitle) {
		this.formatTitle = formatTitle;
	}
	public String getFormatTitle() {
		return formatTitle;
	}
	public void setColorTitle(String colorTitle) {
		this.colorTitle = colorTitle;
	}
	public String getColorTitle() {
		return colorTitle;
	}
    }

    /**
     * The innermost level of the page. Every field, count included, is a String, so numeric use
     * needs parsing, and pid is a plain string with no link checked to any StoreListinfo id.
     */
    public class StoreDetail {
        	private String id;
        	private String pid;
        	private String num;
        	private String price;
        	private String vprice;
        	private String logo;
        	/**
        	 * Text here, unlike the int StoreListinfo.count, so the two must not be compared
        	 * without conversion.
        	 */
        	private String count;
        public void setId(String id) {
                 this.id = id;
             }
             public String getId() {
                 return id;
             }

        public void setPid(String pid) {
                 this.pid = pid;
             }
             public String getPid() {
                 return pid;
             }

        public void setNum(String num) {
                 this.num = num;
             }
             public String getNum() {
                 return num;
             }

        public void setPrice(String price) {
                 this.price = price;
             }
             public String getPrice() {
                 return price;
             }

        public void setVprice(String vprice) {
                 this.vprice = vprice;
             }
             public String getVprice() {
                 return vprice;
             }

        public void setLogo(String logo) {
                 this.logo = logo;
             }
             public String getLogo() {
                 return logo;
             }

        /**
         * Accepts any string, including null or a non-numeric value, without checking.
         */
        public void setCount(String count) {
                 this.count = count;
             }
             public String getCount() {
                 return count;
             }
        }


}
