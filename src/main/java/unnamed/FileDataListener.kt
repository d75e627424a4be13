package unnamed

/**
 * Progress of the recordings being pulled from the pen, per file (its name on the pen):
 * percent, speed (bytes per ms), status (0 started, 1 failed, 2 done) and the end of the queue.
 */
interface FileDataListener {
    fun onProgressChanged(fileIdentify: String?, progress: Float)

    fun onCompleted()

    fun onSpeedChanged(fileIdentify: String?, speed: Float)

    fun onStatusChanged(fileIdentify: String?, status: Int)
}
