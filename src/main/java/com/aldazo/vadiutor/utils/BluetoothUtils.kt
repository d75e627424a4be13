/*
 * Answers questions about the device's audio inputs and Bluetooth state using platform services.
 * The headset checks scan AudioManager input devices, looking first for wired or USB headsets and
 * then for Bluetooth SCO or A2DP inputs. The HID check needs a connection flag read by reflection,
 * plus either a keyboard-capable input device whose name overlaps the Bluetooth name or a matching
 * service UUID. The adapter helpers read or switch on the default adapter. ProxyListener stores
 * the A2DP proxy it receives in the shared mProxy field and reports whether a given MAC address is
 * among that proxy's connected devices.
 */
package com.aldazo.vadiutor.utils

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothProfile.ServiceListener
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.input.InputManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log
import android.view.InputDevice
import androidx.core.content.ContextCompat
import com.aldazo.vadiutor.base.BaseApplication
import com.aldazo.vadiutor.utils.permission.PermissionUtil
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object BluetoothUtils {
    private const val TAG = "BluetoothUtils"
    /**
     * Assigned in ProxyListener.onServiceConnected and shared by every listener instance, so the
     * most recently connected proxy overwrites any earlier one.
     */
    private var mProxy: BluetoothA2dp? = null

    @SuppressLint("StaticFieldLeak")
    private var mProxyListener: ProxyListener? = null

    /**
     * Returns true at the first input whose type is Bluetooth SCO or A2DP. Returns false when the
     * audio service is unavailable or no such input is listed.
     */
    private fun isBtHeadsetConnected(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            ?: return false
        val devs = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
        for (dev in devs) {
            val type = dev.type
            if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                return true
            }
        }
        return false
    }


    @JvmStatic
    fun isUsingHeadsetMic(context: Context): Boolean {
        // The wired or USB check runs first, so the Bluetooth scan only runs when neither is
        // present. A hit in either check gives true.
        return if (isWriteHeadsetMic(context)) {
            true
        } else isBtHeadsetConnected(context)
    }

    private fun isWriteHeadsetMic(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return false
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
        for (device in devices) {
            val type = device.type
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true
            }
        }
        return false
    }

    @SuppressLint("MissingPermission")
    fun checkConnected(context: Context, device: BluetoothDevice): Boolean {
        return try {
            // Looks up isConnected by reflection. If the method is missing, the
            // NoSuchMethodException is caught below and the result is false.
            val method = device.javaClass.getDeclaredMethod("isConnected")
            var isConnected = method.invoke(device) as Boolean
            // Tries the name-based keyboard match first; the UUID scan below only runs when that
            // match fails.
            var isHidDevice = checkInputDevice(context, device.name)
            if (!isHidDevice) {
                val parcelUuids = device.uuids
                if (parcelUuids != null) {
                    for (parcelUuid in parcelUuids) {
                        val deviceId = parcelUuid.toString()
                        // 1812 is the HID service UUID
                        isHidDevice = isHidDevice || deviceId.contains("1812")
                    }
                }
            }
            // Both conditions must hold. A connected device with an HID UUID but no matching
            // input-device name gives true; a connected device with neither gives false.
            isConnected = isConnected && isHidDevice
            isConnected
        } catch (e1: NullPointerException) {
            e1.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            false
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            false
        }
    }

    @SuppressLint("MissingPermission")
    fun checkInputDevice(context: Context, deviceName: String): Boolean {
        var isInputDevice = false
        // This is a non-null cast, so a null service would throw here rather than return false.
        val iM = context.getSystemService(Context.INPUT_SERVICE) as InputManager
        val deviceIds = iM.inputDeviceIds
        for (deviceId in deviceIds) {
            val device = iM.getInputDevice(deviceId)
            // The names are matched in either direction, so an input named "Keyboard A" matches
            // the Bluetooth name "Keyboard", and the reverse also matches.
            if (device != null && (device.name!!.contains(deviceName) || deviceName.contains(device.name!!))) {
                // A name match counts only if the device reports the keyboard source bit; the loop
                // stops at the first such device.
                if ((device.sources and InputDevice.SOURCE_KEYBOARD) != 0) {
                    isInputDevice = true
                    break
                }
            }
        }
        return isInputDevice
    }

    fun deviceEquals(device1: BluetoothDevice?, device2: BluetoothDevice?): Boolean {
        // Compares by hardware address rather than object identity; a null on either side gives
        // false.
        return device1 != null && device2 != null && device1.address == device2.address
    }

    fun enableBluetooth(): Boolean {
        var isEnable = false
        // Without the connect permission, returns false without touching the adapter.
        if (PermissionUtil.isHasConnectPermission(BaseApplication.getInstance())) {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled) {
                    isEnable = true
                } else {
                    // enable() only reports whether turning the adapter on has started, so the
                    // adapter may not be ready yet when this returns true.
                    isEnable = bluetoothAdapter.enable()
                }
            }
        }
        return isEnable
    }

    fun isBluetoothEnable() : Boolean {
        var isEnable = false
        // No permission check is made here. A null default adapter, meaning the hardware has no
        // Bluetooth, gives false.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled) {
                isEnable = true
            }
        }
        return isEnable
    }

    fun removePairDevice(device: BluetoothDevice) {
        try {
            // Calls removeBond by reflection. Any failure is printed and swallowed, so the caller
            // gets no signal of success or failure.
            val method: Method = BluetoothDevice::class.java.getMethod("removeBond")
            method.isAccessible = true
            val result: Any = method.invoke(device)
            Log.e("testtest", "removePairDevice ---> result: $result")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives the A2DP profile proxy and passes the callback true when mac is among that proxy's
     * connected devices.
     */
    class ProxyListener(
        val mac: String,
        val context: Context,
        val callback: (Boolean) -> Unit
    ) : ServiceListener {

        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
            // The cast assumes the A2DP profile was requested; any other profile type throws
            // ClassCastException here.
            mProxy = proxy as BluetoothA2dp
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later without BLUETOOTH_CONNECT, returns early and the
                // callback is never invoked.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }

            for (mi in mProxy!!.connectedDevices) {
            }
            val datas = mProxy!!.connectedDevices
            // Exact, case-sensitive string comparison, so mac must use the same letter case as the
            // address the platform reports.
            val list = datas.filter { it.address == mac }
            callback(list.isNotEmpty())
        }

        override fun onServiceDisconnected(profile: Int) {
        }
    }
}
