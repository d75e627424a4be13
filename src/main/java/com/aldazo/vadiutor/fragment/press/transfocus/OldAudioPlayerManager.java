/*
 * Plays local audio files one at a time through a single shared MediaPlayer, either singly or as a
 * list that advances by itself. When a file finishes, the completion callback releases the player,
 * notifies the registered listener, then posts PLAY_COMPLETED to a main-thread Handler, which
 * plays the next entry of mPathList at playIndex. mPathList and playIndex are the shared list
 * state. playAudioFileList and stopAudio reset or replace that state, and each new file releases
 * any previous player first.
 */
package com.aldazo.vadiutor.fragment.press.transfocus;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aldazo.vadiutor.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class OldAudioPlayerManager {
    /**
     * Message code the completion callback posts to move list playback forward.
     */
    private static final int PLAY_COMPLETED = 1000;
    private static OldAudioPlayerManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Runs on the main looper, so list advancement is serialized with other main-thread
            // calls; an empty list (for example after stopAudio) turns a late message into a
            // no-op.
            if (msg.what == PLAY_COMPLETED && mPathList != null && !mPathList.isEmpty()) {
                LogUtils.i("【提示】", "-----列表播放下标--------> " + playIndex);
                // With three files, indexes 0 and 1 advance to the next file; index 2 is the last,
                // so the list resets.
                if (playIndex < mPathList.size() - 1) {
                    playIndex++;
                    playAudioFile(mPathList.get(playIndex));
                } else {
                    LogUtils.i("【提示】", "---------------列表播放完成了-------------");
                    // Resetting the index and clearing the list lets the next playAudioFileList
                    // start from the first file.
                    playIndex = 0;
                    mPathList.clear();
                }
            }
        }
    };
    private MediaPlayer mediaPlayer;
    private AudioPlayerListener audioPlayerListener;
    private int playIndex;


    private List<String> mPathList = new ArrayList<>();
    private static final String TAG = "AudioPlayerManager";

    private OldAudioPlayerManager() {

    }


    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized OldAudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new OldAudioPlayerManager();
        }
        return instance;
    }


    /**
     * Requests permanent music-stream focus with an empty change listener, so this object ignores
     * later focus losses.
     */
    public void audioStopMusic(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener listener = focusChange -> {

        };
        mAudioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void playAudioFile(String file) {
        LogUtils.d(TAG, "playAudioFile file =" + file);
        // Reports completion at once for a null or empty path, but posts no PLAY_COMPLETED, so
        // list playback does not advance past such an entry.
        if (file == null || file.isEmpty()) {
            if (audioPlayerListener != null) {
                audioPlayerListener.onAudioPlaybackCompleted();
            }
            return;
        }
        File file1 = new File(file);
        LogUtils.d(TAG, "playAudioFile file.len =" + file1.length());
        // Releases the previous player before creating a new one, so only one MediaPlayer is held
        // at a time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(player -> {
                LogUtils.d(TAG, "setOnPreparedListener start" + file);
                mediaPlayer.start();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                LogUtils.d(TAG, "Audio playback completed");

                mp.release();
                mediaPlayer = null;
                if (audioPlayerListener != null) {
                    audioPlayerListener.onAudioPlaybackCompleted();
                }
                // Posted after the listener call, so the listener hears of each file's end before
                // the next file is started.
                handler.sendEmptyMessage(PLAY_COMPLETED);
            });
        } catch (IOException e) {
            LogUtils.e(TAG, "播放音频文件时发生错误", e);
            e.printStackTrace();
            // On a load failure the player is dropped, and neither the listener nor the list
            // handler is told.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    /**
     * 列表播放
     *
     * @param fileList 文件列表
     */
    public void playAudioFileList(List<String> fileList) {
        if (fileList == null) {
            return;
        }
        boolean shouldJump = false;
        // An empty current list is contained in any list, so this check hinges on the player being
        // active; for example, extending [a,b] to [a,b,c] while b plays only replaces the list,
        // and c follows when b ends.
        if (fileList.containsAll(mPathList) && mediaPlayer != null && mediaPlayer.isPlaying()) {
            shouldJump = true;
        }
        // A list that no longer holds every current entry, such as [c,d] replacing [a,b], restarts
        // from index 0.
        if (!fileList.containsAll(mPathList) && !mPathList.isEmpty()) {
            LogUtils.i("【提示】", "playAudioFileList 列表不一致");
            playIndex = 0;
        }
        mPathList.clear();
        mPathList.addAll(fileList);
        // When the list is not replaced mid-play, the file at the kept playIndex starts, so a
        // matching list resumes at its old position.
        if (!mPathList.isEmpty() && !shouldJump) {
            LogUtils.i("【提示】", "-----列表播放--------> " + new Gson().toJson(fileList));
            // 播放当前下标对应的文件
            playAudioFile(fileList.get(playIndex));
        }
    }


    public void setAudioPlayerListener(AudioPlayerListener audioPlayerListener) {
        this.audioPlayerListener = audioPlayerListener;
    }

    /**
     * Stops and frees the player and clears the list state, so any PLAY_COMPLETED still queued
     * does nothing.
     */
    public void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mPathList.clear();
        playIndex = 0;
    }

    public interface AudioPlayerListener {
        void onAudioPlaybackCompleted();
    }
}
