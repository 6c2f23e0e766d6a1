/*
 * Stand-in for the Yeahka 收银通 SDK action ReprintTicket (not served by any registry): reprint of a receipt;
 * Req is the request the app sends.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseReq;

public class ReprintTicket {
    public static class Req extends BaseReq {
        public String orderId;
        public String flowId;
        public String transactionId;
        public int transType;
    }
}
