/*
 * Plays one audio file at a time through one of two backends: a native WQMp3FilePlayer with
 * denoise support for MP3 files, or an ExoPlayer for everything else. initFile picks the backend
 * from the detected file type and records the choice in playerType, and the play, pause, seek,
 * skip, speed and stop calls branch on that field. Progress reaches the UI through two callbacks:
 * mPlayCallback gets state codes and mSeekCallback gets the position report. The MP3 player pushes
 * progress itself, while for ExoPlayer a runnable on the main looper polls the position once a
 * second. Both init paths call initPlayer first, and release tears both players down and resets
 * most of the shared flags so the next init starts afresh.
 */
package com.aldazo.vadiutor.fragment.record

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import cn.velratia.mp3fileplayer.WQMp3FilePlayer
import com.aldazo.vadiutor.R
import unnamed.AppLog
import com.aldazo.vadiutor.utils.LogUtils
import com.aldazo.vadiutor.utils.ToastUtil
import java.io.File

object MediaPlayerUtil {

    /**
     * For ExoPlayer the listener sends 1 when playing, 2 when paused and 3 at the end; for the MP3
     * player the state from onStateChanged is passed on unchanged.
     */
    internal var mPlayCallback: ((Int) -> Unit)? = null
    /**
     * Arguments are position in ms, position divided by duration, whether at least 5000 ms have
     * played (a backward skip fits) and whether at least 5000 ms remain (a forward skip fits); at
     * 3000 of 10000 ms the call is (3000, 0.3, false, true).
     */
    internal var mSeekCallback: ((Long, Float, Boolean, Boolean) -> Unit)? = null
    /**
     * Last denoise level requested; play() pushes it back to the MP3 player whenever the player's
     * own level differs.
     */
    private var currentLevel: Int = 0

