/*
 * Runs a repeating Wi-Fi scan and reports matching access points through callbacks. startScanning
 * sets the scanning flag, registers a receiver for scan-result broadcasts, and launches a
 * main-thread coroutine that calls startScan at each interval. The receiver filters each result
 * batch and posts every match to onDeviceFound. stopScanning reverses these steps and clears
 * onDeviceFound. The filter properties are read on every batch, so changing them affects the next
 * delivery.
 */
package com.pelrerex.libwifi.conn

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WifiDeviceScanner(
    private val context: Context
) {
    companion object {
        const val TAG = "WifiDeviceScanner"
        const val DEFAULT_INTERVAL_MS = 30000L // 默认30秒扫描间隔
    }

    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val mainHandler = Handler(Looper.getMainLooper())
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * This flag blocks a second start or stop and is the loop's condition; only startScanning and
     * stopScanning change it.
     */
    private var scanning = false
    private var scanJob: Job? = null
    
    // 目标设备过滤条件
    var targetSsidContain: String = ""
    /**
     * A non-null targetBssid alone decides matching, compared ignoring case, and targetSsidContain
     * is then ignored.
     */
    var targetBssid: String? = null
    
    // 回调接口
    var onDeviceFound: ((ScanResult) -> Unit)? = null
    var onScanStarted: (() -> Unit)? = null
    var onScanFinished: (() -> Unit)? = null
    val isScanning :Boolean get() = scanning

    // 广播接收器
    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.action) {
                // Both outcomes process whatever getScanResults returns; false only means the
                // cached list was not refreshed.
                val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                if (success) {
                    processScanResults()
                } else {
                    Log.w(TAG, "扫描失败，可能使用旧结果")
                    processScanResults() // 仍然处理旧结果
                }
            }
        }
    }

    private fun checkWifiEnabled(): Boolean {
        return wifiManager.isWifiEnabled
    }

    private fun filterTargetDevices(results: List<ScanResult>): List<ScanResult> {
        val filteredResults = results.filter { result ->
            // 过滤掉空的SSID
            if (result.SSID.isNullOrBlank()) return@filter false

            // 去除SSID可能存在的引号
            val cleanSsid = result.SSID.removeSurrounding("\"")
            // With targetBssid null and targetSsidContain "cam", the SSID "\"MyCAM_01\"" loses its
            // quotes and matches ignoring case.
            val match = targetBssid?.let {result.BSSID.equals(it, true) } ?: cleanSsid.contains(targetSsidContain, true);
            match
        }

        return filteredResults
    }

    private fun performSingleScan(): Boolean {
        var success=false;
        return try {
            // startScan returns false when the system refuses or throttles the request; a
            // SecurityException also yields false.
            success = wifiManager.startScan()
            if (!success) {
                Log.w(TAG, "启动扫描失败，可能受到系统节流限制")
            }
            success
        } catch (e: SecurityException) {
            Log.e(TAG, "扫描权限错误: ${e.message}")
            false
        }
    }

    private fun processScanResults() {
        try {
            val results = wifiManager.getScanResults() ?: listOf()
            
            // 过滤出目标设备
            val targetDevices = filterTargetDevices(results)
            
            // 在主线程中回调发现的设备
            targetDevices.forEach { device ->
                Log.i(TAG, "发现目标设备: SSID=${device.SSID}, BSSID=${device.BSSID}, " +
                        "信号强度=${device.level}dBm")
                
                // 确保在主线程中调用回调
                mainHandler.post {
                    // onDeviceFound is read when the posted task runs, so tasks still queued after
                    // stopScanning invoke nothing.
                    onDeviceFound?.invoke(device)
                }
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "获取扫描结果权限错误: ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "处理扫描结果异常: ${e.message}")
        }
    }

    @SuppressLint("MissingPermission")
    private fun startPeriodicScanning(intervalMs: Long) {
        // The loop runs on Dispatchers.Main; delay suspends without blocking, and cancelling
        // scanJob ends a pending delay.
        scanJob = scope.launch {
            while (scanning) {
                // 启动扫描
                val success = performSingleScan()
                // When startScan fails, no broadcast is expected, so cached results are filtered
                // and delivered directly on this main-thread coroutine instead.
                if (!success) {
                    // 如果启动失败，直接获取当前缓存的扫描结果
                    filterTargetDevices(wifiManager.getScanResults() ?: listOf()).forEach { result ->
                        onDeviceFound?.invoke(result)
                    }
                }
                
                // 等待下一次扫描
                kotlinx.coroutines.delay(intervalMs)
            }
        }
    }
    fun cleanup() {
        stopScanning()
    }

    fun scanNow(): Boolean {
        // Without a started scanner this returns false and requests nothing; results still arrive
        // only through the registered receiver.
        if (!scanning) {
            Log.w(TAG, "扫描器未启动，请先调用startScanning()")
            return false
        }
        
        return performSingleScan()
    }
    /**
     * 开始WiFi扫描
     * @param intervalMs 扫描间隔（毫秒）
     */
    fun startScanning(intervalMs: Long = DEFAULT_INTERVAL_MS) {
        if (scanning) {
            Log.w(TAG, "扫描已在运行中")
            return
        }
        
        // When Wi-Fi is off, nothing is registered or launched and onScanStarted is not called.
        if (!checkWifiEnabled()) {
            Log.e(TAG, "WiFi未启用，无法开始扫描")
            return
        }
        
        // The flag is set before the launch so the while loop's first check passes.
        scanning = true
        
        // 注册广播接收器
        val intentFilter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        // Registration happens before the loop launches, so the broadcast for the first scan has a
        // listener.
        context.registerReceiver(scanReceiver, intentFilter)
        
        // 启动定期扫描
        startPeriodicScanning(intervalMs)
        
        // 通知扫描开始
        onScanStarted?.invoke()
    }

    /**
     * 停止WiFi扫描
     */
    fun stopScanning() {
        if (!scanning) {
            return
        }
        
        // Clearing the flag and cancelling the job together stop the loop, whether it is suspended
        // in delay or about to check its condition.
        scanning = false
        scanJob?.cancel()
        scanJob = null
        
        try {
            // 注销广播接收器
            context.unregisterReceiver(scanReceiver)
        } catch (e: IllegalArgumentException) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; here that is only logged.
            Log.w(TAG, "接收器未注册或已注销")
        }
        
        // 通知扫描结束
        onScanFinished?.invoke()
        // Callers must set onDeviceFound again before a later startScanning to receive devices.
        onDeviceFound=null;
    }


}
