/*
 * Reports a successful stop-record, handing the saved file and its bean to the callback if one is
 * set.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import java.io.File

internal fun notifyStopRecordSuccess(
    callback: ((Boolean, File?, PenFileBean) -> Unit)?,
    file: File,
    fileBean: PenFileBean,
) {
    callback?.invoke(true, file, fileBean)
}
