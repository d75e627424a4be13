/*
 * Identifies an audio or video container format from the first bytes of a file's content, not from
 * its extension. detectAudioType reads up to 32 bytes, turns them into an uppercase hex string and
 * tests known signatures in a fixed order. It hands ISO media headers to detectMp4Brand, which
 * uses indexOf to find the ftyp marker and reads the brand after it. getMimeType and
 * getSuggestedExtension map the resulting enum to a MIME string or extension, and each call
 * reopens and rereads the file. Missing, unreadable, too short or unmatched files yield UNKNOWN.
 */
package com.aldazo.vadiutor.fragment.record

import java.io.File
import java.io.IOException

object AudioTypeDetector {

    /**
     * 支持的音频类型
     */
    enum class AudioType(val mimeType: String, val extensions: List<String>) {
        MP3("audio/mpeg", listOf("mp3", "mpga", "mpeg")),
        AAC("audio/aac", listOf("aac", "adts")),
        WAV("audio/wav", listOf("wav")),
        M4A("audio/mp4", listOf("m4a")),
        MP4("video/mp4", listOf("mp4", "m4v")),
        AMR("audio/amr", listOf("amr")),
        OGG("audio/ogg", listOf("ogg", "oga")),
        FLAC("audio/flac", listOf("flac")),
        WMA("audio/x-ms-wma", listOf("wma")),
        /**
         * The empty extension list makes getSuggestedExtension fall back to "bin".
         */
        UNKNOWN("application/octet-stream", emptyList())
    }

    /**
     * 检测音频文件的类型
     * @param file 音频文件
     * @return AudioType 音频类型枚举
     */
    fun detectAudioType(file: File): AudioType {
        // Returning before opening avoids an exception path for files that cannot be read.
        if (!file.exists() || !file.canRead()) {
            return AudioType.UNKNOWN
        }

        return try {
            file.inputStream().use { input ->
                val buffer = ByteArray(32) // 读取足够的字节用于识别
                // A single read may fill fewer than 32 bytes, and it returns -1 on an empty file,
                // which the check below also rejects.
                val bytesRead = input.read(buffer)

                // This return leaves detectAudioType itself from inside the inline use block, and
                // the stream is still closed.
                if (bytesRead < 8) return AudioType.UNKNOWN

                val header = buffer.copyOf(bytesRead)

                // Each byte becomes two hex characters, so a four-byte signature is an
                // eight-character prefix.
                val headerHex = bytesToHex(header)

                // 检测各种音频格式
                when {
                    // MP3 格式 - 检查多种 MP3 头部
                    headerHex.startsWith("494433") -> AudioType.MP3 // ID3v2
                    // The branches are tested top to bottom and the first match wins, so the MP3
                    // prefixes are checked before the AAC ones.
                    headerHex.startsWith("FFFB") -> AudioType.MP3 // MPEG frame
                    headerHex.startsWith("FFF3") -> AudioType.MP3 // MPEG frame
                    headerHex.startsWith("FFF2") -> AudioType.MP3 // MPEG frame
                    headerHex.startsWith("FFE0") -> AudioType.MP3 // MPEG frame

                    // WAV 格式 (RIFF)
                    headerHex.startsWith("52494646") &&
                            headerHex.contains("57415645") -> AudioType.WAV

                    // AAC 格式 (ADTS)
                    headerHex.startsWith("FFF1") -> AudioType.AAC
                    headerHex.startsWith("FFF9") -> AudioType.AAC

                    // AMR 格式
                    headerHex.startsWith("2321414D520A") -> AudioType.AMR

                    // OGG 格式
                    headerHex.startsWith("4F676753") -> AudioType.OGG

                    // FLAC 格式
                    headerHex.startsWith("664C6143") -> AudioType.FLAC

                    // WMA 格式
                    headerHex.startsWith("3026B275") -> AudioType.WMA

                    // MP4/M4A 格式 (ISO Base Media File Format)
                    headerHex.contains("66747970") -> detectMp4Brand(header)

                    else -> AudioType.UNKNOWN
                }
            }
        } catch (e: IOException) {
            // Read failures are printed and reported as UNKNOWN rather than thrown.
            e.printStackTrace()
            AudioType.UNKNOWN
        }
    }

    /**
     * 检测 MP4 文件的品牌（区分 M4A 和 MP4）
     */
    private fun detectMp4Brand(header: ByteArray): AudioType {
        // MP4 文件的 ftyp box 在第 4-8 字节，品牌信息在第 8-12 字节
        val ftypIndex = indexOf(header, byteArrayOf(0x66, 0x74, 0x79, 0x70)) // "ftyp"
        // The brand needs four bytes after the marker plus at least one more, so a marker at index
        // 4 needs a header longer than 12 bytes.
        if (ftypIndex >= 0 && ftypIndex + 8 < header.size) {
            val brandBytes = header.copyOfRange(ftypIndex + 4, ftypIndex + 8)
            val brand = bytesToHex(brandBytes).uppercase()

            return when (brand) {
                "4D344120", // "M4A " - 音频文件
                "69736F6D", // "isom" - 通常包含音频
                "4D345020", "4D346120", // "M4P" - 有声书
                "6D346120" -> AudioType.M4A // "m4a "

                else -> AudioType.MP4 // 通常是视频文件
            }
        }

        // 如果无法确定，默认归类为 MP4（通常是视频格式）
        return AudioType.MP4
    }

    /**
     * 在字节数组中查找模式
     */
    private fun indexOf(haystack: ByteArray, needle: ByteArray): Int {
        // With a 32-byte header and a 4-byte needle, i runs from 0 to 28, so j never reads past
        // the end.
        for (i in 0 until haystack.size - needle.size + 1) {
            var found = true
            for (j in needle.indices) {
                if (haystack[i + j] != needle[j]) {
                    found = false
                    break
                }
            }
            if (found) return i
        }
        return -1
    }

    /**
     * 将字节数组转换为十六进制字符串
     */
    private fun bytesToHex(bytes: ByteArray): String {
        return buildString {
            for (byte in bytes) {
                // %02X prints a negative byte as unsigned, so byte -1 becomes "FF" and every byte
                // gives exactly two characters.
                append(String.format("%02X", byte))
            }
        }
    }

    /**
     * 获取文件的 MIME 类型
     * @param file 音频文件
     * @return MIME 类型字符串
     */
    fun getMimeType(file: File): String {
        return detectAudioType(file).mimeType
    }

    /**
     * 根据检测结果获取建议的文件扩展名
     * @param file 音频文件
     * @return 建议的扩展名（不含点号）
     */
    fun getSuggestedExtension(file: File): String {
        // The first listed extension is the preferred one, for example "mp3" rather than "mpga".
        return detectAudioType(file).extensions.firstOrNull() ?: "bin"
    }
}
