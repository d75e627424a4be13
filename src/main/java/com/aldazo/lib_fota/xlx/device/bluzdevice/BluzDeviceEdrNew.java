/*
 * Connects to a Bluetooth LE GATT device, finds a service holding a read FIFO and a write FIFO
 * characteristic, turns on notifications for the read one, and exposes the link as a byte stream.
 * connect() or connectEdr(gatt) opens a GATT connection whose events go to mGattCallback. Service
 * discovery then leads to findServiceAndCharacteristic and enableCCC. The descriptor-write result
 * requests MTU and priority and reports that the service is connected. Writes are either queued in
 * mWriteBuffer, which sends one chunk per completed write, or sent straight through in speed mode.
 * Notifications fill mReadBuffer for the blocking read methods, or go to an OnBleListener.
 */
package com.aldazo.lib_fota.xlx.device.bluzdevice;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.aldazo.lib_fota.xlx.device.DataBuffer;
import com.aldazo.lib_fota.xlx.device.IBluzGetMTUListener;
import com.aldazo.lib_fota.xlx.device.scan.ScanState;
import com.aldazo.lib_fota.xlx.device.scan.SimpleScanCallback;
import com.aldazo.lib_fota.xlx.factory.IBluzDevice;
import com.aldazo.lib_fota.xlx.util.Utils;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Fields used here but not declared in this class, such as mContext, mConnectListener,
 * mServiceConnectListener, mIsStress and mIsRunning, come from BluzDeviceBase.
 */
public class BluzDeviceEdrNew extends BluzDeviceBase {
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Requested as the MTU in onDescriptorWrite, and the starting value of mWriteMTU that
     * setSpeedListener reports before any MTU change.
     */
    private static final int DEFAULT_MTU = 512;
    private static final int MSG_CONNECTED = 1;
    private static final int MSG_DISCONNECTED = 2;
    private static final int MSG_FOUND = 3;
    private static final int MSG_SHOW_MESSAGE = 4;
    private static final int SCAN_TIMEOUT = 10000;
    /**
     * These UUIDs are static and not final, so setUUID replaces them for every instance and for
     * every later lookup. 0x2902 is the standard Client Characteristic Configuration descriptor,
     * written to turn notifications on or off.
     */
    private static UUID CLIENT_CHARACTERISTIC_CONFIGURATION = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * findServiceAndCharacteristic looks for this service and, inside it, for the two FIFO
     * characteristics below.
     */
    private static UUID SERVICE = UUID
            .fromString("e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1");
    private static UUID CHARACTERISTIC_WRITE_FIFO = UUID
            .fromString("e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1");
    private static UUID CHARACTERISTIC_READ_FIFO = UUID
            .fromString("e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1");
    /**
     * Current GATT handle. connectEdr, connectServiceAndCharacteristic and the stress-mode
     * reconnect set it, and disconnect clears it to null; both write paths return early while it
     * is null.
     */
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mCharacteristicReadFifo;
    private BluetoothGattCharacteristic mCharacteristicWriteFifo;
    private OnBleListener mListener;
    public IBluzGetMTUListener mMtuListener;

    private String TAG = "BluzDeviceEdrNew";
    private int mGattReConnectTime = 0;
    /**
     * Queued outgoing data, cut into chunks of at most the write max length set from the MTU.
     */
    private DataBuffer.WriteDataBuffer mWriteBuffer = null;
    /**
     * Incoming notification data, read back by read, readShort and readInt.
     */
    private DataBuffer.ReadDataBuffer mReadBuffer = null;
    private BluetoothDevice mDeviceEdr = null;
    /**
     * Counts stress-mode reconnect attempts; it is reset when a connection with a listener
     * succeeds and when the tenth attempt is used up.
     */
    private int mReTryTime = 0;

    /**
     * Set by connectServiceAndCharacteristic; while true, enableCCC reports the service as
     * connected itself instead of waiting for onDescriptorWrite.
     */
    private boolean mIsConnectEdr = false;

