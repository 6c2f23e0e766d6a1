/*
 * One text line laid out across the full paper width, wrapping when too long. addLine builds a
 * layout from the shared paint and format and adds it as a single container.
 */
package com.telravik.pos.pay.sdk.printer.line;

import android.text.StaticLayout;

import com.telravik.pos.pay.sdk.printer.Container;
import com.telravik.pos.pay.sdk.printer.VectorFormat;
import com.telravik.pos.pay.sdk.printer.VectorPrinting;

import java.util.List;

/**
 * 一行文字，超出纸宽自动换行
 */
public class TextLine extends VectorLine {

  private final String text;
  private final VectorFormat format;

  public TextLine(String text) {
    // Without a format, the defaults apply: size 24, line space 4, left aligned.
    this(text, new VectorFormat());
  }

  public TextLine(String text, VectorFormat format) {
    this.text = text;
    this.format = format;
  }

  @Override
  public boolean isEmpty() {
    // 空字符串按空白行打印
    return text == null;
  }

  @Override
  public int addLine(List<Container> containers) {
    // Only null text is skipped; an empty string still yields a blank line of one text height.
    if (isEmpty()) return 0;
    StaticLayout layout = VectorPrinting.buildStaticLayout(text, format, VectorPrinting.getPaperWidth(),
        VectorPrinting.createTextPaint(format));
    // Adds the format's line space under the layout: a 28 pixel layout gives 32 as both move and
    // height.
    int height = layout.getHeight() + format.lineSpace;
    // Left is 0 because the layout spans the paper width and handles centre or right alignment
    // itself.
    containers.add(new Container(layout, 0, height));
    return height;
  }
}
