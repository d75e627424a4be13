package com.aldazo.vadiutor.bluetooth.recordpen.tools

import android.media.MediaMetadataRetriever
import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.SessionState
import com.arthenica.ffmpegkit.StreamInformation
import com.shenju.opus.OpusDecoderJni
import java.io.File
import java.io.IOException
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AudioConverter {
    var decoderHandle: Long? = null
    fun initOpusDecoder(sampleRate: Int, channel: Int) {
        decoderHandle = OpusDecoderJni.createDecoder(sampleRate, channel)
    }

    fun destroyDecoder() {
        decoderHandle?.let {
            OpusDecoderJni.destroyDecoder(it)
        }
        // Resetting to null makes the next processOpus2pcm() call create a fresh decoder.
        decoderHandle = null
    }
    fun processOpus2pcm(newData: ByteArray): ByteArray {
        // The decoder is created lazily at 16000 Hz mono and kept between calls, so successive
        // frames share one decoder state until destroyDecoder() clears it.
        if (decoderHandle == null) {
            initOpusDecoder(16000, 1)
        }
        val pcmOutput = ByteArray(3840)
        val frameData = newData.copyOfRange(0, newData.size)
        // The decoder's return value is treated as a 16-bit sample count, so it is doubled to get
        // bytes; e.g. 320 samples gives 640 bytes. The 3840-byte buffer holds at most 1920 such
        // samples.
        val len = OpusDecoderJni.decode(decoderHandle!!, frameData, pcmOutput, 40)
        val actualPcmData = pcmOutput.copyOfRange(0, len * 2)
        return actualPcmData
    }
    const val TAG = "AudioConverter"

    /**
     * Chuyển đổi file PCM sang MP3 bằng FFmpegKit
     * @param pcmFilePath Đường dẫn đầy đủ đến file PCM đầu vào.
     * @param mp3FilePath Đường dẫn đầy đủ cho file MP3 đầu ra.
     * @param sampleRate Tần số lấy mẫu (ví dụ: 16000).
     * @param channels Số kênh (ví dụ: 1 cho mono, 2 cho stereo).
     * @param bitDepth Độ sâu bit (ví dụ: 16).
     * @param bitrate Bitrate của MP3 đầu ra (ví dụ: "64k", "128k").
     * @return Boolean Thành công nếu file MP3 được tạo.
     */
    fun convertPCMToMP3(
        pcmFilePath: String,
        mp3FilePath: String,
        sampleRate: Int,
        channels: Int,
        bitDepth: Int = 16,
        bitrate: String = "96k",
    ): Boolean {
        val success = false
        return try {
            "  Input: $pcmFilePath"
            "  Output: $mp3FilePath"
            "  Sample rate: $sampleRate Hz"
            "  Channels: $channels"
            "  Bit depth: $bitDepth"
            "  MP3 bitrate: $bitrate"
            val pcmFile = File(pcmFilePath)
            if (!pcmFile.exists()) {
                Log.e(
                    TAG, "Error: Input file $pcmFilePath not found!"
                )
                return false
            }
            // Calculate expected duration
            val fileSize: Long = pcmFile.length()
            val bytesPerSample: Int = channels * (bitDepth / 8)
            val bytesPerSecond: Int = sampleRate * bytesPerSample
            // The estimate assumes whole bytes per sample; e.g. 16000 Hz mono 16-bit is 32000
            // bytes/s, so 320000 bytes is 10 s.
            val estimatedDuration = fileSize.toDouble() / bytesPerSecond

            "  Input file size: $fileSize bytes"
            "  Estimated duration: ${String.format("%.2f", estimatedDuration)} seconds"

            // Create output directory if needed
            val outputFile = File(mp3FilePath)
            val outputDir: File? = outputFile.parentFile
            if (outputDir != null && !outputDir.exists()) {
                if (!outputDir.mkdirs()) {
                    Log.e(
                        TAG, "Failed to create output directory: " + outputDir.absolutePath
                    )
                    return false
                }
            }
            val command: MutableList<String> = ArrayList()
            command.add("-y") // Ghi đè file đầu ra nếu tồn tại
            command.add("-f") // Định dạng đầu vào
            // The input is always read as 16-bit little-endian, whatever bitDepth says; bitDepth
            // only feeds the duration estimate above.
            command.add("s16le") // Signed 16-bit Little Endian
            command.add("-ar") // Tần số lấy mẫu đầu vào
            command.add(sampleRate.toString())
            command.add("-ac") // Số kênh đầu vào
            command.add(channels.toString())
            command.add("-i") // File đầu vào PCM
            command.add(pcmFilePath)
            command.add("-codec:a") // Codec đầu ra là MP3
            command.add("mp3")
            command.add("-b:a") // Bitrate đầu ra cho MP3
            command.add(bitrate)

            // ID3 tags
            command.add("-id3v2_version")
            command.add("3")
            command.add("-write_id3v1")
            command.add("1")

            command.add(mp3FilePath) // File đầu ra MP3

            val conversionSuccess = executeFFmpegCommand(command)

            if (conversionSuccess) {
                // Check output file
                val outputFile = File(mp3FilePath)
                if (outputFile.exists()) {
                    val outputFileSize = outputFile.length()
                    "✓ Output file: $mp3FilePath"
                    "✓ Output size: ${String.format("%.1f", outputFileSize / 1024.0)} KB"
                    "✓ Compression ratio: ${String.format("%.1f", (1.0 - outputFileSize.toDouble() / fileSize) * 100)}%"


                    true

                } else {
                    Log.e(
                        TAG,
                        "✗ Output file was not created"
                    )

                    false

                }

            } else {
                Log.e(TAG, "✗ Error during conversion")
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error converting file: " + e.message, e)
            success
        }
    }

    /**
     * Helper to execute a single FFmpegKit command.
     */
    private fun executeFFmpegCommand(command: List<String>): Boolean {
        try {
            val commandArray = command.toTypedArray()
            // Passing an argument array means paths are not split on spaces, unlike a single
            // command string.
            val session = FFmpegKit.executeWithArguments(commandArray)
            // Only a successful FFmpeg return code counts; output existence is checked separately
            // by the caller.
            return session.returnCode.isValueSuccess // Check if return code is success
        } catch (e: IOException) {
            Log.e(TAG, "Error executing FFmpeg command: " + e.message, e)
            return false
        } catch (e: InterruptedException) {
            Log.e(TAG, "Error executing FFmpeg command: " + e.message, e)
            return false
        }
    }


    fun convertOpus2Mp3(opusPath: String, callback: (Boolean) -> Unit) {
        // Sibling paths replace every ".opus" in the path, e.g. /a/r.opus gives /a/r.pcm and
        // /a/r.mp3.
        val pcm = opusPath.replace(".opus", ".pcm")
        val fpcm = File(pcm)
        // Stale outputs are removed first so an existence check after conversion reflects this run
        // only.
        if (fpcm.exists()) {
            fpcm.delete()
        }
        val mp3 = opusPath.replace(".opus", ".mp3")
        val fmp3 = File(mp3)
        if (fmp3.exists()) {
            fmp3.delete()
        }

        //convert  opus to pcm
        val command = String.format("-i %s -ar 16000 -ac 1 -f s16le -acodec pcm_s16le %s", opusPath, pcm)
        FFmpegKit.executeAsync(command) { session ->
            "opus2mp3".i(
                "convertOpus2Pcm res ------------ FFmpegSession: [state: ${session.state}, sessionId: ${session.sessionId}, returnCode: ${session.returnCode}, duration: ${session.duration}]"
            )
            if (session.state == SessionState.COMPLETED && session.returnCode.isValueSuccess) {
                // On success the MP3 step runs on IO and the callback is delivered on Main; the
                // failure branch instead calls back on FFmpegKit's callback thread.
                CoroutineScope(Dispatchers.IO).launch {
                    val res=convertPCMToMP3(pcm, mp3, 16000, 1, 16, "96k")
                    delay(50)
                    // The intermediate PCM is removed whether or not the MP3 step succeeded.
                    val fpcm = File(pcm)
                    if (fpcm.exists()) {
                        fpcm.delete()
                    }
                    withContext(Dispatchers.Main) {
                        callback.invoke(res)
                    }
                }

            } else {
                session.cancel()
                val fpcm = File(pcm)
                if (fpcm.exists()) {
                    fpcm.delete()
                }
                callback(false)
            }
        }
    }

    fun convertOpus2Mp3Bare() {
    }

    fun convertSbc2Mp3(sbcPath: String, callback: (Boolean) -> Unit) {
        val pcm = sbcPath.replace(".sbc", ".pcm")
        val mp3 = sbcPath.replace(".sbc", ".mp3")
        
        val fpcm = File(pcm)
        if (fpcm.exists()) {
            fpcm.delete()
        }
        val fmp3 = File(mp3)
        if (fmp3.exists()) {
            fmp3.delete()
        }

        // Probe SBC file to get actual audio parameters
        val audioInfo = probeSbcAudioInfo(sbcPath) ?: SbcAudioInfo(16000L, 1, 16) // Fallback defaults
        
        // Convert SBC to PCM using probed parameters
        val command = String.format(
            "-i %s -f s16le -ar ${audioInfo.sampleRate} -ac ${audioInfo.channels} %s",
            sbcPath,
            pcm
        )
        
        FFmpegKit.executeAsync(command) { session ->

            if (session.state == SessionState.COMPLETED && session.returnCode.isValueSuccess) {
                FFmpegKit.cancel(session.sessionId)
                // On this path the intermediate PCM file is kept and the callback is delivered on
                // Main.
                CoroutineScope(Dispatchers.IO).launch {
                    val convertCommand =
                        "-f s16le -ar ${audioInfo.sampleRate} -ac ${audioInfo.channels} -i $pcm -c:a libmp3lame -ar 16000 $mp3"
                    val mp3Session = FFmpegKit.execute(convertCommand)
                    val res = mp3Session.state == SessionState.COMPLETED && mp3Session.returnCode.isValueSuccess
                    withContext(Dispatchers.Main) {
                        callback.invoke(res)
                    }
                }

            } else {
                // On failure the source SBC file is deleted as well as the partial PCM.
                val fsbc = File(sbcPath)
                if(fsbc.exists()) {
                    fsbc.delete()
                }
                val fpcm = File(pcm)
                if (fpcm.exists()) {
                    fpcm.delete()
                }
                callback(false)
            }
        }
    }

    /**
     * Phân tích file Mp3 để lấy thời lượng của file.
     *
     * @param mp3InputFile Đường dẫn đến file Mp3 cần phân tích.
     * @return Thời lượng của file Mp3 tính bằng mili-giây, hoặc -1 nếu có lỗi.
     */
    fun getAudioDuration(mp3InputFile: String?): Long? {
        // Null or empty input returns 0, while an unreadable duration returns -1.
        if (mp3InputFile == null || mp3InputFile.isEmpty()) return 0
        var duration: Long = -1 // Giá trị mặc định để báo lỗi

        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(mp3InputFile)
            val durationStr: String? =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // A missing duration key yields -1 rather than an exception.
            duration = durationStr?.toLong() ?: -1
        } catch (e: Exception) {
            e.printStackTrace() // In ra lỗi nếu có
            val mediaInfo = FFprobeKit.getMediaInformation(mp3InputFile)

            // Lấy thời lượng
            duration = mediaInfo.mediaInformation?.duration?.toDoubleOrNull()
                ?.let { (it * 1000).toLong() } ?: -1
        } finally {
            mmr.release() // Giải phóng tài nguyên của MediaMetadataRetriever
        }
        return duration
    }

    /**
     * Kiểm tra file có tồn tại không
     */
    fun isFileValid(filePath: String?): Boolean {
        val file = File(filePath)
        // True only for a file that exists, is readable and is non-empty.
        return file.exists() && file.canRead() && file.length() > 0
    }

    /**
     * Lấy kích thước file (bytes)
     */
    fun getFileSize(filePath: String?): Long {
        val file = File(filePath!!)
        return if (file.exists()) file.length() else 0
    }

    /**
     * Tính toán thời lượng audio từ file PCM (ước tính)
     */
    fun calculatePCMDuration(
        pcmFilePath: String?, sampleRate: Int, channels: Int, bitDepth: Int
    ): Double {
        val fileSize = getFileSize(pcmFilePath)
        // A missing or empty file gives 0.0 before any division.
        if (fileSize == 0L) return 0.0

        // Công thức: duration = fileSize / (sampleRate * channels * bytesPerSample)
        val bytesPerSample = channels * (bitDepth / 8)
        val bytesPerSecond = sampleRate * bytesPerSample

        return fileSize.toDouble() / bytesPerSecond
    }

    fun probeSbcSampleRate(sbcPath: String): Long? {
        val session = FFprobeKit.getMediaInformation(sbcPath)
        val mediaInformation = session.mediaInformation ?: return null
        val streams = mediaInformation.streams ?: return null
        val audioStream = streams.firstOrNull { it.type == "audio" } ?: return null
        // The sample rate is exposed as a String – convert to Double/Long
        val asString = audioStream.sampleRate
        if (asString != null) {
            // Extract the numeric part (e.g., drop a " Hz" suffix)
            val pattern = Pattern.compile("\\d+(\\.\\d+)?")
            val matcher = pattern.matcher(asString)
            if (matcher.find()) {
                val numericValue = matcher.group().toDoubleOrNull()
                return if (numericValue != null) {
                    // Check if the string contains "kHz" or "k" suffix
                    if (asString.contains("k", ignoreCase = true)) {
                        (numericValue * 1000).toLong()
                    } else {
                        // Assume it's already in Hz
                        numericValue.toLong()
                    }
                } else {
                    null
                }
            }
            // A sample-rate string with no digits yields null.
            return null
        }
        return null
    }
    
    /**
     * Data class to hold SBC audio parameters
     */
    data class SbcAudioInfo(
        val sampleRate: Long,
        val channels: Int,
        val bitDepth: Int
    )

    /**
     * Channel count of the stream, inferred from "channel_layout" when "channels" is missing
     */
    private fun parseChannels(audioStream: StreamInformation): Int {
        /**
         * The numeric "channels" property wins; the layout name is consulted only when it is
         * absent.
         */
        return audioStream.getNumberProperty("channels")?.toInt() ?: run {
            when (audioStream.channelLayout?.trim()?.lowercase()) {
                "mono" -> 1
                "stereo" -> 2
                "5.1" -> 6
                "7.1" -> 8
                else -> 1 // Default to mono
            }
        }
    }
    
    /**
     * Probe SBC file to get full audio information
     */
    fun probeSbcAudioInfo(sbcPath: String): SbcAudioInfo? {
        val session = FFprobeKit.getMediaInformation(sbcPath)
        val mediaInformation = session.mediaInformation ?: return null
        val streams = mediaInformation.streams ?: return null
        val audioStream = streams.firstOrNull { it.type == "audio" } ?: return null
        
        // Get sample rate
        if (audioStream.sampleRate == null) return null
        // This runs FFprobe a second time on the same file to parse the rate string.
        val sampleRate = probeSbcSampleRate(sbcPath) ?: return null
        
        // Get channels
        val channels = parseChannels(audioStream)
        
        // Get bit depth
        val bitDepth = audioStream.getNumberProperty("bits_per_raw_sample")?.toInt()
            ?: audioStream.getNumberProperty("bits_per_sample")?.toInt()
            ?: 16 // Default to 16-bit
        
        return SbcAudioInfo(
            sampleRate = sampleRate,
            channels = channels,
            bitDepth = bitDepth
        )
    }
}
