/*
 * Finishes a received file. Its "_temp" copy is renamed to the final path held in
 * RecordDeviceFileHelper2.mPenFileBean, and the status is posted to the listener on the main
 * thread. The audio duration is then stored, the bean is handed to mFileDataCallback, and the bean
 * is released. Message 1107 goes to the helper's handler on both the success and failure paths.
 * mPenFileBean and its path must be set beforehand; a null path does nothing.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import java.io.File

/**
 * 将接收完成后的 temp 临时文件修改为旧文件。
 */
fun handleFileEnd(status: Int) {
    if (RecordDeviceFileHelper2.mPenFileBean?.path != null) {
        val suffix = RecordDeviceFileHelper2.convertSuffix(RecordDeviceFileHelper2.convertAudioState)
        // With suffix ".mp3", the path "/d/a.mp3" gives the temp name "/d/a_temp.mp3"; replace
        // changes every occurrence of the suffix in the path.
        RecordDeviceFileHelper2.mPenFileBean?.let { fileBean ->
            fileBean.path?.replace(suffix, "_temp$suffix")?.let { it1 ->
                File(it1).renameTo(File(RecordDeviceFileHelper2.mPenFileBean!!.path!!))
                // This is read now because the posted block runs later, after the bean may already
                // have been released.
                val endFileName = RecordDeviceFileHelper2.mPenFileBean?.fileName
                Handler(Looper.getMainLooper()).post {
                    RecordDeviceFileHelper2.mFileDataListener?.onStatusChanged(
                        endFileName, status
                    )
                }
                try {
                    RecordDeviceFileHelper2.mPenFileBean?.time =
                        AudioConverter.getAudioDuration(RecordDeviceFileHelper2.mPenFileBean?.path)
                    val temp = RecordDeviceFileHelper2.mPenFileBean
                    RecordDeviceFileHelper2.mFileDataCallback?.invoke(
                        "RECORD_PEN_SET_START_FILE_DATA", temp, true
                    )
                    RecordDeviceFileHelper2.releaseFileBean()
                    RecordDeviceFileHelper2.handler?.sendEmptyMessage(1107)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If reading the duration or running the callback fails, status 1 is reported
                    // for this file as well.
                    val errorFileName = RecordDeviceFileHelper2.mPenFileBean?.fileName
                    Handler(Looper.getMainLooper()).post {
                        RecordDeviceFileHelper2.mFileDataListener?.onStatusChanged(
                            errorFileName, 1
                        )
                    }
                    RecordDeviceFileHelper2.handler?.sendEmptyMessage(1107)
                }
            }
        }
    }
}
