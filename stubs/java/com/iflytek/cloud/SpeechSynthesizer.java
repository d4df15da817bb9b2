// Stand-in for iFlytek's SpeechSynthesizer (text to speech): plays no sound, reports begin and completion to the listener.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An utterance is "spoken" on the next turn of the main thread: onSpeakBegin, then
 * onCompleted(null). stopSpeaking before then drops it without callbacks.
 */
public class SpeechSynthesizer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPending;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        mPending = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeakBegin();
                    listener.onSpeakProgress(100, 0, 0);
                }
                mPending = null;
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        };
        mHandler.post(mPending);
        return 0;
    }

    public boolean isSpeaking() {
        return mPending != null;
    }

    public void stopSpeaking() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
