package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.pelrerex.libwifi.WifiTransmitManager
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Executors

/**
 * TCP client the socket-protocol pen controllers build on: it joins the pen's host and port
 * (over the given Wi-Fi network when there is one), sends command packets in order, and hands
 * every chunk it reads to the registered SocketListener.
 */
abstract class WifiSocketClient : FtpUploader() {

    interface SocketListener {
        fun onSocketConnected()
        fun onSocketDataSend(value: ByteArray?)
        fun onSocketDataReceived(len: Int, value: ByteArray) {}
        fun onSocketDataReceived(value: ByteArray)
        fun onSocketDisconnected()
    }

    private var mConfig: WifiTransmitManager.WifiConfig? = null
    protected val config: WifiTransmitManager.WifiConfig?
        get() = mConfig

    private var host: String? = null
    private var port: Int = 0
    private var wifiManager: WifiManager? = null
    private var connManager: ConnectivityManager? = null
    private var socketListener: SocketListener? = null

    @Volatile
    private var socket: Socket? = null
    private val sender = Executors.newSingleThreadExecutor()

    /** Timeouts and deferred packet handling run on the main thread. */
    val timeoutHandler: Handler = Handler(Looper.getMainLooper())

    fun setConfig(config: WifiTransmitManager.WifiConfig?) {
        mConfig = config
    }

    fun setHOST(host: String) {
        this.host = host
    }

    fun setPORT(port: Int) {
        this.port = port
    }

    fun setWifiManager(wifiManager: WifiManager) {
        this.wifiManager = wifiManager
    }

    fun setConnManager(connManager: ConnectivityManager) {
        this.connManager = connManager
    }

    fun registerSocketListener(listener: SocketListener) {
        socketListener = listener
    }

    override fun createSocket(network: Network?) {
        createSocket(1024, network)
    }

    /** Connects on a reader thread that reads up to [bufferSize] bytes at a time until the pen closes. */
    override fun createSocket(bufferSize: Int, network: Network?) {
        Thread({
            val s = Socket()
            var connected = false
            try {
                try {
                    network?.bindSocket(s)
                } catch (e: Exception) {
                    AppLog.i("WIFI", "bindSocket failed: ${e.message}")
                }
                s.connect(InetSocketAddress(host, port), 10_000)
                socket = s
                connected = true
                socketListener?.onSocketConnected()
                val input = s.getInputStream()
                val buffer = ByteArray(bufferSize)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    if (n > 0) socketListener?.onSocketDataReceived(buffer.copyOf(n))
                }
            } catch (e: IOException) {
                AppLog.i("WIFI", "socket closed: ${e.message}")
            }
            if (socket === s) {
                socket = null
                s.close()
                // The listeners update the screens: they hear of the drop on the main thread.
                timeoutHandler.post { socketListener?.onSocketDisconnected() }
            } else if (!connected) {
                s.close()
                timeoutHandler.post { socketListener?.onSocketDisconnected() }
            }
        }, "wifi-socket").start()
    }

    fun sendData(value: ByteArray) {
        sender.execute {
            try {
                socket?.getOutputStream()?.apply {
                    write(value)
                    flush()
                    socketListener?.onSocketDataSend(value)
                }
            } catch (e: IOException) {
                timeoutHandler.post { disconnect("sendData: ${e.message}") }
            }
        }
    }

    /** Closes the link; the listener hears onSocketDisconnected. */
    fun disconnect(where: String) {
        AppLog.i("WIFI", "socket disconnect ---> where: $where")
        val s = socket ?: return
        socket = null
        s.close()
        socketListener?.onSocketDisconnected()
    }

    /** Closes the link and stops the callbacks; [needBack] still reports the disconnect first. */
    fun destroy(needBack: Boolean) {
        timeoutHandler.removeCallbacksAndMessages(null)
        val s = socket
        socket = null
        s?.close()
        if (needBack) socketListener?.onSocketDisconnected()
        socketListener = null
        sender.shutdown()
    }

    /** Socket-protocol pens take no uploads. */
    override fun upload(file: File, callback: BaseFtpController.UploadCallback) {
        callback.onFailure(file, "upload is not supported over the socket link")
    }
}
