package com.zallarix.provider.qrscan.activity;

import android.content.Intent;

/**
 * 等待扫码结果的界面实现此接口；data 的 "codedContent" 为扫到的内容。
 */
public interface ScanResultInterface {
    void onScanResult(Intent data);
}
