// Stand-in for the chip vendor's "Bluz" BLE OTA SDK that the HE/XLX (1001) firmware update uses and
// that is not in the tree nor served anywhere: the members BleOtaManager calls. The vendor's own
// transfer protocol is not known, so the image goes to the pen as plain chunks on the OTA write
// characteristic (service e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1), each write acknowledged by the stack.
package com.aldazo.lib_fota.xlx.device.bluzdevice;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.aldazo.lib_fota.xlx.factory.IBluzDevice;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@SuppressLint("MissingPermission")
public class BluzDeviceBle implements IBluzDevice {
    public static final UUID SERVICE = UUID.fromString("e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1");
    public static final UUID WRITE_FIFO = UUID.fromString("e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1");
    public static final UUID READ_FIFO = UUID.fromString("e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnConnectStateListener listener;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCharacteristic writeFifo;
    private volatile CountDownLatch writeDone;
    private volatile boolean writeOk;
    private boolean enabled;
    private boolean startOta;

    public BluzDeviceBle(Context context) {
        this.context = context;
    }

    @Override
    public void setOnConnectStateListener(OnConnectStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void connectBle(BluetoothDevice device, boolean autoConnect) {
        gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
    }

    public IO getIO() {
        return this::write;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Turns on the pen's notifications on the read FIFO. */
    public void enable() {
        BluetoothGatt g = gatt;
        BluetoothGattService s = g == null ? null : g.getService(SERVICE);
        BluetoothGattCharacteristic read = s == null ? null : s.getCharacteristic(READ_FIFO);
        if (read == null) return;
        g.setCharacteristicNotification(read, true);
        BluetoothGattDescriptor d = read.getDescriptor(CCCD);
        if (d != null) {
            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(d);
        }
        enabled = true;
    }

    public void setIsStartOta(boolean start) {
        startOta = start;
    }

    public void closeNotify() {
        enabled = false;
    }

    @Override
    public void disconnect() {
        BluetoothGatt g = gatt;
        gatt = null;
        writeFifo = null;
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }

    public void disconnect(BluetoothDevice device) {
        disconnect();
    }

    private boolean write(byte[] data) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = writeFifo;
        if (g == null || c == null) return false;
        CountDownLatch done = new CountDownLatch(1);
        writeDone = done;
        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        c.setValue(data);
        if (!g.writeCharacteristic(c)) return false;
        try {
            return done.await(5, TimeUnit.SECONDS) && writeOk;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private void report(boolean connected, BluetoothGatt g) {
        OnConnectStateListener l = listener;
        if (l == null) return;
        main.post(() -> {
            if (connected) l.onConnectSuccess(g);
            else l.onConnectFail();
        });
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                writeFifo = null;
                CountDownLatch w = writeDone;
                if (w != null) w.countDown();
                report(false, g);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService s = g.getService(SERVICE);
            writeFifo = s == null ? null : s.getCharacteristic(WRITE_FIFO);
            report(writeFifo != null, g);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            writeOk = status == BluetoothGatt.GATT_SUCCESS;
            CountDownLatch w = writeDone;
            if (w != null) w.countDown();
        }
    };
}
