/*
 * Converts AAC audio to 16 kHz mono MP3 through FFmpegKit, and reads audio track parameters
 * through Android's MediaExtractor. convertAac2Mp3 starts an asynchronous FFmpeg session and
 * stores it in the shared currentSession field, so releaseConvert can cancel it later; the result
 * is reported on the main thread. convertTest probes the file with FFprobe and logs what it finds,
 * then runs two blocking FFmpeg passes through a raw PCM file placed beside the source.
 * getAudioInfoNative returns the first audio track's parameters, or null.
 */
package com.pelrerex.libwifi.utils

import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.SessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLog
import com.blankj.utilcode.util.GsonUtils
import java.io.File

object Aac2Mp3Converter {

    const val TAG = "Aac2Mp3Converter"

    /**
     * Holds the session most recently started by convertAac2Mp3. Each new call overwrites it, so
     * releaseConvert reaches only the latest one.
     */
    private var currentSession: FFmpegSession? = null

    /**
     * 将 AAC 文件转换为 MP3 文件
     *
     * @param accPath AAC文件全路径
     * @param mp3Path 生成的 MP3 文件全路径
     * @param callback 转换结果回调（主线程）
     */
    fun convertAac2Mp3(accPath: String, mp3Path: String, callback: (Boolean, ReturnCode) -> Unit) {
        // The method returns immediately, and its result arrives only through the callback.
        CoroutineScope(Dispatchers.IO).launch {
            val mp3File = File(mp3Path)
            // Removes any earlier output before ffmpeg runs. The command also passes -y to
            // overwrite.
            if (mp3File.exists()) mp3File.delete()

            // 忽略 AAC 内部帧错误
            val cmd = "-y -f aac " +
                    "-flags low_delay -strict experimental " +
                    "-err_detect ignore_err " +
                    "-fflags +genpts+igndts+discardcorrupt " +
                    "-i \"$accPath\" " +
                    "-vn " +
                    "-acodec libmp3lame " +
                    "-b:a 96k " +
                    "-ar 16000 " +
                    "-ac 1 " +
                    "\"$mp3Path\""

            AppLog.i("WIFI", "convertAac2Mp3 command ---> $cmd")
            withContext(Dispatchers.Default) {
                // executeAsync returns at once. The lambda is the completion callback, and
                // FFmpegKit calls it when the session ends.
                currentSession = FFmpegKit.executeAsync(cmd, {
                    if (it.state == SessionState.COMPLETED) {
                        FFmpegKit.cancel(it.sessionId)
                    }
                    // 打印返回码
                    val returnCode = it.returnCode
                    AppLog.i("WIFI", "ffmpeg state        ---> ${it.state}")
                    AppLog.i("WIFI", "ffmpeg duration     ---> ${it.duration}")
                    AppLog.i(
                        "WIFI",
                        "ffmpeg returnCode   ---> $returnCode, ${returnCode?.isValueSuccess}"
                    )
                    AppLog.i("WIFI", "ffmpeg allLog       ---> ${it.allLogsAsString}")
                    // The callback always runs on the main thread. COMPLETED only means ffmpeg ran
                    // to the end, so success also needs a zero return code. The AAC source is
                    // deleted only in that case.
                    CoroutineScope(Dispatchers.Main).launch {
                        if (it.state == SessionState.COMPLETED && ReturnCode.isSuccess(it.returnCode)) {
                            File(accPath).run {
                                if (exists()) delete()
                            }
                            callback(true, it.returnCode)
                        } else {
                            callback(false, it.returnCode)
                        }
                    }
                })
            }
        }
    }

