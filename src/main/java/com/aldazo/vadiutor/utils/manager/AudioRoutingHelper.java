/*
 * Plays the bundled clip R.raw.aaa through the loudspeaker while holding audio focus. playAudio
 * drops any earlier focus request and requests AUDIOFOCUS_GAIN, with a listener that re-applies
 * the speaker route whenever full focus comes back. It then switches to the speaker, replaces the
 * shared MediaPlayer and starts it at once. The mediaPlayer and currentFocusRequest fields are the
 * shared state. Completion and releaseMediaPlayer both release the player and abandon focus.
 * restoreAudioRouting sets the mode back to normal and turns speakerphone off, and does not touch
 * the player or focus.
 */
package com.aldazo.vadiutor.utils.manager;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aldazo.vadiutor.R;



public class AudioRoutingHelper {
    private static final String TAG = "画中画";
    private final AudioManager audioManager;
    private final MediaRouter mediaRouter;
    private final Context context;
    private MediaPlayer mediaPlayer;
    /**
     * The focus request from the latest playAudio call, kept so that the next call or
     * releaseMediaPlayer can abandon it.
     */
    private AudioFocusRequest currentFocusRequest;
    private Handler handler;

    public AudioRoutingHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        this.handler = new Handler(Looper.getMainLooper());
        Log.d(TAG, "[音频路由] AudioRoutingHelper初始化，audioManager=" + audioManager);
    }

    public static boolean isOppo() {
        boolean result = Build.MANUFACTURER.equalsIgnoreCase("OPPO");
        Log.d(TAG, "[音频路由] isOppo()=" + result + ", MANUFACTURER=" + Build.MANUFACTURER);
        return result;
    }

    /**
     * Raises the music stream to its highest index. Flags are 0, so no volume UI is shown.
     */
    private void setVolumeToMax() {
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }
    }

    /**
     * Needs API 26 because AudioFocusRequest and requestAudioFocus(AudioFocusRequest) exist only
     * from that level.
     */
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.O)
    public void playAudio() {
        // 请求音频焦点，AUDIOFOCUS_GAIN
        AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        Log.d(TAG, "[音频路由] onAudioFocusChange: focusChange=" + focusChange);
                        // Only a full, permanent regain re-routes. Losses (negative codes) and
                        // transient gains such as AUDIOFOCUS_GAIN_TRANSIENT are just logged.
                        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                            switchToSpeaker();
                        }
                    }
                })
                .build();
        // The old request is abandoned before the new one is stored, so this helper holds at most
        // one request.
        if (currentFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(currentFocusRequest);
        }
        currentFocusRequest = audioFocusRequest;
        // The result is only logged. Playback and routing go ahead even if focus is not granted.
        int result = audioManager.requestAudioFocus(audioFocusRequest);
        Log.d(TAG, "[音频路由] requestAudioFocus结果: " + result + " (AUDIOFOCUS_REQUEST_GRANTED=" + AudioManager.AUDIOFOCUS_REQUEST_GRANTED + ")");
        // The speaker route is applied before the player is created and again right after start(),
        // so settings changed between those points are overwritten.
        switchToSpeaker();
        // 释放旧的播放器
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // create returns a prepared player, so start() below needs no prepare() call.
        mediaPlayer = MediaPlayer.create(context, R.raw.aaa);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();
                mediaPlayer = null;
                // 播放完成后释放音频焦点
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
                switchToSpeaker();
            }
        });
        mediaPlayer.start();
        switchToSpeaker();
    }


    /**
     * 释放MediaPlayer资源
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // currentFocusRequest is only set by playAudio, which requires API 26, so the version
        // check guards the API 26 abandon call.
        if (currentFocusRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(currentFocusRequest);
            currentFocusRequest = null;
        }
    }

    /**
     * 还原音频输出到原始设备
     */
    public void restoreAudioRouting() {

        // 记录当前状态
        Log.d(TAG, "[音频路由] 还原前状态: mode=" + audioManager.getMode() +
            ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
        // Resets only the mode and the speakerphone flag; Bluetooth SCO state is left as it is.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        // 记录切换后的状态
        Log.d(TAG, "[音频路由] 还原后状态: mode=" + audioManager.getMode() +
            ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
    }


    /**
     * 切换音频输出到扬声器
     */
    public void switchToSpeaker() {
        if (audioManager != null) {
            boolean isOppo = isOppo();
            Log.d(TAG, "[音频路由] 当前设备isOppo=" + isOppo);
            Log.d(TAG, "[音频路由] 切换前状态: mode=" + audioManager.getMode() +
                ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn() +
                ", isBluetoothScoOn=" + audioManager.isBluetoothScoOn());
            // Same manufacturer split as the check helper: MODE_NORMAL for one manufacturer and
            // MODE_IN_COMMUNICATION otherwise, then speakerphone on and SCO off.
            if (isOppo) {
                audioManager.setMode(AudioManager.MODE_NORMAL); // OPPO适配
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION); // 其它机型适配
            }
            audioManager.setSpeakerphoneOn(true);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            Log.d(TAG, "[音频路由] 切换后状态: mode=" + audioManager.getMode() +
                ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn() +
                ", isBluetoothScoOn=" + audioManager.isBluetoothScoOn());
        } else {
            Log.e(TAG, "[音频路由] audioManager为null，无法切换到扬声器！");
        }
    }
}
