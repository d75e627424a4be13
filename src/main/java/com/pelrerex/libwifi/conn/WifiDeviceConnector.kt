/*
 * Connects the device to one Wi-Fi network described by a WifiTransmitManager.WifiConfig, and
 * reports the outcome through a Listener. init stores the config and listener in companion statics
 * shared by every instance, so it must run before connect. connect leads to startScan. On
 * MIUI-like ROMs startScan calls switchWifi with no device; elsewhere it scans until the
 * configured SSID appears. switchWifi adds a network suggestion, then requestNetwork arms a
 * timeout and registers a WifiNetworkCallback. That callback binds the process to the network and
 * calls onConnected, or cleans up and calls onDisconnected. registerWifiContract handles results
 * from the Wi-Fi settings screen.
 */
package com.pelrerex.libwifi.conn

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.pelrerex.libwifi.WifiTransmitManager
import com.pelrerex.libwifi.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLog
import unnamed.RomUtils
import unnamed.WifiCache

class WifiDeviceConnector {
    /**
     * All connection state lives here as process-wide statics, so every WifiDeviceConnector shares
     * one config, listener, timeout handler and callback, and a second init replaces the first
     * one's listener and config.
     */
    companion object {
        /**
         * Main-looper handler created lazily in requestNetwork; it only carries the timeout
         * runnable, which is why removeCallbacksAndMessages(null) is used to cancel that timeout.
         */
        private var handler: Handler? = null
        private var listener: Listener? = null
        var mConfig: WifiTransmitManager.WifiConfig? = null
        /**
         * Set by the timeout runnable; onLost and onUnavailable clear it and return early,
         * skipping their cleanup and listener call, while switchWifi and registerWifiContract
         * reset it to false for a fresh attempt.
         */
        private var timedOut = false;
        /**
         * The single registered callback; requestNetwork unregisters the previous one before
         * registering a new one.
         */
        private var networkCallback: WifiNetworkCallback? = null

        @SuppressLint("StaticFieldLeak")
        private var wifiScanner: WifiDeviceScanner? = null
        /**
         * Launcher for the contract below; its results are handled by the lambda given in
         * registerWifiContract.
         */
        var resultLauncher: ActivityResultLauncher<Intent>? = null

        /**
         * Written from callback and handler threads and read by switchWifi, which returns early
         * while it is true; onAvailable uses it so onConnected fires only on the first transition.
         */
        @Volatile
        var isWifiConnected: Boolean = false

        // 自定义合约，完全控制intent
        var customContract: ActivityResultContract<Intent, Intent?> =
            object : ActivityResultContract<Intent, Intent?>() {

                @SuppressLint("NewApi")
                override fun createIntent(context: Context, input: Intent): Intent {
                    return input
                }

                override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
                    return if (resultCode == Activity.RESULT_OK) intent else null
                }

            }

