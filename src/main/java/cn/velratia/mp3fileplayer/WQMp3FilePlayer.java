/*
 * Wraps a native MP3 playback engine in a Java object that holds an opaque handle. A static block
 * loads the native library once. initialize must then succeed before any instance is constructed,
 * because the constructor asks the engine for a handle only when both static flags are true. Each
 * instance method checks the handle, returns a fixed fallback when it is zero, and otherwise
 * forwards to the matching native call. Audio comes in either as a byte array (load,
 * loadFromInputStream) or as a file path (loadFromFile, loadFromAssets); loadFromAssets first
 * copies the asset into a cache file that the instance tracks, and destroy, also run from
 * finalize, frees the handle and that file.
 */
package cn.velratia.mp3fileplayer;

/**
 * WQMp3FilePlayer - 支持变速、拖动和降噪的 Android MP3 播放 SDK。
 *
 * <p><b>前置要求：</b>在使用本 SDK 的任何功能之前，<b>必须</b>先调用
 * {@link #initialize(android.content.Context)} 完成初始化和授权校验。
 * 未初始化或未授权时，播放功能将不可用。</p>
 *
 * <p>本类封装了原生引擎的功能，您可以使用以下核心方法控制播放：</p>
 * <ul>
 *   <li>加载 MP3 数据（{@link #load(byte[])}）</li>
 *   <li>开始播放（{@link #play()}）</li>
 *   <li>暂停（{@link #pause()}）</li>
 *   <li>停止（{@link #stop()}）</li>
 *   <li>拖动到指定毫秒位置（{@link #seek(int)}）</li>
 *   <li>变速播放（{@link #setSpeed(float)}）</li>
 *   <li>降噪（设置 {@link #setDenoiseLevel(int)} 为 1-3）</li>
 *   <li>快进快退（{@link #skipForward(int)} / {@link #skipBackward(int)}）</li>
 * </ul>
 *
 * <p><b>典型用法：</b></p>
 * <pre>
 * // 初始化 SDK
 * boolean ok = WQMp3FilePlayer.initialize(context);
 *
 * WQMp3FilePlayer player = new WQMp3FilePlayer();
 *
 * // 从 Assets 加载
 * int result = player.loadFromAssets(context, "ding552.mp3");
 *
 * // 或者从文件路径加载
 * int result2 = player.loadFromFile("/sdcard/music.mp3");
 *
 * // 播放
 * player.play();
 *
 * // 拖动到30秒
 * player.seek(30000);
 *
 * // 降噪
 * player.setDenoiseLevel(WQMp3FilePlayer.DENOISE_LEVEL_LOW);
 *
 * // 释放资源
 * player.destroy();
 * </pre>
 */
public class WQMp3FilePlayer {

    static {
        // Runs once when the class is initialized; an UnsatisfiedLinkError is caught and logged
        // rather than thrown, so the class still loads and every method takes its no-library or
        // no-handle fallback.
        boolean loaded = false;
        try {
            System.loadLibrary("wqmp3fileplayer");
            loaded = true;
            android.util.Log.i("WQMp3FilePlayer", "原生库加载成功");
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
            android.util.Log.e("WQMp3FilePlayer", "原生库加载失败: " + e.getMessage());
        }
        // The libraryLoaded declaration below has no initializer, so this assignment survives;
        // static initializers run in textual order, and adding an initializer there would
        // overwrite the value set here.
        libraryLoaded = loaded;
    }

    /** 库是否已加载 */
    private static boolean libraryLoaded;

    /** SDK是否已初始化并授权 */
    private static boolean bundleProtectionInitialized;

    /** 原生层播放器句柄 */
    private long nativeHandle;

    /** 回调接口实例 */
    private Callback callback;

    /** 临时文件路径（从Assets提取时使用） */
    private String tempFilePath;

    // ============================================================
    // 回调接口
    // ============================================================

    /**
     * 播放事件回调接口。
     */
    public interface Callback {

        /**
         * 播放位置更新回调。
         *
         * @param currentMs 当前播放位置（毫秒）
         * @param totalMs   总时长（毫秒）
         */
        void onProgress(int currentMs, int totalMs);

