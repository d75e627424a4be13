/*
 * When this command succeeds, the file currently in transfer is added to
 * RecordDeviceFileHelper2.handleList, unless an entry with the same fileName is already there.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import unnamed.RecordPenCallback

/**
 * 暂停传输时，若当前文件不在待处理列表中，则将其加入列表。
 */
class PendingFileCallback : RecordPenCallback {
    override fun onSuccess(identify: String, command: String, penBean: PenBean?) {
        if (RecordDeviceFileHelper2.mPenFileBean != null) {
            val list = RecordDeviceFileHelper2.handleList?.filter {
                it.fileName == RecordDeviceFileHelper2.mPenFileBean?.fileName
            }
            // A null handleList leaves list null, and the safe call below then skips the add.
            if (list.isNullOrEmpty() && RecordDeviceFileHelper2.mPenFileBean != null) {
                RecordDeviceFileHelper2.handleList?.add(RecordDeviceFileHelper2.mPenFileBean!!)
            }
        }
    }
}
