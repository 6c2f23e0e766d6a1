/*
 * Holds the large font size 32, set beside the default 24 in VectorFormat.
 */
package com.telravik.pos.pay.sdk.printer.line;

public class LineConstant {

  /**
   * 大号字体（普通字体 24）
   */
  public static final int LARGE_SIZE = 32;
}
