/*
 * Stand-in for the Alipay share SDK API (not served by any registry): sends a share request to the
 * Alipay app; true when it was handed over.
 */
package com.alipay.share.sdk.openapi;

public interface IAPApi {
    boolean sendReq(BaseReq req);
}
