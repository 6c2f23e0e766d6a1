/*
 * Holds the advertisement response: a numeric code and one Data object with picture, title and
 * link strings.
 */
package com.yl.shuazhanggui.json;

/**
 * 接口返回：httpAdvertising + Home/Ajax/advertisement?business_id=<parentid>&show_type=1&position_id=2
 */
public class AdvertisingResult {
    /**
     * An int, so an absent code reads as 0.
     */
    private int code;
    /**
     * Null when the response has no data object; check it before calling the Data getters.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String pic;
        private String title;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
