/*
 * Stand-in for the Yeahka 收银通 SDK action PrinterTicket (not served by any registry): printing a ticket on the terminal;
 * Req is the request the app sends.
 */
package com.yeahka.shouyintong.sdk.action;

import com.yeahka.shouyintong.sdk.action.base.BaseReq;
import com.yeahka.shouyintong.sdk.printer.PrinterContent;

public class PrinterTicket {
    public static class Req extends BaseReq {
        public PrinterContent printerContent;
    }
}
