/*
 * Reports progress, then speed, to the helper's listener, each tagged with the current bean's file
 * name.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

internal fun notifyProgressAndSpeed(progress: Float, speed: Float) {
  (RecordDeviceFileHelper2.mFileDataListener)?.onProgressChanged(
    RecordDeviceFileHelper2.mPenFileBean?.fileName,
    progress
    )

    RecordDeviceFileHelper2.mFileDataListener?.onSpeedChanged(
        RecordDeviceFileHelper2.mPenFileBean?.fileName,
        speed
        )
    }
