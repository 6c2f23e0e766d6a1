/*
 * Stand-in for the Newland ME SDK print-script context (not served by any registry): the default
 * context a script is printed with; it carries nothing here.
 */
package com.newland.mtype.module.common.printer;

public class PrintContext {
    private static final PrintContext DEFAULT = new PrintContext();

    public static PrintContext defaultContext() {
        return DEFAULT;
    }
}
