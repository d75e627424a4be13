/*
 * Wraps one shared MediaPlayer that plays a track by id, preferring a locally stored copy from
 * UrlDBManager over the given remote URL. playMusic and playNextMusic both stop and reset the
 * player before loading a new source. They record the remote URL and id as the current track and
 * reinstall the prepared and completion listeners. The isPaused and isInitialized flags decide
 * whether a repeat playMusic call resumes instead of reloading. The completion listener installed
 * by the last play or setRandomPlayerModel call decides what happens when a track ends.
 */
package com.aldazo.vadiutor.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.aldazo.vadiutor.bean.MusicBean;
import com.aldazo.vadiutor.database.download.UrlDBManager;
import com.aldazo.vadiutor.utils.fbstatics.StatisticManager;
import com.aldazo.vadiutor.utils.notification.NotificationCenter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import unnamed.MusicPlaybackEvent;

/**
 * @Description: 音乐播放器的单例类，负责管理音乐的播放
 */
public class MusicPlayerManager {
    /**
     * Created lazily by getInstance, so all callers share one player.
     */
    private static MusicPlayerManager instance;
    private MediaPlayer mediaPlayer;

    /**
     * Holds the remote URL that was passed in, not the local path actually played, so comparisons
     * against musicReconmmendUrl work whichever source was used.
     */
    private String currentMusicUrl;  // 用于记录当前播放的音乐路径
    private boolean isPaused = false;  // 标记是否暂停状态
    /**
     * Set true only after setDataSource and prepare succeed, and stopMusic clears it, so the
     * resume branch in playMusic only applies to a player holding a prepared track.
     */
    private boolean isInitialized = false;  // 标记是否播放器初始化

    /**
     * Index into the shuffled list used by random mode; it keeps its value across calls to
     * setRandomPlayerModel.
     */
    private int currentSongIndex = 0;

    // 定义一个回调接口
    public interface CompletionListener {
        void onCompletion();  // 播放完成时的回调
    }

    /**
     * Set together with isInitialized but not cleared by stopMusic.
     */
    private String currentMusicId;  // 用于保存当前播放音乐的 ID

    private CompletionListener completionListener;  // 回调对象

    // 私有构造函数
    private MusicPlayerManager() {
        mediaPlayer = new MediaPlayer();
    }

    // 获取单例实例
    public static MusicPlayerManager getInstance() {
        if (instance == null) {
            instance = new MusicPlayerManager();
        }
        return instance;
    }

    // 设置播放完成时的回调
    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    private void handleMusicCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public int getCurrentDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    // 获取当前播放的音乐URL
    public String getCurrentMusicUrl() {
        return currentMusicUrl;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    // 获取暂停状态
    public boolean isPaused() {
        return isPaused;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Only sets the paused flag without pausing the player, so the next playMusic call for the
     * same track calls start() again.
     */
    public void isTimerRunning() {
        isPaused = true;
    }

    // 暂停音乐播放
    public void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPaused = true;
        }
    }