    fun convertTest(aacPath: String, mp3Path: String, callback: (Boolean) -> Unit) {
        // The intermediate PCM file has a fixed name in the AAC file's directory, so every run in
        // that directory reuses it.
        val pcmPath = File(aacPath).parent + "/raw.pcm"

        // Step 0: analyze
        val info = FFprobeKit.getMediaInformation(aacPath)
        val mi = info.mediaInformation
        if (mi == null) {
            Log.e("testwifi", "❌ 无法解析 AAC 文件")
            Log.e("testwifi", info.failStackTrace ?: "")
            return
        }

        Log.e("testwifi", "==== FORMAT ====")
        Log.e("testwifi", "Format: ${mi.format}")
        Log.e("testwifi", "Duration: ${mi.duration} s")
        Log.e("testwifi", "Bitrate: ${mi.bitrate}")
        Log.e("testwifi", "Size: ${mi.size}")

        mi.chapters?.forEach {
            Log.e("testwifi", "chapter ---> ${it.id}: [${it.start}, ${it.end}]  [${it.startTime}, ${it.endTime}]  ---  ${it.allProperties}")
        }

        // The filter logs the type of every stream, including non-audio ones. idx counts audio
        // streams only.
        mi.streams.filter { stream ->
            Log.e("testwifi", "streams.type: ${stream.type}")
            stream.type == "audio"
        }.forEachIndexed { idx, stream ->
            Log.e("testwifi", "\n==== AUDIO STREAM #$idx ====")
            Log.e("testwifi", "Codec: ${stream.codec}")
            Log.e("testwifi", "Profile: ${stream.codecLong}")
            Log.e("testwifi", "Sample Rate: ${stream.sampleRate} Hz")
            Log.e("testwifi", "Channels: ${stream.channelLayout}")
            Log.e("testwifi", "Bitrate: ${stream.bitrate}")
            Log.e("testwifi", "RealFrameRate: ${stream.realFrameRate}")
        }
        Log.e("testwifi", "=================================================")

        // === Step 1: AAC → PCM ===
        val pcmCmd = """
-y -v error -fflags +igndts+discardcorrupt+genpts -err_detect ignore_err -max_error_rate 1.0 -f aac -i "$aacPath" -c:a pcm_s16le -ac 1 -ar 16000 -f s16le "$pcmPath"
    """.trimIndent()

        val pcmSession = FFmpegKit.execute(pcmCmd)
        if (!ReturnCode.isSuccess(pcmSession.returnCode)) {
            Log.e("FFmpeg", "AAC → PCM failed")
            return
        }

        // === Step 2: PCM → MP3 (CBR 128k) ===
        val mp3Cmd = """
        -f s16le -ar 16000 -ac 1 -i "$pcmPath" -c:a libmp3lame -b:a 128k -write_xing 0 "$mp3Path"
    """.trimIndent()

        val mp3Session = FFmpegKit.execute(mp3Cmd)
        // The callback runs only when the state is COMPLETED; the return code is not checked. On
        // every other path, including the early returns, the callback is never called, and raw.pcm
        // stays on disk.
        if (mp3Session.state == SessionState.COMPLETED) {
            callback(true)
        }
    }


    fun getAudioInfoNative(path: String): AudioInfo? {
        val extractor = MediaExtractor()
        try {
            val uri = Uri.fromFile(File(path))
            extractor.setDataSource(uri.toString())

            // Only the first audio track is read. If any of the three keys is missing, getInteger
            // throws, and the catch makes the method return null instead of trying later tracks.
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME)

                if (mime?.startsWith("audio/") == true) {
                    val sampleRate =
                        format.getInteger(MediaFormat.KEY_SAMPLE_RATE)       // 采样率
                    val channels =
                        format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)     // 声道数
                    val bitRate =
                        format.getInteger(MediaFormat.KEY_BIT_RATE).toLong()          // 码率
                    // bitDepth is always null here, because MediaFormat is not asked for it.
                    val audioInfo = AudioInfo(sampleRate, channels, null, bitRate)
                    Log.e("testaudio", "getAudioInfo ---> ${GsonUtils.toJson(audioInfo)}")
                    return audioInfo
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on every exit, including the early return inside the loop.
            extractor.release()
        }
        return null
    }

    fun releaseConvert() {
        try {
            // Cancels the session both by id through FFmpegKit and on the session object. The
            // field is then cleared even if no session existed.
            currentSession?.run {
                FFmpegKit.cancel(sessionId)
                cancel()
            }
            currentSession = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All fields are nullable; getAudioInfoNative fills every field except bitDepth.
     */
    data class AudioInfo(
        val sampleRate: Int?,    // 采样率
        val channels: Int?,      // 声道数
        val bitDepth: Int?,     // 位深
        val bitRate: Long?      // 码率
    )

}
