/*
 * Stand-in for the Newland ME SDK paper-feed unit (not served by any registry): feeds count by lines.
 */
package com.newland.mtype.module.common.printer;

public enum ThrowType { BY_LINE }