        /**
         * 播放状态变化回调。
         *
         * @param state 新的播放状态，取值为以下常量之一：
         *              {@link WQMp3FilePlayer#STATE_STOPPED}（已停止）、
         *              {@link WQMp3FilePlayer#STATE_PLAYING}（播放中）、
         *              {@link WQMp3FilePlayer#STATE_PAUSED}（已暂停）、
         *              {@link WQMp3FilePlayer#STATE_COMPLETED}（播放完成）、
         *              {@link WQMp3FilePlayer#STATE_ERROR}（出错）
         */
        void onStateChanged(int state);

        /**
         * 错误回调。
         *
         * @param errorCode 错误码
         * @param message   错误描述
         */
        void onError(int errorCode, String message);
    }

    // ============================================================
    // 原生方法声明
    // ============================================================

    private static native void nativeInit(android.content.Context context);
    /**
     * Returns an int that initialize treats as authorized only when it equals exactly 1.
     */
    private static native int nativeInitBundleProtection();
    /**
     * Zero is the failure value; the constructor only logs it and leaves the instance in its
     * no-handle state.
     */
    private static native long nativeCreate();
    /**
     * Each native method that takes a handle receives only a non-zero one, because every Java
     * wrapper checks the field first.
     */
    private static native int nativeLoad(long handle, byte[] data);
    private static native int nativePlay(long handle);
    private static native int nativePause(long handle);
    private static native int nativeStop(long handle);
    private static native int nativeSeek(long handle, int positionMs);
    private static native void nativeSetSpeed(long handle, float speed);
    private static native float nativeGetSpeed(long handle);
    private static native void nativeSetDenoiseLevel(long handle, int level);
    private static native int nativeGetDenoiseLevel(long handle);
    private static native int nativeGetCurrentTimeMs(long handle);
    private static native int nativeGetDurationMs(long handle);
    /**
     * Read as true only when the result equals 1; any other value, including error codes, becomes
     * false. The same rule applies to nativeWasConverted.
     */
    private static native int nativeIsPlaying(long handle);
    private static native int nativeSkipForward(long handle, int seconds);
    private static native int nativeSkipBackward(long handle, int seconds);
    private static native void nativeSetCallback(long handle, Callback callback);
    private static native void nativeDestroy(long handle);
    private static native int nativeGetOriginalSampleRate(long handle);
    private static native int nativeGetOriginalChannels(long handle);
    private static native int nativeWasConverted(long handle);
    /**
     * These three take no handle, so the static helpers need only the loaded library, not a
     * successful initialize.
     */
    private static native String nativeFormatTime(int milliseconds);
    private static native float nativeGetProgress(int currentMs, int totalMs);
    private static native String nativeGetSpeedDisplayString(float speed);
    private static native void nativeSetBufferWindowSeconds(long handle, int windowSeconds);
    private static native int nativeGetBufferWindowSeconds(long handle);
    private static native int nativeLoadFromFilePath(long handle, String filePath);

    // ============================================================
    // Java 方法
    // ============================================================

    /**
     * 构造函数，创建播放器实例。
     * <p>内部调用原生层创建播放器引擎实例。如果库未成功加载或 SDK 未初始化/未授权，nativeHandle 将保持为 0。</p>
     * <p><b>注意：</b>调用此构造函数前，必须先调用 {@link #initialize(android.content.Context)}。</p>
     */
    public WQMp3FilePlayer() {
        // Starting at zero means that an early return below leaves every method on its fallback
        // path.
        this.nativeHandle = 0;
        this.tempFilePath = null;

        // Both flags must hold. An instance built before a successful initialize never gets an
        // engine, even if initialize succeeds later, since only this constructor calls
        // nativeCreate.
        if (!libraryLoaded || !bundleProtectionInitialized) {
            android.util.Log.e("WQMp3FilePlayer", "SDK未初始化或未授权");
            return;
        }

        this.nativeHandle = nativeCreate();
        // Failure is only logged; callers notice it through the -1 or default values returned by
        // later calls.
        if (this.nativeHandle == 0) {
            android.util.Log.e("WQMp3FilePlayer", "创建播放器失败");
        }
    }

