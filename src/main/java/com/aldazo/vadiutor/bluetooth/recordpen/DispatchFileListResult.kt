/*
 * Sends a fetched file list to every registered data listener under the get-file-list key, tagged
 * with the manager's MAC.
 */
package com.aldazo.vadiutor.bluetooth.recordpen

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileListBean

internal fun dispatchFileListResult(manager: RecordPenManager, bean: PenFileListBean) {
    RecordPenManager.penDataListeners.forEach {
        it.value.onSuccess(manager.mac, "RECORD_PEN_GET_FILE_LIST", bean)
    }
}
