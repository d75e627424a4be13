/*
 * Declares an FTP upload contract: connect, create sockets optionally bound to a Network, upload a
 * file with a callback, release resources, and send a WiFi-close request.
 */
package unnamed

import kotlin.Unit
import android.net.Network
import java.io.File

abstract class FtpUploader(){
    abstract fun connectFtpClient()
    abstract fun createSocket(network: Network?)

    abstract fun createSocket(socketType:Int,network: Network?)

    abstract fun upload(file:File, callback: BaseFtpController.UploadCallback)

    abstract fun release()

    /**
     * 关闭WiFi
     * @param callback 回调（为空则不进入回调）
     */
    abstract fun sendCloseWifi(callback: (() -> Unit)? = null)
}
