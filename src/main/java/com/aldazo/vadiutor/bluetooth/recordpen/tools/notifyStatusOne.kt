/*
 * Sends status 1 to the helper's listener with the current bean's file name.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

internal fun notifyStatusOne() {
  RecordDeviceFileHelper2.mFileDataListener?.onStatusChanged(
        RecordDeviceFileHelper2.mPenFileBean?.fileName,
        1
        )
    }
