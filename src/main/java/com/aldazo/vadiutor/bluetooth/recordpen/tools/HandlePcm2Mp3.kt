/*
 * Converts a received raw PCM transfer into MP3 synchronously. The temp file is renamed to ".pcm",
 * encoded to mp3Path, and then deleted. Status 2 on success or 1 on failure goes to other, or to
 * handleFileEnd when other is null.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import unnamed.AppLog
import java.io.File

/**
 * 将接收到的临时文件重命名为 pcm 文件，转码为 mp3，转码完成后删除 pcm 文件。
 */
fun handlePcm2Mp3(mp3Path: String, other: ((status: Int) -> Unit)?) {
    // For "/d/a.mp3", the temp file is "/d/a_temp.mp3" and the PCM path is "/d/a.pcm".
    val opusPath = mp3Path.replace(".mp3", "_temp.mp3")
    val pcmPath = opusPath.replace("_temp.mp3", ".pcm")
    val pcmFile = File(pcmPath)
    val opusFile = File(opusPath)
    opusFile.renameTo(pcmFile)
    val mp3File = File(mp3Path)
    AppLog.i(
        "pcm2mp3", "handlePcm2Mp3 ------------ " +
                "pcmFile: ${pcmFile.exists()} / ${pcmFile.length()} / $pcmPath"
    )
    // This is logged after the rename, so it shows whether the temp file was left behind.
    AppLog.i(
        "pcm2mp3", "handlePcm2Mp3 ------------ " +
                "originFile: ${opusFile.exists()} / ${opusFile.length()} / $mp3Path"
    )
    AppLog.i(
        "pcm2mp3", "handlePcm2Mp3 ------------ " +
                "mp3File: ${mp3File.exists()} / ${mp3File.length()} / $mp3Path"
    )
    val b = AudioConverter.convertPCMToMP3(pcmPath, mp3Path, 16_000, 1, 16, "128k")
    val status = if (b) 2
    else 1
    if (pcmFile.exists()) pcmFile.delete()
    other?.invoke(status) ?: handleFileEnd(status)
}
