package com.aldazo.vadiutor.bluetooth.recordpen.tools

/**
 * Sends no file name; nothing happens when no listener is registered.
 */
private fun notifyCompleted() {
  RecordDeviceFileHelper2.mFileDataListener?.onCompleted()
}
