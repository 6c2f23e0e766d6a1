/*
 * Stand-in for the Yeahka 收银通 SDK action PosSign (not served by any registry): daily sign-in;
 * Req is the request the app sends; Resp is the answer decoded from the 收银通 app's result broadcast.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseReq;
import com.yeahka.shouyintong.sdk.action.base.BaseResp;

public class PosSign {
    public static class Req extends BaseReq {
    }

    public static class Resp extends BaseResp {
        public String merchantName;
        public String merchantId;
        public String batchNo;
        public String terminalId;
    }
}
