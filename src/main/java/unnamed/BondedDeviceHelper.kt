package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.utils.permission.PermissionUtil

/**
 * The phone's bonded Bluetooth devices; null when Bluetooth is off or connect permission is missing.
 */
object BondedDeviceHelper {
    @SuppressLint("MissingPermission")
    fun getBondedDevices(): MutableSet<BluetoothDevice>? {
        if (!PermissionUtil.isHasConnectPermission(MyApp.getInst())) return null
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return null
        if (!adapter.isEnabled) return null
        return adapter.bondedDevices
    }
}
