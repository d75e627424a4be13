package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean

/**
 * Every command result and notification of the pen, registered with
 * [RecordPenManager.registerPenDataListener].
 */
interface PenDataListener {
    fun onSuccess(mac: String?, cmdId: String?, bean: PenBean?) {}

    fun onError(mac: String?, cmdId: String?, code: Int, msg: String?) {}

    fun onNotify(mac: String?, cmdId: String?, bean: PenBean?) {}
}
