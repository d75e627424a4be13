/*
 * Deletes each direct child of this directory whose name contains "_temp", ".sbc" or ".opus"; a
 * non-directory is left alone.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import java.io.File

fun File.clearDeviceTempFile() {
    listFiles()?.filter {
        it.name.contains("_temp") || it.name.contains(".sbc") || it.name.contains(".opus")
    }?.let {
        for (f in it) {
            f.delete()
        }
    }
}
