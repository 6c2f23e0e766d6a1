/*
 * Stand-in for the Yeahka 收银通 SDK action QrPayCScanBYl (not served by any registry): UnionPay QR payment, the customer scans the terminal's code;
 * Resp is the answer decoded from the 收银通 app's result broadcast.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseResp;
import com.yeahka.shouyintong.sdk.info.TradeInfo;

public class QrPayCScanBYl {
    public static class Resp extends BaseResp {
        public TradeInfo tradeInfo;
    }
}
