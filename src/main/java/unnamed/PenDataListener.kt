package unnamed

/**
 * Receives the file transfer of the connected pen: file-list status (start with one entry, fail,
 * end), the bytes of the file being pulled and the transfer's end status.
 */
interface PenDataListener {
    fun onFileListStatusReceived(status: Int, penFileBean: com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean?)

    fun onFileDataReceived(bytes: ByteArray)

    fun onFileDataResultStatus(status: Int)
}
