/*
 * Connects the app to a device's Wi-Fi hotspot and then opens the transfer channel that fits the
 * device type. connectWifi stores a WifiConfig and starts a WifiDeviceConnector. When it reports a
 * network, initController builds one FtpUploader for config.controlType and opens its socket or
 * FTP client on that network. Registered TransmitListeners hear about connect and disconnect on
 * the main thread and are handed to the controller. disconnectWifi tears everything down so that a
 * later connectWifi starts fresh.
 */
package com.pelrerex.libwifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.pelrerex.libwifi.conn.WifiDeviceConnector
import com.pelrerex.libwifi.control.aishi.AiShiController
import com.pelrerex.libwifi.control.lx.LxController
import com.pelrerex.libwifi.control.lxw.LxwController
import com.pelrerex.libwifi.control.lydl.LydlController
import com.pelrerex.libwifi.control.xinwu.XinWuController
import com.pelrerex.libwifi.control.xlx.XlxController
import com.pelrerex.libwifi.utils.Utils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppLog
import unnamed.BaseFtpController
import unnamed.FileInfo
import unnamed.FtpUploader
import unnamed.TransmitListener

/**
 * Used as a process-wide singleton through inst. The upload controller is kept in the companion,
 * so it outlives any one instance until disconnectWifi clears it.
 */
class WifiTransmitManager : WifiConnector {

    /**
     * Non-null from the start of initApConnector until disconnectWifi. While it is set,
     * connectWifi ignores new requests and initController is allowed to run.
     */
    private var deviceConnector: WifiDeviceConnector? = null

    /**
     * Holds the config of the current connection. Each init*Controller reads it with !!, so it
     * must stay set until the controller is built.
     */
    private var config: WifiConfig? = null

    /**
     * Keyed by caller-chosen strings, so adding under an existing key replaces that listener.
     * Iteration follows insertion order. The same map is passed to each controller through
     * registerListener.
     */
    private val mOnTransmitListeners by lazy { LinkedHashMap<String, TransmitListener>() }

    companion object {
        const val WIFI_CONTROL_TYPE_XLX = 0
        const val WIFI_CONTROL_TYPE_LYDL = 1
        const val WIFI_CONTROL_TYPE_LX = 2
        const val WIFI_CONTROL_TYPE_LXW = 3
        const val WIFI_CONTROL_TYPE_AiShi = 4
        const val WIFI_CONTROL_TYPE_XinWu = 5

        const val WIFI_CONN_TYPE_SOFT_AP = 0 // 热点模式
        const val WIFI_CONN_TYPE_STATION = 1  // 非热点模式

        @Volatile
        private var instance: WifiTransmitManager? = null

        /**
         * Double-checked locking creates at most one instance even when threads race. The second
         * null check inside the lock stops a thread that waited from building a second one.
         */
        val inst: WifiTransmitManager
            @JvmStatic
            get() {
                if (instance == null) {
                    synchronized(WifiTransmitManager::class) {
                        if (instance == null) {
                            instance = WifiTransmitManager()
                        }
                    }
                }
                return instance!!
            }

        /**
         * Shared static slot for whichever controller initController built last. It is null before
         * a network is reported and after disconnectWifi.
         */
        private var controller: FtpUploader? = null

        /**
         * Disconnects with needBack false, so listeners are cleared without getting
         * onWifiDisconnected. Dropping instance makes the next inst call build a new manager.
         */
        @JvmStatic
        fun release() {
            instance?.disconnectWifi(null, "Mgr.release", false)
            instance = null
        }

        /**
         * Does nothing when no controller exists yet, because of the safe call. The same holds for
         * upload below.
         */
        @JvmStatic
        fun sendCloseWifi(mp: (() -> Unit)? = null) {
            controller?.sendCloseWifi(mp)
        }

        @JvmStatic
        fun upload(file: File, listener: BaseFtpController.UploadCallback) {
            controller?.upload(file, listener)
        }

    }

