/*
 * Plays one audio file at a time through a single shared MediaPlayer and publishes the playback
 * state and error text as observable values. Focus is requested separately with requestAudioFocus.
 * playAudio checks the file, records its path and resume position, starts a FileObserver and
 * prepares the player asynchronously. The prepared, seek-complete, completion and error callbacks
 * then move the state from PREPARING to PLAYING and on to COMPLETED, ERROR or a replay.
 * releaseMediaPlayer tears down the player, the observer and the focus together, and stop, normal
 * completion and errors all go through it.
 */
package com.aldazo.vadiutor.fragment.aiV3.manager;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.FileObserver;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.aldazo.vadiutor.R;

import java.io.File;
import java.io.IOException;

import unnamed.MutableLiveValue;

/**
 * 音频播放管理器
 * <p>
 * 职责：统一管理音频播放、暂停、停止和状态通知
 * 设计：单例模式，确保全局只有一个播放实例
 * 功能：支持文件自动刷新、焦点管理、播放状态通知
 */
public class AudioPlaybackManager {
  
  public static final String TAG = "AudioPlaybackManager";
  
  // 单例实例
  public static AudioPlaybackManager instance;
  
  // 媒体播放器实例
  public MediaPlayer mediaPlayer;
  
  // 应用上下文
  public Application application;
  
  // 音频文件路径
  public String audioPath = "";
  
  // 播放位置（毫秒）
  public int playbackPosition = 0;
  
  // 文件修改标志
  public boolean fileModified = false;
  
  // 播放状态枚举
  public enum PlaybackState {
    IDLE,       // 空闲状态
    PREPARING,  // 正在准备
    PLAYING,    // 正在播放
    PAUSED,     // 已暂停
    COMPLETED,  // 播放完成
    ERROR       // 播放错误
  }
  
  // 播放状态LiveData
  public final MutableLiveValue<PlaybackState> playbackState = new MutableLiveValue<>(PlaybackState.IDLE);
  
  // 播放进度LiveData
  public final MutableLiveValue<Integer> playbackProgress = new MutableLiveValue<>(0);
  
  // 错误消息LiveData
  public final MutableLiveValue<String> errorMessage = new MutableLiveValue<>();
  
  // 文件观察器
  public FileObserver fileObserver;
  
  // 音频输出模式
  public AudioOutputMode outputMode = AudioOutputMode.NORMAL;

  // 当前持有焦点的音频管理器与监听器
  private AudioManager focusAudioManager;
  /**
   * The manager and listener are set together after a focus request and cleared together, so
   * abandonAudioFocus gives up only the listener that was last registered.
   */
  private AudioManager.OnAudioFocusChangeListener activeFocusListener;

  /**
   * Both fields are cleared even when no focus was held, which makes repeated calls harmless.
   */
  private void abandonAudioFocus() {
    if (focusAudioManager != null && activeFocusListener != null) {
      focusAudioManager.abandonAudioFocus(activeFocusListener);
    }
    focusAudioManager = null;
    activeFocusListener = null;
  }

  /**
   * 音频输出模式
   */
  public enum AudioOutputMode {
    NORMAL,    // 普通模式
    EARPIECE,  // 听筒模式
    SPEAKER    // 扬声器模式
  }

  private AudioPlaybackManager() {
    // 私有构造函数，确保单例
  }

  /**
   * 设置音频输出模式
   *
   * @param audioManager 音频管理器
   */
  private void configureAudioOutput(AudioManager audioManager) {
    // EARPIECE switches to communication mode and turns the speakerphone off. SPEAKER switches to
    // communication mode, forces the speakerphone on and stops Bluetooth SCO. NORMAL resets the
    // mode and leaves the speakerphone as it was.
    switch (outputMode) {
      case EARPIECE:
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
        break;
      case SPEAKER:
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        break;
      case NORMAL:
      default:
        audioManager.setMode(AudioManager.MODE_NORMAL);
        break;
    }
  }

  /**
   * 设置文件修改状态
   *
   * @param modified 是否已修改
   */
  public static void setFileModified(AudioPlaybackManager instance, boolean modified) {
    // This is called from the FileObserver callback, which Android runs on the observer's own
    // thread. The flag is read later by the completion listener.
    instance.fileModified = modified;
  }

  /**
   * 获取单例实例
   *
   * @return AudioPlaybackManager实例
   */
  public static synchronized AudioPlaybackManager getInstance() {
    // Creation happens lazily inside a synchronized method, so concurrent first calls still share
    // one instance.
    if (instance == null) {
      instance = new AudioPlaybackManager();
    }
    return instance;
  }

