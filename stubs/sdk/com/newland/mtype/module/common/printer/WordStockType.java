/*
 * Stand-in for the Newland ME SDK printer font (not served by any registry): the 24-pixel font the
 * app selects.
 */
package com.newland.mtype.module.common.printer;

public enum WordStockType { PIX_24 }