    /**
     * 播放状态回调：1 播放中，2 暂停，3 播放结束
     */
    internal var mFilePlayer: WQMp3FilePlayer? = null
    /**
     * Second gate in checkInit. initExoPlayer sets it once an ExoPlayer exists, initJimmyPlayer
     * only when loadFromFile returns 0, and stop and release clear it.
     */
    private var mFileLoaded = false
    /**
     * Holds the result of WQMp3FilePlayer.initialize, but initPlayer also sets it to true after
     * building an ExoPlayer, so checkInit's first test passes after that build whatever the native
     * result was.
     */
    private var mp3FilePlayerInitialized = false
    private var exoPlayer: ExoPlayer? = null
    /**
     * Path of the item loaded into ExoPlayer; calling initExoPlayer again with the same path skips
     * reloading and keeps the current position.
     */
    private var currentExoFilePath: String? = null
    /**
     * True from seekExoPlayerTo until the seek discontinuity arrives; meanwhile the poll reports
     * pendingExoSeekMs, so the progress bar does not jump back to the old position while the seek
     * is still in progress.
     */
    internal var isExoSeeking = false
    internal var pendingExoSeekMs = 0L
    private var isListener = false
    /**
     * Runs the progress poll on the main thread; the runnable reposts itself until something calls
     * removeCallbacks.
     */
    private val progressHandler = Handler(Looper.getMainLooper())
    private val progressRunnable = object : Runnable {
        override fun run() {
            // ExoPlayer's currentPosition can still show the old spot during a seek, so the
            // requested target is reported instead.
            val currentPositionMs = if (isExoSeeking) {
                pendingExoSeekMs
            } else {
                exoPlayer?.currentPosition ?: 0L
            }
            val duration = exoPlayer?.duration ?: 0L
            // ExoPlayer reports an unknown duration as a negative value (C.TIME_UNSET); reporting
            // is skipped until a duration is known.
            if (duration >= 0L) {
                mSeek = currentPositionMs
                mSeekCallback?.invoke(
                    mSeek,
                    mSeek.toFloat() / mMax,
                    mSeek >= 5000,
                    mSeek + 5000 <= mMax,
                )
            }
            // The poll reschedules itself even when nothing was reported; only onIsPlayingChanged,
            // initPlayer, release and the skip methods stop it.
            progressHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * 0: 使用 WQMp3FilePlayer 播放器
     * 1: 使用 ExoPlayer 播放器
     */
    private var playerType = -1

    /**
     * Remembered speed; play() reapplies it to the MP3 player if the player's speed differs.
     */
    private var currentSpeed = 1f

    /**
     * Current position in ms for whichever backend is active; the skip bounds checks and the seek
     * reports are computed from it.
     */
    var mSeek: Long = 0
    /**
     * Duration in ms; it stays 0 until known, and seekTo and the skip methods do nothing while it
     * is 0.
     */
    var mMax: Int = 0

    /** 关闭降噪（默认关闭降噪，恢复正常音频）*/
    const val DENOISE_LEVEL_CLOSE = 0
    /** 低级降噪 */
    const val DENOISE_LEVEL_LOW = 1
    const val DENOISE_LEVEL_MIDDLE = 2

    /** 高级降噪 */
    const val DENOISE_LEVEL_HIGH = 3

    /** 慢速 0.5倍 */
    const val SPEED_0_5 = 0.5f

    /** 正常 1.0倍 */
    const val SPEED_1_0 = 1f

    /** 快速 1.5倍 */
    const val SPEED_1_5 = 1.5f

    /** 超快 2.0倍 */
    const val SPEED_2_0 = 2f

    /** 跳过秒数 */
    const val SKIP_TIMES = 5

    /**
     * 检查是否初始化或加载资源
     *
     * @return true 已初始化 或 false 未初始化
     */
    private fun checkInit(): Boolean {
        // A failed native initialization shows a toast, while a file that is not loaded fails
        // silently.
        if (!mp3FilePlayerInitialized) {
            ToastUtil.showToastShort(R.string.mp3_player_init_failed); return false
        }
        if (!mFileLoaded) {
            return false
        }

        return true
    }

    /**
     * Clamps negative targets to 0 (a request for -2000 ms seeks to 0) and marks the seek as
     * pending so the poll shows the target.
     */
    private fun seekExoPlayerTo(timeMs: Long) {
        val player = exoPlayer ?: return
        val targetMs = timeMs.coerceAtLeast(0L)
        isExoSeeking = true
        pendingExoSeekMs = targetMs
        mSeek = targetMs
        player.seekTo(targetMs)
    }

    /**
     * Falls back to 1 when checkInit fails or the active player is null.
     */
    fun getSpeed(): Float {
        return if (checkInit()) {
            if (playerType == 0) mFilePlayer?.getSpeed() ?: 1f else exoPlayer?.playbackParameters?.speed ?: 1f
        } else 1f
    }

    /**
     * 使用 ExoPlayer 播放器播放文件
     *
     * @param context 上下文
     * @param filePath 文件路径
     * @param currentPlaybackSpeed 播放速度
     */
    fun initExoPlayer(context: Context, filePath: String, currentPlaybackSpeed: Float) {
        // initPlayer also cancels any running progress poll before the new file is set up.
        initPlayer(context)
        val player = exoPlayer ?: return
        playerType = 1
        // Marked as loaded before prepare finishes; seeks and skips stay blocked by mMax being 0
        // until STATE_READY supplies the duration.
        mFileLoaded = true
        currentSpeed = currentPlaybackSpeed
        player.setPlaybackSpeed(currentPlaybackSpeed)

        // With the same path the item is not reloaded, but the speed above is still applied.
        if (currentExoFilePath != filePath) {
            currentExoFilePath = filePath
            isExoSeeking = false
            pendingExoSeekMs = 0L
            mSeek = 0L
            // Reset so that seeks and skips wait for the new file's duration.
            mMax = 0
            val mediaItem = MediaItem.fromUri(Uri.fromFile(File(filePath)))
            player.playWhenReady = false // 准备就绪后不自动播放，这里设置 false 手动调用播放
            player.setMediaItem(mediaItem)
            player.prepare()
        }

        // The ExoPlayer instance outlives each init call, so without this guard every init would
        // add another listener and each event would fire the callbacks once per listener; release
        // clears the guard.
        if (!isListener) {
            isListener = true
            player.addListener(object : Player.Listener {

                /**
                 * 监听状态
                 *
                 * @param playbackState 缓冲中，播放完毕，就绪等
                 */
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        ExoPlayer.STATE_READY -> {
                            // Duration in ms narrowed to Int; an Int covers about 24 days of
                            // audio.
                            mMax = player.duration.toInt()
                            Log.i("播放器", "状态：准备就绪")
                        }
                        // Rewinds to the start, paused, so the next play() begins at 0; state 3
                        // reports the end, and position 0 is reported as WQMp3FilePlayer's end does.
                        ExoPlayer.STATE_ENDED -> {
                            Log.i("播放器", "状态：播放完毕")
                            isExoSeeking = false
                            pendingExoSeekMs = 0L
                            mSeek = 0L
                            player.pause()
                            player.seekTo(0L)
                            mPlayCallback?.invoke(3)
                            mSeekCallback?.invoke(0, 0f, false, true)
                        }
                        ExoPlayer.STATE_BUFFERING -> {
                            Log.i("播放器", "状态：缓冲中...")
                        }
                    }
                }

                /**
                 * 监听播放状态（播放，暂停）
                 *
                 * @param isPlaying true 播放中 | false 暂停
                 */
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // Cancelling first guarantees that at most one polling loop runs, whichever
                    // way the state changed.
                    progressHandler.removeCallbacks(progressRunnable)
                    if (isPlaying) {
                        Log.i("播放器", "提示：正在播放中...")
                        mPlayCallback?.invoke(1)
                        progressHandler.post(progressRunnable)
                    } else {
                        Log.i("播放器", "提示：停止播放")
                        mPlayCallback?.invoke(2)
                    }
                }

                override fun onPositionDiscontinuity(
                    oldPosition: Player.PositionInfo,
                    newPosition: Player.PositionInfo,
                    reason: Int,
                ) {
                    Log.i(
                        "播放器",
                        "reason: $reason, ✅ seek 完成！从 ${oldPosition.positionMs} 跳到了 ${newPosition.positionMs}"
                    )
                    // Only user seeks end the pending-seek state; the position is taken from the
                    // new PositionInfo.
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                        isExoSeeking = false
                        mSeek = newPosition.positionMs
                        pendingExoSeekMs = mSeek
                    }
                }
            })
        }
    }

    /**
     * 自动检测文件类型并初始化播放器
     */
    fun initFile(context: Context, filePath: String, currentPlaybackSpeed: Float, denoiseLevel: Int = DENOISE_LEVEL_CLOSE) {
        // Only files detected as MP3 go to the native denoising player; every other result goes to
        // ExoPlayer.
        if (AudioTypeDetector.detectAudioType(File(filePath)) == AudioTypeDetector.AudioType.MP3) {
            initJimmyPlayer(context, filePath, currentPlaybackSpeed, denoiseLevel)
        } else {
            initExoPlayer(context, filePath, currentPlaybackSpeed)
        }
    }

    /**
     * 使用 WQMp3FilePlayer 播放器播放文件，支持降噪
     *
     * @param context 上下文
     * @param filePath 文件路径
     * @param currentPlaybackSpeed 播放速度
     * @param denoiseLevel 播放器降噪等级
     */
    fun initJimmyPlayer(context: Context, filePath: String, currentPlaybackSpeed: Float, denoiseLevel: Int) {
        initPlayer(context)
        // The instance is reused across files and is only discarded by release.
        if (mFilePlayer == null)
            mFilePlayer = WQMp3FilePlayer()

        currentSpeed = currentPlaybackSpeed
        currentLevel = denoiseLevel

        // The callback is replaced on every call; the state is forwarded as is, and on state 3 the
        // player rewinds to 0 and reports position 0 with only a forward skip enabled.
        mFilePlayer?.setCallback(object : WQMp3FilePlayer.Callback {
            override fun onStateChanged(state: Int) {
                mPlayCallback?.invoke(state)
                if (state == 3) {
                    mFilePlayer?.seek(0)
                    mSeekCallback?.invoke(0, 0f, false, true)
                }
            }

            override fun onProgress(currentMs: Int, totalMs: Int) {
                mSeek = currentMs.toLong()
                mMax = totalMs
                // The fraction uses the player's own totalMs, which this call also stores in mMax.
                mSeekCallback?.invoke(mSeek, currentMs.toFloat() / totalMs, currentMs >= 5000, currentMs + 5000 <= totalMs)
            }

            override fun onError(errorCode: Int, errorMessage: String) {

            }
        })

        // An already loaded file is not reloaded; the new speed and level stay in the fields and
        // are pushed to the player on the next play().
        if (mFileLoaded) return

        // loadFromFile returns 0 on success.
        mFileLoaded = mFilePlayer?.loadFromFile(filePath) == 0

        // Set even when loading failed; controls then stay blocked by checkInit because
        // mFileLoaded is false.
        playerType = 0
        if (mFileLoaded) {
            mFilePlayer?.setSpeed(currentPlaybackSpeed)
            mFilePlayer?.setDenoiseLevel(denoiseLevel)
        } else {
            val file = File(filePath)
            val exists = file.exists()
            val len = file.length()
            LogUtils.e("APP", "FileDetailActivity initFile failed, code=$mFileLoaded, path: $filePath, exists: $exists, len: $len")
        }
    }

    /**
     * Stops polling, initializes the native library until that succeeds, and builds the single
     * ExoPlayer only if none exists.
     */
    fun initPlayer(context: Context) {
        progressHandler.removeCallbacks(progressRunnable)

        if (!mp3FilePlayerInitialized)
            mp3FilePlayerInitialized = WQMp3FilePlayer.initialize(context)

        if (exoPlayer == null) {
            // Constant-bitrate seeking lets ExoPlayer estimate seek positions from the bitrate in
            // files without a seek index; if building with these factories throws, a player with
            // default factories and the same noisy and end-of-item options is built instead.
            val player = try {
                val extractorsFactory = DefaultExtractorsFactory()
                    // 🔥 核心配置：强制以恒定比特率计算 Seek 时间
                    .setConstantBitrateSeekingEnabled(true)
                    // 🔥 同时打开这个“强制始终使用”的开关
                    .setConstantBitrateSeekingAlwaysEnabled(true)

                // 将配置好的 extractorsFactory 传入 MediaSourceFactory
                val dataSourceFactory = DefaultDataSource.Factory(context)
                val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)

                ExoPlayer.Builder(context)
                    .setMediaSourceFactory(mediaSourceFactory)
                    // 💡 让蓝牙耳机断开时能自动暂停
                    .setHandleAudioBecomingNoisy(true)
                    //💡 播放结束后暂停在末尾
                    .setPauseAtEndOfMediaItems(true)
                    .build()
            } catch (e :Exception) {
                AppLog.e("APP", "init ExoPlayer ex: ${e.message}")
                e.printStackTrace()
                ExoPlayer.Builder(context)
                    // 💡 让蓝牙耳机断开时能自动暂停
                    .setHandleAudioBecomingNoisy(true)
                    //💡 播放结束后暂停在末尾
                    .setPauseAtEndOfMediaItems(true)
                    .build()
            }
            exoPlayer = player
            mp3FilePlayerInitialized = true
        }
    }

    /**
     * Asks whichever backend playerType selects, and returns false whenever checkInit fails.
     */
    fun isPlaying(): Boolean {
        return if (checkInit()) {
            if (playerType == 0) mFilePlayer?.isPlaying == true else exoPlayer?.isPlaying == true
        } else false
    }

    fun pause(): Boolean {
        return if (checkInit()) {
            // For MP3 any result but -1 counts as success; for ExoPlayer success means a player
            // existed.
            if (playerType == 0) mFilePlayer?.pause() != -1 else exoPlayer?.run {
                this.pause()
            } != null
        } else false
    }

    fun play(): Boolean {
        return if (checkInit()) {
            if (playerType == 0) {
                // After a successful start, speed and denoise level are synced to the remembered
                // values, which covers changes made while the file was already loaded.
                if (mFilePlayer?.play() != -1) {
                    if (mFilePlayer?.getSpeed() != currentSpeed) {
                        mFilePlayer?.setSpeed(currentSpeed)
                    }
                    if (mFilePlayer?.getDenoiseLevel() != currentLevel) {
                        mFilePlayer?.setDenoiseLevel(currentLevel)
                    }
                    // 播放成功
                    true
                } else false
            } else {
                Log.i("播放器", "exoPlayer play isPlaying: ${exoPlayer?.isPlaying}, ${exoPlayer?.currentPosition}, $mSeek")
                exoPlayer?.run {
                    this.play()
                } != null
            }
        } else false
    }

    /**
     * 点击按钮
     *
     * 是否播放中，处理不同的按钮操作
     *
     * @param block 回调 play() 或 pause() 的结果
     */
    fun playOrPause(block: (Boolean) -> Unit) {
        // No checkInit here; play() and pause() do their own checks and their result goes to
        // block.
        if (playerType == 0) {
            if (mFilePlayer?.isPlaying == true) {
                block(pause())
            } else {
                block(play())
            }
        } else {
            if (exoPlayer?.isPlaying == true) {
                block(pause())
            } else {
                block(play())
            }
        }
    }

    /**
     * 释放
     */
    fun release() {
        // Callbacks and polling are stopped before the players are destroyed, so no callback fires
        // on a player being torn down.
        try {
            progressHandler.removeCallbacks(progressRunnable)
            mFilePlayer?.setCallback(null)
            mFilePlayer?.stop()
            mFilePlayer?.destroy()
            mFilePlayer = null
            mFileLoaded = false
            mp3FilePlayerInitialized = false
            currentSpeed = 1f
            currentExoFilePath = null
            isExoSeeking = false
            pendingExoSeekMs = 0L
            exoPlayer?.stop()
            exoPlayer?.release()
            exoPlayer = null
            isListener = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转播放
     *
     * @param timeMs 跳转毫秒
     */
    fun seekTo(timeMs: Long) {
        // Does nothing when checkInit fails or when no duration is known yet.
        checkInit().takeIf { it }?.run {

            if (mMax == 0)
                return

            Log.i("播放器", "seekTo ---> timeMs: $timeMs")
            if (playerType == 0) {
                // The MP3 branch always calls play() after seeking, so a seek resumes playback;
                // when the player was paused at the time of the seek, the position is reported
                // here because no onProgress has arrived yet.
                mFilePlayer?.seek(timeMs.toInt())
                if (mFilePlayer?.isPlaying == false) {
                    mSeek = timeMs
                    mSeekCallback?.invoke(
                        mSeek,
                        mSeek.toFloat() / mMax,
                        mSeek >= 5000,
                        mSeek + 5000 <= mMax,
                    )
                }
                mFilePlayer?.play()
            } else {
                // Clamped to the known duration; with mMax 60000 a request for 75000 ms seeks to
                // 60000.
                mSeek = timeMs.coerceIn(0L, mMax.toLong())
                seekExoPlayerTo(mSeek)
                Log.i(
                    "播放器",
                    "exoPlayer seekTo ---> duration: ${exoPlayer?.duration} / mSeek: $mSeek / currentPosition: ${exoPlayer?.currentPosition}"
                )
                // While paused no poll is running, so the new position is reported directly.
                if (exoPlayer?.isPlaying == false) {
                    mSeekCallback?.invoke(
                        mSeek,
                        mSeek.toFloat() / mMax,
                        mSeek >= 5000,
                        mSeek + 5000 <= mMax,
                    )
                }
            }
        }
    }

    /**
     *  设置降噪等级（仅支持 MP3）
     */
    fun setDenoiseLevel(level: Int = 0) {
        // The level is stored even for ExoPlayer, but only the MP3 player applies it.
        checkInit().takeIf { it }?.run {
            currentLevel = level
            mFilePlayer?.setDenoiseLevel(level)
        }
    }

    fun setPlayCallBack(playCallBack: (Int) -> Unit) {
        mPlayCallback = playCallBack
    }

    fun setSeekCallBack(seekCallBack: (Long, Float, Boolean, Boolean) -> Unit) {
        mSeekCallback = seekCallBack
    }

    /**
     * 设置播放速度
     *
     * @param speed 0.5 | 1.0 | 1.5 | 2.0 播放速度
     */
    fun setSpeed(speed: Float) {
        // Stored in currentSpeed as well, so play() can restore it on the MP3 player.
        checkInit().takeIf { it }?.run {
            currentSpeed = speed
            if (playerType == 0)
                mFilePlayer?.setSpeed(speed)
            else
                exoPlayer?.setPlaybackSpeed(speed)
        }
    }

    /**
     * 快退N秒
     *
     * @param seconds 跳过秒数 默认 5秒
     */
    fun skipBackward(seconds: Int = SKIP_TIMES) {
        // The check uses whole seconds: mSeek 4900 gives 4, which is below 5, so nothing happens;
        // mSeek 5200 gives 5 and the skip lands at 200 ms.
        checkInit().takeIf { it && mSeek / 1000 >= seconds && mMax != 0 }?.run {
            if (playerType == 0) {
                mFilePlayer?.skipBackward(seconds)
                if (mFilePlayer?.isPlaying == false) {
                    mSeek -= seconds * 1000
                    mSeekCallback?.invoke(
                        mSeek,
                        mSeek.toFloat() / mMax,
                        mSeek >= 5000,
                        mSeek + 5000 <= mMax,
                    )
                }
            } else {
                // The poll is restarted after the seek so its next tick reads pendingExoSeekMs
                // rather than a stale position.
                progressHandler.removeCallbacks(progressRunnable)
                mSeek -= seconds * 1000L
                seekExoPlayerTo(mSeek)
                progressHandler.post(progressRunnable)
                Log.i(
                    "播放器",
                    "exoPlayer skipBackward ---> duration: ${exoPlayer?.duration} / mSeek: $mSeek / currentPosition: ${exoPlayer?.currentPosition}"
                )
                if (exoPlayer?.isPlaying == false) {
                    mSeekCallback?.invoke(
                        mSeek,
                        mSeek.toFloat() / mMax,
                        mSeek >= 5000,
                        mSeek + 5000 <= mMax,
                    )
                }
            }
        }
    }

    /**
     * 快进N秒
     *
     * @param seconds 跳过秒数 默认 5秒
     */
    fun skipForward(seconds: Int = SKIP_TIMES) {
        // Remaining time is also counted in whole seconds: with mMax 60000 and mSeek 55500 the
        // remainder is 4 s, so a 5 s skip does nothing.
        checkInit().takeIf { it && (mMax - mSeek) / 1000 >= seconds && mMax != 0 }?.run {
            if (playerType == 0) {
                Log.i("播放器", "skipForward ---> seconds: $seconds, jimmy降噪播放器 skipForward")
                mFilePlayer?.skipForward(seconds)
                if (mFilePlayer?.isPlaying == false) {
                    mSeek += seconds * 1000
                    mSeekCallback?.invoke(
                        mSeek,
                        mSeek.toFloat() / mMax,
                        mSeek >= 5000,
                        mSeek + 5000 <= mMax,
                    )
                }
            } else {
                Log.i("播放器", "skipForward ---> seconds: $seconds, exo seekTo")
                progressHandler.removeCallbacks(progressRunnable)
                mSeek += seconds * 1000L
                seekExoPlayerTo(mSeek)
                progressHandler.post(progressRunnable)
                Log.i(
                    "播放器",
                    "exoPlayer skipForward ---> duration: ${exoPlayer?.duration} / mSeek: $mSeek / currentPosition: ${exoPlayer?.currentPosition}"
                )
                if (exoPlayer?.isPlaying == false) {
                    mSeekCallback?.invoke(
                        mSeek,
                        mSeek.toFloat() / mMax,
                        mSeek >= 5000,
                        mSeek + 5000 <= mMax,
                    )
                }
            }
        }
    }

    /**
     * Clears mFileLoaded, so every control fails checkInit until the next init; for ExoPlayer the
     * path is cleared too, so the next initExoPlayer reloads the file.
     */
    fun stop() {
        checkInit().takeIf {it}?.run {
            if (playerType == 0) {
                mFileLoaded = false
                mFilePlayer?.stop()
            } else {
                Log.i("播放器", "exoPlayer stop isPlaying: ${exoPlayer?.isPlaying}")
                mFileLoaded = false
                currentExoFilePath = null
                isExoSeeking = false
                pendingExoSeekMs = 0L
                exoPlayer?.stop()
                exoPlayer?.clearMediaItems()
            }
        }
    }
}
