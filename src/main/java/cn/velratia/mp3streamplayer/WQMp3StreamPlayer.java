/*
 * Plays an MP3 stream that arrives packet by packet. Each packet's audio bytes are written into a
 * WebSocketDataSource, which a Media3 ExoPlayer reads through a ProgressiveMediaSource. Callers
 * configure with initialize(), call start() to build a fresh source and begin buffering, then push
 * packets through feedData or feedDataWithHeader. An empty packet, a non-MP3 12-byte packet or
 * notifyDataComplete() marks the data complete and closes the source's output stream. The
 * ExoPlayer listener maps Media3 playback states onto PlayerState, and each change is posted to a
 * main-looper Handler for the PlayerCallback. stop() tears down the source, while release() also
 * frees the ExoPlayer for good.
 */
package cn.velratia.mp3streamplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import cn.velratia.mp3streamplayer.internal.WebSocketDataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 极简MP3流播放器，使用Media3 ExoPlayer实现
 * 核心功能：输入流数据，支持透传模式
 */
public class WQMp3StreamPlayer {
    private static final String TAG = "WQMp3StreamPlayer";

    private final Context context;
    /**
     * Main-looper handler. Every PlayerCallback notification except the one from a failed start()
     * goes through it, so listeners run on the main thread.
     */
    private final Handler handler;

    /**
     * Created once in the constructor and set to null by release(). No method recreates it, so the
     * instance cannot play again after release().
     */
    private ExoPlayer exoPlayer;
    private PlayerCallback callback;
    /**
     * Written only by updateState, which suppresses repeated values.
     */
    private PlayerState state = PlayerState.IDLE;
    // 数据接收控制
    private StreamConfig config;

    // 使用WebSocketDataSource进行流数据处理
    private WebSocketDataSource dataSource;

    // 播放器初始化状态
    private boolean initialized = false;
    // 数据完成标志 - 当收到空数据包、结束标记或手动通知数据结束时设置
    private boolean dataComplete = false;

    /**
     * Keeps the application context rather than the one passed in. The ExoPlayer is built
     * immediately, so volume and isPlaying calls work before initialize() or start().
     */
    public WQMp3StreamPlayer(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        initializeMediaPlayer();
    }

    /**
     * 初始化播放器 - 手动模式，可在任意时机调用
     * @param config 头部信息：开始时间ID、消息ID，为null表示无请求头模式
     */
    public void initialize(@Nullable StreamConfig config) {
        initialize(config, 15.0f); // 默认15秒超时
    }

    /**
     * 初始化播放器 - 手动模式，可在任意时机调用
     * @param config 头部信息：开始时间ID、消息ID，为null表示无请求头模式
     * @param timeoutSeconds 超时时间（秒）
     */
    public void initialize(@Nullable StreamConfig config, float timeoutSeconds) {
        // A second call tears down the running stream through stop(). That also emits STOPPED and
        // clears initialized before it is set again below.
        if (initialized) {
            Log.w(TAG, "播放器已初始化，将重新初始化");
            stop(); // 停止之前的连接
        }

        // 设置配置
        if (config == null) {
            // A null config becomes an empty one whose hasHeaders() is false, so the feed methods
            // write packets whole.
            config = new StreamConfig.Builder().build();
        }
        this.config = config;

        // 记录配置信息
        if (this.config.hasHeaders()) {
            Log.d(TAG, "配置包含头部信息 - startTimeId: " + this.config.getStartTimeId() +
                    ", messageId: " + this.config.getMessageId());
        }

        Log.d(TAG, "超时设置: " + timeoutSeconds + " 秒");
        // start() checks this flag and stop() clears it. A start() after stop() without a new
        // initialize() therefore falls back to a header-less default config.
        initialized = true;
    }

