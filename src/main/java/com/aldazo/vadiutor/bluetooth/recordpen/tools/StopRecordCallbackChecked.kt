/*
 * Reports the stop-record outcome: mode 2 is a success that keeps the file, and any other mode
 * deletes the file and reports failure.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import java.io.File

internal fun notifyStopRecordCheckedAfterMode(
    mode: Int,
    callback: ((Boolean, File?, PenFileBean) -> Unit)?,
    file: File,
    fileBean: PenFileBean,
) {
    if (mode == 2) {
        callback?.invoke(true, file, fileBean)
    } else {
        if (file.exists()) {
            file.delete()
        }
        // On failure the callback still receives the now-deleted File, not null.
        callback?.invoke(false, file, fileBean)
    }
}
