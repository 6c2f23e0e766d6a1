/*
 * Stand-in for the Newland ME SDK print result (not served by any registry): SUCCESS, or FAULT when
 * the printer is out of order.
 */
package com.newland.mtype.module.common.printer;

public enum PrinterResult { SUCCESS, FAULT }
