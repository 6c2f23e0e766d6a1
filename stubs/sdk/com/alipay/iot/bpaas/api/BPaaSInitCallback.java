/*
 * Stand-in for the Alipay IoT BPaaS init callback (not served by any registry): the outcome of
 * BPaaSApi.init.
 */
package com.alipay.iot.bpaas.api;

public interface BPaaSInitCallback {
    void onSuccess();

    void onFail(String errorMessage);
}
