/*
 * Stand-in for the Yeahka 收银通 SDK request base (not served by any registry): what every action's Req
 * is, so SytApi.sendReq takes them all.
 */
package com.yeahka.shouyintong.sdk.action.base;

public abstract class BaseReq {
}