    fun removeTransmitListener(key: String) {
        mOnTransmitListeners.remove(key)
    }

    fun addTransmitListener(key: String, listener: TransmitListener) {
        mOnTransmitListeners[key] = listener
    }


    /**
     * A second call is ignored until disconnectWifi clears deviceConnector. Only
     * WIFI_CONN_TYPE_SOFT_AP starts a connector.
     */
    override fun connectWifi(context: Context, config: WifiConfig) {
        AppLog.i("WIFI", "connectWifi ---> connType: ${config.connType}")
        if (deviceConnector == null) {
            this.config = config
            // For any other connType the config is stored but no connector is made, so a later
            // call may replace it.
            when (config.connType) {
                WIFI_CONN_TYPE_SOFT_AP -> {
                    initApConnector(context)
                }
            }
        }
    }

    /**
     * Teardown of the controller and connector runs right away on the calling thread. The listener
     * notice and clear are posted to the main thread and run later.
     */
    override fun disconnectWifi(context: Context?, where: String, needBack: Boolean) {
        AppLog.i("WIFI", "call disconnectWifi api, needBack: $needBack, where: $where")
        // The clear also runs inside this coroutine. A listener added after this call but before
        // the coroutine runs is removed as well.
        CoroutineScope(Dispatchers.Main).launch {
            if (needBack) {
                mOnTransmitListeners.forEach { (_, listener) ->
                    listener.onWifiDisconnected()
                }
            }
            mOnTransmitListeners.clear()
        }

        controller?.release()
        controller = null
        config = null
        deviceConnector?.release()
        deviceConnector = null
    }

    /**
     * Reads a static flag of WifiDeviceConnector rather than any state held by this manager.
     */
    fun isConnected(): Boolean {
        return WifiDeviceConnector.isWifiConnected
    }

    /**
     * Runs only between connectWifi and disconnectWifi. If disconnectWifi ran first, both guards
     * return early and nothing is built.
     */
    private fun initController(context: Context, network: Network?) {
        if (deviceConnector == null) {
            return
        }
        if (config == null) {
            return
        }

        // Each branch builds a controller only when none exists, so repeated onConnected calls
        // keep the first one. A controlType matching no constant builds nothing.
        config?.let { c ->
            when (c.controlType) {
                WIFI_CONTROL_TYPE_AiShi -> {
                    if (controller == null) {
                        controller = initAiShiController(context)
                        controller?.createSocket(4096, network = network)
                    }
                }
                // LXW opens its FTP client instead of a socket, and the network is not passed to
                // it.
                WIFI_CONTROL_TYPE_LXW -> {
                    if (controller == null) {
                        controller = initLxwController()
                        controller?.connectFtpClient()
                    }
                }
                WIFI_CONTROL_TYPE_LX -> {
                    if (controller == null) {
                        controller = initLxController(context)
                        controller?.createSocket(4096, network = network)
                    }
                }
                // LYDL and XLX call createSocket without a size, taking its default. The other
                // socket types pass 4096.
                WIFI_CONTROL_TYPE_LYDL -> {
                    if (controller == null) {
                        controller = initLydlController(context)
                        controller?.createSocket(network = network)
                    }
                }
                WIFI_CONTROL_TYPE_XinWu -> {
                    if (controller == null) {
                        controller = initXinWuController(context)
                        controller?.createSocket(4096, network = network)
                    }
                }
                WIFI_CONTROL_TYPE_XLX -> {
                    if (controller == null) {
                        controller = initXlxController(context)
                        controller?.createSocket(network = network)
                    }
                }
            }
        }

    }

