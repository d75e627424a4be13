/*
 * Turns a media file at one path into an MP3 at another and reports the result through
 * ConversionListener. convertToMp3 calls onStart, checks the paths, then picks a route from the
 * lowercase file extension. MP3 input is copied on the single-thread executor through
 * Mp3PathHelper and then deleted. Other listed audio formats are re-encoded with FFmpegKit at
 * 192k, and listed video formats have their audio track extracted. Results from the worker and
 * from FFmpeg are posted to the main-thread handler, while path and unsupported-format failures
 * are reported on the caller's thread.
 */
package com.aldazo.vadiutor.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.SessionState
import unnamed.Mp3PathHelper
import java.io.File
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 音频转换工具类
 */
object AudioConverterUtils {
    private const val TAG = "AudioConverter"

    /** 转换成功 */
    const val CONVERT_SUCCESS = 0

    /** 转换失败 */
    const val CONVERT_FAILED = -1

    /**
     * 错误码
     */
    const val ERROR_CODE_FORMAT_NOT_SUPPORT: Int = -1000

    /** 转换失败 */
    const val ERROR_CODE_FFMPEG_FAILED: Int = -1001

    /** 输入输出参数错误 */
    const val ERROR_CODE_INPUT_PARAMS_FAILED: Int = -1002

    /** 拷贝mp3文件失败 */
    const val ERROR_CODE_MP3_FILE_COPY_FAILED: Int = -1003

    /**
     * 转换监听
     */
    interface ConversionListener {
        /** 转换开始 */
        fun onStart()

        /** 转换成功 */
        fun onSuccess()

        /**
         * 转换失败
         *
         * @param errCode 错误码
         * @param error 错误描述
         */
        fun onFailure(errCode: Int, error: String)
    }

    /**
     * 支持的音频格式（小写）
     */
    private val SUPPORTED_AUDIO_FORMATS: Set<String> =
        setOf("mp3", "wav", "aac", "m4a", "flac", "ogg", "wma")

    /**
     * 支持的视频格式（小写），从视频提取音频
     */
    private val SUPPORTED_VIDEO_FORMATS: Set<String> = setOf("mp4", "mov", "avi", "mkv")

    /**
     * 音频质量枚举
     */
    enum class AudioQuality {
        /** 超高质量，320kbps */
        VERY_HIGH,

        /** 高质量，256kbps */
        HIGH,

        /** 标准质量，192kbps */
        STANDARD,

        /** 中等质量，128kbps */
        MEDIUM,

        /** 低质量，96kbps */
        LOW
    }

    /**
     * A single thread runs the MP3 copy jobs one at a time, in the order they were submitted.
     */
    val executors: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so any listener callback posted through it runs on the main
     * thread, whichever thread finished the work.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 转换为MP3格式
     *
     * @param context 上下文
     * @param inputPath 输入文件路径
     * @param outputPath 输出文件路径
     * @param listener 转换监听器
     */
    fun convertToMp3(context: Context, inputPath: String, outputPath: String, listener: ConversionListener?) {
        // onStart always fires before validation, so a listener can get onStart followed at once
        // by onFailure on the same thread.
        listener?.onStart()
        if (!validateInputParams(inputPath, outputPath, listener)) {
            return
        }

        // The audio set is checked first and does not overlap the video set, so each extension
        // takes at most one branch. For example, "clip.MP4" gives "mp4" and takes the video
        // branch.
        if (isAudioFormatSupported(inputPath)) { // 支持的格式进行转换
            // The queued copy job receives the application context, not the context passed in by
            // the caller.
            handleAudioConversion(context.getApplicationContext(), inputPath, outputPath, listener)
        } else if (isVideoFormatSupported(inputPath)) { // 视频格式提取音频到mp3
            extractAudioToMp3Async(inputPath, outputPath, listener)
        } else { // 转换错误
            // Paths with no usable extension reach this branch, because getFileFormat returns
            // "unknown" for them. So do extensions outside both sets, such as "txt".
            listener?.onFailure(ERROR_CODE_FORMAT_NOT_SUPPORT, "不支持的多媒体格式")
        }
    }

