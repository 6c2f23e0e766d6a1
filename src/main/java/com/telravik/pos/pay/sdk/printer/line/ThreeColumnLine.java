/*
 * Lays out three strings side by side as one printed row. The constructor splits the paper width
 * 3/8, 2/8 and the remainder, with the left column start-aligned and the other two
 * opposite-aligned. Setters may replace those widths. addLine then rescales the widths to the
 * paper, builds one StaticLayout per column, adds three Containers to the caller's list and
 * returns the row height.
 */
package com.telravik.pos.pay.sdk.printer.line;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.telravik.pos.pay.sdk.printer.Container;
import com.telravik.pos.pay.sdk.printer.VectorFormat;
import com.telravik.pos.pay.sdk.printer.VectorPrinting;

import java.util.List;

/**
 * 一行3列
 */
public class ThreeColumnLine extends VectorLine {

  private String left, middle, right;

  /**
   * Column widths are in the units getPaperWidth returns; for a paper width of 384 the defaults
   * are 144, 96 and 144.
   */
  private int leftWidth, middleWidth, rightWidth;

  private VectorFormat leftFormat, middleFormat, rightFormat;

  public ThreeColumnLine(String left, String middle, String right) {
    this.left = left;
    this.middle = middle;
    this.right = right;
    leftFormat = new VectorFormat().setAlignment(Layout.Alignment.ALIGN_NORMAL);
    middleFormat = new VectorFormat().setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
    rightFormat = new VectorFormat().setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
    leftWidth = VectorPrinting.getPaperWidth() * 3 / 8;
    middleWidth = VectorPrinting.getPaperWidth() * 2 / 8;
    rightWidth = VectorPrinting.getPaperWidth() - leftWidth - middleWidth;
  }

  public ThreeColumnLine setLeftWidth(int leftWidth) {
    this.leftWidth = leftWidth;
    return this;
  }

  public ThreeColumnLine setMiddleWidth(int middleWidth) {
    this.middleWidth = middleWidth;
    return this;
  }

  public ThreeColumnLine setRightWidth(int rightWidth) {
    this.rightWidth = rightWidth;
    return this;
  }


  @Override
  public boolean isEmpty() {
    return TextUtils.isEmpty(right) && TextUtils.isEmpty(middle);
  }

  @Override
  public int addLine(List<Container> containers) {
    // A row that has only left text counts as empty, so it adds nothing and returns height 0.
    if (isEmpty()) return 0;

    // 列宽之和与纸宽不一致时按比例缩放
    if (leftWidth + middleWidth + rightWidth != VectorPrinting.getPaperWidth()) {
      // Example: widths 200, 100, 100 on 384 paper give m = 0.96, so left is 192, middle 96, and
      // right takes the remaining 96. Truncation error always lands in the right column, so the
      // sum equals the paper width exactly. The scaled values are written back into the fields.
      float m = (float) VectorPrinting.getPaperWidth() / (leftWidth + middleWidth + rightWidth);
      leftWidth = (int) (leftWidth * m);
      middleWidth = (int) (middleWidth * m);
      rightWidth = VectorPrinting.getPaperWidth() - leftWidth - middleWidth;
    }
    int lineSpace = leftFormat.lineSpace;
    // The paint and the line spacing both come from leftFormat alone and are shared by all three
    // layouts.
    TextPaint textPaint = VectorPrinting.createTextPaint(leftFormat);
    StaticLayout leftLayout = VectorPrinting.buildStaticLayout(left, leftFormat, leftWidth, textPaint);
    StaticLayout middleLayout = VectorPrinting.buildStaticLayout(middle, middleFormat, middleWidth, textPaint);
    StaticLayout rightLayout = VectorPrinting.buildStaticLayout(right, rightFormat, rightWidth, textPaint);

    // Row height is the tallest of the three layouts plus the left format's line spacing.
    int maxHeight = Math.max(Math.max(leftLayout.getHeight(), middleLayout.getHeight()), rightLayout.getHeight());
    maxHeight += lineSpace;

    containers.add(new Container(leftLayout, 0, 0));
    containers.add(new Container(middleLayout, (int) Math.ceil(leftWidth), 0));
    containers.add(new Container(rightLayout, leftWidth + middleWidth, maxHeight));
    return maxHeight;
  }
}
