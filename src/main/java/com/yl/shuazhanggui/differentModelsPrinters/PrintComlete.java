/*
 * Callback that the printer helpers call when a print job finishes.
 */
package com.yl.shuazhanggui.differentModelsPrinters;

public interface PrintComlete {
    void complete();
}
