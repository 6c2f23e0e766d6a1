/*
 * Gives one 200 ms vibration as feedback, looking up the vibrator service from the held context on
 * every call.
 */
package com.solrobex.shoudanbao.zxing.android;

import android.content.Context;
import android.os.Vibrator;

/**
 * 收款成功等提示：振动一下
 */
public class BeepManager {
    private static final long VIBRATE_DURATION = 200L;
    private final Context context;

    public BeepManager(Context context) {
        this.context = context;
    }

    public void playVibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService can return null where the device has no vibrator service, and the
        // vibration is then skipped.
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
