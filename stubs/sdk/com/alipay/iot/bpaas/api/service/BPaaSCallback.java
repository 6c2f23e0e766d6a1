/*
 * Stand-in for the Alipay IoT BPaaS service callback (not served by any registry): the final response
 * of a service call and the events it sends while running.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Bundle;

public interface BPaaSCallback {
    void onResponse(BPaaSResponse response);

    void onEvent(String eventId, String eventData, Bundle extra);
}
