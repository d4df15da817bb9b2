/*
 * Announces real-time bus arrivals by speech through the iFlytek SpeechSynthesizer, by phone
 * vibration, or by both. startCue reads the cue type from ZXBusPreferences and routes to startTTS,
 * the vibrator, or both. The synthesizer is created lazily and configured by setParam, so it is
 * rebuilt if it has been released. stopCue halts speech and vibration, and destroy releases both
 * objects.
 */
package com.raltalix.cct.bus.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.raltalix.cct.base.data.ZXBusPreferences;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * <br>类描述: 实时到站TTS
 */
public class ZXBusStationTTSController {

    private SpeechSynthesizer myTts = null;
    /**
     * No-op listener that startTTS uses when the caller passes null, so startSpeaking always
     * receives a listener object.
     */
    private SynthesizerListener defaultLtistener = new SynthesizerListener() {
        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onCompleted(SpeechError speechError) {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };
    private Vibrator vibrator;
    /**
     * Vibrator pattern: wait 300 ms, vibrate 1000 ms, pause 1000 ms, vibrate 1000 ms, then pause
     * 300 ms; the -1 repeat index plays it once.
     */
    private long[] pattern = new long[]{300, 1000, 1000, 1000, 300};
    private ZXBusPreferences preferences;

    private Context context;

    public ZXBusStationTTSController(Context context) {
        // The context must be stored before initTTS, because createSynthesizer reads this field.
        this.context = context;
        initTTS();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        preferences = ZXBusPreferences.getMyPreferences();
        preferences.init(context);

    }

    /**
     * Null or empty text returns before any synthesizer is created; otherwise a synthesizer
     * released by destroy is recreated with the same parameters.
     */
    public void startTTS(String text, SynthesizerListener Listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        } else {
            if (myTts == null) {
                initTTS();
            }
        }

        if (Listener == null) {
            Listener = defaultLtistener;
        }

        myTts.startSpeaking(text, Listener);

    }

    /**
     * Any cue type other than 0, 1 or 2 does nothing, and any exception from speech or vibration
     * is discarded here.
     */
    public void startCue(String text, SynthesizerListener Listener) {
        try {
            // 0: 语音+振动, 1: 仅语音, 2: 仅振动
            switch (preferences.getStationCueType()) {
                case 0:
                    startTTS(text, Listener);
                    vibrator.vibrate(pattern, -1);
                    break;
                case 1:
                    startTTS(text, Listener);
                    break;
                case 2:
                    vibrator.vibrate(pattern, -1);
                    break;
            }
        } catch (Exception e) {
        }

    }

    public boolean isPlay() {
        if (myTts != null) {
            return myTts.isSpeaking();
        } else {
            return false;
        }

    }

    public void stopCue() {
        Log.e("zxbuslog", "stopCue()");
        try {
            if (myTts != null) {
                myTts.stopSpeaking();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Both fields are nulled after release, so isPlay then returns false and the next startTTS
     * builds a new synthesizer.
     */
    public void destroy() {
        Log.e("zxbuslog", "destroy()");
        try {
            stopCue();
            if (myTts != null) {
                myTts.destroy();
                myTts = null;
            }
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
        } catch (Exception e) {
        }
    }

    private void initTTS() {
        if (myTts == null) {
            myTts = SpeechSynthesizer.createSynthesizer(context, null);
        }
        setParam();
    }

    private void setParam() {
        // 设置发音人
        myTts.setParameter("voice_name", "xiaoyan");
        //设置合成语速
        myTts.setParameter("speed", "50");
        //设置合成音量
        myTts.setParameter("volume", "100");
        myTts.setParameter("stream_type", "1");
    }
}