    /**
     * The connector is initialised with the listener before connect() is called, so no callback
     * can arrive before the listener is in place.
     */
    private fun initApConnector(context: Context) {
        deviceConnector = WifiDeviceConnector()
        deviceConnector!!.init(context, config!!, object : WifiDeviceConnector.Listener {
            // Listeners are told on the main thread. The controller is built on whatever thread
            // delivers this callback, so the two steps are not ordered against each other.
            override fun onConnected(network: Network?) {
                AppLog.i("WIFI", "initApConnector.onConnected ---> initController")
                CoroutineScope(Dispatchers.Main).launch {
                    mOnTransmitListeners.forEach { (_, listener) ->
                        listener.onWifiConnected()
                    }
                }
                initController(context, network)
            }

            override fun onDisconnected() {  // 断开Wifi回调
                AppLog.i("WIFI", "initApConnector.onDisconnected ---> initController")
                // Passing needBack true makes the listeners get onWifiDisconnected. It also
                // releases the connector that is delivering this callback.
                disconnectWifi(context, "Ap.onDisconnected", needBack = true)
            }

        })
        deviceConnector!!.connect()
    }

    /**
     * Copies host and port out of config and gives the controller the Wi-Fi and connectivity
     * services. It also passes the listener map so the controller can report progress itself. The
     * XLX, XinWu, AiShi and LX builders below do the same, and AiShi also takes the context in its
     * constructor.
     */
    private fun initLydlController(context: Context): LydlController {
        return LydlController().apply {
            setConfig(config)
            setHOST(config!!.host)
            setPORT(config!!.port)
            setWifiManager(Utils.getWifiManager(context))
            setConnManager(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            registerListener(mOnTransmitListeners)
        }
    }

    /**
     * LXW gets only the config and the listeners, and sets config as a property. Its FTP fields
     * come from getLxwWifiConfig.
     */
    private fun initLxwController(): LxwController {
        return LxwController().apply {
            this.config = this@WifiTransmitManager.config
            registerListener(mOnTransmitListeners)
        }
    }

    private fun initXlxController(context: Context): XlxController {
        return XlxController().apply {
            setConfig(config)
            setHOST(config!!.host)
            setPORT(config!!.port)
            setWifiManager(Utils.getWifiManager(context))
            setConnManager(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            registerListener(mOnTransmitListeners)
        }
    }

    private fun initXinWuController(context: Context): XinWuController {
        return XinWuController().apply {
            setConfig(config)
            setHOST(config!!.host)
            setPORT(config!!.port)
            setWifiManager(Utils.getWifiManager(context))
            setConnManager(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            registerListener(mOnTransmitListeners)
        }
    }

    private fun initAiShiController(context: Context): AiShiController {
        return AiShiController(context).apply {
            setConfig(config)
            setHOST(config!!.host)
            setPORT(config!!.port)
            setWifiManager(Utils.getWifiManager(context))
            setConnManager(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            registerListener(mOnTransmitListeners)
        }
    }

    private fun initLxController(context: Context): LxController {
        return LxController().apply {
            setConfig(config)
            setHOST(config!!.host)
            setPORT(config!!.port)
            setWifiManager(Utils.getWifiManager(context))
            setConnManager(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            registerListener(mOnTransmitListeners)
        }
    }

    /**
     * Plain settings holder. The factories below fill in capabilities "WPA", soft-AP mode, and a
     * fixed host and port for each control type. isWifiOta stays false and scanWifiWait stays 2000
     * unless a factory says otherwise.
     */
    open class WifiConfig(
        var ssid: String,
        var pwd: String,
        var capabilities: String,
        var host: String,
        var port: Int,
        var connType: Int,
        var controlType: Int,
        var dirPath: String, // 投射目录
        var identify: String, // 标识符
        var ftpHost: String?,
        var ftpPort: String?,
        var ftpAccount: String?,
        var ftpPwd: String?,
        val list: ArrayList<FileInfo>?,
        val isWifiOta: Boolean = false,
        var scanWifiWait: Long = 2000,
        val needDelete: Boolean = true
    ) {
        companion object {
            /** The pen hotspot's fixed address, unless the system property "vadiutor.pen.host" names another. */
            private fun penHost(ip: String): String = System.getProperty("vadiutor.pen.host") ?: ip

            /**
             * Only getLydlWifiConfig and getLxwWifiConfig accept a null file list. The other
             * factories require a non-null one.
             */
            @JvmStatic
            fun getLydlWifiConfig(
                ssid: String,
                pwd: String,
                dirPath: String,
                identify: String,
                list: ArrayList<FileInfo>?,
                needDelete: Boolean
            ): WifiConfig {
                return WifiConfig(ssid, pwd, "WPA", penHost("192.168.1.80"), 5000, WIFI_CONN_TYPE_SOFT_AP, WIFI_CONTROL_TYPE_LYDL, dirPath, identify, null, null, null, null, list, needDelete = needDelete)
            }

            @JvmStatic
            fun getLxwWifiConfig(
                ssid: String,
                pwd: String,
                dirPath: String,
                identify: String,
                ftpHost: String,
                ftpPort: String,
                ftpAccount: String,
                ftpPwd: String,
                list: ArrayList<FileInfo>?,
                wifiOta: Boolean,
                needDelete: Boolean
            ): WifiConfig {
                // This is the only factory that sets the FTP fields and isWifiOta. wifiOta is
                // given by position as the fifteenth argument.
                return WifiConfig(ssid, pwd, "WPA", penHost("192.168.1.80"), 5000, WIFI_CONN_TYPE_SOFT_AP, WIFI_CONTROL_TYPE_LXW, dirPath, identify, ftpHost, ftpPort, ftpAccount, ftpPwd, list, wifiOta, needDelete = needDelete)
            }

            @JvmStatic
            fun getAiShiWifiConfig(
                ssid: String,
                pwd: String,
                dirPath: String,
                identify: String,
                list: ArrayList<FileInfo>,
                needDelete: Boolean
            ): WifiConfig {
                return WifiConfig(ssid, pwd, "WPA", penHost("192.168.10.1"), 22000, WIFI_CONN_TYPE_SOFT_AP, WIFI_CONTROL_TYPE_AiShi, dirPath, identify, null, null, null, null, list, needDelete = needDelete)
            }

            @JvmStatic
            fun getXlxWifiConfig(
                ssid: String,
                pwd: String,
                dirPath: String,
                identify: String,
                list: ArrayList<FileInfo>,
                needDelete: Boolean
            ): WifiConfig {
                // For example, getXlxWifiConfig(s, p, d, i, list, true) yields connType 0,
                // controlType 0 and scanWifiWait 8000 instead of the 2000 default. AiShi and XinWu
                // get the same host and port as each other.
                return WifiConfig(ssid, pwd, "WPA", penHost("192.168.200.1"), 8475, WIFI_CONN_TYPE_SOFT_AP, WIFI_CONTROL_TYPE_XLX, dirPath, identify, null, null, null, null, list, scanWifiWait = 8000, needDelete = needDelete)
            }

            @JvmStatic
            fun getLxWifiConfig(
                ssid: String,
                pwd: String,
                dirPath: String,
                identify: String,
                list: ArrayList<FileInfo>,
                needDelete: Boolean
            ): WifiConfig {
                return WifiConfig(ssid, pwd, "WPA", penHost("192.168.1.1"), 6000, WIFI_CONN_TYPE_SOFT_AP, WIFI_CONTROL_TYPE_LX, dirPath, identify, null, null, null, null, list, needDelete = needDelete)
            }

            @JvmStatic
            fun getXinWuWifiConfig(
                ssid: String,
                pwd: String,
                dirPath: String,
                identify: String,
                list: ArrayList<FileInfo>,
                needDelete: Boolean
            ): WifiConfig {
                return WifiConfig(ssid, pwd, "WPA", penHost("192.168.10.1"), 22000, WIFI_CONN_TYPE_SOFT_AP, WIFI_CONTROL_TYPE_XinWu, dirPath, identify, null, null, null, null, list, needDelete = needDelete)
            }
        }
    }

}