    /**
     * Volatile so that a value set through setSpeedMode is seen by the GATT callback thread and by
     * write().
     */
    private volatile boolean mIsSpeed = false;
    /**
     * True after connectEdr and false after closeNotify; onDescriptorWrite ignores results while
     * it is false, so the notification-disable write from closeNotify does not start MTU requests
     * or report a connection.
     */
    private volatile boolean mIsClose = false;
    private BluetoothGattCallback mGattCallback =
            new BluetoothGattCallback() {
                // Forwards a read value to the speed listener only when it comes from the read
                // FIFO; mCharacteristicReadFifo must already be set by
                // findServiceAndCharacteristic.
                private void readCharacteristicSuccess(BluetoothGattCharacteristic characteristic) {
                    if (characteristic.getUuid().toString()
                            .equals(mCharacteristicReadFifo.getUuid().toString())) {
                        Log.i(TAG, "readCharacteristicSuccess");

                        final byte[] src = characteristic.getValue();
                        if (mListener != null) {
                            mListener.onDataRead(src);
                        }


                    }
                }

                private void writeCharacteristicSuccess(BluetoothGattCharacteristic characteristic) {

                    if (characteristic.getUuid().toString()
                            .equals(mCharacteristicWriteFifo.getUuid().toString())) {

                        if (mListener == null || !mIsSpeed) {
                            // Without a speed listener, or outside speed mode, each completed write
                            // drives the buffer. At its end, next() is called; otherwise the
                            // following chunk is sent.
                            if (mWriteBuffer.isEnd()) {
                                mWriteBuffer.next();
                            } else {
                                Log.i(TAG, "writeCharacteristic 2");
                                writeCharacteristic();
                            }

                        } else {
                            // In speed mode the write buffer is not advanced here. Only
                            // acknowledged writes are reported in this callback. No-response
                            // writes are reported by write(), so each write is reported exactly
                            // once.
                            if (characteristic.getWriteType() != BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
                                mListener.onDataWrite(characteristic.getValue());
                            }

                        }

                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    // Notifications go to the callback's own readIndicator, which can pass data to
                    // the speed listener, not to the outer readIndicator.
                    readIndicator(characteristic);
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic, int status) {
                    Log.i(TAG, "onCharacteristicRead" + " status:" + status + "  /  uuid: " + characteristic.getUuid().toString() + "  /  value: " + ParserUtils.bytesToHex(characteristic.getValue()));
                    // A successful read is forwarded only when a speed listener exists; without
                    // one, only the base callback runs.
                    if (mListener == null) {
                        super.onCharacteristicRead(gatt, characteristic, status);
                    } else {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            readCharacteristicSuccess(characteristic);
                        }
                    }
                }

                @Override
                public void onCharacteristicWrite(
                        BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    Log.i(TAG, "onCharacteristicWrite: characteristic = [" + characteristic.getUuid() + "], status = [" + status);
                    // A status of GATT_SUCCESS or 13 counts as a completed write: the write
                    // listener gets the byte count of the value just sent, and then the buffer or
                    // speed path moves on.
                    if (status == BluetoothGatt.GATT_SUCCESS || status == 13) {
                        Log.i(TAG, "write success");
                        if (mWriteListener != null)
                            mWriteListener.onWriteSuccess(characteristic.getValue().length);
                        writeCharacteristicSuccess(characteristic);
                    } else {
                        Log.w(TAG, "onCharacteristicWrite received: " + status);
                    }


                }

                @SuppressLint("MissingPermission")
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, final int status, int newState) {

                    gatt.getDevice();
                    if (newState == BluetoothProfile.STATE_CONNECTED) {

                        // On connect with a listener, the gatt is handed to the listener, which
                        // carries on with service setup. Without a listener, only stress mode
                        // starts service discovery here.
                        if (mConnectListener != null) {
                            mReTryTime = 0;
                            mReTryTime = 0;
                            mConnectListener.onEdrConnectSuccess(gatt);
                        } else {
                            Log.i(TAG, "mConnectListener == null");
                            if (mIsStress) {
                                mBluetoothGatt.discoverServices();
                            }
                        }


                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Log.i(TAG, "onConnectionStateChange mIsStress:" + mIsStress);
                        // In stress mode each disconnect schedules one reconnect after 1000 ms.
                        // Trace: the counter goes 0→1 on the first attempt, and after ten attempts
                        // it is 10, so the next disconnect resets it, disables notifications and
                        // disconnects instead of retrying.
                        if (mIsStress) {
                            Log.i(TAG, "re connect time:" + mReTryTime);
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The timer is used for this single run; cancelling it stops
                                    // its thread once the task ends.
                                    timer.cancel();
                                    Log.w(TAG, "gatt null or device mismatch");
                                    if (mReTryTime == 10) {
                                        mReTryTime = 0;
                                        closeNotify();

                                        disconnect();

                                        return;
                                    }

                                    // Both the stored handle and the callback's gatt are closed
                                    // before a new connectGatt replaces mBluetoothGatt.
                                    if (mBluetoothGatt != null) {
                                        mBluetoothGatt.close();
                                    }
                                    if (gatt != null) {
                                        gatt.close();
                                    }
                                    mReTryTime++;
                                    mBluetoothGatt = mDeviceEdr.connectGatt(mContext, false, mGattCallback);
                                }
                            }, 1000);
                        } else {
                            // Outside stress mode a disconnect is reported to the connect listener
                            // as a failure.
                            Log.i(TAG, "Disconnected from GATT server.");
                            if (mConnectListener != null) {
                                mConnectListener.onConnectFail();
                            }
                        }


                    }
                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorRead(gatt, descriptor, status);
                }

                @SuppressLint("MissingPermission")
                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    if (!mIsClose)
                        return;

                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // The MTU step depends on the device: one manufacturer only caps the write
                        // chunk at 20 bytes with no MTU request, two manufacturer and model pairs
                        // request an MTU of 20, and all others ask for high connection priority
                        // and an MTU of DEFAULT_MTU.
                        if ("Meizu".equals(android.os.Build.MANUFACTURER)) {
                            mWriteBuffer.setWriteMaxLength(20);
                        } else if ("Xiaomi".equals(android.os.Build.MANUFACTURER) && "Mi-4c".equals(android.os.Build.MODEL)
                                || "QiKU".equals(Build.MANUFACTURER) && "8692-M02".equals(android.os.Build.MODEL)) {

                            mBluetoothGatt.requestMtu(20);


                        } else {
                            mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                            mBluetoothGatt.requestMtu(DEFAULT_MTU);
                        }
                        // This pause blocks the callback thread for one second before
                        // mDeviceConnected is set and the service listener is told.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mDeviceConnected = mBluetoothDevice;
                        updateConnectionState(11);
                        Log.i(TAG, "onDescriptorWrite");
                        mServiceConnectListener.onServiceConnected();
                    } else {
                        Log.w(TAG, "onDescriptorWrite received:" + status);
                        mServiceConnectListener.onServiceConnectFail();
                    }
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    // 20 is kept when the MTU request fails; on success the payload is mtu minus
                    // 5, for example 512 gives 507.
                    int mMtuWrite = 20;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        mMtuWrite = mtu - 5;
                        if (mListener != null) {

                            mListener.onWriteMtuChanged(mMtuWrite);
                        }
                    }

                    // mWriteMTU is updated even while a transfer runs, but the buffer chunk size
                    // and mMtuListener are updated only when mIsRunning is false.
                    setWriteMtu(BluzDeviceEdrNew.this, mMtuWrite);
                    if (mIsRunning) {
                        Log.e(TAG, "onMtuChanged is running!");
                        return;
                    }
                    mWriteBuffer.setWriteMaxLength(mMtuWrite);
                    Log.i(TAG, "null mMtuListener:" + mtu);
                    if (mMtuListener != null) {
                        Log.i(TAG, "mMtuListener:" + mtu);
                        // The MTU listener gets the raw negotiated MTU, not the reduced payload
                        // size.
                        mMtuListener.getMtu(mtu);
                    }


                }

                @Override
                public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                    super.onPhyRead(gatt, txPhy, rxPhy, status);
                }

                @Override
                public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                    super.onPhyUpdate(gatt, txPhy, rxPhy, status);
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                    super.onReadRemoteRssi(gatt, rssi, status);
                }

                @Override
                public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                    super.onReliableWriteCompleted(gatt, status);
                }

                @Override
                public void onServiceChanged(BluetoothGatt gatt) {
                    super.onServiceChanged(gatt);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    Log.i(TAG, "onServicesDiscovered status:" + status);

                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // On success the same lookup as connectServiceAndCharacteristic runs, and
                        // it ends in enableCCC or a failure report.
                        discoverServices2(BluzDeviceEdrNew.this, gatt);
                    } else {
                        Log.e(TAG, "onServicesDiscovered received: " + status);
                        mServiceConnectListener.onServiceConnectFail();
                    }
                }

                // Without a speed listener, the chunk length is recorded in mReadBuffer before its
                // bytes. With a listener, data skips the buffer, so read() never sees it.
                public void readIndicator(BluetoothGattCharacteristic characteristic) {

                    if (characteristic.getUuid().toString()
                            .equals(mCharacteristicReadFifo.getUuid().toString())) {

                        Log.i(TAG, "readIndicator");
                        final byte[] src = characteristic.getValue();


                        if (mListener == null) {
                            mReadBuffer.add(src.length);
                            mReadBuffer.write(src);
                        } else {
                            mListener.onDataRead(src);

                        }
                    }
                }
            };
    /**
     * Payload size from the last onMtuChanged, or DEFAULT_MTU before that; setSpeedListener
     * reports it to the listener.
     */
    private int mWriteMTU = DEFAULT_MTU;

    /**
     * When run, stops device discovery through cancelDiscovery.
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Log.i(TAG, "mScanCallback timeout");
            cancelDiscovery();
        }
    }

    /**
     * Each scanned device goes to mDiscoveryListener with the constant 1; rssi, scan record and
     * scan failures are not used.
     */
    private SimpleScanCallback simpleScanCallback = new SimpleScanCallback() {

        @Override
        public void onScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            if (mDiscoveryListener == null) {
                Log.i(TAG, "mDiscoveryListener == null");
                return;
            }
            mDiscoveryListener.onFound(device, 1);
        }

        @Override
        public void onScanFailed(ScanState state) {
        }
    };
    private Timer mTimer;

    public BluzDeviceEdrNew(Context context) {
        this(context, false, false);
    }

    /**
     * Gets the adapter from the system Bluetooth service and creates both buffers. The write
     * buffer's onStart sends the first chunk, and later chunks are sent from write-completion
     * callbacks.
     */
    public BluzDeviceEdrNew(Context context, boolean isOpenLog, boolean isOpenTime) {
        super(context, isOpenLog, isOpenTime);
        Log.i(TAG, "Create");
        mReTryTime = 0;
        BluetoothManager mBluetoothManager =
                (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        mReadBuffer = new DataBuffer.ReadDataBuffer();
        mWriteBuffer = new DataBuffer.WriteDataBuffer(new DataBuffer.WriteCallback() {

            @Override
            public void onStart() {
                Log.i(TAG, "writeCharacteristic 1");
                writeCharacteristic();
            }
        });
        mIsConnectEdr = false;
        mIsSpeed = false;
    }

    @SuppressLint("MissingPermission")
    private void connectEdr() {
        // Set before connecting so that the coming notification-enable descriptor write is handled
        // in onDescriptorWrite.
        mIsClose = true;
        updateConnectionState(12);
        // Stops a pending scan timer so it cannot cancel discovery after the connection has
        // started.
        if (mTimer != null) {
            mTimer.cancel();
        }
        String isX5 = Build.BRAND;

        mGattReConnectTime = 0;


        // autoConnect is false, so this is a direct connection attempt; it replaces any handle
        // already in mBluetoothGatt.
        mBluetoothGatt = mDeviceEdr.connectGatt(mContext, false, mGattCallback);

    }

    @SuppressLint("MissingPermission")
    private void writeCharacteristic() {
        if (mBluetoothGatt == null
                || mCharacteristicWriteFifo == null) {
            return;
        }


        // The next chunk is sent with the characteristic's current write type, which
        // findServiceAndCharacteristic sets to no-response.
        byte[] src = mWriteBuffer.getBuffer(true);
        Utils.printHexBuffer(TAG, src);
        Log.e(TAG, "writeCharacteristic buffer.length:" + src.length);
        mCharacteristicWriteFifo.setValue(src);
        mBluetoothGatt.writeCharacteristic(mCharacteristicWriteFifo);

    }

    /**
     * Read a byte.
     *
     * @return read value
     */
    @Override
    public int read() throws InterruptedException {
        Log.e(TAG, "read");

        byte[] src = new byte[1];
        int byteCount = 1;
        int byteoffset = 0;
        read(src, byteoffset, byteCount);
        int res = src[0] & 0xff;
        Log.e(TAG, "read res:" + res);
        return res;
    }

    /**
     * Read an array.
     *
     * @param dest the data retrieved. must be equal to or larger than byteCount
     * @param byteoffset the initial position in buffer to store the data read
     * @param byteCount the maximum number of bytes to read
     * @return the result of the read buffer
     */
    @Override
    public int read(byte[] dest, int byteoffset, int byteCount) throws InterruptedException {
        Log.e(TAG, "buffer len:" + dest.length + ";byteoffset:" + byteoffset + ";byteCount:" + byteCount);
        int res = mReadBuffer.read(dest, byteoffset, byteCount);
        Log.e(TAG, "read res = " + res);
        return res;
    }

    @Override
    public void connectEdr(BluetoothGatt bluetoothGatt) {
        mBluetoothGatt = bluetoothGatt;
        mDeviceEdr = bluetoothGatt.getDevice();

        connectEdr();
        return;
    }

    /**
     * Read a short.
     *
     * @return read value
     */
    @Override
    public short readShort() throws InterruptedException {
        final int size = 2;
        byte[] src = new byte[size];
        read(src, 0, src.length);
        return ByteBuffer.wrap(src).getShort();
    }

    /**
     * Read an int.
     *
     * @return read value
     */
    @Override
    public int readInt() throws InterruptedException {
        final int size = 4;
        byte[] src = new byte[size];
        read(src, 0, src.length);

        return ByteBuffer.wrap(src).getInt();
    }

    @Override
    public void flush() {

    }

    // 设置当前MTU
    public static void setWriteMtu(BluzDeviceEdrNew bluzDeviceEdrNew, int newMtu) {
        bluzDeviceEdrNew.mWriteMTU = newMtu;
    }

    // 查找服务和特征
    public static void discoverServices2(BluzDeviceEdrNew bluzDeviceEdrNew, BluetoothGatt gatt) {
        bluzDeviceEdrNew.findServiceAndCharacteristic(gatt);
    }

    // 写入蓝牙
    public static void writeCharacteristicFromBuffer(BluzDeviceEdrNew bluzDeviceEdrNew) {
        bluzDeviceEdrNew.writeCharacteristic();
    }

    @SuppressLint("MissingPermission")
    private void enableCCC(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
        Log.i(TAG, "enableCCC");
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        gatt.setCharacteristicNotification(characteristic, true);

        BluetoothGattDescriptor descriptor =
                characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIGURATION);

        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        Log.i(TAG, "enableCCC writeDescriptor");
        gatt.writeDescriptor(descriptor);
        if (mIsConnectEdr) {
            Log.i(TAG, "sleep");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "service connected");
            updateConnectionState(11);
            mServiceConnectListener.onServiceConnected();

        }
    }

    @SuppressLint("MissingPermission")
    private void findServiceAndCharacteristic(BluetoothGatt gatt) {
        List<BluetoothGattService> gattServices = gatt.getServices();

        for (BluetoothGattService gattService : gattServices) {
            Log.i(TAG, "service uuid:" + gattService.getUuid().toString());
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();

            BluetoothGattCharacteristic mReadCharacteristic = null;
            BluetoothGattCharacteristic mWriteCharacteristic = null;

            if (gattService.getUuid().equals(SERVICE)) {
                Log.e(TAG, "service.getUuid():" + gattService.getUuid());
                Log.e(TAG, "service" + SERVICE);

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    Log.i(TAG, "read characteristic uuid:" + gattCharacteristic.getUuid().toString());
                    if (gattCharacteristic.getUuid().equals(CHARACTERISTIC_READ_FIFO)) {
                        mCharacteristicReadFifo = gattCharacteristic;
                        mReadCharacteristic = gattCharacteristic;
                    } else if (gattCharacteristic.getUuid().equals(CHARACTERISTIC_WRITE_FIFO)) {
                        // The write FIFO is switched to no-response, so queued writes go out
                        // without waiting for an acknowledgement, and speed-mode writes are
                        // reported by write().
                        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        mCharacteristicWriteFifo = gattCharacteristic;
                        mWriteCharacteristic = gattCharacteristic;
                    }
                }
            }

            if (mReadCharacteristic != null
                    && mWriteCharacteristic != null) {
                Log.i(TAG, "write fifo type:" + mCharacteristicWriteFifo.getWriteType());
                Log.i(TAG, "read fifo type:" + mCharacteristicReadFifo.getWriteType());

                Log.i(TAG, "write fifi property:" + mCharacteristicWriteFifo.getProperties());
                Log.i(TAG, "read fifo property:" + mCharacteristicReadFifo.getProperties());

                enableCCC(mReadCharacteristic, gatt);

                return;
            }
        }

        mServiceConnectListener.onServiceConnectFail();


    }

    /**
     * Calls the BluetoothGatt method named refresh through reflection, since it is not public API.
     * Returns its result, or false when gatt is null or any exception is thrown.
     */
    private boolean refreshDeviceCache(BluetoothGatt gatt) {
        Log.i(TAG, "清理gatt缓存");
        if (gatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = gatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh", new Class[0]);
                if (localMethod != null) {
                    boolean bool = ((Boolean) localMethod.invoke(localBluetoothGatt, new Object[0])).booleanValue();
                    return bool;
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void closeNotify() {
        if (mBluetoothGatt == null) {
            return;
        }
        if (mCharacteristicReadFifo != null) {
            mIsClose = false;

            BluetoothGattDescriptor descriptor =
                    mCharacteristicReadFifo.getDescriptor(CLIENT_CHARACTERISTIC_CONFIGURATION);
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
            mBluetoothGatt.setCharacteristicNotification(mCharacteristicReadFifo, false);
        }

        if (mCharacteristicWriteFifo != null) {
            mBluetoothGatt.setCharacteristicNotification(mCharacteristicWriteFifo, false);
        }


    }

    /**
     * Connects to the BLE device with the mDevice address.
     */
    @Override
    public void connect() {
        // Uses mBluetoothDevice as the target after the base connect; with no device it only logs.
        super.connect();
        if (mBluetoothDevice == null) {
            Log.e("ble", "ble == null");
            return;
        }

        mDeviceEdr = mBluetoothDevice;
        connectEdr();
        return;
    }

    @Override
    public void connectServiceAndCharacteristic(HashMap<String, UUID> uuidMap, BluetoothGatt gatt, IBluzDevice.OnServiceConnectListener listener) {
        mServiceConnectListener = listener;
        if (gatt.getServices().isEmpty()) {
            mServiceConnectListener.onServiceConnectFail();
            return;
        }

        mIsConnectEdr = true;
        mBluetoothGatt = gatt;
        setUUID(uuidMap);
        findServiceAndCharacteristic(gatt);

    }

    /**
     * Disconnect mDevice.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void disconnect() {
        Log.i(TAG, "disconnect!");


        if (mBluetoothGatt != null) {

            if (mConnectionListener != null && mDeviceConnected != null) {
                Log.i(TAG, "handleMessage: mConnectionListener");
                mConnectionListener.onDisconnected(mDeviceConnected);
                mDeviceConnected = null;
                updateConnectionState(13);
            }
            refreshDeviceCache(mBluetoothGatt);
            closeNotify();
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // mDeviceConnected was cleared above when the listener was told, so in that case the A2DP
        // profile's connected device is disconnected.
        if (mDeviceA2dp != null) {
            BluetoothDevice device = mDeviceConnected;
            if (device == null) {
                device = mDeviceA2dp.getConnectedDevice();
            }
            mDeviceA2dp.disconnect(device);
        }
    }

    @Override
    public void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.i(TAG, "onCharacteristicWrite: characteristic = [" + characteristic.getUuid() + "], status = [" + status);
        if (status == BluetoothGatt.GATT_SUCCESS || status == 13) {
            Log.i(TAG, "write success");
            writeCharacteristicSuccess(characteristic);
        } else {
            Log.w(TAG, "onCharacteristicWrite received: " + status);
        }

    }

    private void writeCharacteristicSuccess(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().toString()
                .equals(mCharacteristicWriteFifo.getUuid().toString())) {

            if (mWriteBuffer.isEnd()) {
                mWriteBuffer.next();
            } else {
                Log.i(TAG, "writeCharacteristic 2");
                writeCharacteristic();
            }
        }
    }

    @Override
    public void readIndicator(BluetoothGattCharacteristic characteristic) {

        if (characteristic.getUuid().toString()
                .equals(mCharacteristicReadFifo.getUuid().toString())) {
            final byte[] src = characteristic.getValue();
            mReadBuffer.add(src.length);
            mReadBuffer.write(src);
        }
    }

    @Override
    public void setMtu(int mtu) {
        mWriteBuffer.setWriteMaxLength(mtu);
    }

    public void setMtuListener(IBluzGetMTUListener listener) {
        mMtuListener = listener;

    }

    /**
     * The listener must not be null: it is told the current payload size at once, for example 512
     * before any MTU change or 507 after a successful 512 request.
     */
    public void setSpeedListener(OnBleListener listener) {
        mListener = listener;
        mListener.onWriteMtuChanged(mWriteMTU);
    }

    /**
     * Direct writes need both this mode and a speed listener; otherwise write() queues data.
     */
    public void setSpeedMode(boolean mode) {
        this.mIsSpeed = mode;
    }

    @Override
    public void setUUID(Map<String, UUID> map) {
        Log.i(TAG, "setUUID");
        int mapSize = map.size();
        Iterator<Map.Entry<String, UUID>> entryIterator = map.entrySet().iterator();
        for (int i = 0; i < mapSize; i++) {
            Map.Entry entry = entryIterator.next();
            String keyName = (String) entry.getKey();
            Log.i(TAG, "setUUID key:" + keyName);
            UUID uuidName = (UUID) entry.getValue();
            if (keyName.equals("keyConfigurationUUID")) {
                CLIENT_CHARACTERISTIC_CONFIGURATION = uuidName;
            } else if (keyName.equals("keyServiceUUID")) {
                SERVICE = uuidName;
            } else if (keyName.equals("keyReadCharacteristicUUID")) {
                CHARACTERISTIC_READ_FIFO = uuidName;
            } else if (keyName.equals("keyWriteCharacteristicUUID")) {
                CHARACTERISTIC_WRITE_FIFO = uuidName;
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void writeCharacteristic(byte[] buffer) {
        if (mBluetoothGatt == null) {
            return;
        }
        Utils.printHexBuffer(TAG, buffer);
        mCharacteristicWriteFifo.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mCharacteristicWriteFifo.setValue(buffer);
        mBluetoothGatt.writeCharacteristic(mCharacteristicWriteFifo);

    }

    @Override
    public void write(byte[] buffer) {
        Log.i(TAG, "ble write");
        if (mListener == null || !mIsSpeed) {

            // Without a speed listener, or outside speed mode, data is queued. If the buffer
            // refuses it, the data is dropped and only logged.
            if (!mWriteBuffer.add(buffer)) {
                Log.i(TAG, "too much command, dump:" + buffer.toString());
                return;
            }
        } else {
            // In speed mode data is sent directly, and no-response writes are reported as written
            // here.
            if (mIsSpeed) {
                writeCharacteristic(buffer);
            }
            if (mCharacteristicWriteFifo.getWriteType() == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
                mListener.onDataWrite(buffer);
            }
        }
    }


    /**
     * Callbacks for speed mode: the usable write payload size, each buffer written, and each
     * notification or read value received.
     */
    public interface OnBleListener {
        void onWriteMtuChanged(int MTU);

        void onDataWrite(byte[] buffer);

        void onDataRead(byte[] buffer);
    }



}
