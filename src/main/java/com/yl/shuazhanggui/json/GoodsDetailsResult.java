/*
 * Holds one product's detail in lists, which is a single Lists object rather than a list. Lists
 * carries the brand and two category levels as id and name pairs, several price strings, a count
 * and a sale value. It also holds two nested lists: General entries that each wrap one string, and
 * Img_info entries that each wrap one image string.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath2() + ?&g=AppApi&m=Shop&a=productDetail
 */
public class GoodsDetailsResult extends Result {
    /**
     * A single object, not a list, so it is read directly without indexing.
     */
    private Lists lists;

    public Lists getLists() {
        return lists;
    }

    /**
     * Wraps one string for each element of Lists.general.
     */
    public static class General {
        private String general;

        public String getGeneral() {
            return general;
        }
    }

    /**
     * Wraps one image string for each element of Lists.img_info, separate from the single logourl.
     */
    public static class Img_info {
        private String image;

        public String getImage() {
            return image;
        }
    }

    public static class Lists {
        /**
         * Brand and each category come as an id with its name alongside, so showing them needs no
         * lookup.
         */
        private String brand_id;
        private String brand_name;
        private String first_cat;
        private String first_cat_name;
        /**
         * general and img_info may be null, so check them before iterating.
         */
        private List<General> general;
        private List<Img_info> img_info;
        private String intro_app;
        private String logourl;
        private String mailprice;
        private String name;
        private String num;
        /**
         * Prices and counts are strings, so parse them before comparing; as text, "10" sorts
         * before "9".
         */
        private String oprice;
        private String price;
        private String sale;
        private String second_cat;
        private String second_cat_name;
        private String vprice;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getFirst_cat() {
            return first_cat;
        }

        public String getFirst_cat_name() {
            return first_cat_name;
        }

        public List<General> getGeneral() {
            return general;
        }

        public List<Img_info> getImg_info() {
            return img_info;
        }

        public String getIntro_app() {
            return intro_app;
        }

        public String getLogourl() {
            return logourl;
        }

        public String getMailprice() {
            return mailprice;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getOprice() {
            return oprice;
        }

        public String getPrice() {
            return price;
        }

        public String getSale() {
            return sale;
        }

        public String getSecond_cat() {
            return second_cat;
        }

        public String getSecond_cat_name() {
            return second_cat_name;
        }

        public String getVprice() {
            return vprice;
        }
    }
}
