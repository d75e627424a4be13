// Stand-in for the chip vendor's "Bluz" BLE OTA SDK that the HE/XLX (1001) firmware update uses and
// that is not in the tree nor served anywhere: the members BleOtaManager calls. The vendor's own
// transfer protocol is not known, so the image goes to the pen as plain chunks on the OTA write
// characteristic (service e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1), each write acknowledged by the stack.
package com.aldazo.lib_fota.xlx.factory;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/** A link to a pen for OTA. */
public interface IBluzDevice {

    interface OnConnectStateListener {
        void onConnectSuccess(BluetoothGatt gatt);

        void onConnectFail();
    }

    /** Writes bytes to the pen; true once the stack has acknowledged them. */
    interface IO {
        boolean write(byte[] data);
    }

    void setOnConnectStateListener(OnConnectStateListener listener);

    void connectBle(BluetoothDevice device, boolean autoConnect);

    void disconnect();
}
