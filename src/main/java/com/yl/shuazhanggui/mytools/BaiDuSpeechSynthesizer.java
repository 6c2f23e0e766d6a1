/*
 * Speaks prompts such as payment notices through one shared system TextToSpeech engine. Text the
 * engine rejects, including text sent before initialisation finishes, is kept in a pending buffer
 * and spoken once onInit reports success.
 */
package com.yl.shuazhanggui.mytools;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（收款成功等提示），通过系统 TextToSpeech 朗读
 */
public class BaiDuSpeechSynthesizer implements TextToSpeech.OnInitListener {

    private static BaiDuSpeechSynthesizer instance;
    private TextToSpeech tts;
    private String pending;//引擎未就绪时没读出的文字，初始化完成后再读

    private BaiDuSpeechSynthesizer(Context context) {
        // Only the application context is handed to the engine, so the long-lived singleton holds
        // no Activity.
        tts = new TextToSpeech(context.getApplicationContext(), this);
    }

    public static synchronized BaiDuSpeechSynthesizer getinstance(Context context) {
        if (instance == null) {
            instance = new BaiDuSpeechSynthesizer(context);
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINA);
            if (pending != null) {
                String text = pending;
                pending = null;
                // The replay goes back through speak, so text rejected again returns to pending.
                speak(text);
            }
        }
    }

    /**
     * 播报文字，如"收款10元成功"
     */
    public void speak(String text) {
        // QUEUE_ADD queues the text behind whatever is already being spoken. The current time in
        // milliseconds serves as the utterance id.
        int result = tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
        if (result != TextToSpeech.SUCCESS) {
            // Rejected texts are joined with a full-width comma: "A" then "B" leave pending as
            // "A，B", which is later read as one utterance.
            pending = pending == null ? text : pending + "，" + text;
        }
    }

    /**
     * 停止播报
     */
    public void stop() {
        pending = null;
        tts.stop();
    }
}
