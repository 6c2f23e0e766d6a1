/*
 * Stand-in for the Yeahka 收银通 SDK action PreAuthDoneCancel (not served by any registry): pre-authorisation completion cancel;
 * Req is the request the app sends; Resp is the answer decoded from the 收银通 app's result broadcast.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseReq;
import com.yeahka.shouyintong.sdk.action.base.BaseResp;
import com.yeahka.shouyintong.sdk.info.TradeInfo;

public class PreAuthDoneCancel {
    public static class Req extends BaseReq {
        public String flowId;
        public String authCode;
        public String customOrderId;
    }

    public static class Resp extends BaseResp {
        public TradeInfo tradeInfo;
    }
}