    /**
     * 处理音频转换
     *
     * @param context 上下文
     * @param inputPath 输入文件路径
     * @param outputPath 输出文件路径
     * @param listener 转换监听器
     */
    private fun handleAudioConversion(
        context: Context, inputPath: String,
        outputPath: String, listener: ConversionListener?
    ) {
        // MP3 input never goes through FFmpeg; it is moved by copying and then deleting the
        // source.
        if (isMp3Format(inputPath)) {
            // 检查输入输出文件对象
            if (inputPath == outputPath) {
                // The paths are compared as strings only, and success is reported at once on the
                // caller's thread without a post.
                listener?.onSuccess()
            } else {
                executors.submit(Runnable {
                    val copyFile = File(inputPath)
                    // A null return counts as a failed copy; any non-null file counts as success
                    // and allows the source to be deleted.
                    val outputFile = Mp3PathHelper.copyFile(context, copyFile, outputPath)
                    handler.post(Runnable {
                        if (outputFile == null) {
                            listener?.onFailure(ERROR_CODE_MP3_FILE_COPY_FAILED, "MP3文件拷贝失败")

                            // This leaves only the posted lambda, so onSuccess is skipped after a
                            // failure is reported.
                            return@Runnable
                        }
                        listener?.onSuccess()
                    })

                    // 删除
                    if (outputFile != null && copyFile.exists()) {
                        // The source MP3 is deleted on the worker thread only after the copy
                        // returned a file, and independently of when the
                        // posted callback runs.
                        copyFile.delete()
                    }
                })
            }
        } else {
            // Non-MP3 audio always uses STANDARD quality, which buildConversionCommand turns into
            // -b:a 192k.
            executeFFmpegCommandAsync(
                buildConversionCommand(inputPath, outputPath, AudioQuality.STANDARD),
                listener
            )
        }
    }

    /**
     * 验证输入输出参数
     */
    private fun validateInputParams(
        inputPath: String, outputPath: String,
        listener: ConversionListener?,
    ): Boolean {
        // 输入路径不能为空
        if (TextUtils.isEmpty(inputPath)) {
            // Checks run in order and stop at the first one that fails; the failure is reported on
            // the caller's thread.
            listener?.onFailure(ERROR_CODE_INPUT_PARAMS_FAILED, "输入的媒体文件路径为空")

            return false
        }

        // 输出路径不能为空
        if (TextUtils.isEmpty(outputPath)) {
            listener?.onFailure(ERROR_CODE_INPUT_PARAMS_FAILED, "输出的媒体文件路径为空")

            return false
        }

        // 输入文件不存在
        if (!File(inputPath).exists()) {
            // Only existence is checked, so any existing path passes this check, a directory
            // included.
            listener?.onFailure(ERROR_CODE_INPUT_PARAMS_FAILED, "输入的媒体文件路径不存在, path: " + inputPath)

            return false
        }
        return true
    }

    /**
     * 判断是否支持的音频格式
     */
    fun isAudioFormatSupported(filePath: String): Boolean {
        // The decision rests only on the extension; the file's content is never inspected.
        val format = getFileFormat(filePath)
        return SUPPORTED_AUDIO_FORMATS.contains(format.lowercase(Locale.ROOT))
    }

    /**
     * 判断是否为MP3格式
     */
    fun isMp3Format(filePath: String): Boolean {
        val format = getFileFormat(filePath)
        return format.lowercase(Locale.ROOT) == "mp3"
    }

    /**
     * 判断是否支持的格式
     */
    fun isSupportedFormat(filePath: String): Boolean {
        // True for exactly the extensions that convertToMp3 routes to a conversion rather than to
        // ERROR_CODE_FORMAT_NOT_SUPPORT.
        val format = getFileFormat(filePath)
        return SUPPORTED_AUDIO_FORMATS.contains(format.lowercase(Locale.ROOT)) ||
                SUPPORTED_VIDEO_FORMATS.contains(format.lowercase(Locale.ROOT))
    }

