/*
 * Stand-in for the Yeahka 收银通 SDK action SwipeCardRevoke (not served by any registry): bank card void;
 * Req is the request the app sends; Resp is the answer decoded from the 收银通 app's result broadcast.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseReq;
import com.yeahka.shouyintong.sdk.action.base.BaseResp;
import com.yeahka.shouyintong.sdk.info.TradeInfo;

public class SwipeCardRevoke {
    public static class Req extends BaseReq {
        public String oriOrderId;
        public String referenceNo;
        public String customOrderId;
    }

    public static class Resp extends BaseResp {
        public TradeInfo tradeInfo;
    }
}
