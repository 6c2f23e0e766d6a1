/*
 * Stand-in for the Lakala cloud-POS printer constants (not served by any registry): the font sizes of
 * a print row.
 */
package com.lkl.cloudpos.mdx.data;

public class PrinterConstant {
    public enum FontSize { NORMAL, LARGE }
}