    /**
     * 判断是否支持的视频格式
     */
    fun isVideoFormatSupported(filePath: String): Boolean {
        val format = getFileFormat(filePath)
        return SUPPORTED_VIDEO_FORMATS.contains(format.lowercase(Locale.ROOT))
    }

    /**
     * 获取文件扩展名（包含点号）
     * 例如："sample.mp4" -> ".mp4", "file.tar.gz" -> ".gz", "document.PDF" -> ".PDF"
     *
     * @param fileName 文件名（可能包含路径）
     * @return 文件扩展名（包含点号），如果无扩展名则返回空字符串
     */
    fun getFileExtensionWithDot(fileName: String): String {
        // Unlike getFileFormat, this keeps the dot and the original case, and a dot at index 0
        // still counts: ".bashrc" returns ".bashrc".
        if (TextUtils.isEmpty(fileName)) {
            return ""
        }
        val lastIndex = fileName.lastIndexOf('.')
        if (lastIndex == -1) {
            return ""
        }
        return fileName.substring(lastIndex)
    }

    /**
     * 构建ffmpeg转换命令
     */
    private fun buildConversionCommand(
        inputPath: String, outputPath: String,
        quality: AudioQuality
    ): Array<String?> {
        // ffmpeg expects its arguments in this order: "-i" with the input, then the output
        // options, with the output path last.
        val command = ArrayList<String?>()
        command.add("-i")
        command.add(inputPath)
        command.add("-codec:a")
        command.add("libmp3lame")

        // 根据音质设置比特率
        when (quality) {
            // Each quality adds a constant bitrate through -b:a; for example, MEDIUM gives "-b:a
            // 128k".
            AudioQuality.VERY_HIGH -> {
                command.add("-b:a")
                command.add("320k") // 超高质量，320kbps
            }

            AudioQuality.HIGH -> {
                command.add("-b:a")
                command.add("256k") // 高质量，256kbps
            }

            AudioQuality.STANDARD -> {
                command.add("-b:a")
                command.add("192k") // 标准质量，192kbps
            }

            AudioQuality.MEDIUM -> {
                command.add("-b:a")
                command.add("128k") // 中等质量，128kbps
            }

            AudioQuality.LOW -> {
                command.add("-b:a")
                command.add("96k") // 低质量，96kbps
            }
        }


        // 固定的采样率和声道数
        command.add("-ar") // 设置音频采样率
        // Every conversion through this builder is resampled to 44100 Hz and, below, to two
        // channels, whatever the source has.
        command.add("44100") // 采样率44.1kHz（CD质量）

        command.add("-ac") // 设置音频通道数
        command.add("2") // 立体声


        // Without -y, ffmpeg would ask before overwriting an existing output file.
        command.add("-y") // 覆盖输出文件

        command.add(outputPath)

        return command.toTypedArray<String?>()
    }

    /**
     * 异步执行FFmpeg命令
     */
    private fun executeFFmpegCommandAsync(command: String?, listener: ConversionListener?) {
        // FFmpegKitConfig.parseArguments splits the string into arguments, and a null command is
        // parsed as an empty string.
        executeFFmpegCommandAsync(FFmpegKitConfig.parseArguments(command ?: ""), listener)
    }

    /**
     * 以参数数组异步执行FFmpeg命令
     */
    private fun executeFFmpegCommandAsync(arguments: Array<out String?>, listener: ConversionListener?) {
        // The joined string is referenced only inside the log callback.
        val command = arguments.joinToString(" ")
        // Returns as soon as the session is started. The completion callback runs on an FFmpegKit
        // thread, which is why results are posted to the handler.
        FFmpegKit.executeWithArgumentsAsync(
            arguments,
            { session ->
                val state = session.getState()
                val returnCode = session.getReturnCode()

                // Success needs both the COMPLETED state and a success return code; a session that
                // completes with a nonzero code is reported as a failure.
                if (state == SessionState.COMPLETED && returnCode.isValueSuccess) {
                    handler.post(Runnable { if (listener != null) listener.onSuccess() })
                } else {
                    if (listener != null) {
                        // This default is kept when the session has no failStackTrace, for example
                        // when ffmpeg ran and exited with an error.
                        var errorMessage = "转换失败，未知错误"
                        if (!TextUtils.isEmpty(session.failStackTrace)) {
                            errorMessage = session.failStackTrace
                        }
                        val finalErrorMessage: String? = errorMessage
                        handler.post(Runnable {
                            listener.onFailure(
                                ERROR_CODE_FFMPEG_FAILED,
                                finalErrorMessage!!
                            )
                        })
                    }
                }
            },
            { log ->
                "FFmpeg Cmd: " + command
                val message = log.getMessage()
                "FFmpeg Log: " + message
            },
            { statistics ->
            }
        ) // FFmpegSession对象，用于跟踪执行情况
        // The calling thread pauses for one second after the session starts, and the result is
        // still delivered only through the completion callback.
        Thread.sleep(1000) // 简单等待
    }


