/*
 * Pairs with a Bluetooth device by address and relays input-device added or changed events to one
 * listener on the main thread. registerInput has to run before any events arrive. The system
 * InputManager then reports device ids, which sendMessage debounces through a main-looper Handler
 * before the callback looks up the InputDevice. unregisterInput detaches the listener, and
 * registerInput can then attach it again.
 */
package unnamed

import kotlin.Unit
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.hardware.input.InputManager
import android.os.Handler
import android.os.Looper
import android.view.InputDevice
import com.aldazo.vadiutor.base.BaseApplication
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager

object HidDeviceHelper {
    private var hidAddress: String = ""
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun connectHid(address : String?){
        // Null or empty addresses are ignored, and hidAddress keeps its previous value.
        if(address == null || address.isEmpty()){
            return
        }
        this.hidAddress = address
        // Checks the already-bonded devices first; if none matches, a device object is created
        // from the raw address. Both paths call createBond.
        val bondFind =
            BluetoothAdapter.getDefaultAdapter().bondedDevices.firstOrNull { it.address == hidAddress }
        connectedDevice =  bondFind
        if (bondFind == null) {
            connectedDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(hidAddress)
            connectedDevice?.createBond()
        }else{
            bondFind.createBond()
        }
    }

    private var inputManager: InputManager? = null
    @JvmStatic
    var inputDeviceListener: ((Int, InputDevice?) -> Unit)? = null
    private var connectedDevice: BluetoothDevice? = null
    private var active = false
    private const val TAG = "HidDeviceHelper"


    private const val inputMessageWhat = 101

    private val handler by lazy {
        Handler(Looper.getMainLooper()) {
            // Returning true marks every message as handled, including ones with another what.
            if (it.what != inputMessageWhat) return@Handler true
            try {
                // obj is set to the boxed device id in sendMessage; the exception handler also
                // covers a failed cast or lookup.
                val id = it.obj as Int
                inputDeviceListener?.invoke(id, inputManager?.getInputDevice(id))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }
    }


    private val deviceListener = object : InputManager.InputDeviceListener {
        override fun onInputDeviceAdded(id: Int) {
            sendMessage(id, 500L)
        }

        override fun onInputDeviceChanged(id: Int) {
            sendMessage(id, 500L)

        }

        override fun onInputDeviceRemoved(id: Int) {
        }
    }

    private fun sendMessage(id: Int, delay: Long) {
        // No event is scheduled while RecordPenManager reports a connection.
        if (RecordPenManager.inst.isConnected()) return
        // Drops any pending event, so only the last id within the delay is delivered. For example,
        // added(5) then changed(7) 200 ms later delivers only 7, 500 ms after the second event.
        handler.removeMessages(inputMessageWhat)
        handler.sendMessageDelayed(handler.obtainMessage().also {
            it.obj = id
            it.what = inputMessageWhat
        }, delay)
    }

    @JvmStatic
    fun registerInput() {
        // The null check stops a second registration; the handler makes InputManager deliver
        // callbacks on the main looper.
        if (inputManager == null) {
            inputManager = BaseApplication.getInstance().getSystemService(Context.INPUT_SERVICE) as InputManager
            inputManager!!.registerInputDeviceListener(deviceListener, handler)
        }
    }

    @JvmStatic
    fun release(context: Context?) {
        if (context == null) return
        if (!active) return
        active = false
    }



    @JvmStatic
    fun unregisterInput() {
        inputManager?.unregisterInputDeviceListener(deviceListener)
        // Resetting to null lets a later registerInput register again.
        inputManager = null
    }
}
