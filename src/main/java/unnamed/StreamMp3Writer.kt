package unnamed

import com.pelrerex.libwifi.utils.OggOpus2Mp3Convert
import java.io.File
import java.io.FileOutputStream

/**
 * Collects one Ogg Opus recording as its packets arrive, next to the MP3 path given to start, and
 * on finish converts it to that MP3 (OggOpus2Mp3Convert); onFinished runs once the MP3 is there.
 */
object StreamMp3Writer {
    private var out: FileOutputStream? = null
    private var opusPath: String? = null
    private var onFinished: (() -> Unit)? = null

    @Synchronized
    fun start(mp3Path: String, onFinished: () -> Unit) {
        release()
        val path = mp3Path.removeSuffix(".mp3") + ".opus"
        out = FileOutputStream(path)
        opusPath = path
        this.onFinished = onFinished
    }

    @Synchronized
    fun write(data: ByteArray) {
        out?.write(data)
    }

    @Synchronized
    fun finish() {
        val path = opusPath ?: return
        val done = onFinished
        out?.close()
        out = null
        opusPath = null
        onFinished = null
        OggOpus2Mp3Convert.convertOpus2Mp3(path) { success ->
            File(path).delete()
            if (success) done?.invoke()
        }
    }

    /** Drops the recording collected so far. */
    @Synchronized
    fun release() {
        try {
            out?.close()
        } catch (_: Exception) {
        }
        opusPath?.let { File(it).delete() }
        out = null
        opusPath = null
        onFinished = null
    }
}
