package unnamed

/**
 * Wi-Fi transfer events. WifiTransmitManager hands one map of these to every pen controller, so
 * each controller's listener name below is this same type; every callback is optional.
 */
interface WifiTransmitListener {
    fun onDataReceived(data: ByteArray) {}
    fun onWifiConnected() {}
    fun onWifiDisconnected() {}
    fun onTransferReady() {}
    fun onFileListNotify(taskId: Int, list: ArrayList<PenFileInfo>) {}
    fun onCompleted(taskId: Int, isSendStop: Boolean) {}
    fun onFileDataStart(fileName: String, fileSize: Long, fileTime: Int, fileType: Int, position: Int, totalBytes: Int) {}
    fun onFileDataTransferring(fileName: String, fileSize: Long, fileTime: Int, fileType: Int, position: Int, curBytes: Long) {}
    fun onFileDataEnd(fileName: String, fileSize: Long, fileTime: Int, fileType: Int, position: Int, path: String, isSendStop: Boolean, ratio: Float) {}
    fun onFileDataConverting(fileName: String, position: Int, isConverting: Boolean) {}
    fun onTransferRadio(fileName: String, position: Int, ratio: Float) {}
    fun onFileUploading(fileName: String, index: Int, progress: Float, speed: Float) {}
}

typealias TransmitListener = WifiTransmitListener
typealias TransferListener = TransmitListener
typealias FileTransferListener = TransmitListener
typealias FileListener = TransmitListener
typealias XinWuListener = TransmitListener
typealias XlxListener = TransmitListener
typealias AiShiListener = TransmitListener
