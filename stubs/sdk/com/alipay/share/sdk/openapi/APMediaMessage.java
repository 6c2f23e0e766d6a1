/*
 * Stand-in for the Alipay share SDK message (not served by any registry): the media object shared.
 */
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
    /** What a message can carry (an image here). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public APMediaMessage() {
    }
}
