/*
 * Stand-in for the Umeng self-update agent (discontinued; not served by any registry): checks for a
 * newer app version; there is no update service here, so it does nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void update(Context context) {
    }
}
