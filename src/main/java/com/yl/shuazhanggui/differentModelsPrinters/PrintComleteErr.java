/*
 * Adds a failure callback, so printer helpers can report errors too.
 */
package com.yl.shuazhanggui.differentModelsPrinters;

public interface PrintComleteErr extends PrintComlete {
    void error();
}
