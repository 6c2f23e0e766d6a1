package com.telravik.pos.pay.sdk.printer.line;

import com.telravik.pos.pay.sdk.printer.Container;

import java.util.List;

/**
 * 打印行
 */
public abstract class Line {

  /**
   * 空行不打印
   */
  public abstract boolean isEmpty();

  /**
   * 把本行排好的内容依次加入 containers
   *
   * @return 本行高度
   */
  public abstract int addLine(List<Container> containers);
}
