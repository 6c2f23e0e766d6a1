/*
 * Stand-in for the Yeahka 收银通 SDK action QueryBalanceInfo (not served by any registry): card balance query;
 * Req is the request the app sends.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseReq;

public class QueryBalanceInfo {
    public static class Req extends BaseReq {
    }
}
