/*
 * Converts an Ogg Opus recording to MP3 in two FFmpegKit passes and reads back MP3 durations.
 * convertOpus2Mp3 derives sibling .pcm and .mp3 paths and deletes any old copies. It then decodes
 * asynchronously to headerless 16 kHz mono signed 16-bit PCM. On success it runs convertPCMToMP3
 * in an IO coroutine, deletes the PCM file and reports the result through the callback.
 * getMp3Duration parses FFmpeg output and falls back to getMp3DurationMedia, which reads container
 * metadata.
 */
package com.pelrerex.libwifi.utils

import unnamed.AppLog
import android.media.MediaMetadataRetriever
import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.SessionState
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object OggOpus2Mp3Convert {

    const val LOG_TAG = "OggOpus2Mp3Convert"

    // convert ogg_opus to mp3 through an intermediate pcm file
    fun convertOpus2Mp3(opusPath: String, callback: (Boolean) -> Unit) {


        // String.replace swaps every ".opus", so "/a/voice.opus" gives "/a/voice.pcm", while
        // "/a/voice.ogg" has no match and gives "/a/voice.ogg.pcm".
        val pcmPath = if (opusPath.contains(".opus")) opusPath.replace(".opus", ".pcm") else "$opusPath.pcm"
        File(pcmPath).let {
            if (it.exists()) it.delete()
        }

        // Old outputs are removed first so that a leftover MP3 cannot pass the existence check
        // inside convertPCMToMP3 after a failed encode.
        val mp3Path = if (opusPath.contains(".opus")) opusPath.replace(".opus", ".mp3") else "$opusPath.mp3"
        File(mp3Path).let {
            if (it.exists()) it.delete()
        }

        // convert ogg_opus to pcm files
        val command = String.format(
            "-i \"%s\" -ar 16000 -ac 1 -f s16le -acodec pcm_s16le \"%s\"",
            opusPath,
            pcmPath
        )

        // The decode resamples to 16000 Hz, one channel, s16le; because raw PCM has no header,
        // these values must stay equal to the arguments passed at the MP3 step.
        FFmpegKit.executeAsync(command) { ffmpegRes ->
            run {
                AppLog.i(
                    LOG_TAG, "convertOpus2Pcm res ------------ FFmpegSession: " +
                            "[state: ${ffmpegRes.state}, " +
                            "sessionId: ${ffmpegRes.sessionId}, " +
                            "returnCode: ${ffmpegRes.returnCode}, " +
                            "duration: ${ffmpegRes.duration}]"
                )

                // Success requires both a completed session and a success return code; a failed or
                // cancelled session takes the else branch.
                if (ffmpegRes.state == SessionState.COMPLETED && ffmpegRes.returnCode.isValueSuccess) {

                    // A new IO scope is used because convertPCMToMP3 blocks on a synchronous
                    // FFmpeg run.
                    CoroutineScope(Dispatchers.IO).launch {

                        val res = convertPCMToMP3(
                            pcmFilePath = pcmPath,
                            mp3FilePath = mp3Path,
                            sampleRate = 16000,
                            channels = 1,
                            bitDepth = 16,
                            bitrate = "96k"
                        )

                        delay(50)

                        File(pcmPath).let {
                            if (it.exists()) it.delete()
                        }

                        delay(50)

                        // On success the callback runs on the Default dispatcher, but on failure
                        // it runs directly on FFmpegKit's callback thread, so callers cannot rely
                        // on a particular thread.
                        withContext(Dispatchers.Default) {
                            callback(res)
                        }

                    }
                } else {
                    ffmpegRes.cancel()

                    // Any partial PCM output is removed before false is reported.
                    File(pcmPath).let {
                        if (it.exists()) it.delete()
                    }

                    callback(false)
                }
            }
        }
    }

    /**
     * Execute an ffmpeg command
     * @param commandArgs Array of ffmpeg command arguments
     * @return Whether the command was successful (returns 0)
     */
    private fun executeFFmpegCommand(commandArgs: List<String>): Boolean {
        // FFmpegKit.executeWithArguments blocks until the session ends; only IOException and
        // InterruptedException are caught here, and anything else propagates to the catch in
        // convertPCMToMP3.
        return try {
            // Execute the command and get session info
            val session = FFmpegKit.executeWithArguments(commandArgs.toTypedArray())
            val returnCode = session.returnCode

            return returnCode.isValueSuccess
        } catch (e: IOException) {
            Log.e(LOG_TAG, "Error executing FFmpeg command: ${e.message}", e)
            e.printStackTrace()
            false
        } catch (e: InterruptedException) {
            Log.e(LOG_TAG, "Error executing FFmpeg command: ${e.message}", e)
            e.printStackTrace()
            false
        }
    }

    /**
     * Convert PCM file to MP3 format
     *
     * @param pcmFilePath Path to input PCM file
     * @param mp3FilePath Path to output MP3 file
     * @param sampleRate Sample rate of PCM file in Hz
     * @param channels Number of channels (1=mono, 2=stereo)
     * @param bitDepth Bit depth of PCM (16, 24, or 32)
     * @param bitrate Bitrate for output MP3 file
     * @return Whether the conversion was successful
     */
    fun convertPCMToMP3(
        pcmFilePath: String,
        mp3FilePath: String,
        sampleRate: Int,
        channels: Int,
        bitDepth: Int,
        bitrate: String
    ): Boolean {
        try {
            StringBuilder().append("  Input: $pcmFilePath")
            StringBuilder().append("  Output: $mp3FilePath")
            StringBuilder().append("  Sample rate: $sampleRate Hz")
            StringBuilder().append("  Channels: $channels")
            StringBuilder().append("  Bit depth: $bitDepth")
            StringBuilder().append("  MP3 bitrate: $bitrate")

            // Check if input file exists
            val inputFile = File(pcmFilePath)
            // A missing input file returns false before FFmpeg is started.
            if (!inputFile.exists()) {
                Log.e(LOG_TAG, "Error: Input file $pcmFilePath not found!")
                return false
            }

            // 查看PCM文件大小
            val fileSize = inputFile.length()
            val bytesPerSample = bitDepth / 8
            // Bytes per second is sampleRate × channels × bytesPerSample. For example, 16000 × 1 ×
            // 2 = 32000, so a 64000-byte file estimates to 2.00 s; bitDepth is used only for this
            // estimate.
            val estimatedDuration = fileSize.toDouble() / (sampleRate * channels * bytesPerSample)
            StringBuilder().append("  Input file size: $fileSize bytes")
            StringBuilder().append("  Estimated duration: ${String.format("%.2f", estimatedDuration)} seconds")

            // Find output file directory and create if it doesn't exist
            val outputFile = File(mp3FilePath)
            val outputDir = outputFile.parentFile
            // parentFile is null for a bare file name, in which case no directory is created.
            if (outputDir != null && !outputDir.exists()) {
                if (!outputDir.mkdirs()) {
                    Log.e(LOG_TAG, "Failed to create output directory: ${outputDir.absolutePath}")
                    return false
                }
            }

            // 构建ffmpeg命令
            val commandArgs = mutableListOf<String>()

            // 添加-y选项，自动覆盖输出文件
            commandArgs.add("-y")

            // 指定输入文件格式为raw PCM (s16le = signed 16-bit little endian)
            commandArgs.add("-f")
            // Headerless input needs its sample format, rate and channel count given before -i so
            // that FFmpeg applies them to the input and not the output; the format is fixed to
            // s16le regardless of bitDepth.
            commandArgs.add("s16le")

            // 指定采样率
            commandArgs.add("-ar")
            commandArgs.add(sampleRate.toString())

            // 指定通道数
            commandArgs.add("-ac")
            commandArgs.add(channels.toString())

            // 指定输入文件路径
            commandArgs.add("-i")
            commandArgs.add(pcmFilePath)

            // 指定编解码器为MP3
            commandArgs.add("-codec:a")
            commandArgs.add("mp3")

            // 设置比特率
            commandArgs.add("-b:a")
            commandArgs.add(bitrate)

            // 添加MP3元数据
            commandArgs.add("-id3v2_version")
            // The output gets an ID3v2.3 tag and also an ID3v1 tag.
            commandArgs.add("3")
            commandArgs.add("-write_id3v1")
            commandArgs.add("1")

            // 指定输出文件路径
            commandArgs.add(mp3FilePath)

            // 执行ffmpeg命令
            val success = executeFFmpegCommand(commandArgs)

            // A zero return code alone is not enough; the output file must also exist before true
            // is returned.
            if (success) {
                // 检查输出文件是否创建成功
                val outputFile = File(mp3FilePath)
                if (outputFile.exists()) {
                    val outputSize = outputFile.length()
                    StringBuilder().append("✓ Output file: $mp3FilePath")
                    StringBuilder().append("✓ Output size: ${String.format("%.1f", outputSize / 1024.0)} KB")
                    StringBuilder().append("✓ Compression ratio: ${String.format("%.1f", (1 - outputSize.toDouble() / fileSize) * 100)}%")
                    return true
                } else {
                    Log.e(LOG_TAG, "✗ Output file was not created")
                }
            } else {
                Log.e(LOG_TAG, "✗ Error during conversion")
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error converting file: ${e.message}", e)
        }
        // Reached by every failure path, including exceptions caught above.
        return false
    }

    // get mp3 duration
    fun getMp3Duration(path: String): Int {
        // An empty path or a missing file yields 0 without running FFmpeg.
        if (path.isEmpty()) return 0

        if (!File(path).exists()) return 0

        val command = "-v error -show_entries format=duration -of default=noprint_wrappers=1:nokey=1 $path"

        val session = FFmpegKit.execute(command)
        StringBuilder().append("getMp3Duration ffmpeg session ---> ${session.output}\n${Gson().toJson(session)}")

        val duration = try {
            // The trimmed output must parse as a whole Int; text such as "12.5" or an empty string
            // throws and triggers the metadata fallback.
            session.output.trim().toInt()
        }catch (e: Exception) {
            e.printStackTrace()
            getMp3DurationMedia(path)
        }

        return duration
    }

    fun getMp3DurationMedia(path: String):Int {
        if (path.isEmpty()) return 0

        if (!File(path).exists()) return 0;

        val mediaMetadataRetriever = MediaMetadataRetriever()
        var duration = 0

        try {
            mediaMetadataRetriever.setDataSource(path)

            // Get duration from metadata
            val durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // METADATA_KEY_DURATION is a string of milliseconds; a null value gives 0, and a
            // non-numeric value throws and leaves duration at 0.
            duration = durationStr?.toInt() ?: 0
        } catch (e: Exception) {
            Log.e("testwifi", "getMp3DurationMedia ---> e: ${e.message}")
            e.printStackTrace()
        } finally {
            // The retriever is released in finally, so it is freed on both success and failure.
            mediaMetadataRetriever.release()
        }

        return duration;
    }
}
