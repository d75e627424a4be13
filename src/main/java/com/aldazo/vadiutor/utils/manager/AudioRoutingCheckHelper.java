/*
 * Forces the system audio route to either the headphone path or the loudspeaker, then plays the
 * bundled raw clip R.raw.aaa on the music stream. Each play method first changes the AudioManager
 * mode and the speakerphone and Bluetooth SCO flags. It then replaces the one shared MediaPlayer
 * and starts it from a main-looper Handler after a delay: 500 ms for headphones and 100 ms for the
 * speaker. The mediaPlayer field is the only mutable state. A completion callback or
 * releaseMediaPlayer sets it back to null, and a delayed start runs only if the field still holds
 * the player it was scheduled for.
 */
package com.aldazo.vadiutor.utils.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aldazo.vadiutor.R;

public class AudioRoutingCheckHelper {
    private static final String TAG = "画中画";
    private final AudioManager audioManager;
    private final MediaRouter mediaRouter;
    private final Context context;
    /**
     * The current player. Each play call replaces it; completion or releaseMediaPlayer clears it.
     */
    private MediaPlayer mediaPlayer;

    public AudioRoutingCheckHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        Log.d(TAG, "[音频路由检查] AudioRoutingCheckHelper初始化，audioManager=" + audioManager);
    }

    /**
     * Case-insensitive comparison, so any capitalisation of the manufacturer string matches.
     */
    private boolean isHONOR() {
        boolean result = Build.MANUFACTURER.equalsIgnoreCase("HONOR");
        Log.d(TAG, "[音频路由检查] isHONOR()=" + result);
        return result;
    }

    /**
     * Static, so callers can check the manufacturer without creating a helper. switchToSpeaker
     * uses it to choose the audio mode.
     */
    public static boolean isOppo() {
        boolean result = Build.MANUFACTURER.equalsIgnoreCase("OPPO");
        Log.d(TAG, "[音频路由检查] isOppo()=" + result + ", MANUFACTURER=" + Build.MANUFACTURER);
        return result;
    }

    /**
     * The route is switched before the player is built, and the previous player is released first,
     * so an older clip cannot keep playing alongside the new one.
     */
    public void playAudioThroughHeadphones() {
        switchToHeadphones();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // MediaPlayer.create returns an already prepared player, so start() can be called later
        // without prepare().
        mediaPlayer = MediaPlayer.create(context, R.raw.aaa);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });

        // 延迟500ms后播放
        Log.d(TAG, "Preparing to play audio at: " + System.currentTimeMillis());
        // The local copy lets the delayed task see whether a newer call replaced the field in the
        // meantime. For example, two calls 200 ms apart: when the first task fires at 500 ms, the
        // field holds the second player, so only the second clip plays.
        final MediaPlayer player = mediaPlayer;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Starting audio playback at: " + System.currentTimeMillis());
                if (mediaPlayer == player && player != null) player.start();
            }
        }, 500);
    }

    public void playAudioThroughSpeaker() {
        switchToSpeaker();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, R.raw.aaa);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });

        // 延迟100ms后播放
        Log.d(TAG, "Preparing to play audio at: " + System.currentTimeMillis());
        // Same scheme as the headphone path, but the speaker path waits only 100 ms before start.
        final MediaPlayer player = mediaPlayer;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Starting audio playback at: " + System.currentTimeMillis());
                if (mediaPlayer == player && player != null) player.start();
            }
        }, 100);
    }

    /**
     * 释放MediaPlayer资源
     */
    public void releaseMediaPlayer() {
        // Stops the player only if it is playing, then releases it. A second call does nothing
        // because the field is null by then.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 切换音频输出到耳机
     */
    public void switchToHeadphones() {
        if (audioManager != null) {
            Log.d(TAG, "[音频路由检查] 切换前状态: mode=" + audioManager.getMode() +
                ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
            // MODE_NORMAL with speakerphone off lets the system use its ordinary media output.
            // Turning SCO off and stopping it keeps audio off the Bluetooth voice link.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            Log.d(TAG, "[音频路由检查] 切换后状态: mode=" + audioManager.getMode() +
                ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
        } else {
            Log.e(TAG, "[音频路由检查] audioManager为null，无法切换到耳机！");
        }
    }

    /**
     * 切换音频输出到扬声器
     */
    public void switchToSpeaker() {
        if (audioManager != null) {
            boolean isOppo = isOppo();
            Log.d(TAG, "[音频路由检查] 切换前状态: mode=" + audioManager.getMode() +
                ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn() +
                ", isBluetoothScoOn=" + audioManager.isBluetoothScoOn());
            // The mode depends on the manufacturer check: one manufacturer stays in MODE_NORMAL
            // and every other device gets MODE_IN_COMMUNICATION. Speakerphone is then forced on
            // and SCO off in both cases.
            if (isOppo) {
                audioManager.setMode(AudioManager.MODE_NORMAL); // OPPO适配
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION); // 其它机型适配
            }
            audioManager.setSpeakerphoneOn(true);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            Log.d(TAG, "[音频路由检查] 切换后状态: mode=" + audioManager.getMode() +
                ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn() +
                ", isBluetoothScoOn=" + audioManager.isBluetoothScoOn());
        } else {
            Log.e(TAG, "[音频路由检查] audioManager为null，无法切换到扬声器！");
        }
    }
}
