/*
 * Stand-in for the Newland ME SDK printer status (not served by any registry): NORMAL, or FAULT when
 * the printer is out of order.
 */
package com.newland.mtype.module.common.printer;

public enum PrinterStatus { NORMAL, FAULT }
