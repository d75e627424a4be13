package unnamed

/** The XLX pen's commands over the Wi-Fi packet protocol. */
interface XlxControl {
    fun getFileList(callback: ((ArrayList<XlxFile>) -> Unit)?)
    fun getWifiVersion(callback: ((String) -> Unit)?)
    fun startFileData(fileName: ByteArray, callback: (() -> Unit)?)
    fun stopFileData(callback: (() -> Unit)?)
    fun deleteFile(fileName: ByteArray, callback: (() -> Unit)?)
}
