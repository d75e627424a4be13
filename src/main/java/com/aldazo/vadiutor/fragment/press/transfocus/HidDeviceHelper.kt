/*
 * Pairs and unpairs Bluetooth devices by MAC address and reports bonding progress through one
 * shared callback. The singleton keeps the MAC being paired, the device found for it and whether
 * its broadcast receiver is registered. Call registerBroadcast before connectHid, or bond-state
 * changes never reach callback. connectHid starts bonding, and the receiver turns the system's
 * bond-state broadcasts into STATUS_BONDING or STATUS_BONDED. release closes the A2DP proxy and
 * unregisters the receiver, using isRegister so that it unregisters at most once.
 */
package com.aldazo.vadiutor.fragment.press.transfocus

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import com.aldazo.vadiutor.utils.BluetoothUtils

object HidDeviceHelper {

    private const val TAG = "HidDeviceHelper"

    private var mA2dp: BluetoothA2dp? = null
    private var temDevice: BluetoothDevice? = null
    private var mMac = ""
    /**
     * Set by registerBroadcast and cleared by release, which returns before unregistering while it
     * is false, so a second release does not unregister again.
     */
    private var isRegister = false

    /**
     * Codes passed as the first argument of callback; in this object the receiver sends only
     * STATUS_BONDING and STATUS_BONDED.
     */
    const val STATUS_NOT_BOND = 0
    const val STATUS_CREATE_BOND = 1
    const val STATUS_BONDING = 2
    const val STATUS_BONDED = 3

    const val STATUS_NOT_CONNECT = 4
    const val STATUS_CONNECTED = 5

    /**
     * Receives (status, text), where text is "mac: " plus the device address, or "mac: null" when
     * the broadcast carries no device.
     */
    var callback: ((Int, String) -> Unit)? = null

    private val mBluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            // Falls back to BluetoothDevice.ERROR when the intent has no bond-state extra, as with
            // the ACL broadcasts, so that value is what gets logged for them.
            val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)

            Log.e(TAG, "onReceive ---> device: [${device?.name}, ${device?.address}]  state: $state")

            when (intent.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> Log.e(TAG, "ACTION_ACL_CONNECTED ---> device: [${device?.name}, ${device?.address}]")
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> Log.e(TAG, "ACTION_ACL_DISCONNECTED ---> device: [${device?.name}, ${device?.address}]")
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    // Only BONDING and BONDED reach callback; BOND_NONE, which the system sends
                    // when pairing fails or a bond is removed, is logged but not reported.
                    when(state) {
                        BluetoothDevice.BOND_BONDING -> callback?.invoke(STATUS_BONDING, "mac: ${device?.address}")
                        BluetoothDevice.BOND_BONDED -> callback?.invoke(STATUS_BONDED, "mac: ${device?.address}")
                    }
                    Log.e(TAG, "ACTION_BOND_STATE_CHANGED ---> device: [${device?.name}, ${device?.address}]  state: $state")
                }
            }
        }
    }

    /**
     * 注册监听
     */
    @JvmStatic
    fun registerBroadcast(context: Context) {
        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        // The receiver is registered on this context, so release must get a context it can be
        // unregistered from.
        context.registerReceiver(mBluetoothReceiver, filter)
        isRegister = true
    }

    /**
     * 配对
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun connectHid(mac: String?) {
        if (mac.isNullOrEmpty()) return
        mMac = mac
        // Looks for the MAC among already bonded devices first; the address comparison is exact,
        // so the MAC must be in the adapter's own uppercase form to match.
        val bondedDeviceSet =  BluetoothAdapter.getDefaultAdapter().bondedDevices
        val bondedDeviceIterator = bondedDeviceSet.iterator()
        temDevice = null
        while (bondedDeviceIterator.hasNext()) {
            val device = bondedDeviceIterator.next()
            if (device.address == mac) {
                temDevice = device
                break
            }
        }
        // With no bonded match, a device is built from the MAC and bonding starts; getRemoteDevice
        // throws IllegalArgumentException for an address not in XX:XX:XX:XX:XX:XX form.
        if (temDevice == null) {
            temDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mMac)
            temDevice?.createBond()
        } else {
            temDevice!!.createBond()
        }
    }

    @JvmStatic
    fun release(context: Context?) {
        context ?: return
        // Runs before the isRegister check, so it happens on every release call with a non-null
        // context.
        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.A2DP, mA2dp)
        if (!isRegister) return
        isRegister = false
        context.unregisterReceiver(mBluetoothReceiver)
    }


    /**
     * 解除配对
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun removeHid(mac: String?) {
        // Only a device that is already bonded can be unpaired; an unknown MAC does nothing.
        if (mac.isNullOrEmpty()) return
        val bondedDeviceSet =  BluetoothAdapter.getDefaultAdapter().bondedDevices
        val bondedDeviceIterator = bondedDeviceSet.iterator()
        var temRemoveDevice: BluetoothDevice? = null
        while (bondedDeviceIterator.hasNext()) {
            val device = bondedDeviceIterator.next()
            if (device.address == mac) {
                temRemoveDevice = device
                break
            }
        }
        temRemoveDevice?.let {
            BluetoothUtils.removePairDevice(it)
        }
    }
}
