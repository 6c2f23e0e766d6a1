/*
 * Stand-in for the Yeahka 收银通 SDK action QrPayBScanC (not served by any registry): QR payment, the merchant scans the customer's code;
 * Req is the request the app sends; Resp is the answer decoded from the 收银通 app's result broadcast.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseReq;
import com.yeahka.shouyintong.sdk.action.base.BaseResp;
import com.yeahka.shouyintong.sdk.info.TradeInfo;

public class QrPayBScanC {
    public static class Req extends BaseReq {
        public int amount;
        public String customOrderId;
    }

    public static class Resp extends BaseResp {
        public TradeInfo tradeInfo;
    }
}
