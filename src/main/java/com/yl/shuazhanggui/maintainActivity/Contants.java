/*
 * Holds the app package name and a compile-time debug flag as shared constants.
 */
package com.yl.shuazhanggui.maintainActivity;

public class Contants {
    public static final String PACKAGE_NAME = "com.yl.shuazhanggui";

    public static final boolean DEBUG = true;
}
