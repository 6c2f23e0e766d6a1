/*
 * Stand-in for the Lakala cloud-POS print row (not served by any registry): one text row with its
 * format; toString() is the row's text, which the printer records.
 */
package com.lkl.cloudpos.mdx.aidl.printer;

import com.lkl.cloudpos.mdx.data.PrinterConstant;

public class PrintItemObj {
    public enum ALIGN { LEFT }

    private final String text;

    public PrintItemObj(String text, PrinterConstant.FontSize fontSize, boolean bold, ALIGN align,
                        boolean underline, boolean wordWrap, int lineHeight, int letterSpacing, int marginLeft) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
