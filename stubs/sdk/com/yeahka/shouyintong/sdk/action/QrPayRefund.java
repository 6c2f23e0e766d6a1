/*
 * Stand-in for the Yeahka 收银通 SDK action QrPayRefund (not served by any registry): QR payment refund;
 * Resp is the answer decoded from the 收银通 app's result broadcast.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseResp;

public class QrPayRefund {
    public static class Resp extends BaseResp {
    }
}
