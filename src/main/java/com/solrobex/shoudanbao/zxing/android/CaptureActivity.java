/*
 * Reuses the MipcaActivityCapture camera scanner and only changes what happens after a decode: for
 * a result-returning launch it hands the cleaned text back and closes; otherwise the parent's
 * handling runs.
 */
package com.solrobex.shoudanbao.zxing.android;

import android.content.Intent;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;

/**
 * 扫码界面：用 MipcaActivityCapture 的相机扫码。由 startActivityForResult 拉起时，
 * 扫到的内容以 "codedContent" 返回给调用者；否则（如扫码付款带 total_fee）照 MipcaActivityCapture 处理
 */
public class CaptureActivity extends MipcaActivityCapture {

    @Override
    public void handleDecode(String rawResult) {
        // getCallingActivity is non-null only when the screen was started with
        // startActivityForResult, so plain launches keep the parent behaviour.
        if (getCallingActivity() == null) {
            super.handleDecode(rawResult);
            return;
        }
        Intent data = new Intent();
        // trim strips outer whitespace, then the regex drops every carriage return and newline
        // inside, so "abc\r\n123" is returned as "abc123".
        data.putExtra(DECODED_CONTENT_KEY, rawResult.trim().replaceAll("\r|\n*", ""));
        setResult(RESULT_OK, data);
        finish();
    }
}