  /**
   * 准备MediaPlayer
   *
   * @param audioManager 音频管理器
   * @param audioFile    音频文件
   */
  private void prepareMediaPlayer(AudioManager audioManager, File audioFile) {
    try {
      // 重置之前的播放器
      if (mediaPlayer != null) {
        mediaPlayer.stop();
        mediaPlayer.reset();
      } else {
        mediaPlayer = new MediaPlayer();
      }
      
      // 设置数据源
      mediaPlayer.setDataSource(audioFile.getAbsolutePath());
      // Preparation runs in the background. Playback does not begin here; it begins only in the
      // seek-complete callback below.
      mediaPlayer.prepareAsync();
      playbackState.postValue(PlaybackState.PREPARING);
      AudioPlaybackManager finalInstance = this;
      // 设置准备完成监听器
      mediaPlayer.setOnPreparedListener(mp -> {

        new StringBuilder().append("onPrepared: 准备完成，跳转到位置 ").append(finalInstance.playbackPosition);
        // Seeking to the saved position resumes where a pause or a replay left off. A different
        // file starts at 0 because playAudio resets the position.
        mp.seekTo(finalInstance.playbackPosition);
        mp.setOnSeekCompleteListener(mp1 -> {
          mp1.start();
          finalInstance.playbackState.postValue(PlaybackState.PLAYING);
          finalInstance.configureAudioOutput(audioManager);
        });
      });
      
      // 设置播放完成监听器
      mediaPlayer.setOnCompletionListener(mp -> {
        // For example, the file is 10 s long when it is prepared, and more data is written before
        // playback ends. A MODIFY event sets the flag. On completion the duration of 10000 ms is
        // saved, playAudio keeps that position because the path is the same, and the new prepare
        // seeks to 10000 ms so only the newly written part plays.
        if (finalInstance.fileModified) {
          // 如果文件被修改（有新内容写入），重新播放
          finalInstance.playbackPosition = mp.getDuration();
          finalInstance.playAudio(audioManager, audioFile, finalInstance.outputMode);
          finalInstance.fileModified = false;
        } else {
          // 正常完成
          finalInstance.playbackPosition = 0;
          finalInstance.releaseMediaPlayer();
          finalInstance.playbackState.postValue(PlaybackState.COMPLETED);
        }
      });
      
      // 设置错误监听器
      mediaPlayer.setOnErrorListener((mp, what, extra) -> {
        Log.e(TAG, "onError: what=" + what + ", extra=" + extra);
        // Without init there is no Application to load the localized text from, so an empty
        // message is posted.
        String errorMsg = finalInstance.application != null 
            ? finalInstance.application.getString(R.string.ai_chat_playback_error, what)
            : "";
        finalInstance.errorMessage.postValue(errorMsg);
        finalInstance.playbackState.postValue(PlaybackState.ERROR);
        finalInstance.releaseMediaPlayer();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
      });
      
    } catch (IOException e) {
      // setDataSource can throw, for example if the file vanished after playAudio checked it. The
      // handling here mirrors the error listener.
      Log.e(TAG, "prepareMediaPlayer: 异常", e);
      String errorMsg = application != null
          ? application.getString(R.string.ai_chat_playback_failed, 
              e.getMessage() != null ? e.getMessage() : "")
          : "";
      errorMessage.postValue(errorMsg);
      playbackState.postValue(PlaybackState.ERROR);
      releaseMediaPlayer();
    }
  }

  /**
   * 释放MediaPlayer资源
   */
  private void releaseMediaPlayer() {
    if (mediaPlayer != null) {
      // The player is stopped only if it is playing. Release frees it in any state, and nulling
      // the field turns later isPlaying, pause and resume calls into no-ops.
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.release();
      mediaPlayer = null;
    }
    
    if (fileObserver != null) {
      fileObserver.stopWatching();
      fileObserver = null;
    }
    abandonAudioFocus();
  }

  /**
   * 设置文件观察器
   *
   * @param audioFile 音频文件
   */
  private void setupFileObserver(File audioFile) {
    // The previous observer is stopped so only one file is watched at a time. A replay of the same
    // file gets a fresh observer.
    if (fileObserver != null) {
      fileObserver.stopWatching();
    }
    
    fileObserver = new FileObserver(audioFile.getPath()) {
      @Override
      public void onEvent(int event, String path) {
        // 监听文件修改事件，标记文件已修改
        if (event == FileObserver.MODIFY) {
          setFileModified(AudioPlaybackManager.this, true);
        }
      }
    };
    fileObserver.startWatching();
  }

