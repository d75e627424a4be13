/*
 * Turns streamed Opus bytes into raw PCM through a native decoder held in this singleton, and
 * converts or measures audio files through FFmpegKit. Callers call init (or let opus2Pcm create a
 * 16000 Hz mono decoder), then feed chunks to process, then call destroyDecoder. process writes
 * decoded PCM to a stream and carries any incomplete trailing bytes into the next call. The
 * decoder handle and the leftover buffer are mutable state shared by every call, with no locking.
 */
package com.aldazo.vadiutor.utils

import android.media.MediaMetadataRetriever
import android.util.Log

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.shenju.opus.OpusDecoderJni

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import com.blankj.utilcode.util.GsonUtils

object OpusRuntimeConvert {
    /**
     * Native decoder handle from OpusDecoderJni; -1 means no decoder exists, and opus2Pcm creates
     * one lazily when it sees that value.
     */
    var mDecoder: Long = -1

    //上一次opus未写入的数据
    private var opusOver: ByteArray? = null

    private fun checkParentFile() {
    }


    /**
     * Runs FFmpeg with an argument list, so paths with spaces need no quoting. Returns true only
     * when the session's return code reports success, and false when the run fails or throws one
     * of the caught exceptions.
     */
    private fun executeFFmpegCommand(command: MutableList<String>): Boolean {
        try {
            val session = FFmpegKit.executeWithArguments(command.toTypedArray<String>())
            return session.getReturnCode().isValueSuccess()
        } catch (e: IOException) {
            Log.e(TAG, "Error executing FFmpeg command: " + e.message, e)
            e.printStackTrace()
        } catch (e: InterruptedException) {
            Log.e(TAG, "Error executing FFmpeg command: " + e.message, e)
            e.printStackTrace()
        }
        return false
    }


