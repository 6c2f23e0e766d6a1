/*
 * Prints a label and a value as one row. The left text is laid out first at full paper width, and
 * the width of its last line decides where the right column starts and how much width it gets.
 * addLine picks one of three placements from the line counts of both sides, adds both layouts to
 * the caller's list and returns the row height.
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
 * 一行两列
 */
public class TwoColumnLine extends VectorLine {

  private String left, right;
  private VectorFormat leftFormat, rightFormat;

  /**
   * @param first 左边
   * @param second 右边
   */
  public TwoColumnLine(String first, String second) {
    this(first, new VectorFormat(), second, new VectorFormat(Layout.Alignment.ALIGN_NORMAL));
  }

  /**
   * @param first 左边
   * @param second 右边
   * @param rightFormat 右边格式
   */
  public TwoColumnLine(String first, String second, VectorFormat rightFormat) {
    this(first, new VectorFormat(), second, rightFormat);
  }

  /**
   * @param first 左边
   * @param leftFormat 左边格式
   * @param second 右边
   * @param rightFormat 右边格式
   */
  public TwoColumnLine(String first, VectorFormat leftFormat, String second, VectorFormat rightFormat) {
    this.left = first;
    this.right = second;
    this.leftFormat = leftFormat;
    this.rightFormat = rightFormat;
  }

  @Override
  public boolean isEmpty() {
    // Only the right text decides emptiness, so a row with a label but no value is skipped.
    return TextUtils.isEmpty(right);
  }

  @Override
  public int addLine(List<Container> containers) {
    if (isEmpty()) return 0;

    int lineSpace = Math.max(leftFormat.lineSpace, rightFormat.lineSpace);
    int lineHeight = 0, offsetLeft = 0, offsetTop = 0;
    StaticLayout leftLayout, rightLayout;

    TextPaint textPaint = VectorPrinting.createTextPaint(leftFormat);
    leftLayout = VectorPrinting.buildStaticLayout(left, leftFormat, VectorPrinting.getPaperWidth(), textPaint);
    // Example: on 384 paper, a label whose last line is 100 wide leaves 284 for the right column,
    // starting at x 100.
    int width = (int) leftLayout.getLineWidth(leftLayout.getLineCount() - 1);
    // 右列默认紧接左列最后一行之后
    offsetLeft = width;

    int avalidPrintWidth = VectorPrinting.getPaperWidth() - width;
    textPaint = VectorPrinting.createTextPaint(rightFormat);
    // When the label's last line fills the whole paper no width is left, so building the right
    // layout is deferred to the wrap-under branch.
    if (avalidPrintWidth > 0) {
      rightLayout = VectorPrinting.buildStaticLayout(right, rightFormat, avalidPrintWidth, textPaint);
    } else {
      rightLayout = null;
    }

    // 如果右边列，只占1行
    if (rightLayout != null && rightLayout.getLineCount() <= 1) {
      if (leftLayout.getLineCount() > 1) {
        // 右列与左列最后一行对齐
        offsetTop = leftLayout.getLineTop(leftLayout.getLineCount() - 1) - Math.abs(leftLayout.getTopPadding());
      } else {
        offsetTop = 0;
      }
      // 两个text的文本大小不一样，部分会显示不全
      int textHeight = 0;
      // A larger right font would not fit inside the left layout's height, so the size difference
      // is added to the row height.
      if (rightFormat.size > leftFormat.size) {
        textHeight = Math.max(rightFormat.size - leftFormat.size, textHeight);
      }
      // 两列行高补齐
      lineHeight = leftLayout.getHeight() + textHeight + lineSpace;
    } else {
      // A multi-line value stays beside a single-line label only if the width left is at least the
      // label's width; with 100 of 384 used, 284 qualifies.
      if (avalidPrintWidth >= width && leftLayout.getLineCount() <= 1) {
        rightLayout = VectorPrinting.buildStaticLayout(right, rightFormat, avalidPrintWidth, textPaint);
        lineHeight = Math.max(leftLayout.getHeight(), rightLayout.getHeight()) + lineSpace;
      } else { // 重新计算
        // 右列换到左列下方，左侧缩进30
        offsetLeft = 30;
        avalidPrintWidth = VectorPrinting.getPaperWidth() - offsetLeft;
        offsetTop = leftLayout.getHeight() - Math.abs(leftLayout.getTopPadding());
        rightLayout = VectorPrinting.buildStaticLayout(right, rightFormat, avalidPrintWidth, textPaint);
        lineHeight = leftLayout.getHeight() + rightLayout.getHeight() + lineSpace;
      }
    }

    containers.add(new Container(leftLayout, 0, offsetTop));
    containers.add(new Container(rightLayout, offsetLeft, rightLayout.getHeight() + lineSpace));

    return lineHeight;
  }

}