    /**
     * 初始化媒体播放器
     */
    private void initializeMediaPlayer() {
        // 创建ExoPlayer实例
        exoPlayer = new ExoPlayer.Builder(context).build();

        // 添加播放器监听器
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // READY is reported as PLAYING whether or not playWhenReady is set, so a loaded
                // but paused player still reads PLAYING.
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        updateState(PlayerState.IDLE);
                        break;
                    case Player.STATE_BUFFERING:
                        updateState(PlayerState.BUFFERING);
                        break;
                    case Player.STATE_READY:
                        updateState(PlayerState.PLAYING);
                        break;
                    // ENDED is passed on only when a completion signal was seen. Otherwise the end
                    // of readable data is reported as BUFFERING and no completion callback fires.
                    case Player.STATE_ENDED:
                        // 当播放到达流末尾时，检查是否确实收到了数据完成信号
                        if (dataComplete) {
                            // Remembers which source ended, so a stop() or start() during the
                            // delay can be detected.
                            final WebSocketDataSource endedSource = dataSource;
                            // 先等待片刻，确保所有数据都被处理
                            new Thread(() -> {
                                // The half-second wait runs on its own thread, so the listener's
                                // thread is not blocked.
                                try {
                                    // 给数据处理一些时间
                                    Thread.sleep(500); // 等待0.5秒
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                }

                                handler.post(() -> {
                                    // The report is dropped if, in the meantime, stop() nulled the
                                    // source, start() swapped in a new one, or start() reset
                                    // dataComplete. This keeps a stale end from reporting
                                    // completion for a newer stream.
                                    if (dataSource != endedSource || !dataComplete) {
                                        return;
                                    }
                                    // updateState only queues onStateChanged on the handler.
                                    // onPlaybackCompleted, called directly below, therefore
                                    // reaches the callback before onStateChanged(ENDED), though
                                    // getCurrentState() already returns ENDED.
                                    updateState(PlayerState.ENDED);
                                    if (callback != null) {
                                        callback.onPlaybackCompleted();
                                    }
                                });
                            }).start();
                        } else {
                            // 如果没有收到结束信号但播放器认为结束了，可能是网络问题，设置为缓冲状态
                            updateState(PlayerState.BUFFERING);
                        }
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.e(TAG, "播放器错误: " + error.getMessage(), error);
                updateState(PlayerState.ERROR);
                if (callback != null) {
                    // The message gets a prefix and the PlaybackException is passed as the cause.
                    handler.post(() -> callback.onError("播放错误: " + error.getMessage(), error));
                }
            }
        });
    }

    /**
     * 更新播放器状态
     */
    private void updateState(PlayerState newState) {
        // Repeats are dropped, so listeners get one onStateChanged per actual change. For example,
        // start() sets BUFFERING, and a following Media3 BUFFERING event adds nothing.
        if (state != newState) {
            state = newState;
            Log.d(TAG, "状态更新: " + newState);

            if (callback != null) {
                // The null check happens now, but the callback field is read again when the posted
                // task runs on the main thread, after this method has returned.
                handler.post(() -> callback.onStateChanged(newState));
            }
        }
    }

    /**
     * 关闭输出流的辅助方法
     */
    private void closeOutputStream() {
        // Closes just the output stream and leaves dataSource in place. Callers set dataComplete
        // themselves, and any failure, including a runtime exception, is only logged.
        if (dataSource != null) {
            try {
                if (dataSource.getOutputStream() != null) {
                    dataSource.getOutputStream().close();
                }
            } catch (Exception e) {
                Log.w(TAG, "关闭输出流异常", e);
            }
        }
    }


    @NonNull
    public PlayerState getCurrentState() {
        return state;
    }

    public boolean isPlaying() {
        // False after release(), and also while paused, since ExoPlayer.isPlaying() requires
        // playWhenReady.
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    /**
     * 获取当前音量
     * @return 当前音量值，范围为0.0-1.0
     */
    public float getVolume() {
        // Returns 1.0 when no ExoPlayer exists, that is after release().
        return exoPlayer != null ? exoPlayer.getVolume() : 1.0f;
    }

    /**
     * 静音
     */
    public void mute() {
        // Goes through setVolume, so it does nothing after release(). Passing the value read from
        // getVolume() beforehand to restoreVolume undoes it.
        setVolume(0.0f);
    }

    /**
     * 手动通知数据结束 - 关闭输出流，让播放器播放完已缓冲的数据
     */
    public void notifyDataComplete() {
        // The flag is set before closing, so the STATE_ENDED handler reports completion even if
        // closing fails. Without a source (before start() or after stop()) only the flag is set,
        // and the next start() clears it again.
        dataComplete = true;

        if (dataSource != null) {
            try {
                if (dataSource.getOutputStream() != null) {
                    dataSource.getOutputStream().close(); // 停止接收真实数据
                }
            } catch (IOException e) {
                Log.w(TAG, "关闭输出流异常", e);
            } catch (Exception e) {
                Log.w(TAG, "关闭输出流未知异常", e);
            }
        }
    }

    public void pause() {
        if (exoPlayer != null) {
            // Only clears playWhenReady. PlayerState is left as is, so a loaded stream still
            // reports PLAYING.
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // 先停止播放器
        try {
            // stop() runs first, so the data source is closed and STOPPED is emitted before the
            // ExoPlayer goes away.
            stop();
        } catch (Exception e) {
            Log.w(TAG, "停止播放异常", e);
        }

        // 释放ExoPlayer
        if (exoPlayer != null) {
            try {
                exoPlayer.release();
            } catch (Exception e) {
                Log.w(TAG, "释放媒体播放器异常", e);
            } finally {
                // Nulled even when release throws, so later calls see no player.
                exoPlayer = null;
            }
        }

        // Follows stop()'s STOPPED, so a registered callback receives STOPPED and then IDLE.
        updateState(PlayerState.IDLE);
    }

    /**
     * 恢复音量
     * @param volume 要恢复的音量值，范围为0.0-1.0
     */
    public void restoreVolume(float volume) {
        // Zero or negative values fall back to full volume: restoreVolume(0f) and
        // restoreVolume(-1f) both give 1.0, while 0.4f is kept. Values above 1 are clamped by
        // setVolume, so restoreVolume(2f) also gives 1.0.
        float restoredVolume = volume > 0 ? volume : 1.0f;
        setVolume(restoredVolume);
        Log.d(TAG, "恢复音量: " + restoredVolume);
    }

    public void resume() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * 设置播放器回调接口
     */
    public void setCallback(@Nullable PlayerCallback callback) {
        // May be replaced at any time; posted notifications use the value held when they run.
        this.callback = callback;
    }

    /**
     * 设置音量
     * @param volume 音量值，范围为0.0-1.0
     */
    public void setVolume(float volume) {
        if (exoPlayer != null) {
            // Clamps to the range 0.0 to 1.0: setVolume(1.5f) gives 1.0 and setVolume(-0.2f) gives
            // 0.0.
            float validVolume = Math.max(0.0f, Math.min(1.0f, volume));
            exoPlayer.setVolume(validVolume);
            Log.d(TAG, "设置音量: " + validVolume);
        }
    }

    /**
     * 启动播放器 - 需要先调用initialize()初始化
     */
    public void start() {
        // Auto-initialization uses the default config, so header stripping is off unless
        // initialize() was called with both IDs since the last stop().
        if (!initialized) {
            Log.w(TAG, "播放器未初始化，使用默认配置自动初始化");
            initialize(null); // 自动初始化
        }

        // 重置数据完成标志
        dataComplete = false;

        // Every call replaces dataSource with a new source, so packets fed afterwards go only to
        // this stream.
        try {
            // 创建数据源
            dataSource = new WebSocketDataSource();

            // 创建媒体源工厂，直接使用数据源作为输入
            DataSource.Factory dataSourceFactory = () -> dataSource;

            // 创建媒体项 - 使用自定义URI标记
            String streamUrl = "stream://mp3";
            MediaItem mediaItem = MediaItem.fromUri(streamUrl);

            // 创建媒体源
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem);

            // 设置媒体源并准备播放
            exoPlayer.setMediaSource(mediaSource);
            // prepare() with playWhenReady set to true lets playback begin by itself once Media3
            // has buffered enough from the source.
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);

            // BUFFERING is reported right away, before any Media3 event arrives.
            updateState(PlayerState.BUFFERING);
        } catch (Exception e) {
            // After release() the null exoPlayer makes setMediaSource throw, and that exception
            // ends up here as ERROR.
            Log.e(TAG, "启动播放器失败", e);
            updateState(PlayerState.ERROR);
            if (callback != null) {
                // Unlike the other notifications, this one is invoked directly on the caller's
                // thread rather than posted.
                callback.onError("启动播放器失败: " + e.getMessage(), e);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (exoPlayer != null) {
            try {
                // clearMediaItems() after stop() drops the media source that refers to the old
                // data source.
                exoPlayer.stop();
                exoPlayer.clearMediaItems();
            } catch (Exception e) {
                Log.w(TAG, "停止媒体播放器异常", e);
            }
        }

        if (dataSource != null) {
            try {
                // dataSource is nulled even if close throws. The feed methods then ignore packets,
                // and a pending ENDED report is voided.
                dataSource.close();
            } catch (IOException e) {
                Log.w(TAG, "关闭DataSource异常", e);
            } catch (Exception e) {
                Log.w(TAG, "关闭DataSource未知异常", e);
            } finally {
                dataSource = null;
            }
        }

        initialized = false;
        // STOPPED is emitted whenever the previous state differs, even if nothing was playing.
        updateState(PlayerState.STOPPED);
    }

    /**
     * 接收数据包并逐包送到播放器，包含头部解析
     * @param data 一包数据（最前面12字节为头部：8字节开始时间ID + 4字节消息ID，后面为实际数据）
     */
    public void feedData(@NonNull byte[] data) {
        // 更严格的结束信号检测：只有在明确的结束条件下才关闭输出流
        // 1. 真正的空数据包（长度为0）
        boolean shouldEnd = (data == null || data.length == 0);

        // 2. 检查是否是错误消息或特殊标记（仅在数据恰好是12字节且内容特殊时）
        if (!shouldEnd && data.length == 12) {
            // A 12-byte packet counts as an end marker unless it starts like MP3 data. MP3 data
            // here means an MPEG frame sync (first byte 0xFF, top three bits of the second byte
            // set) or an ID3 tag. Example: FF FB … is written as audio, while 00 00 … ends the
            // stream. This test runs whatever the config is.
            boolean isValidMp3Frame = false;

            // 检查MP3帧头
            if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xE0) == 0xE0) {
                isValidMp3Frame = true;
            }

            // 检查ID3标签
            if (!isValidMp3Frame && data.length >= 3 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
                isValidMp3Frame = true;
            }

            // 如果不是真正的MP3数据，则可能是结束信号
            if (!isValidMp3Frame) {
                shouldEnd = true;
                Log.d(TAG, "接收到12字节的可能结束标记数据");
            }
        }

        // The end path returns before the header check, so an end marker is never parsed or
        // written here.
        if (shouldEnd) {
            Log.d(TAG, "接收到明确的结束信号，设置数据完成标志");
            dataComplete = true; // 设置数据完成标志

            // 关闭输出流，让ExoPlayer播放完已缓冲的数据
            closeOutputStream();

            return;
        }

        // 1. 数据源已打开时才写入数据
        if (dataSource != null && dataSource.isOpened()) {
            // The source takes packets from start() on, also before ExoPlayer opens it; packets
            // after stop() are ignored without any log.
            try {
                // Without header mode, or for packets of 12 bytes or fewer, the packet is written
                // unchanged. In header mode, a 12-byte packet that passed the MP3 test is
                // therefore written whole.
                byte[] processedData = data;

                // 2. 检查配置并处理头部信息（验证头部）
                if (config != null && config.hasHeaders() && data.length > 12) {
                    // Header layout: bytes 0–7 hold startTimeId and bytes 8–11 hold messageId,
                    // both big-endian. Example: a 112-byte packet yields 100 audio bytes copied
                    // from offset 12.
                    ByteBuffer buffer = ByteBuffer.wrap(data, 0, 12);
                    buffer.order(ByteOrder.BIG_ENDIAN);

                    long recvStartTimeId = buffer.getLong();
                    int recvMessageId = buffer.getInt();

                    // 验证头部信息是否匹配
                    if (recvStartTimeId != config.getStartTimeId() || recvMessageId != config.getMessageId()) {
                        Log.w(TAG, "头部验证失败 - 期望 startTimeId:" + config.getStartTimeId() +
                                ", messageId:" + config.getMessageId() +
                                " 但收到 startTimeId:" + recvStartTimeId +
                                ", messageId:" + recvMessageId);
                    }

                    // 去掉头部12字节，只保留实际数据
                    processedData = new byte[data.length - 12];
                    System.arraycopy(data, 12, processedData, 0, processedData.length);
                }

                // 3. 直接写入到DataSource的OutputStream
                if (dataSource != null && dataSource.getOutputStream() != null) {
                    dataSource.getOutputStream().write(processedData);
                    dataSource.getOutputStream().flush(); // 立即刷新数据
                }

            } catch (IOException e) {
                // 写入异常，可能是因为DataSource已关闭，这是正常情况
                if (e.getMessage() == null || !e.getMessage().contains("closed")) {
                    Log.w(TAG, "写入数据异常", e);
                }
            } catch (Exception e) {
                // Any other exception is logged at error level, and the packet is lost.
                Log.e(TAG, "处理数据异常", e);
            }
        }
    }

    /**
     * 接收数据包并逐包送到播放器，并返回解析到的头部信息（startTimeId + messageId）
     * @param data 一包数据（8字节开始时间ID + 4字节消息ID + 实际数据）
     * @return HeaderInfo 解析到头部信息时hasHeader为true；否则返回hasHeader为false的默认值（但仍会处理数据）
     */
    public HeaderInfo feedDataWithHeader(@NonNull byte[] data) {
        // Stays hasHeader=false for null input, for non-header packets, and when there is no source
        // (before start() or after stop()).
        HeaderInfo headerInfo = new HeaderInfo(0, 0, false);

        // 更严格的结束信号检测：只有在明确的结束条件下才关闭输出流
        boolean shouldEnd = (data == null || data.length == 0);

        // 检查是否是错误消息或特殊标记
        if (!shouldEnd && data.length == 12) {
            // Same end-marker test as feedData: a 12-byte packet without an MPEG frame sync or ID3
            // prefix counts as the end signal.
            boolean isValidMp3Frame = false;

            // 检查MP3帧头
            if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xE0) == 0xE0) {
                isValidMp3Frame = true;
            }

            // 检查ID3标签
            if (!isValidMp3Frame && data.length >= 3 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
                isValidMp3Frame = true;
            }

            // 如果不是真正的MP3数据，则可能是结束信号
            if (!isValidMp3Frame) {
                shouldEnd = true;
            }
        }

        if (shouldEnd) {
            Log.d(TAG, "接收到明确的结束信号");
            dataComplete = true; // 设置数据完成标志

            // 解析头部信息并返回
            if (data != null && data.length == 12) {
                // A 12-byte end marker is read whole as a header and returned with hasHeader true,
                // whatever the config says. Null or empty input returns the default instead.
                ByteBuffer buffer = ByteBuffer.wrap(data, 0, 12);
                buffer.order(ByteOrder.BIG_ENDIAN);
                long startTimeId = buffer.getLong();
                int messageId = buffer.getInt();
                headerInfo = new HeaderInfo(startTimeId, messageId, true);
            }

            // 关闭输出流，让ExoPlayer播放完已缓冲的数据
            closeOutputStream();

            // Returns before writing, so the end marker never reaches the source.
            return headerInfo;
        }

        // 处理实际数据
        if (dataSource != null && dataSource.isOpened()) {
            try {
                byte[] processedData = data;

                // 检查配置并处理头部信息
                if (config != null && config.hasHeaders() && data.length > 12) {
                    ByteBuffer buffer = ByteBuffer.wrap(data, 0, 12);
                    buffer.order(ByteOrder.BIG_ENDIAN);

                    long recvStartTimeId = buffer.getLong();
                    int recvMessageId = buffer.getInt();

                    // hasHeader becomes true only in header mode with a packet longer than 12
                    // bytes. Otherwise the packet is written whole and the default result is
                    // returned.
                    headerInfo = new HeaderInfo(recvStartTimeId, recvMessageId, true);

                    // 去掉头部12字节，只保留实际数据
                    processedData = new byte[data.length - 12];
                    System.arraycopy(data, 12, processedData, 0, processedData.length);
                }

                // 写入到DataSource的OutputStream
                if (dataSource != null && dataSource.getOutputStream() != null) {
                    dataSource.getOutputStream().write(processedData);
                    dataSource.getOutputStream().flush();
                }

            } catch (IOException e) {
                // Write failures are handled as in feedData, and the header parsed before the
                // failure is still returned.
                if (e.getMessage() == null || !e.getMessage().contains("closed")) {
                    Log.w(TAG, "写入数据异常", e);
                }
            } catch (Exception e) {
                Log.e(TAG, "处理数据异常", e);
            }
        }

        return headerInfo;
    }

    /**
     * 头部信息结果类
     */
    public static class HeaderInfo {
        /**
         * In the player's default result, hasHeader is false and both IDs are 0.
         */
        public final long startTimeId;
        public final int messageId;
        public final boolean hasHeader;

        public HeaderInfo(long startTimeId, int messageId, boolean hasHeader) {
            this.startTimeId = startTimeId;
            this.messageId = messageId;
            this.hasHeader = hasHeader;
        }
    }

    /**
     * 头部长度：8字节开始时间ID + 4字节消息ID
     */
    private static final int HEADER_SIZE = 12;
}
