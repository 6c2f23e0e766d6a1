/*
 * The static act holds the one screen that receives scan-result broadcasts. onReceive forwards
 * each intent to it and drops the intent when no screen is registered. release clears act.
 */
package com.zallarix.provider.qrscan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收扫码界面（独立进程）发出的广播 sdb.scan.result.MYBROADCAST，
 * 把结果交给发起扫码时登记在 act 上的界面。
 */
public class ScanResult extends BroadcastReceiver {
    public static ScanResultInterface act;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (act != null) {
            act.onScanResult(intent);
        }
    }

    /** 界面关闭时调用：act 仍是它就清掉，免得静态字段留住已关闭的界面。 */
    public static void release(ScanResultInterface screen) {
        // Comparing by identity means an older screen closing does not clear a newer screen's
        // registration.
        if (act == screen) {
            act = null;
        }
    }
}
