/*
 * Stand-in for the Yeahka 收银通 SDK action TransQueryDetail (not served by any registry): query of one transaction;
 * Resp is the answer decoded from the 收银通 app's result broadcast.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseResp;
import com.yeahka.shouyintong.sdk.info.TradeInfo;

public class TransQueryDetail {
    public static class Resp extends BaseResp {
        public TradeInfo tradeInfo;
    }
}