  /**
   * 清理资源
   */
  public void cleanup() {
    stop();
    // Clearing the path makes the next playAudio treat any file as new and start from 0.
    audioPath = "";
  }

  /**
   * 获取错误消息LiveData
   *
   * @return 错误消息LiveData
   */
  public LiveData<String> getErrorMessage() {
    return errorMessage;
  }

  /**
   * 获取播放进度LiveData
   *
   * @return 播放进度LiveData
   */
  public LiveData<Integer> getPlaybackProgress() {
    return playbackProgress;
  }

  /**
   * 获取播放状态LiveData
   *
   * @return 播放状态LiveData
   */
  public LiveData<PlaybackState> getPlaybackState() {
    return playbackState;
  }

  /**
   * 初始化，传入Application引用
   *
   * @param application Application实例
   */
  public void init(Application application) {
    this.application = application;
  }

  /**
   * 检查是否正在播放
   *
   * @return 是否正在播放
   */
  public boolean isPlaying() {
    return mediaPlayer != null && mediaPlayer.isPlaying();
  }

  /**
   * 暂停播放
   */
  public void pause() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      // The position is saved so that a later playAudio of the same file resumes here. For
      // example, after pausing at 4200 ms, the next prepare seeks to 4200.
      playbackPosition = mediaPlayer.getCurrentPosition();
      playbackState.postValue(PlaybackState.PAUSED);
    }
  }

  /**
   * 播放音频
   *
   * @param audioManager 音频管理器
   * @param audioFile    音频文件
   * @param mode         音频输出模式
   */
  public void playAudio(AudioManager audioManager, File audioFile, AudioOutputMode mode) {
    new StringBuilder()
        .append("playAudio: ").append(audioFile.getAbsolutePath())
        .append(", mode=").append(mode);
    
    // A missing or empty file posts ERROR and returns without touching the current player,
    // observer or saved position.
    if (!audioFile.exists() || audioFile.length() == 0) {
      Log.e(TAG, "playAudio: 文件不存在或为空");
      String errorMsg = application != null 
          ? application.getString(R.string.ai_chat_audio_file_invalid)
          : "";
      errorMessage.postValue(errorMsg);
      playbackState.postValue(PlaybackState.ERROR);
      return;
    }
    
    // The mode is stored so that a replay triggered by completion reuses it.
    this.outputMode = mode;
    
    // 检查是否是同一个文件
    if (!audioPath.equals(audioFile.getAbsolutePath())) {
      playbackPosition = 0;
      audioPath = audioFile.getAbsolutePath();
    }
    
    // 设置文件观察器（自动刷新机制）
    setupFileObserver(audioFile);
    
    // 准备并播放
    prepareMediaPlayer(audioManager, audioFile);
  }

  /**
   * 请求音频焦点
   *
   * @param context 上下文
   * @return 是否获取成功
   */
  public boolean requestAudioFocus(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager == null) {
      return false;
    }
    
    // A gain resumes playback, a permanent loss stops and rewinds, and a transient loss pauses.
    // Other codes, such as the ducking loss, are ignored.
    AudioManager.OnAudioFocusChangeListener focusChangeListener = focusChange -> {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
          resume();
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
          stop();
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          pause();
          break;
      }
    };
    
    abandonAudioFocus();
    int result = audioManager.requestAudioFocus(
        focusChangeListener,
        AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN
    );
    // The listener is stored even when the request is not granted, so the next release still
    // abandons it.
    focusAudioManager = audioManager;
    activeFocusListener = focusChangeListener;
    
    return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
  }

  /**
   * 恢复播放
   */
  public void resume() {
    // This acts only on an existing player that is not playing. After stop, completion or an error
    // the player is null, so nothing happens and playAudio is needed instead.
    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
      mediaPlayer.start();
      playbackState.postValue(PlaybackState.PLAYING);
    }
  }

  /**
   * 停止播放
   */
  public void stop() {
    // Rewinding before the release makes the next playAudio of the same file start from the
    // beginning. IDLE is posted even if nothing was playing.
    playbackPosition = 0;
    releaseMediaPlayer();
    playbackState.postValue(PlaybackState.IDLE);
  }
}
