/*
 * Sends both nRF OTA command frames and file-stream chunks through one GATT characteristic,
 * applying the same write type on every write. writeCommand and writeFileStream both delegate to
 * one private write, so the two streams look identical on the wire and share the characteristic's
 * value buffer. A false result means the write was not started, and no retry happens here.
 */
package com.aldazo.lib_fota.chuanshi;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

import unnamed.AppLog;
import androidx.annotation.NonNull;

/**
 * GATT 写入适配器：把 nRF OTA 框架输出的 command / 文件流写到目标写特征。
 * 命令与文件流使用同一个写特征。
 */
public final class GattSmpWriter implements NrfOtaDataWriter {

    @NonNull
    private final BluetoothGatt gatt;
    @NonNull
    private final BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Applied with setWriteType before each write; 1 matches the Android no-response write type.
     */
    private final int writeType;

    public GattSmpWriter(
            @NonNull BluetoothGatt gatt,
            @NonNull BluetoothGattCharacteristic writeCharacteristic,
            int writeType
    ) {
        this.gatt = gatt;
        this.writeCharacteristic = writeCharacteristic;
        this.writeType = writeType;
    }

    // 默认写类型为 1（无响应写）
    public GattSmpWriter(
            @NonNull BluetoothGatt gatt,
            @NonNull BluetoothGattCharacteristic writeCharacteristic
    ) {
        this(gatt, writeCharacteristic, 1);
    }

    @Override
    public boolean writeCommand(@NonNull byte[] data) {
        return write(data);
    }

    @Override
    public boolean writeFileStream(@NonNull byte[] data) {
        return write(data);
    }

    @SuppressLint("MissingPermission")
    private boolean write(@NonNull byte[] data) {
        try {
            // Value and type are set just before writeCharacteristic, which sends whatever the
            // characteristic object holds at that moment.
            writeCharacteristic.setValue(data);
            writeCharacteristic.setWriteType(writeType);
            boolean ok = gatt.writeCharacteristic(writeCharacteristic);
            // A false return is only logged for diagnosis; the device is null-checked before its
            // address is read.
            if (!ok) {
                BluetoothDevice device = gatt.getDevice();
                String mac = device != null ? device.getAddress() : null;
                UUID u = writeCharacteristic.getUuid();
                int size = data.length;
                AppLog.i("BLE", "GattSmpWriter.write return false mac=" + mac
                        + " uuid=" + u
                        + " size=" + size);
            }
            return ok;
        } catch (Throwable t) {
            AppLog.i("BLE", "GattSmpWriter.write failed size=" + data.length + ": " + t.getMessage());
            return false;
        }
    }
}
