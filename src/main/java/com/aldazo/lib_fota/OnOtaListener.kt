/*
 * Receives OTA state changes with an error message, plus progress counts.
 */
package com.aldazo.lib_fota

interface OnOtaListener {
    fun onStateChanged(
        state: Int, errorMsg: String
    )

    fun onProgress(progress: Int, total: Int)
}
