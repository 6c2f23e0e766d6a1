/*
 * Stand-in for the Alipay share SDK request base (not served by any registry): the transaction tag
 * every share request carries.
 */
package com.alipay.share.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
