/*
 * Binder that, when constructed, picks up shared device helpers: a device object only for the two
 * listed model strings, and a speech synthesizer on every model.
 */
package com.yl.shuazhanggui.mytools;

import android.os.Binder;

import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;

public class MyBinder extends Binder {
    public N900Device n900Device;
    public BaiDuSpeechSynthesizer baiDuSpeechSynthesizer;


    public MyBinder(BaseActivity context) {
        // getmodel() must not return null here, or equals throws. On any other model, n900Device
        // stays null, so callers must check it.
        if (CacheInstance.getmodel().equals("N910") || (CacheInstance.getmodel().equals("N900"))) {
            n900Device = N900Device.getInstance(context);

        }
        baiDuSpeechSynthesizer = BaiDuSpeechSynthesizer.getinstance(context);
    }
}
