/*
 * One-method callback that receives the scanned text for purpose-specific handling.
 */
package com.zallarix.provider.qrscan.activity;

/**
 * 按扫码用途分派的处理：codedContent 为扫到的内容。
 */
public interface ScanExecuteEvent {
    void onScanEvent(String codedContent);
}
