/*
 * Turns a received Opus transfer into MP3. The temp file is renamed to a ".opus" path, converted
 * asynchronously, and then deleted. The status goes to other, or to handleFileEnd when other is
 * null.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import unnamed.AppLog
import java.io.File

fun handleOpus2Mp3(mp3Path: String, other: ((status: Int) -> Unit)?) {
    val opusFile: File
    val opusPath: String
    // Either name form is accepted: "/d/a.mp3" and "/d/a_temp.mp3" both read "/d/a_temp.mp3" and
    // write "/d/a.opus".
    if (mp3Path.contains("_temp")) {
        opusFile = File(mp3Path)
        opusPath = mp3Path.replace("_temp.mp3", ".opus")
    } else {
        opusFile = File(mp3Path.replace(".mp3", "_temp.mp3"))
        opusPath = mp3Path.replace(".mp3", ".opus")
    }
    val f = File(opusPath)
    if (f.exists()) f.delete()
    opusFile.renameTo(f)
    AppLog.i(
        "opus2mp3",
        "handleOpus2Mp3 ------------ opusFile: ${f.exists()} / ${f.length()} / ${f.isFile}"
    )
    AudioConverter.convertOpus2Mp3(f.path) {
        // A successful conversion maps to status 2 and a failed one to 1.
        val status = if (it .not()) {
            1
        } else {
            2
        }

        if (f.exists()) f.delete()
        other?.invoke(status) ?: handleFileEnd(status)
    }
}
