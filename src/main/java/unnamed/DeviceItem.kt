package unnamed

import android.bluetooth.BluetoothDevice

/**
 * A scanned pen in the OTA test list: its advertising name, signal, advertised data (as text and
 * as a short preview), protocol type (0 while unknown) and serial number.
 */
data class DeviceItem(
    val device: BluetoothDevice,
    val name: String = "",
    val rssi: Int = 0,
    val advertiseText: String = "",
    val advertisePreview: String = "",
    val protocolType: Int = 0,
    val sn: String = "",
)

/** DeviceFilter's name for a scanned device. */
typealias WifiDevice = DeviceItem

/** The list filter's form of [WifiDevice.matches]. */
fun matches(item: DeviceItem, keyword: String): Boolean = item.matches(keyword)
