/*
 * Holds a Result status and a channel list; each channel has fee, id, rate and name strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * 接口返回：httpPath3() + unipay/UnionMchConfig?
 */
public class ReceivablesChannelResult extends Result {
    private List<Channel> channel;

    public List<Channel> getChannel() {
        return channel;
    }

    /**
     * Only base_fee and rate have setters, so callers can overwrite those two after parsing while
     * partner_id and rate_name stay as received.
     */
    public static class Channel {
        private String base_fee;
        private String partner_id;
        private String rate;
        private String rate_name;

        public String getBase_fee() {
            return base_fee;
        }

        public void setBase_fee(String base_fee) {
            this.base_fee = base_fee;
        }

        public String getPartner_id() {
            return partner_id;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getRate_name() {
            return rate_name;
        }
    }
}