        /**
         * Arms the timeout, then asks ConnectivityManager for a network matching the configured
         * SSID, passphrase and cached BSSID; mConfig must be non-null.
         */
        @SuppressLint("NewApi")
        private fun requestNetwork(context: Context, wifiMgr: WifiManager) {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            // Cancels any earlier timeout so only one is ever pending.
            handler?.removeCallbacksAndMessages(null)
            // Fires after 10 * 60 * 1000 = 600,000 ms unless a network callback cancels it first;
            // it clears the cached BSSID, unregisters the callback, marks the timeout and reports
            // the disconnect.
            handler?.postDelayed({
                AppLog.i("WIFI", "requestNetwork 60s timeout <--- ")
                if (mConfig != null) {
                    // Overwriting the cache entry with an empty value stops the next attempt from
                    // pinning the same access point; the key has quotes stripped, as in the other
                    // writes.
                    WifiCache.getInstance().put(mConfig!!.ssid.replace("\"", ""), "")
                }
                networkCallback?.let {
                    try {
                        it.connMgr.unregisterNetworkCallback(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                networkCallback = null
                timedOut = true
                isWifiConnected = false
                listener?.onDisconnected()
                // After this, no callback can reach a listener until init sets a new one.
                listener = null
            }, 10 * 60 * 1000)

            // Runs on the Default dispatcher, so the timeout is already armed before the request
            // is registered.
            CoroutineScope(Dispatchers.Default).launch {
                val config = mConfig!!
                val pwd = config.pwd
                // A null or blank password gives an open-network specifier; otherwise WPA2 with
                // that passphrase.
                val specifier: WifiNetworkSpecifier.Builder = if (pwd == null || pwd.isBlank()) {
                    WifiNetworkSpecifier.Builder().setSsid(config.ssid).setIsHiddenSsid(false)
                } else {
                    WifiNetworkSpecifier.Builder()
                        .setSsid(config.ssid)
                        .setWpa2Passphrase(pwd)
                        .setIsHiddenSsid(false)
                }


                // Pins the request to the cached BSSID only when a non-empty value is stored under
                // the SSID.
                WifiCache.getInstance().getString(config.ssid, "")?.let {
                    if (it.isNotEmpty()) {
                        val bssid = MacAddress.fromString(it)
                        specifier.setBssid(bssid)
                    }
                }

                // Requires Wi-Fi transport but removes the INTERNET capability, so an access point
                // with no upstream connection can still satisfy the request; P2P is removed too.
                val request: NetworkRequest = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)
                    .setNetworkSpecifier(specifier.build())
                    .build()

                val connMgr: ConnectivityManager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager

                // Keeps one outstanding request: the old callback is released before its
                // replacement is created.
                if (networkCallback != null) {
                    connMgr.unregisterNetworkCallback(networkCallback!!)
                }
                networkCallback = WifiNetworkCallback(wifiMgr, connMgr)

                // The system answers through the callback with onAvailable when a matching network
                // connects, or onUnavailable when the request cannot be met.
                connMgr.requestNetwork(request, networkCallback!!)
            }
        }

        // 扫描目标 WiFi，找到后切换连接
        @SuppressLint("MissingPermission")
        private fun startScan(
            context: Context,
        ) {
            // The ROM checks and the wait run on the IO dispatcher; only the scanner setup moves
            // to the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                // On these ROMs scanning is skipped, and switchWifi receives a null device, so its
                // BSSID can only come from WifiCache.
                if (RomUtils.isMiui() || RomUtils.isMiuiByChina() || RomUtils.isMiuiByGlobal() ||
                    RomUtils.isMiuiOptimization() ||
                    RomUtils.isMifavorUi()
                ) {
                    // MIUI 等系统的处理流程
                    switchWifi(context, null)
                } else {
                    // Waits scanWifiWait milliseconds, the unit delay uses, before scanning
                    // starts.
                    delay(mConfig!!.scanWifiWait)
                    withContext(Dispatchers.Main) {
                        // 普通设备处理流程
                        wifiScanner = WifiDeviceScanner(context)
                        // Every result is logged; only an exact SSID match stops the scan, drops
                        // the scanner and hands the result to switchWifi.
                        wifiScanner?.onDeviceFound = { device ->
                            try {
                                AppLog.i(
                                    "WIFI",
                                    "scanResult.onDeviceFound <--- " +
                                            "capabilities=${device.capabilities}, " +
                                            "SSID=${device.SSID}, " +
                                            "BSSID=${device.BSSID}"
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            if (device.SSID == mConfig!!.ssid) {
                                wifiScanner?.stopScanning()
                                wifiScanner = null
                                switchWifi(context, device)
                            }
                        }
                        wifiScanner?.startScanning(1000L)
                    }
                }
            }
        }

        /**
         * Builds a network suggestion for the configured SSID, registers it with WifiManager, then
         * calls requestNetwork; device supplies the BSSID when known.
         */
        @SuppressLint("MissingPermission", "NewApi")
        internal fun switchWifi(context: Context, device: ScanResult?) {
            // config ssid is ""
            if (mConfig!!.ssid.isEmpty()) {
                listener?.onDisconnected()
                return
            }

            // Already connected: nothing is re-added or re-requested.
            if (isWifiConnected) {
                return
            }

            val wifiMgr = Utils.getWifiManager(context)
            val config = mConfig!!
            val pwd = config.pwd
            // Both variants use priority 999, unmetered, with no app interaction required; WPA2 is
            // set only when a non-blank password exists.
            val suggestionBuilder: WifiNetworkSuggestion.Builder = if (pwd == null || pwd.isBlank()) {
                WifiNetworkSuggestion.Builder()
                    .setSsid(config.ssid)
                    .setPriority(999)
                    .setIsAppInteractionRequired(false)
                    .setIsMetered(false)
                    .setIsEnhancedOpen(false)
            } else {
                WifiNetworkSuggestion.Builder()
                    .setSsid(config.ssid)
                    .setWpa2Passphrase(pwd)
                    .setPriority(999)
                    .setIsAppInteractionRequired(false)
                    .setIsMetered(false)
                    .setIsEnhancedOpen(false)
            }


            // BSSID source order: the scanned device first, which also refreshes the cache,
            // otherwise the cached value.
            var bssid: MacAddress? = null
            try {
                // 设置 BSSID
                if (device != null && device.BSSID != null) {
                    WifiCache.getInstance().put(config.ssid.replace("\"", ""), device.BSSID)
                    bssid = MacAddress.fromString(device.BSSID)
                } else {
                    // If the cached value is not a valid MAC address, fromString throws and the
                    // catch leaves the suggestion without a BSSID.
                    bssid = MacAddress.fromString(
                        WifiCache.getInstance().getString(
                            config.ssid, ""
                        )
                    )
                }
                if (bssid != null) {
                    suggestionBuilder.setBssid(bssid)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A new attempt clears any stale timeout flag, so a later loss gets normal cleanup.
            timedOut = false
            AppLog.i(
                "WIFI", "useNewWifiConnectionApi.suggestion ---> " +
                        "ssid: ${config.ssid} / bssid: ${device?.BSSID} / getbssid: $bssid"
            )
            // 创建网络建议
            val suggestionsList = listOf(suggestionBuilder.build())

            // 添加到系统
            var status = wifiMgr.removeNetworkSuggestions(suggestionsList)
            AppLog.d("WIFI", "remove status = $status")
            // The same suggestion was removed just before, so this add does not meet one left from
            // an earlier attempt; both statuses are only logged, and a failed add still goes on to
            // requestNetwork.
            status = wifiMgr.addNetworkSuggestions(suggestionsList)
            AppLog.d("WIFI", "add status = $status")
            // 连接到网络
            AppLog.i(
                "WIFI",
                "useNewWifiConnectionApi.switchWifi[addNetworkSuggestions: $status] requestNetwork --->"
            )
            requestNetwork(context, wifiMgr)
        }

        /**
         * Must be called while the activity can still register for results, as the Activity Result
         * API requires; it also resets the timeout flag.
         */
        fun registerWifiContract(activity: ComponentActivity) {
            timedOut = false
            // A null result, from any non-OK code, or a missing result list reports a disconnect;
            // within the list, only ADD_OR_UPDATE_FAILED reports one, while success and
            // already-exists are only logged.
            resultLauncher = activity.registerForActivityResult(customContract) { result ->

                if (result != null) {
                    val resultList: ArrayList<Int>? =
                        result.getIntegerArrayListExtra(Settings.EXTRA_WIFI_NETWORK_RESULT_LIST)
                    if (resultList != null) {
                        // Each failed code calls onDisconnected separately, so a list with several
                        // failures notifies several times.
                        for (code in resultList) {
                            if (code == Settings.ADD_WIFI_RESULT_SUCCESS) {
                                AppLog.i(
                                    "WIFI",
                                    "connectWithVersion.useNewWifiConnectionApi <--- ADD_WIFI_RESULT_SUCCESS"
                                )
                            } else if (code == Settings.ADD_WIFI_RESULT_ADD_OR_UPDATE_FAILED) {
                                AppLog.i(
                                    "WIFI",
                                    "connectWithVersion.useNewWifiConnectionApi <--- ADD_WIFI_RESULT_ADD_OR_UPDATE_FAILED"
                                )
                                listener?.onDisconnected()
                            } else if (code == Settings.ADD_WIFI_RESULT_ALREADY_EXISTS) {
                                AppLog.i(
                                    "WIFI",
                                    "connectWithVersion.useNewWifiConnectionApi <--- ADD_WIFI_RESULT_ALREADY_EXISTS"
                                )
                            }
                        }
                    } else {
                        AppLog.i(
                            "WIFI",
                            "connectWithVersion.useNewWifiConnectionApi disconnected <--- resultList is null"
                        )
                        listener?.onDisconnected()
                    }
                } else {
                    AppLog.i(
                        "WIFI",
                        "connectWithVersion.useNewWifiConnectionApi disconnected <--- result is null"
                    )
                    listener?.onDisconnected()
                }
            }
        }

        /**
         * Holds both managers so it can query the connection, unregister itself and remove
         * suggestions from its own callbacks.
         */
        class WifiNetworkCallback(
            val wifiMgr: WifiManager,
            val connMgr: ConnectivityManager
        ) : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // A network arrived, so any scan still running is no longer needed.
                wifiScanner?.stopScanning()
                wifiScanner = null

                val wifiInfo = wifiMgr.connectionInfo
                val capabilities = connMgr.getNetworkCapabilities(network);
                val networkInfo = connMgr.getNetworkInfo(network)

                val sb = StringBuilder()
                sb.append("\nCapabilities: ").append(capabilities)
                    .append("\nNetworkInfo: ").append(networkInfo)
                    .append("\n")

                sb.append("wifiInfo: ")
                    .append("ssid=").append(wifiInfo.ssid).append(", ")
                    .append("networkId=").append(wifiInfo.networkId).append(", ")
                    .append("MacAddress=").append(wifiInfo.macAddress).append(", ")
                    .append("BSSID=${wifiInfo.bssid}")

                AppLog.i(
                    "wifi", "NetworkCallback onAvailable msg ---> " +
                            "isTimeout: $timedOut\n$sb"
                )

                // Cancels the pending timeout, so a connection reached in time never triggers the
                // timeout cleanup.
                handler?.removeCallbacksAndMessages(null)
                // Caches the actual BSSID under the unquoted SSID, so later switchWifi and
                // requestNetwork calls can pin this access point.
                if (wifiInfo.bssid != null) {
                    WifiCache.getInstance().put(wifiInfo.ssid.replace("\"", ""), wifiInfo.bssid)
                }
                // Routes the process's sockets over this network even when it is not the system
                // default, as when it has no internet.
                val bind = connMgr.bindProcessToNetwork(network)
                AppLog.i(
                    "WIFI",
                    "NetworkCallback onAvailable bindProcessToNetwork[result: $bind, bssid: ${wifiInfo.bssid}] <--- "
                )
                // 确保只调用一次
                if (!isWifiConnected) {
                    // onConnected fires only on the first transition; a repeated onAvailable finds
                    // the flag already true and skips it.
                    listener?.onConnected(network)
                }
                isWifiConnected = true
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // Cleared first, so switchWifi is allowed to run again.
                isWifiConnected = false
                wifiScanner?.stopScanning()
                wifiScanner = null

                AppLog.i(
                    "WIFI",
                    "NetworkCallback onLost <--- mListener: " + listener?.hashCode() +
                            " / isTimeout: $timedOut" +
                            " / networkHandle: " + network.networkHandle
                )

                handler?.removeCallbacksAndMessages(null)
                // The timeout runnable already unregistered and notified, so this path only resets
                // the flag.
                if (timedOut) {
                    timedOut = false
                    return
                }

                // Releases the request, unbinds the process and, on Android R and later, removes
                // every suggestion this app has added; errors are printed and the listener is
                // still notified.
                try {
                    if (networkCallback != null) {
                        connMgr.unregisterNetworkCallback(networkCallback!!)
                    }
                    connMgr.bindProcessToNetwork(null)
                    networkCallback = null

                    // 移除之前添加的网络建议
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        wifiMgr.removeNetworkSuggestions(wifiMgr.getNetworkSuggestions())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                listener?.onDisconnected()
            }

            /**
             * Called when the request cannot be satisfied; the cleanup matches onLost, but
             * isWifiConnected is left unchanged.
             */
            override fun onUnavailable() {
                super.onUnavailable()

                wifiScanner?.stopScanning()
                wifiScanner = null

                AppLog.i(
                    "WIFI", "NetworkCallback onUnavailable <--- " +
                            "mListener: ${listener?.hashCode()} / " +
                            "isTimeout: $timedOut"
                )

                handler?.removeCallbacksAndMessages(null)
                if (timedOut) {
                    timedOut = false
                    return
                }
                try {
                    if (networkCallback != null) {
                        connMgr.unregisterNetworkCallback(networkCallback!!)
                    }
                    connMgr.bindProcessToNetwork(null)
                    networkCallback = null

                    // 移除之前添加的网络建议
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        wifiMgr.removeNetworkSuggestions(wifiMgr.getNetworkSuggestions())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                listener?.onDisconnected()
            }

        }
    }

    /**
     * Filled lazily by connect; the companion methods get their own WifiManager through Utils.
     */
    var mWifiManager: WifiManager? = null
    var mContext: Context? = null
    /**
     * Created by useLegacyWifiConnectionApi.
     */
    var wifiController: WifiConnection? = null

    /**
     * Each SDK branch calls startScan, so the version only shows in the log; mContext must have
     * been set by init.
     */
    private fun connectWithVersion() {
        AppLog.i(
            "WIFI",
            "connectWifi.connectWithVersion ---> SDK_INT: " + Build.VERSION.SDK_INT
        )
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                startScan(mContext!!)
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                startScan(mContext!!)
            }

            else -> {
                startScan(mContext!!)
            }
        }
    }

    /**
     * Builds a WifiConnection from the shared config; state 0 reports a disconnect, state 2
     * reports a connection with the active network, and other values are ignored.
     */
    private fun useLegacyWifiConnectionApi() {
        wifiController = WifiConnection()
        wifiController!!.init(
            mContext, mConfig!!.ssid, mConfig!!.pwd, mConfig!!.capabilities,
            object : WifiConnection.ConnectionListener {
                override fun onLog(log: String) {
                }

                override fun onConnectionStateChanged(networkId: Int) {
                    AppLog.d(
                        "WIFI",
                        "WifiLowController onConnectionStateChanged => $networkId"
                    )
                    if (networkId == 0) {
                        listener?.onDisconnected()
                    } else if (networkId == 2) {
                        val network = (mContext!!.getSystemService(
                            Context.CONNECTIVITY_SERVICE
                        ) as ConnectivityManager).getActiveNetwork()
                        listener?.onConnected(network)
                    }
                }
            })

        CoroutineScope(Dispatchers.Default).launch {
            // The connection attempt starts 8000 ms later, on the main thread.
            delay(8000)
            withContext(Dispatchers.Main) {
                wifiController!!.connect()
            }
        }
    }

    /**
     * Requires init first: mContext and mConfig are dereferenced with !!.
     */
    @SuppressLint("MissingPermission")
    fun connect() {
        if (mWifiManager == null) {
            mWifiManager = mContext!!.getSystemService(
                Context.WIFI_SERVICE
            ) as WifiManager
        }
        connectWithVersion()
    }

    /**
     * Context stays on this instance, but config and listener go into the companion, replacing
     * those of any other instance.
     */
    fun init(context: Context, config: WifiTransmitManager.WifiConfig, listener: Listener) {
        this.mContext = context
        WifiDeviceConnector.mConfig = config
        WifiDeviceConnector.listener = listener
    }

    /**
     * Cancels the timeout and clears the flags and the stored callback reference; the listener and
     * config stay set.
     */
    fun release() {
        handler?.removeCallbacksAndMessages(null)
        timedOut = false
        networkCallback = null
        isWifiConnected = false
    }

    /**
     * onConnected may receive null, since getActiveNetwork can return null on the legacy path.
     */
    interface Listener {
        fun onConnected(network: Network?)

        fun onDisconnected()
    }
}
