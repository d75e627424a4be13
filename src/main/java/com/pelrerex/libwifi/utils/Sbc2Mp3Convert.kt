/*
 * Converts an SBC audio file to MP3 in two FFmpeg passes: first it decodes SBC to raw signed
 * 16-bit little-endian PCM, then it encodes that PCM with libmp3lame at 16000 Hz. FFprobe supplies
 * the sample rate and channel count for both passes, with 16000 Hz mono as the fallback. The
 * second pass runs in an IO coroutine and writes to a temporary path, which is then renamed by
 * stripping "_temp". The callback runs on Main after the second pass, but when the first pass
 * fails it runs directly in FFmpegKit's completion callback.
 */
package com.pelrerex.libwifi.utils

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.SessionState
import com.arthenica.ffmpegkit.StreamInformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

object Sbc2Mp3Convert {
    data class SbcAudioInfo(
        val sampleRate: Long,
        val channels: Int,
        val bitDepth: Int
    )

    fun convert(
        sbcPath: String,
        tempMp3Path: String,
        callback: (success: Boolean) -> Unit
    ) {
        /**
         * Every ".sbc" in the path is replaced, so /a/rec.sbc gives /a/rec.pcm.
         */
        val pcmFile = sbcPath.replace(".sbc", ".pcm")
        /**
         * If probing returns null for any reason, conversion assumes 16000 Hz mono.
         */
        val sbcInfo = probeSbcAudioInfo(sbcPath) ?: SbcAudioInfo(
            sampleRate = 16000L,
            channels = 1,
            bitDepth = 16
        )
        /**
         * The raw s16le output carries no header, so the second pass must declare the same -ar and
         * -ac values to read it back.
         */
        val sbcToPcmCmd = "-i \"$sbcPath\" -f s16le -ar ${sbcInfo.sampleRate} -ac ${sbcInfo.channels} \"$pcmFile\""

        FFmpegKit.executeAsync(sbcToPcmCmd) { session ->
            if (session.state == SessionState.COMPLETED && session.returnCode.isValueSuccess) {
                FFmpegKit.cancel(session.sessionId)
                CoroutineScope(Dispatchers.IO).launch {
                    // -y overwrites an existing temp MP3, and the output is always resampled to
                    // 16000 Hz whatever the input rate.
                    val pcmToMp3Cmd =
                        "-y -f s16le -ar ${sbcInfo.sampleRate} -ac ${sbcInfo.channels} " +
                                "-i \"$pcmFile\" -c:a libmp3lame -ar 16000 \"$tempMp3Path\""
                    val mp3Session = FFmpegKit.execute(pcmToMp3Cmd)
                    val mp3Success =
                        mp3Session.state == SessionState.COMPLETED && mp3Session.returnCode.isValueSuccess
                    if (mp3Success) {
                        // Move the temp output to its final name (without "_temp")
                        val finalDest = tempMp3Path.replace("_temp", "")
                        val finalFile = File(finalDest)
                        // An existing destination is removed first because File.renameTo can fail
                        // when the target exists on some platforms.
                        if (finalFile.exists()) {
                            finalFile.delete()
                        }
                        File(tempMp3Path).renameTo(finalFile)
                        safeDeleteFile(pcmFile)
                    } else {
                        safeDeleteFile(pcmFile)
                        safeDeleteFile(tempMp3Path)
                    }
                    withContext(Dispatchers.Main) {
                        callback(mp3Success)
                    }
                }
            } else {
                // The first pass failed or did not complete, so partial outputs are removed.
                safeDeleteFile(pcmFile)
                safeDeleteFile(tempMp3Path)
                callback(false)
            }
        }
    }

    fun probeSbcAudioInfo(sbcPath: String): SbcAudioInfo? {
        val mediaInfo = FFprobeKit.getMediaInformation(sbcPath).mediaInformation ?: return null
        val streams: MutableList<StreamInformation> = mediaInfo.streams ?: return null
        val audioStream = streams.firstOrNull { it.type == "audio" } ?: return null

        // A present sample rate triggers a second FFprobe run that parses the string. If parsing
        // fails, the whole probe returns null, and any channel information is dropped.
        val sampleRate = audioStream.sampleRate?.let { probeSbcSampleRate(sbcPath) } ?: return null
        val channels = parseChannels(audioStream)
        // Looks up bits_per_raw_sample first, then bits_per_sample, and defaults to 16.
        val bitDepth = audioStream.getNumberProperty("bits_per_raw_sample")?.toInt()
            ?: audioStream.getNumberProperty("bits_per_sample")?.toInt()
            ?: 16

        return SbcAudioInfo(
            sampleRate = sampleRate,
            channels = channels,
            bitDepth = bitDepth
        )
    }

    /**
     * The numeric "channels" property wins. Otherwise the layout name is mapped, and a missing or
     * unknown layout gives 1.
     */
    private fun parseChannels(stream: StreamInformation): Int {
        val fromProperty = stream.getNumberProperty("channels")
        if (fromProperty != null) {
            return fromProperty.toInt()
        }
        return when (stream.channelLayout?.trim()?.lowercase(Locale.ROOT)) {
            "mono" -> 1
            "stereo" -> 2
            "5.1" -> 6
            "7.1" -> 8
            else -> 1
        }
    }

    fun probeSbcSampleRate(sbcPath: String): Long? {
        val mediaInfo = FFprobeKit.getMediaInformation(sbcPath).mediaInformation ?: return null
        val streams: MutableList<StreamInformation> = mediaInfo.streams ?: return null
        val audioStream = streams.firstOrNull { it.type == "audio" } ?: return null
        val value = audioStream.sampleRate ?: return null
        // Takes the first number in the string. "44.1 kHz" gives 44.1, and the "k" scales it to
        // 44100. "16000" stays 16000, and toLong truncates any fraction.
        val numeric = Regex("""\d+(\.\d+)?""").find(value)?.value?.toDoubleOrNull() ?: return null
        val isKilo = value.contains("k", ignoreCase = true)
        return if (isKilo) (numeric * 1000).toLong() else numeric.toLong()
    }

    fun safeDeleteFile(path: String?) {
        // Null or blank paths are ignored, and the result of delete is not checked.
        if (path.isNullOrBlank()) return
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }
}
