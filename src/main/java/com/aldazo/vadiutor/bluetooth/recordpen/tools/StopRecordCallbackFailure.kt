/*
 * Reports a failed stop-record to the optional callback, passing a null file along with the given
 * file bean.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import java.io.File

internal fun notifyStopRecordFailure(
    callback: ((Boolean, File?, PenFileBean) -> Unit)?,
    fileBean: PenFileBean,
) {
    callback?.invoke(false, null, fileBean)
}
