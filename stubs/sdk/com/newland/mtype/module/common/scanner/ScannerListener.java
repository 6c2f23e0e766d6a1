/*
 * Stand-in for the Newland ME SDK scanner listener (not served by any registry): gets the codes read
 * (onResponse) and the end of a scan (onFinish).
 */
package com.newland.mtype.module.common.scanner;

public interface ScannerListener {
    void onResponse(String[] codes);

    void onFinish();
}
