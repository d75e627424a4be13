/*
 * Calls onCompleted on the helper's listener, and does nothing when none is set.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

internal fun notifyCompleted() {
  RecordDeviceFileHelper2.mFileDataListener?.onCompleted()
}
