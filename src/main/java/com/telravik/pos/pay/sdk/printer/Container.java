/*
 * Holds one laid-out piece of a printed line, a text layout or a bitmap, with its left offset and
 * how far VectorPrinting moves down after drawing it. Fields are package-private so VectorPrinting
 * reads them directly.
 */
package com.telravik.pos.pay.sdk.printer;

import android.graphics.Bitmap;
import android.text.StaticLayout;

/**
 * 一块排好的内容：文字（StaticLayout）或图片，画在当前高度、左边距 left 处，画完后向下移 next。
 * 同一行的几列先给 next 为 0，最后一列给出整行的下移量。
 */
public class Container {

  /**
   * Each constructor sets exactly one of layout and bitmap; the other stays null.
   */
  final StaticLayout layout;
  final Bitmap bitmap;
  final int left;
  final int next;

  public Container(StaticLayout layout, int left, int next) {
    this.layout = layout;
    this.bitmap = null;
    this.left = left;
    this.next = next;
  }

  public Container(Bitmap bitmap, int left, int next) {
    this.layout = null;
    this.bitmap = bitmap;
    this.left = left;
    this.next = next;
  }
}
