package unnamed

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

/**
 * BLE-manager callbacks that [com.aldazo.vadiutor.bluetooth.ble.OnBleManagerCallback] raises:
 * connection state (from its coroutine), notified characteristic values, and the replies and
 * errors of the command queue [com.aldazo.vadiutor.bluetooth.ble.BleCmdUtils].
 */
interface BleManagerListener {
    suspend fun onBleConnected(mac: String, gatt: BluetoothGatt)

    suspend fun onBleReconnecting(mac: String, gatt: BluetoothGatt, code: Int, msg: String)

    suspend fun onBleDisconnected(mac: String, code: Int, msg: String)

    fun onBleCharacteristicChanged(
        mac: String,
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        values: ByteArray
    )

    /** A queued command got its reply: the whole frame, its command id and its payload. */
    fun onSuccess(mac: String, value: ByteArray, cmdId: ByteArray, payload: ByteArray)

    fun onError(mac: String, cmdId: ByteArray, code: Int, msg: String)
}
