/*
 * Prints its text as a QR code centred on the paper, with a side half the paper width. addLine
 * encodes the content with ZXing, copies the module matrix into a black-and-white bitmap and adds
 * it as one container whose move equals its side.
 */
package com.telravik.pos.pay.sdk.printer.line;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telravik.pos.pay.sdk.printer.Container;
import com.telravik.pos.pay.sdk.printer.VectorPrinting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码，居中打印，边长为纸宽的一半
 */
public class QRLine extends Line {

  private final String content;

  public QRLine(String content) {
    this.content = content;
  }

  @Override
  public boolean isEmpty() {
    // Null or empty content counts as empty, so createBitmap skips the line.
    return TextUtils.isEmpty(content);
  }

  @Override
  public int addLine(List<Container> containers) {
    if (isEmpty()) return 0;
    // 384 / 2 gives a 192 pixel square.
    int size = VectorPrinting.getPaperWidth() / 2;
    Map<EncodeHintType, Object> hints = new HashMap<>();
    // UTF-8 lets non-ASCII content be encoded.
    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
    // Keeps a one-module quiet zone around the code.
    hints.put(EncodeHintType.MARGIN, 1);
    BitMatrix matrix;
    try {
      matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
    } catch (WriterException e) {
      // Encoding failure becomes an unchecked exception, which ends createBitmap for the whole
      // list.
      throw new IllegalArgumentException(e);
    }
    int[] pixels = new int[size * size];
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        // The matrix is read as (x, y) and written row by row, so pixel (x, y) sits at y * size +
        // x.
        pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    // Left offset (384 - 192) / 2 = 96 centres the code; move 192 puts the next line below it.
    containers.add(new Container(bitmap, (VectorPrinting.getPaperWidth() - size) / 2, size));
    // Returns the same 192 so the bitmap height fits the code.
    return size;
  }
}
