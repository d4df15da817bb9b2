/*
 * Wraps a single iFlytek SpeechSynthesizer, held in a static field, for text-to-speech. init
 * creates it with the application context and applies voice, speed, pitch, volume and stream
 * parameters once. Both SynthesizerPaly overloads create it on demand and then speak, using either
 * an empty default listener or the caller's listener. SynthesizerDestroy stops, releases and
 * clears it, so the next play builds and configures a new one.
 */
package com.raltalix.cct.regularBus.utils;

import android.os.Bundle;

import com.raltalix.cct.base.app.TccApplication;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音合成工具类
 */
public class SynthesizerUtils {

    private static SynthesizerUtils synthesizerUtils;
    /**
     * Static so every caller shares one engine and its settings; null means it has not been
     * created yet or has been destroyed.
     */
    private static SpeechSynthesizer synthesizers;

    /**
     * Does nothing when an engine already exists, so the parameters are applied only at creation.
     */
    public void init(     ) {

        //1.创建SpeechSynthesizer对象, 第二个参数:本地合成时传InitListener
        if(synthesizers== null ){
            synthesizers = SpeechSynthesizer.createSynthesizer(TccApplication.getInstance(), null);
            initSynthesizer();
        }
    }

    public void SynthesizerDestroy(){
        if(synthesizers != null){
            synthesizers.stopSpeaking();
            // 退出时释放连接
            synthesizers.destroy();
            // Clearing the field lets init create a fresh engine later.
            synthesizers = null;
        }
    }






    public static SynthesizerUtils getInstance(){
        if(synthesizerUtils == null){
            synthesizerUtils = new SynthesizerUtils();
        }
        return  synthesizerUtils;
    }



    /**
     * Speaks with mTtsListenera, whose callbacks are all empty, so the caller gets no notice of
     * completion or errors.
     */
    public void SynthesizerPaly(String playData){
        if (synthesizers != null ){
            synthesizers.startSpeaking(playData, mTtsListenera);
        }else {
            getInstance().init();
            synthesizers.startSpeaking(playData, mTtsListenera);
        }

    }


    /**
     * Use this overload to follow the progress, completion or errors of the speech.
     */
    public void SynthesizerPaly(String playData,SynthesizerListener mListener){
        if(synthesizers== null){
            getInstance().init();
        }

        synthesizers.startSpeaking(playData, mListener);
    }



    /**
     * Returns early if createSynthesizer gave back no engine.
     */
    private void initSynthesizer() {
       if(synthesizers == null){
          return;
       }

        // 设置在线合成发音人
        synthesizers.setParameter("voice_name","xiaoyan");
        // 设置合成语速
        synthesizers.setParameter("speed","60");
        // 设置合成音调
        synthesizers.setParameter("pitch", "50");
        // 设置合成音量
        synthesizers.setParameter("volume", "100");
        // 设置播放器音频流类型
        synthesizers.setParameter("stream_type", "3");



    }



    private SynthesizerListener mTtsListenera = new SynthesizerListener() {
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
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };



}
