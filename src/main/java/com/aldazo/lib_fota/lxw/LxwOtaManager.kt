/*
 * Uploads a firmware file over WiFi in two stages: it first connects to the configured network,
 * and once connected it uploads the file. The result of each attempt reaches the caller only
 * through the shared listener. A transmit listener created per call waits for the connection and
 * starts the upload once. The shared uploadListener forwards upload events to listener.
 * isWifiConnected is module-wide state that each call resets, so the disconnect handler can tell a
 * failed connection from a drop after success.
 */
package com.aldazo.lib_fota.lxw

import android.content.Context

import com.pelrerex.libwifi.WifiTransmitManager

import java.io.File

import unnamed.BaseFtpController
import unnamed.TransmitListener

object LxwOtaManager {

    /**
     * Set this before calling transferOtaFile, because a missing file is reported through it
     * immediately.
     */
    var listener: OnOtaListener? = null

    private var isWifiConnected = false

    /**
     * 使用WiFi传输方式进行OTA升级
     * @param context 调用上下文
     * @param config wifi配置
     * @param filePath 升级固件/文件所在的文件路径
     */
    fun transferOtaFile(
        context: Context,
        config: WifiTransmitManager.WifiConfig,
        filePath: String
    ) {
        // A missing file is reported as a failure, and no WiFi connection is attempted.
        if (!File(filePath).exists()) {
            listener?.onFailed("file is not exists.")
            return
        }
        val transmitListener = object : TransmitListener {
            // Kept per attempt, so a repeated connected event does not start a second upload of
            // the same file.
            private var uploadStarted = false

            override fun onWifiConnected() {
                isWifiConnected = true
                if (uploadStarted) return
                uploadStarted = true
                WifiTransmitManager.upload(File(filePath), uploadListener)
            }

            override fun onWifiDisconnected() {
                // A disconnect counts as a failure only while no connection has yet succeeded in
                // this attempt.
                if (!isWifiConnected) {
                    listener?.onFailed("wifi disconnected.")
                }
            }
        }
        // Reset before connecting, so a disconnect in this attempt before any connection is
        // reported as a failure.
        isWifiConnected = false
        WifiTransmitManager.inst.apply {
            addTransmitListener("OTA", transmitListener)
            connectWifi(context, config)
        }
    }

    /**
     * One instance serves every attempt and forwards to whatever listener is set when each event
     * arrives.
     */
    private val uploadListener = object : BaseFtpController.UploadCallback {
        override fun onStart(file: File) {
            listener?.onTransferStart()
        }

        override fun onProgress(file: File, progress: Float, speedKBs: Float) {
            listener?.onTransferProgress(progress, speedKBs)
        }

        // Success is reported in two steps, with onTransferEnd before onSuccess.
        override fun onSuccess(file: File) {
            listener?.onTransferEnd()
            listener?.onSuccess()
        }

        override fun onFailure(file: File, error: String?) {
            // A null error is passed on as an empty message.
            listener?.onFailed(error ?: "")
        }
    }

    interface OnOtaListener {

        fun onTransferStart()

        fun onTransferProgress(progress: Float, speedKBs: Float)

        fun onTransferEnd()

        fun onSuccess()

        fun onFailed(errorMsg: String)
    }
}