    /**
     * Encodes a headerless little-endian 16-bit PCM file to MP3 at the given bitrate, writing
     * ID3v2.3 and ID3v1 tags. Returns false on a missing input, an output directory that can't be
     * created, an FFmpeg failure, a missing output file or any exception.
     */
    fun convertPCMToMP3(
        pcmFilePath: String,
        mp3FilePath: String,
        sampleRate: Int,
        channels: Int,
        bitDepth: Int,
        bitrate: String,
    ): Boolean {
        try {
            // 检查输入文件是否存在
            val inputFileObj = File(pcmFilePath)
            if (!inputFileObj.exists()) {
                Log.e(
                    TAG,
                    "Error: Input file " + pcmFilePath + " not found!"
                )
                return false
            }

            // 检查输入文件大小
            val fileSize = inputFileObj.length()
            val bytesPerSample = bitDepth / 8
            val expectedDuration = fileSize.toDouble() / (sampleRate * channels * bytesPerSample)
            val expectedDurationText = String.format("%.2f", expectedDuration)


            // 确保输出目录存在
            val outputFileObj = File(mp3FilePath)
            // getParentFile is null for a bare file name, and then no directory is created.
            val outputDir = outputFileObj.getParentFile()
            if (outputDir != null && !outputDir.exists()) {
                val created = outputDir.mkdirs()
                if (!created) {
                    Log.e(
                        TAG,
                        "Failed to create output directory: " + outputDir.getAbsolutePath()
                    )
                    return false
                }
            }

            // 构建FFmpeg命令
            val command: MutableList<String> = ArrayList()
            command.add("-y") // 覆盖输出文件
            command.add("-f")
            command.add("s16le")
            command.add("-ar")
            command.add(sampleRate.toString())
            command.add("-ac")
            command.add(channels.toString())
            command.add("-i")
            command.add(pcmFilePath)
            command.add("-codec:a")
            command.add("mp3")
            command.add("-b:a")
            command.add(bitrate)
            command.add("-id3v2_version")
            command.add("3")
            command.add("-write_id3v1")
            command.add("1")
            command.add(mp3FilePath)

            // 执行转换
            val success = executeFFmpegCommand(command)

            // 验证输出
            if (success) {
                // A success code alone is not enough; the MP3 must also exist on disk before true
                // is returned.
                val resultFile = File(mp3FilePath)
                if (resultFile.exists()) {
                    val outputSize = resultFile.length()
                    val outputSizeKb = String.format("%.1f", outputSize.toDouble() / 1024.0)
                    val compressionRatio =
                        String.format("%.1f", (1.0 - outputSize.toDouble() / fileSize) * 100)
                    return true
                } else {
                    Log.e(TAG, "✗ Output file was not created")
                }
            } else {
                Log.e(TAG, "✗ Error during conversion")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error converting file: " + e.message, e)
        }
        return false
    }


    /**
     * 创建解码器
     *
     * @param sampleRate 采样率
     * @param channels   通道数
     */
    fun init(sampleRate: Int, channels: Int) {
        mDecoder = OpusDecoderJni.createDecoder(sampleRate,  channels)
        // Clearing the leftover keeps bytes from an earlier stream from being prepended to the
        // first chunk of a new one.
        opusOver = null
    }

    /**
     * 销毁opus解码器
     */
    fun destroyDecoder() {
        // Only a positive handle is passed to the native destroy. The reset to -1 below makes the
        // next opus2Pcm call create a fresh 16000 Hz mono decoder.
        if (mDecoder > 0) {
            OpusDecoderJni.destroyDecoder(mDecoder)
        }
        opusOver = null
        mDecoder = -1
    }


    /**
     * 循环解码，每次checkRate个数量opus数据，最后不够checkRate长度的没有被解码的数据保存到opusOver
     */
    @Throws(IOException::class)
    fun process(
        pcmTempStream: FileOutputStream,
        opusData: ByteArray,
        checkRate: Int,
        callback: (ByteArray?) -> Unit
    ) {
        var opusData = opusData
        val over = opusOver
        // Leftover bytes from the previous call go in front of the new ones. Example: 30 left over
        // plus 100 new with checkRate 40 gives 130 bytes. That is decoded as three frames at 0-40,
        // 40-80 and 80-120, and the last 10 bytes are kept for next time.
        if (over != null) {
            opusData = over + opusData
        }
        val length = opusData.size
        val count = length / checkRate
        var it: ByteArray? = null
        for (i in 0..<count) {
            var start = i * checkRate
            var end = (i + 1) * checkRate
            val tmp = opusData.copyOfRange(start, end)
            it = opus2Pcm(tmp, checkRate)
            pcmTempStream.write(it)
        }
        // Cleared first, so an input that is an exact multiple of checkRate leaves nothing
        // pending.
        opusOver = null
        if (length % checkRate != 0) {
            val start = count * checkRate
            opusOver = opusData.copyOfRange(start, length)
        }
        // Receives only the last decoded frame, or null when no full frame was available.
        callback(it)
    }

    /**
     * OPUS转PCM
     */
    fun opus2Pcm(newData: ByteArray, frameSize: Int): ByteArray {
        if (mDecoder == -1L) {
            init(16000, 1)
        }
        // The output buffer is frameSize*96 bytes, for example 3840 for a 40-byte frame.
        val pcm = ByteArray(frameSize * 96)
        val size =
            OpusDecoderJni.decode(
                mDecoder,
                newData, pcm, newData.size * 4
            )
        // The decoder's return value is doubled into a byte count of 16-bit samples, so a return
        // of 320 yields 640 bytes. Zero or a negative value yields an empty array.
        return if (size > 0) {
            pcm.copyOfRange(0, size * 2)
        } else ByteArray(0)
    }

    /** PCM转MP3 */
    private fun pcm2tempMp3(data: ByteArray, path: String): ByteArray {
        // Writes the PCM to a temp file under path and encodes it with libmp3lame at VBR quality
        // 1, assuming 16000 Hz mono 16-bit input. Returns the MP3 bytes, or an empty array on
        // failure. Both temp files are deleted in finally whatever the outcome.
        val pcmTemp =
            File(path, "opus_bare_temp_" + System.currentTimeMillis() + ".pcm")
        val mp3Temp =
            File(path, "opus_bare_temp_" + System.currentTimeMillis() + ".mp3")
        try {
            FileOutputStream(pcmTemp).use { fos ->
                fos.write(data)
            }

            val inputPath = pcmTemp.getAbsolutePath()
            val outputPath = mp3Temp.getAbsolutePath()
            // The single-string form of execute splits on spaces, which is why both paths are
            // wrapped in quotes.
            val session =
                FFmpegKit.execute(
                    "-f s16le -ar 16000 -ac 1 -i \"" + inputPath + "\" -codec:a libmp3lame -q:a 1 -y \"" + outputPath + "\""
                )

            // 检查结果
            if (ReturnCode.isSuccess(session.getReturnCode())) {
                return mp3Temp.readBytes()
            } else {
                println("转换失败: " + session.getAllLogsAsString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            pcmTemp.delete()
            mp3Temp.delete()
        }
        return ByteArray(0)
    }

    /**
     * Returns 0 for an empty path or a missing file. Otherwise it parses the trimmed FFmpeg output
     * as an integer and, if that parse fails, falls back to getMp3DurationMedia.
     */
    @Throws(IOException::class)
    fun getMp3Duration(path: String): Int {
        if(path.isEmpty()){
            return 0
        }
        val file = File(path)
        if (!file.exists()) {
            return 0
        }

        val s =
            FFmpegKit.execute("-v error -show_entries format=duration -of default=noprint_wrappers=1:nokey=1 $path")
        val output =
            s.getOutput()

        val json = GsonUtils.toJson(s)

        try {
            return s.getOutput().trim().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return getMp3DurationMedia(path)
        }
    }

    /**
     * Reads the container's duration metadata, in milliseconds, with MediaMetadataRetriever.
     * Returns 0 for an empty path, a missing file, absent metadata or any error, and always
     * releases the retriever.
     */
    @Throws(IOException::class)
    fun getMp3DurationMedia(path: String): Int {
        if (path.isEmpty()) {
            return 0
        }
        //判断文件是否存在
        val file = File(path)
        if (!file.exists()) {
            return 0
        }
        val mediaMetadataRetriever = MediaMetadataRetriever()
        var duration = 0
        try {
            mediaMetadataRetriever.setDataSource(path)
            val string = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            duration = string?.toInt() ?: 0
        } catch (e: Exception) {
            Log.e("testwifi", "getMp3DurationMedia ---> e: ${e.message}")
            e.printStackTrace()
        } finally {
            mediaMetadataRetriever.release()
        }

        return duration
    }

    private val TAG: String = "OpusRuntimeConvert"
}
