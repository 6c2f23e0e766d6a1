/*
 * Stand-in for the Yeahka 收银通 SDK action PosActivate (not served by any registry): activation of the terminal with the code the user types
 * (a licence check: the stand-in 收银通 in SytFactory always refuses it);
 * Req is the request the app sends; Resp is the answer decoded from the 收银通 app's result broadcast.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseReq;
import com.yeahka.shouyintong.sdk.action.base.BaseResp;

public class PosActivate {
    public static class Req extends BaseReq {
        public String authorizeCode;
    }

    public static class Resp extends BaseResp {
    }
}
