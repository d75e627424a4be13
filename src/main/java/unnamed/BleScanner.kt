package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.utils.permission.PermissionUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * BLE scan for record pens. Each result is reported as (protocol type, rssi, sn, device): the type
 * and sn come from the advertisement's manufacturer data when a pen family's key is in it, else the
 * type is taken from the device name and the sn is null. Results go to the callback given to
 * startScan and to every callback registered by key.
 */
object BleScanner {

    @JvmField
    var isScanning = false

    /** While set, a failed scan is started again (BleScanCallback.onScanFailed). */
    @JvmField
    var keepScanning = false

    @JvmField
    val restartScanRunnable = Runnable { startScan(MyApp.getInst(), onFound) }

    val scanHandler = Handler(Looper.getMainLooper())

    private val scanCallback = BleScanCallback()
    private var onFound: ((Int, Int, String?, BluetoothDevice) -> Unit)? = null
    private val callbacks = ConcurrentHashMap<String, (Int, Int, String?, BluetoothDevice) -> Unit>()

    @SuppressLint("MissingPermission")
    fun startScan(context: Context, callback: ((Int, Int, String?, BluetoothDevice) -> Unit)?) {
        onFound = callback
        if (isScanning) return
        if (!PermissionUtil.isHasScanPermission(context)) return
        val scanner = BluetoothAdapter.getDefaultAdapter()?.takeIf { it.isEnabled }?.bluetoothLeScanner ?: return
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        scanner.startScan(null, settings, scanCallback)
        isScanning = true
        keepScanning = true
        AppLog.i("BLE", "startScan")
    }

    @SuppressLint("MissingPermission")
    fun stopScan(context: Context, reason: String) {
        AppLog.i("BLE", "stopScan: $reason")
        keepScanning = false
        scanHandler.removeCallbacks(restartScanRunnable)
        if (!isScanning) return
        isScanning = false
        if (!PermissionUtil.isHasScanPermission(context)) return
        BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.stopScan(scanCallback)
    }

    fun registerCallback(key: String, callback: (Int, Int, String?, BluetoothDevice) -> Unit) {
        callbacks[key] = callback
    }

    fun unregisterCallback(key: String) {
        callbacks.remove(key)
    }

    fun findDeviceSafely(result: ScanResult) {
        try {
            findDevice(result)
        } catch (e: Exception) {
            AppLog.e("BLE", "findDevice: $e")
        }
    }

    private fun findDevice(result: ScanResult) {
        val device = result.device ?: return
        val info = result.scanRecord?.bytes?.mapManufactureToInfo()
        val proto = info?.type?.toIntOrNull() ?: device.mapDeviceToType()
        if (proto == -1) return
        val sn = info?.serial
        onFound?.invoke(proto, result.rssi, sn, device)
        for (callback in callbacks.values) {
            callback.invoke(proto, result.rssi, sn, device)
        }
    }
}
