// Stands for the Opus decoder JNI library com.shenju.opus (not served): the three calls the app
// makes, done by the Java Opus decoder Concentus (io.github.jaredmdobson:concentus).
package com.shenju.opus

import io.github.jaredmdobson.concentus.OpusDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object OpusDecoderJni {
    private val decoders = ConcurrentHashMap<Long, Pair<OpusDecoder, Int>>()
    private val nextHandle = AtomicLong(1)

    /** A decoder for [sampleRate] Hz and [channels] channels; its handle is > 0, or -1. */
    @JvmStatic
    fun createDecoder(sampleRate: Int, channels: Int): Long = try {
        val handle = nextHandle.getAndIncrement()
        decoders[handle] = Pair(OpusDecoder(sampleRate, channels), channels)
        handle
    } catch (e: Exception) {
        -1
    }

    /**
     * Decodes one Opus packet into 16-bit little-endian PCM in [output]; gives the number of
     * samples per channel, or a negative number on error.
     */
    @JvmStatic
    fun decode(handle: Long, input: ByteArray, output: ByteArray, frameSize: Int): Int {
        val (decoder, channels) = decoders[handle] ?: return -1
        return try {
            val maxFrame = output.size / 2 / maxOf(1, channels)
            decoder.decode(input, 0, input.size, output, 0, maxFrame, false)
        } catch (e: Exception) {
            -1
        }
    }

    @JvmStatic
    fun destroyDecoder(handle: Long) {
        decoders.remove(handle)
    }
}