    /**
     * 初始化 SDK。
     *
     * <p>本方法<b>必须</b>在使用其他任何功能之前调用，包括创建播放器实例。
     * 内部完成原生库初始化和授权校验。</p>
     *
     * <p><b>调用位置建议：</b></p>
     * <ul>
     *   <li>在 Application.onCreate() 中调用</li>
     *   <li>或在首次使用播放功能前的任意时机调用</li>
     * </ul>
     *
     * <p><b>返回值处理：</b></p>
     * <ul>
     *   <li>{@code true}：初始化成功，可以正常使用播放功能</li>
     *   <li>{@code false}：初始化失败或未授权，所有播放功能将不可用</li>
     * </ul>
     *
     * @param context Android 应用程序上下文
     * @return true 表示初始化和授权成功，false 表示失败
     */
    public static boolean initialize(android.content.Context context) {
        // Calling a native method whose library is not loaded throws, so this check returns false
        // before any native call.
        if (!libraryLoaded) {
            android.util.Log.e("WQMp3FilePlayer", "原生库未加载");
            return false;
        }
        try {
            // The application context is passed down instead of the argument itself. A null
            // argument throws NullPointerException here, which the catch turns into false.
            nativeInit(context.getApplicationContext());
            // The static flag is overwritten on every call. A later call that gets anything but 1
            // blocks new instances, while instances that already hold a handle keep it.
            bundleProtectionInitialized = (nativeInitBundleProtection() == 1);
            android.util.Log.i("WQMp3FilePlayer", "SDK初始化" + (bundleProtectionInitialized ? "成功" : "失败(未授权)"));
            return bundleProtectionInitialized;
        } catch (Exception e) {
            android.util.Log.e("WQMp3FilePlayer", "SDK初始化异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 在垃圾回收时释放播放器实例和原生资源。
     * <p>如果已通过 {@link #destroy()} 手动释放，则不会重复释放。</p>
     *
     * @throws Throwable 父类 finalize 抛出的异常
     */
    @Override
    public void finalize() throws Throwable {
        // Runs destroy again even after a manual destroy; that is harmless because destroy zeroes
        // the handle and clears the temp path.
        destroy();
        super.finalize();
    }

    // ============================================================
    // 公开播放控制方法
    // ============================================================

    /**
     * 从字节数组加载 MP3 音频数据。
     *
     * @param mp3Data MP3 文件的原始二进制数据
     * @return 0 表示成功，负数表示失败
     */
    public int load(byte[] mp3Data) {
        // -1 means no handle; any other negative value comes from the engine. The array goes to
        // native code unchecked, whether null or empty.
        if (nativeHandle == 0) return -1;
        return nativeLoad(nativeHandle, mp3Data);
    }

    /**
     * 开始播放。
     *
     * @return 0 表示成功，负数表示失败
     */
    public int play() {
        if (nativeHandle == 0) return -1;
        return nativePlay(nativeHandle);
    }

    /**
     * 暂停播放。
     *
     * @return 0 表示成功，负数表示失败
     */
    public int pause() {
        if (nativeHandle == 0) return -1;
        return nativePause(nativeHandle);
    }

    /**
     * 停止播放。
     *
     * @return 0 表示成功，负数表示失败
     */
    public int stop() {
        if (nativeHandle == 0) return -1;
        return nativeStop(nativeHandle);
    }

    /**
     * 跳转到指定时间位置。
     *
     * @param positionMs 目标播放位置（毫秒）
     * @return 0 表示成功，负数表示失败
     */
    public int seek(int positionMs) {
        // positionMs is passed through without clamping, so any range handling is left to the
        // engine.
        if (nativeHandle == 0) return -1;
        return nativeSeek(nativeHandle, positionMs);
    }

    /**
     * 设置播放速度倍率。
     *
     * @param speed 播放速度倍率（1.0 为正常速度）
     */
    public void setSpeed(float speed) {
        // The speed is forwarded unchecked; SUPPORTED_SPEEDS is not consulted here.
        if (nativeHandle == 0) return;
        nativeSetSpeed(nativeHandle, speed);
    }

    /**
     * 获取当前播放速度倍率。
     *
     * @return 当前播放速度倍率（1.0 为正常速度）
     */
    public float getSpeed() {
        // The fallback equals normal speed, so this value alone does not show whether an engine
        // exists.
        if (nativeHandle == 0) return 1.0f;
        return nativeGetSpeed(nativeHandle);
    }

    /**
     * 设置降噪级别。
     *
     * <p>支持以下四档降噪级别：</p>
     * <ul>
     *   <li>{@link #DENOISE_LEVEL_NONE}（0）— 关闭降噪</li>
     *   <li>{@link #DENOISE_LEVEL_LOW}（1）— 低强度降噪</li>
     *   <li>{@link #DENOISE_LEVEL_MEDIUM}（2）— 中等强度降噪</li>
     *   <li>{@link #DENOISE_LEVEL_HIGH}（3）— 高强度降噪</li>
     * </ul>
     *
     * @param level 降噪级别，取值为 {@link #DENOISE_LEVEL_NONE}（0）、
     *              {@link #DENOISE_LEVEL_LOW}（1）、{@link #DENOISE_LEVEL_MEDIUM}（2）、
     *              {@link #DENOISE_LEVEL_HIGH}（3）
     */
    public void setDenoiseLevel(int level) {
        if (nativeHandle == 0) return;
        // level is forwarded unchecked; values outside 0–3 are left to the engine.
        nativeSetDenoiseLevel(nativeHandle, level);
    }

    /**
     * 获取当前降噪级别。
     *
     * @return 降噪级别（0=关闭, 1=低强度, 2=中等强度, 3=高强度）
     */
    public int getDenoiseLevel() {
        if (nativeHandle == 0) return DENOISE_LEVEL_NONE;
        return nativeGetDenoiseLevel(nativeHandle);
    }

    /**
     * 获取当前播放位置。
     *
     * @return 当前播放位置（毫秒）
     */
    public int getCurrentTimeMs() {
        // Returns 0 without a handle, as getDurationMs does, so 0 of 0 is what an instance without
        // an engine reports.
        if (nativeHandle == 0) return 0;
        return nativeGetCurrentTimeMs(nativeHandle);
    }

    /**
     * 获取音频总时长。
     *
     * @return 总时长（毫秒）
     */
    public int getDurationMs() {
        if (nativeHandle == 0) return 0;
        return nativeGetDurationMs(nativeHandle);
    }

    /**
     * 查询是否正在播放。
     *
     * @return true 表示正在播放
     */
    public boolean isPlaying() {
        if (nativeHandle == 0) return false;
        return nativeIsPlaying(nativeHandle) == 1;
    }

    /**
     * 快进指定秒数。
     *
     * @param seconds 快进秒数（不大于 0 时使用默认 5 秒）
     * @return 0 表示成功，负数表示失败
     */
    public int skipForward(int seconds) {
        if (nativeHandle == 0) return -1;
        // Example: skipForward(0) and skipForward(-3) both send 5 seconds, while skipForward(10)
        // sends 10 unchanged.
        if (seconds <= 0) seconds = DEFAULT_SKIP_SECONDS;
        return nativeSkipForward(nativeHandle, seconds);
    }

    /**
     * 快退指定秒数。
     *
     * @param seconds 快退秒数（不大于 0 时使用默认 5 秒）
     * @return 0 表示成功，负数表示失败
     */
    public int skipBackward(int seconds) {
        if (nativeHandle == 0) return -1;
        // Same substitution as skipForward, so a backward skip never passes a non-positive count
        // to the engine.
        if (seconds <= 0) seconds = DEFAULT_SKIP_SECONDS;
        return nativeSkipBackward(nativeHandle, seconds);
    }

    /**
     * 设置播放事件回调。
     *
     * @param callback 回调接口实例
     */
    public void setCallback(Callback callback) {
        // The field is stored even without a handle, so getCallback returns it, but the engine
        // receives it only if a handle exists at this moment; nothing forwards it later.
        this.callback = callback;
        if (nativeHandle != 0) {
            nativeSetCallback(nativeHandle, callback);
        }
    }

    /**
     * 获取当前设置的回调。
     *
     * @return 当前回调接口实例，未设置则返回 null
     */
    public Callback getCallback() {
        return callback;
    }

    /**
     * 释放播放器资源。
     *
     * <p>释放原生播放器实例并删除临时文件。调用后播放器不可再使用。
     * 可重复调用（nativeHandle=0 后不再释放）。</p>
     */
    public void destroy() {
        // The native instance is released before the temp file is removed, so the engine is gone
        // before the file it may have loaded by path is deleted.
        if (nativeHandle != 0) {
            nativeDestroy(nativeHandle);
            // Zeroing makes repeated destroy calls, including the one from finalize, skip the
            // native release.
            nativeHandle = 0;
        }
        cleanupTempFile();
    }

    /**
     * 清理临时文件。
     * <p>从Assets提取的MP3会生成临时文件（供mmap使用），不再需要时删除。</p>
     */
    private void cleanupTempFile() {
        // Only paths recorded by loadFromAssets are deleted; loadFromFile never stores its path,
        // so files supplied by the caller are not removed.
        if (tempFilePath != null) {
            try {
                java.io.File tempFile = new java.io.File(tempFilePath);
                if (tempFile.exists()) {
                    // The boolean result of delete is ignored, so a failed delete still logs the
                    // deletion message and still clears the path.
                    tempFile.delete();
                    android.util.Log.i("WQMp3FilePlayer", "已删除临时文件: " + tempFilePath);
                }
            } catch (Exception e) {
                android.util.Log.e("WQMp3FilePlayer", "删除临时文件失败: " + e.getMessage());
            }
            // The path is cleared even if deletion threw, so that file is never retried.
            tempFilePath = null;
        }
    }

    // ============================================================
    // 原始音频信息方法
    // ============================================================

    /**
     * 获取原始音频采样率（Hz）。
     *
     * @return 采样率（Hz）
     */
    public int getOriginalSampleRate() {
        if (nativeHandle == 0) return 0;
        return nativeGetOriginalSampleRate(nativeHandle);
    }

    /**
     * 获取原始音频声道数。
     *
     * @return 声道数
     */
    public int getOriginalChannels() {
        if (nativeHandle == 0) return 0;
        return nativeGetOriginalChannels(nativeHandle);
    }

    /**
     * 检查音频是否经过转换。
     *
     * @return true 表示音频经过转换
     */
    public boolean wasConverted() {
        if (nativeHandle == 0) return false;
        // Only an exact 1 counts as converted.
        return nativeWasConverted(nativeHandle) == 1;
    }

    // ============================================================
    // 静态工具方法
    // ============================================================

    /**
     * 格式化时间（毫秒 → 字符串）。
     *
     * @param milliseconds 毫秒数
     * @return 格式化后的时间字符串，未加载库时返回 "00:00"
     */
    public static String formatTime(int milliseconds) {
        // Needs only the loaded library, not initialize, and falls back to a fixed string.
        if (!libraryLoaded) return "00:00";
        return nativeFormatTime(milliseconds);
    }

    /**
     * 计算播放进度（用于进度条显示）。
     *
     * @param currentMs 当前播放毫秒
     * @param totalMs   总时长毫秒
     * @return 播放进度，未加载库时返回 0.0
     */
    public static float getProgress(int currentMs, int totalMs) {
        // Returns 0.0 without the library; otherwise the ratio, including any handling of a zero
        // total, comes from native code.
        if (!libraryLoaded) return 0.0f;
        return nativeGetProgress(currentMs, totalMs);
    }

    /**
     * 获取播放速度显示字符串。
     *
     * @param speed 播放速度倍率
     * @return 速度显示字符串，未加载库时返回 "1x"
     */
    public static String getSpeedDisplayString(float speed) {
        // Like formatTime, this depends only on the library flag.
        if (!libraryLoaded) return "1x";
        return nativeGetSpeedDisplayString(speed);
    }

    // ============================================================
    // 缓冲区时间窗口方法
    // ============================================================

    /**
     * 设置缓冲区时间窗口（秒）。
     *
     * @param seconds 时间窗口（秒）
     */
    public void setBufferWindowSeconds(int seconds) {
        if (nativeHandle == 0) return;
        nativeSetBufferWindowSeconds(nativeHandle, seconds);
    }

    /**
     * 获取当前缓冲区时间窗口（秒）。
     *
     * @return 当前时间窗口（秒），播放器未创建时返回 10
     */
    public int getBufferWindowSeconds() {
        // 10 is a constant fallback, not read from the engine.
        if (nativeHandle == 0) return 10;
        return nativeGetBufferWindowSeconds(nativeHandle);
    }

    /**
     * 从Assets加载MP3文件（mmap模式，适合大文件）。
     * <p>将Assets中的MP3提取到应用缓存目录，然后通过mmap加载。
     * 示例: loadFromAssets(context, "ding552.mp3")</p>
     *
     * <p><b>注意：</b>返回后请勿删除临时文件，
     * 调用destroy()或重新加载时自动清理。</p>
     *
     * @param context Android上下文
     * @param assetName Assets中的文件名（如"ding552.mp3"）
     * @return 0 表示成功，负数表示失败
     */
    public int loadFromAssets(android.content.Context context, String assetName) {
        // Checked before any file work, so an instance without a handle never creates a cache
        // file.
        if (nativeHandle == 0) return -1;

        // The old temp file is deleted at the start of this block, so the previous asset copy is
        // gone even if this load fails later.
        try {
            // 清理可能存在的旧临时文件
            cleanupTempFile();

            // 从Assets提取到缓存目录
            java.io.InputStream is = context.getAssets().open(assetName);
            // If the asset cannot be opened, the IOException from the line above goes to the outer
            // catch, and the method returns -3 with no temp file recorded.
            java.io.File cacheDir = context.getCacheDir();
            // The current time in milliseconds gives each copy its own name in the app cache
            // directory.
            java.io.File tempFile = new java.io.File(cacheDir, "wq_mp3_temp_" + System.currentTimeMillis() + ".mp3");

            java.io.FileOutputStream fos = null;
            try {
                fos = new java.io.FileOutputStream(tempFile);
                // Copies in 8192-byte chunks, so the asset is never held whole in Java memory.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
                // Closing here and then nulling fos tells the catch that the stream is already
                // closed; closeQuietly skips null.
                fos.close();
                fos = null;
            } catch (java.io.IOException e) {
                // On a copy failure the partial file is removed and the exception is rethrown to
                // the outer catch, which returns -3; tempFilePath is still null, so no later
                // cleanup looks for it.
                closeQuietly(fos);
                tempFile.delete();
                throw e;
            } finally {
                // The asset stream is closed on success and failure alike.
                closeQuietly(is);
            }

            // Recording the path before the native load means a failed load still leaves the file
            // tracked, so destroy or the next load deletes it.
            tempFilePath = tempFile.getAbsolutePath();
            android.util.Log.i("WQMp3FilePlayer", "Asset已提取到临时文件: " + tempFilePath + " (" + tempFile.length() + " 字节)");

            // 使用mmap模式加载
            int result = nativeLoadFromFilePath(nativeHandle, tempFilePath);
            android.util.Log.i("WQMp3FilePlayer", "从Assets加载MP3(mmap模式): " + assetName + ", 结果=" + result);

            return result;
        } catch (java.io.IOException e) {
            android.util.Log.e("WQMp3FilePlayer", "从Assets加载MP3失败: " + assetName + ", " + e.getMessage());
            // -3 covers both an unopenable asset and a failed copy; loadFromFile uses the same
            // code for a missing file.
            return -3;
        }
    }

    /**
     * 从文件路径加载MP3文件（mmap模式，适合大文件）。
     * <p>通过mmap直接加载文件，避免将整个文件读入Java内存。
     * 示例: loadFromFile("/sdcard/music/song.mp3")</p>
     *
     * <p><b>注意：</b>文件必须保持有效，不要在播放过程中删除原文件。</p>
     *
     * @param filePath MP3文件的完整路径
     * @return 0 表示成功，负数表示失败
     */
    public int loadFromFile(String filePath) {
        if (nativeHandle == 0) return -1;

        // -2 for a null or empty path, checked before the file system is touched.
        if (filePath == null || filePath.isEmpty()) {
            android.util.Log.e("WQMp3FilePlayer", "文件路径为空");
            return -2;
        }

        // 检查文件是否存在
        java.io.File file = new java.io.File(filePath);
        // Only existence is checked; a file that exists but cannot be read still reaches the
        // engine, whose result is returned.
        if (!file.exists()) {
            android.util.Log.e("WQMp3FilePlayer", "文件不存在: " + filePath);
            return -3;
        }

        // 清理旧的临时文件（如果有）
        cleanupTempFile();

        // 使用mmap模式加载
        int result = nativeLoadFromFilePath(nativeHandle, filePath);
        android.util.Log.i("WQMp3FilePlayer", "从文件加载MP3(mmap模式): " + filePath + " (" + file.length() + " 字节), 结果=" + result);

        // By this point any previous asset copy has been deleted whatever the result, since
        // cleanup runs before the native load.
        return result;
    }

    /**
     * 从InputStream加载MP3数据。
     *
     * @param inputStream MP3文件的输入流
     * @return 0 表示成功，负数表示失败
     * @throws java.io.IOException 读取流时发生错误
     */
    public int loadFromInputStream(java.io.InputStream inputStream) throws java.io.IOException {
        if (nativeHandle == 0) return -1;

        // Reads the whole stream into Java memory, unlike the path loaders. The stream is not
        // closed here, so the caller still owns it.
        byte[] data = readAllBytes(inputStream);
        // An empty stream returns -2 without calling the engine; an IOException while reading
        // propagates instead of becoming a return code.
        if (data == null || data.length == 0) {
            android.util.Log.e("WQMp3FilePlayer", "MP3数据为空");
            return -2;
        }

        android.util.Log.i("WQMp3FilePlayer", "从InputStream读取MP3数据: " + data.length + " 字节");
        return nativeLoad(nativeHandle, data);
    }

    // ============================================================
    // 公开常量
    // ============================================================

    /** 快进/快退默认步长秒数 */
    public static final int DEFAULT_SKIP_SECONDS = 5;

    // ============================================================
    // 播放状态常量
    // ============================================================

    /** 播放状态：已停止 */
    public static final int STATE_STOPPED = 0;

    /** 播放状态：正在播放 */
    public static final int STATE_PLAYING = 1;

    /** 播放状态：已暂停 */
    public static final int STATE_PAUSED = 2;

    /** 播放状态：播放完成 */
    public static final int STATE_COMPLETED = 3;

    /** 播放状态：发生错误 */
    public static final int STATE_ERROR = 4;

    // ============================================================
    // 降噪级别常量
    // ============================================================

    /** 降噪级别：关闭降噪 */
    public static final int DENOISE_LEVEL_NONE = 0;

    /** 降噪级别：低强度降噪 */
    public static final int DENOISE_LEVEL_LOW = 1;

    /** 降噪级别：中等强度降噪 */
    public static final int DENOISE_LEVEL_MEDIUM = 2;

    /** 降噪级别：高强度降噪 */
    public static final int DENOISE_LEVEL_HIGH = 3;

    /** 支持的播放速度列表 */
    public static final float[] SUPPORTED_SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};

    /** 工具方法：关闭流并忽略关闭时的异常 */
    private static void closeQuietly(java.io.Closeable closeable) {
        // Accepting null lets loadFromAssets pass fos even after it has been closed and nulled.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (java.io.IOException ignored) {
        }
    }

    /** 工具方法：将输入流读取为字节数组 */
    private static byte[] readAllBytes(java.io.InputStream inputStream) throws java.io.IOException {
        // Appends each read until end of stream, so the result is exactly the stream's bytes; a
        // 20000-byte stream might arrive as reads of 8192, 8192 and 3616.
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] data = new byte[8192];
        int bytesRead;
        while ((bytesRead = inputStream.read(data)) != -1) {
            buffer.write(data, 0, bytesRead);
        }
        return buffer.toByteArray();
    }
}
