/*
 * Only mode 2 keeps the recording. In other modes the file is deleted even when the callback is
 * null.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import java.io.File

/**
 * 停止录音结果回调：mode 为 2 时回调成功，否则删除文件并回调失败。
 */
internal fun notifyStopRecordSavedAfterMode(
    mode: Int,
    callback: ((Boolean, File?, PenFileBean) -> Unit)?,
    file: File,
    fileBean: PenFileBean,
) {
    if (mode == 2) {
        callback?.invoke(true, file, fileBean)
    } else {
        // The result of delete() is ignored, so failure is reported whether or not the file was
        // removed.
        if (file.exists()) {
            file.delete()
        }
        callback?.invoke(false, file, fileBean)
    }
}