    /**
     * 同步执行FFmpeg命令
     */
    private fun executeFFmpegCommandSync(command: String?): FFmpegSession {
        // 使用FFmpegKit同步执行命令
        return executeFFmpegCommandSync(FFmpegKitConfig.parseArguments(command ?: ""))
    }

    /**
     * 以参数数组同步执行FFmpeg命令
     */
    private fun executeFFmpegCommandSync(arguments: Array<out String?>): FFmpegSession {
        // Blocks until ffmpeg finishes; the !! throws if FFmpegKit returns null.
        return FFmpegKit.executeWithArguments(arguments)!!
    }

    /**
     * 异步从视频文件中提取MP3音频
     *
     * @param videoFilePath 视频文件路径
     * @param outputMp3FilePath 输出的MP3文件路径
     * @param listener 转换监听
     */
    private fun extractAudioToMp3Async(
        videoFilePath: String, outputMp3FilePath: String,
        listener: ConversionListener?
    ) {
        // 构建提取命令
        val commandList: Array<String> = arrayOf<String>(
            "-i", videoFilePath,
            "-vn", "-acodec", "libmp3lame", "-q:a", "2", "-y", outputMp3FilePath
        )
        // -vn drops the video stream. Audio is encoded with variable-bitrate quality 2 (-q:a 2),
        // not a fixed bitrate, and there is no -ar or -ac, so the source sample rate and channel
        // count pass through.
        executeFFmpegCommandAsync(commandList, listener)
    }

    /**
     * 同步从视频文件中提取MP3音频
     *
     * @param videoFilePath 视频文件路径
     * @param outputMp3FilePath 输出的MP3文件路径
     * @return CONVERT_SUCCESS提取成功，CONVERT_FAILED提取失败
     */
    private fun extractAudioToMp3Sync(videoFilePath: String, outputMp3FilePath: String): Int {
        // 注意：同步方法在主线程执行可能会阻塞UI，请在子线程调用

        // 构建提取命令
        val commandList: Array<String> = arrayOf<String>(
            "-i", videoFilePath,
            "-vn", "-acodec", "libmp3lame", "-q:a", "2", "-y", outputMp3FilePath
        )

        // Runs on the current thread until ffmpeg finishes.
        val session: FFmpegSession = executeFFmpegCommandSync(commandList)
        // Maps to CONVERT_SUCCESS (0) only when the session completed with a success return code;
        // anything else gives CONVERT_FAILED (-1).
        return if (session.getState() == SessionState.COMPLETED
            && session.getReturnCode().isValueSuccess
        ) CONVERT_SUCCESS
        else CONVERT_FAILED
    }

    // 获取文件格式
    private fun getFileFormat(filePath: String): String {
        // "unknown" is in neither supported set, so an empty path is treated as an unsupported
        // format.
        if (TextUtils.isEmpty(filePath)) {
            return "unknown"
        }
        val lastDotIndex = filePath.lastIndexOf('.')
        // The check needs the dot to be past index 0, so a path whose only dot is its first
        // character, such as ".mp3", gives "unknown".
        if (lastDotIndex > 0) {
            // Takes everything after the last dot and lowercases it: "song.Final.MP3" gives "mp3".
            return filePath.substring(lastDotIndex + 1).lowercase(Locale.ROOT)
        }
        return "unknown"
    }
}
