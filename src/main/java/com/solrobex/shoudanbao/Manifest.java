/*
 * Declares one custom permission name as a compile-time string constant.
 */
package com.solrobex.shoudanbao;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.solrobex.shoudanbao.permission.JPUSH_MESSAGE";
  }
}
