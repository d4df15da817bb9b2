/*
 * Plays the default notification sound and/or vibrates when satrtCue is called, reading the mode
 * from ZXBusPreferences on every call. The constructor loads the sound into one MediaPlayer;
 * satrtCue prepares it asynchronously, the prepared listener starts it, and onCompletion stops it
 * so it can be prepared again. isPlater, shared by these steps, keeps a second prepare from
 * starting while one is in progress or playing. stopPlayer releases the player for good.
 */
package com.raltalix.cct.bus.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.raltalix.cct.base.data.ZXBusPreferences;

public class ZXBusMsgCueUtil implements MediaPlayer.OnCompletionListener {

    private Vibrator vibrator;
    private ZXBusPreferences preferences = ZXBusPreferences.getMyPreferences();
    private MediaPlayer player;
    private AudioManager audioManager;
    private boolean isPlater;
    /**
     * Values are in milliseconds and are passed with repeat index -1, so the pattern plays once.
     */
    private long[] pattern = {10, 100, 100, 40}; // 等待、震动、停止、震动

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            player.start();
            // Set when prepareAsync is requested, and cleared in onCompletion. While it is set,
            // satrtCue will not call prepareAsync again.
            isPlater = true;
        }
    };

    public ZXBusMsgCueUtil(Context context) throws Exception {
        // Preferences must be initialised before satrtCue reads the cue type.
        preferences.init(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); //震动
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        player = new MediaPlayer();
        player.setDataSource(context, uri);
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(this);
        isPlater = false;
    }
    /**
     * 开始提醒
     */
    public synchronized void satrtCue() throws Exception {
        switch (preferences.getMsgCueType()){
            case 0: // 震动+铃声
                // Sound is skipped while a cue is in progress or when the notification volume is
                // 0. In mode 0 vibration is gated by the same test, whereas mode 2 vibrates on
                // every call.
                if(!isPlater && audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)!=0) {
                    player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    // Set before prepareAsync so that a second call arriving before onPrepared
                    // does not prepare the same player twice, which the MediaPlayer state rules do
                    // not allow.
                    isPlater = true;
                    player.prepareAsync();
                    vibrator.vibrate(pattern ,-1);
                }
                break;
            case 1: // 铃声
                if(!isPlater && audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)!=0) {
                    player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    isPlater = true;
                    player.prepareAsync();
                }
                break;
            case 2: // 震动
                vibrator.vibrate(pattern ,-1);
                break;
            default:
                break;
        }
    }

    /**
     * 停止播放
     */
    public synchronized void stopPlayer() throws Exception {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        try {
            // Stopping moves the player back to the stopped state, from which prepareAsync is
            // valid again on the next cue.
            player.stop();
            isPlater = false;
            Log.e(ZXBusLog.APP_TAG, "停止播放");
        }catch (Exception e){
            Log.e(ZXBusLog.APP_TAG, "停止时异常");
        }
    }
}
