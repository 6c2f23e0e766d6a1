/*
 * Turns print lines into bitmaps for a 384-dot wide paper. Each Line fills a list of Containers
 * and reports its height; createBitmap sizes one white bitmap per line from that and draws the
 * containers top-down, advancing by each container's next. The static helpers give lines the
 * shared paper width, paint and layout so their measured heights match what is drawn.
 */
package com.telravik.pos.pay.sdk.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.telravik.pos.pay.sdk.printer.line.Line;

import java.util.ArrayList;
import java.util.List;

/**
 * 矢量打印：把打印行排版后画成图片，一行一张
 */
public class VectorPrinting {

  /**
   * 58mm 纸，384 点
   */
  private static final int PAPER_WIDTH = 384;

  /**
   * The instance holds no state; the double-checked lock only makes one shared object.
   */
  private volatile static VectorPrinting instance;

  private VectorPrinting() {
  }

  /**
   * The context argument is not used.
   */
  public static VectorPrinting getInstance(Context context) {
    if (instance == null) {
      synchronized (VectorPrinting.class) {
        if (instance == null) {
          instance = new VectorPrinting();
        }
      }
    }
    return instance;
  }

  public static int getPaperWidth() {
    return PAPER_WIDTH;
  }

  /**
   * Anti-aliased black paint whose size and fake bold come from the format; alignment is applied
   * by the layout, not the paint.
   */
  public static TextPaint createTextPaint(VectorFormat format) {
    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    paint.setTextSize(format.size);
    paint.setFakeBoldText(format.bold);
    return paint;
  }

  public static StaticLayout buildStaticLayout(String text, VectorFormat format, int width, TextPaint paint) {
    // Null text is laid out as an empty string, and width is the wrap width; spacing multiplier
    // 1.0, no extra spacing, font padding included.
    return new StaticLayout(text == null ? "" : text, paint, width, format.alignment, 1.0f, 0f, true);
  }

  /**
   * 每个非空行画成一张纸宽的图片。图片高度取行返回的高度与各块下移量之和中较大的一个。
   */
  public List<Bitmap> createBitmap(List<Line> lines) {
    List<Bitmap> bitmaps = new ArrayList<>();
    for (Line line : lines) {
      // Null lines and lines reporting empty produce no bitmap at all.
      if (line == null || line.isEmpty()) continue;
      List<Container> containers = new ArrayList<>();
      // Containers are filled by the line itself, in drawing order.
      int height = line.addLine(containers);
      int moved = 0;
      for (Container container : containers) {
        moved += container.next;
      }
      // Takes the larger of the reported height and the summed moves, so neither can clip the
      // other; with column moves 0 and 30 and a reported 28, the bitmap is 30 high.
      height = Math.max(height, moved);
      // A zero or negative height would make createBitmap throw, so such lines are skipped.
      if (height <= 0) continue;
      Bitmap bitmap = Bitmap.createBitmap(PAPER_WIDTH, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      // A fresh ARGB_8888 bitmap is transparent, so it is filled white before drawing.
      canvas.drawColor(Color.WHITE);
      int top = 0;
      for (Container container : containers) {
        if (container.layout != null) {
          // StaticLayout draws at the canvas origin, so the canvas is shifted to the container's
          // spot and restored for the next one.
          canvas.save();
          canvas.translate(container.left, top);
          container.layout.draw(canvas);
          canvas.restore();
        } else if (container.bitmap != null) {
          canvas.drawBitmap(container.bitmap, container.left, top, null);
        }
        // Columns with next 0 share the same top; only the last column moves the cursor down.
        top += container.next;
      }
      bitmaps.add(bitmap);
    }
    return bitmaps;
  }
}
