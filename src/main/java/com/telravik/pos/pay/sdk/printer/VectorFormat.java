/*
 * Mutable text style that VectorPrinting turns into a paint and a layout: pixel size (default 24),
 * extra space under each text line (default 4), fake bold and alignment. Setters return this so
 * they can be chained.
 */
package com.telravik.pos.pay.sdk.printer;

import android.text.Layout;

/**
 * 文字格式：对齐、字号、粗体、行间距
 */
public class VectorFormat {

  public int size = 24;
  /**
   * Has no setter but is public; TextLine adds it below the laid-out text.
   */
  public int lineSpace = 4;
  boolean bold;
  Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

  public VectorFormat() {
  }

  public VectorFormat(Layout.Alignment alignment) {
    this.alignment = alignment;
  }

  public VectorFormat setAlignment(Layout.Alignment alignment) {
    this.alignment = alignment;
    return this;
  }

  public VectorFormat setSize(int size) {
    this.size = size;
    return this;
  }

  public VectorFormat setBold(boolean bold) {
    this.bold = bold;
    return this;
  }
}
