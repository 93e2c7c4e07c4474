/*
 * Wraps the system audio service to take or release transient audio focus on the music stream, so
 * other playback pauses while focus is held. The same listener is passed when requesting and
 * releasing focus, and it only logs focus changes.
 */
package com.belvazo.common.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 管理手机音乐
 *
 */

public class AudioUtil {
    private AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.d("audioManager", "onAudioFocusChange: " + focusChange);
        }
    };

    public AudioUtil(Context context) {
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 控制背景音乐及音效
     *
     * @param b true 释放控制权
     *          false 获取控制权，禁止其他音乐
     */
    public void controlMusic(boolean b) {
        if (b) {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(listener);
            }

        } else {
            getAudioManagerControl();
        }

    }


    /**
     * 获取背景音乐和音效的控制权限，最多尝试10次.
     */
    public void getAudioManagerControl() {
        int retryTimes = 0;
        try {
            do {
                // Makes at most 10 requests. The count rises on each refusal, and the loop stops
                // once focus is granted or after the tenth refusal. A null service throws inside
                // the try, and the exception is only printed.
                if (audioManager.requestAudioFocus(listener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    LogUtil.i("取到控制权", "取到控制权");
                    LogUtil.d("AudioManager", "I get Audio right: ");
                    break;
                } else
                    retryTimes = retryTimes + 1;
            }
            while (retryTimes < 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