    /**
     * 播放当前音乐
     * @param context 上下文
     * @param musicReconmmendUrl 音乐播放地址
     * @param id 音乐id
     * @param name 音乐名字
     */
    public void playMusic(Context context, String musicReconmmendUrl, String id, String name) {
        if (!TextUtils.isEmpty(musicReconmmendUrl)) {
            ArrayMap<String, String> data = new ArrayMap<>();
            data.put("music_id", id);
            data.put("music_name", name);
            StatisticManager.getInstance().onEvent(context, "music_player", data);
            // A non-empty local URL replaces the remote one unless the remote URL is already the
            // current track, in which case the remote URL is kept.
            String musicUrl = UrlDBManager.getInstance().getLocalUrlById(context, String.valueOf(id));
            if (TextUtils.isEmpty(musicUrl)) {
                musicUrl = musicReconmmendUrl;
            } else {
                if (!TextUtils.isEmpty(currentMusicUrl)) {
                    if (currentMusicUrl.equals(musicReconmmendUrl)) {
                        musicUrl = musicReconmmendUrl;
                    }
                }
            }

            // The same-track check passes only when musicUrl is still the remote URL (no local
            // copy, or the remote URL is current) and the id matches. A paused track then resumes
            // from its position, and a playing one is left alone.
            if (isInitialized && musicUrl.equals(musicReconmmendUrl) && currentMusicId.equals(id)) {
                // 如果是相同音乐，检查是否需要恢复播放
                if (isPaused) {
                    mediaPlayer.start();
                    isPaused = false;
                }
            } else {
                // 播放新的音乐
                stopMusic(); // 停止当前音乐
                // On IOException the flags stay as stopMusic left them, with isInitialized false,
                // so the next playMusic call takes this branch again.
                try {
                    mediaPlayer.setDataSource(musicUrl); // 设置音乐源
                    mediaPlayer.prepare(); // 准备播放
                    isPaused = false;
                    currentMusicUrl = musicReconmmendUrl;  // 更新当前音乐URL
                    currentMusicId = id;  // 保存当前音乐的 ID
                    isInitialized = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // The listeners are set on every call, after the source is loaded. The prepared
            // callback starts playback and publishes the track length in milliseconds through
            // NotificationCenter.
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayer.start(); // 播放音乐
                int musicTime = mp.getDuration(); // 获取音乐时长
                MusicPlaybackEvent musicPlaybackEvent = new MusicPlaybackEvent();
                musicPlaybackEvent.event = 2;
                musicPlaybackEvent.musicTime = musicTime;
                NotificationCenter.defaultCenter().publish(musicPlaybackEvent);
            });

            // Replaces any random-mode completion listener, so after this call, finishing a track
            // only notifies completionListener.
            mediaPlayer.setOnCompletionListener(mp -> handleMusicCompletion());
        }
    }

    /**
     * Always reloads, even for the current track, and sends no statistics event or playback
     * notification.
     */
    public void playNextMusic(Context context, String musicReconmmendUrl, String id) {
        String musicUrl = UrlDBManager.getInstance().getLocalUrlById(context, String.valueOf(id));
        if (TextUtils.isEmpty(musicUrl)) {
            musicUrl = musicReconmmendUrl;
        } else {
            if (!TextUtils.isEmpty(currentMusicUrl)) {
                if (currentMusicUrl.equals(musicReconmmendUrl)) {
                    musicUrl = musicReconmmendUrl;
                }
            }
        }

        // 播放新的音乐
        stopMusic(); // 停止当前音乐
        try {
            mediaPlayer.setDataSource(musicUrl); // 设置音乐源
            mediaPlayer.prepare(); // 准备播放
            isPaused = false;
            currentMusicUrl = musicReconmmendUrl;  // 更新当前音乐URL
            currentMusicId = id;  // 保存当前音乐的 ID
            isInitialized = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());

        mediaPlayer.setOnCompletionListener(mp -> handleMusicCompletion());
    }

    /**
     * 随机模式下，自动播放音乐
     * @param musicBeanList
     */
    public void setRandomPlayerModel(List<MusicBean> musicBeanList) {
        // Shuffles the caller's list in place, and the listener keeps a reference to it, so later
        // changes to that list affect which song plays next.
        Collections.shuffle(musicBeanList);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The index advances before playing, so with 3 songs and index 2 the next song is
                // index 0. An empty list makes get throw, and the catch only logs it.
                currentSongIndex++;
                if (currentSongIndex >= musicBeanList.size()) {
                    currentSongIndex = 0; // 循环回到第一首歌
                }

                // 播放下一首歌
                try {
                    String songUrl = musicBeanList.get(currentSongIndex).getDownloadUrl();
                    // reset must come first because setDataSource is only valid on an idle player.
                    mediaPlayer.reset(); // 重置 MediaPlayer
                    mediaPlayer.setDataSource(songUrl); // 设置下一首歌的 URL
                    mediaPlayer.prepare(); // 准备音频
                    mediaPlayer.start(); // 开始播放
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 单曲循环
     */
    public void setSinglePlayerModel() {
        // While looping is on, the player restarts the track instead of reporting completion, so
        // neither random mode nor completionListener advances. setRandomPlayerModel turns looping
        // off again.
        mediaPlayer.setLooping(true);
    }

    // 停止音乐播放
    public void stopMusic() {
        // stop() then reset() leaves the player in Idle for the next setDataSource. currentMusicId
        // is kept; isInitialized is cleared.
        mediaPlayer.stop();
        mediaPlayer.reset();
        isInitialized = false;
        currentMusicUrl = null;  // 清空当前音乐路径
        isPaused = false;  // 重置暂停状态
    }
}
