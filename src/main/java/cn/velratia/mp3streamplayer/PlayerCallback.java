/*
 * Callback contract through which the stream player reports state changes, finished playback and
 * errors with a Throwable cause.
 */
package cn.velratia.mp3streamplayer;

import androidx.annotation.NonNull;

public interface PlayerCallback {
    /**
     * 播放状态改变
     */
    void onStateChanged(@NonNull PlayerState state);

    /**
     * 播放完成
     */
    void onPlaybackCompleted();

    /**
     * 播放错误
     */
    void onError(@NonNull String error, Throwable throwable);
}
