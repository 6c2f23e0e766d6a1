/*
 * Collects the zxing formats a scan should accept. add maps type 1 to QR and type 2 to six
 * one-dimensional formats. toZxingFormats returns the same list object, which DecodeHandler puts
 * into its reader hints.
 */
package com.zallarix.qrdecode;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 要识别的码制集合：1 二维码（QR），2 一维条码（商品码、Code 128 等，付款码多为 Code 128）。
 */
public class BarcodeFormat {
    private final Collection<com.google.zxing.BarcodeFormat> formats = new ArrayList<>();

    public void add(int type) {
        // Other type values add nothing. Adding the same type twice puts duplicate entries in the
        // list.
        if (type == 1) {
            formats.add(com.google.zxing.BarcodeFormat.QR_CODE);
        } else if (type == 2) {
            formats.add(com.google.zxing.BarcodeFormat.CODE_128);
            formats.add(com.google.zxing.BarcodeFormat.CODE_39);
            formats.add(com.google.zxing.BarcodeFormat.EAN_13);
            formats.add(com.google.zxing.BarcodeFormat.EAN_8);
            formats.add(com.google.zxing.BarcodeFormat.UPC_A);
            formats.add(com.google.zxing.BarcodeFormat.ITF);
        }
    }

    /** 对应的 zxing 码制，交给解码器 */
    public Collection<com.google.zxing.BarcodeFormat> toZxingFormats() {
        return formats;
    }
}
