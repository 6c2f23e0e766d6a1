/*
 * Stand-in for the Alipay share SDK "send message" action (not served by any registry): Req carries the
 * message to share.
 */
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {
    public static class Req extends BaseReq {
        public APMediaMessage message;

        public Req() {
        }
    }
}
