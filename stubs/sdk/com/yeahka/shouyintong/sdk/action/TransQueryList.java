/*
 * Stand-in for the Yeahka 收银通 SDK action TransQueryList (not served by any registry): transaction list query;
 * Resp is the answer decoded from the 收银通 app's result broadcast.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseResp;

public class TransQueryList {
    public static class Resp extends BaseResp {
    }
}
