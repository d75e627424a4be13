/*
 * Invokes the stop callback with false, a null file and the bean, if a callback exists.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import java.io.File

private fun notifyRecordStoppedSecond(stopped: ((Boolean, File?, PenFileBean) -> Unit)?, bean: PenFileBean) {
  stopped?.invoke(false,null, bean)
}
