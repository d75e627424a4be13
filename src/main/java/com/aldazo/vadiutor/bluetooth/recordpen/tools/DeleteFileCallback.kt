/*
 * Handles a successful delete command for a device file. It frees the transfer state held in
 * RecordDeviceFileHelper2, removes the matching local copy, and then schedules the next step on
 * the helper's handler.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import unnamed.RecordPenCallback
import unnamed.fileNameToFile

class DeleteFileCallback(private val fileName: String) : RecordPenCallback {
    override fun onSuccess(identify: String, command: String, penBean: PenBean?) {
        RecordDeviceFileHelper2.releaseStream()
        RecordDeviceFileHelper2.releaseFileBean()
        // The local path is built from the connected pen's identify and the suffix for the current
        // convertAudioState.
        val file = fileName.fileNameToFile(
            RecordPenManager.identify,
            RecordDeviceFileHelper2.convertSuffix(RecordDeviceFileHelper2.convertAudioState)
        )
        if (file.exists()) {
            file.delete()
        }
        // After 500 ms, message 1103 is sent while handleList still holds files, otherwise 1108; a
        // null list counts as empty.
        RecordDeviceFileHelper2.handler?.sendEmptyMessageDelayed(
            if (RecordDeviceFileHelper2.handleList?.isNotEmpty() == true) {
                1103
            } else {
                1108
            }
        ,500)
    }
}
