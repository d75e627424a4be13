/*
 * Serializes BLE characteristic writes through one background HandlerThread. addTask queues a
 * command keyed by device address and command id. MSG_SEND messages take the oldest pending
 * command, write it, and post themselves again every 200 ms while the queue is non-empty. Each
 * command that is written waits in sentTasks until removeTask matches a response or a MSG_TIMEOUT
 * check fails it after 10 s. Caller threads and the handler thread share pendingTasks, sentTasks
 * and lastSendTime, and the methods here change them inside synchronized (lock). Subpackage
 * commands return to the pending queue after each response until every part has been written.
 */
package com.aldazo.vadiutor.bluetooth.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.AppLog;
import unnamed.HexUtil;
import unnamed.RecordPenProtocolAdapter;
import androidx.annotation.NonNull;

public class BleCmdUtils {

    /**
     * MSG_SEND triggers checkOutAndSend and MSG_TIMEOUT triggers checkOverTime, so writes and
     * timeout checks run on handlerThread, not on the caller's thread.
     */
    public static final int MSG_SEND = 10;
    public static final int MSG_TIMEOUT = 20;
    /**
     * Minimum spacing between writes, and also the delay addTask uses when the last write is at
     * least this long ago.
     */
    public static final long SEND_INTERVAL_MS = 200;
    public final Handler handler;
    public final HandlerThread handlerThread = new HandlerThread("BleCmdUtils");
    /**
     * BleCommand.run executes while this lock is held, so its 500 ms retry pause also blocks
     * addTask and removeTask callers.
     */
    public Object lock = new Object();

    /**
     * Reset to 0 by clear, which makes the next addTask see a very large interval.
     */
    public long lastSendTime = 0;

    /**
     * Insertion-ordered, so checkOutAndSend sends the oldest command first; re-adding the same
     * command id for the same device replaces the queued command but keeps its original position.
     */
    public final LinkedHashMap<String, BleCommand> pendingTasks = new LinkedHashMap<>();
    /**
     * Commands that were written and are awaiting a response or a timeout, keyed the same way as
     * pendingTasks.
     */
    public final LinkedHashMap<String, BleCommand> sentTasks = new LinkedHashMap<>();

    private BleCmdUtils() {
        // The thread must be started first, because getLooper returns null for a thread that is
        // not alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SEND:
                        checkOutAndSend();
                        break;
                    case MSG_TIMEOUT:
                        checkOverTime();
                        break;
                }
            }
        };
    }

    private void checkOutAndSend() {
        synchronized (lock) {
            // Only the first key in insertion order is taken; an empty queue ends the MSG_SEND
            // chain until addTask or removeTask posts again.
            if (pendingTasks.keySet().iterator().hasNext()) {
                String key = pendingTasks.keySet().iterator().next();
                // The command is removed before run, so one whose write is refused ends up in
                // neither map and is not retried here.
                BleCommand bleCommand = pendingTasks.remove(key);
                bleCommand.run();
                if (bleCommand.sent) {
                    sentTasks.put(key,bleCommand);
                    // Each successful write posts its own timeout check 10 s later, and each check
                    // rescans all sent commands.
                    handler.sendEmptyMessageDelayed(MSG_TIMEOUT,1000*10);
                }
                lastSendTime = System.currentTimeMillis();
                // Sends are paced by time rather than by responses; removeTask can pull the next
                // send earlier.
                handler.sendEmptyMessageDelayed(MSG_SEND,SEND_INTERVAL_MS);
            }
        }
    }

    /**
     * Fails every sent command whose sendTime is at least TIMEOUT_MS old: it reports error 22001
     * to the command's callback and drops the command from sentTasks.
     */
    @SuppressLint("DefaultLocale")
    private void checkOverTime() {
        synchronized (lock) {
            if (!sentTasks.isEmpty()) {
                Set<Map.Entry<String, BleCommand>> entries = sentTasks.entrySet();
                // Keys are collected first and removed in a second loop, because removing from
                // sentTasks while iterating its entrySet would throw
                // ConcurrentModificationException.
                ArrayList<String> overTimeList = new ArrayList<>();  
                for ( Map.Entry<String, BleCommand> entry : entries) {
                    BleCommand bleCommand = entry.getValue();
                    if (bleCommand.isOverTime()) {
                        overTimeList.add(entry.getKey());
                    }
                }
                for (String key : overTimeList) {
                    BleCommand bleCmd = sentTasks.remove(key);
                    if (bleCmd == null)return;
                    
                    if (bleCmd.callback != null) {
                        bleCmd.callback.onError(
                                bleCmd.gatt.getDevice().getAddress(),
                                bleCmd.cmdId,
                                22001,
                                String.format("gatt write writeCharacteristic, but not response, current cmd = %s, payload = %s, set timeout = %d.",
                                        HexUtil.bytesToHex(bleCmd.cmdId, false),
                                        HexUtil.bytesToHex(bleCmd.payLoad, false),
                                        BleCommand.TIMEOUT_MS));
                    }
                }
            }
        }
    }


    /**
     * The key is the device address, a dash, then the command id in hex, so each map holds at most
     * one entry per device and command id.
     */
    private static String makeCmdKey(String mac, byte[] cmd) {
        return mac + "-" + HexUtil.bytesToHex(cmd, false);
    }

    /**
     * One write request: the target GATT and characteristic, the command id and payload, the
     * result callback, and the send state that run updates; it is an inner class, so each instance
     * belongs to a BleCmdUtils.
     */
    public class BleCommand implements Runnable {
        public String key;
        public static final long TIMEOUT_MS = 1000 * 10;
        public static final int MAX_PAYLOAD_SIZE = 168;
        public BluetoothGatt gatt;
        public BluetoothGattCharacteristic characteristic;
        public OnBleManagerCallback callback;
        public byte[] cmdId;
        public byte[] payLoad;
        public String mac;
        /**
         * For subpackage commands, hasSendOver compares sentCount with the length of this array.
         */
        public byte[][] payloads;

        /**
         * The constructor replaces this default with RecordPenProtocolAdapter.checkCmdType(cmdId).
         */
        public CmdType type = CmdType.discoverable;

        public boolean sent = false;
        public long sendTime = 0;
        /**
         * Counts successful writes of a subpackage command; other types leave it at 0.
         */
        public int sentCount = 0;

        public BleCommand(BluetoothGattCharacteristic characteristic,
                          BluetoothGatt gatt, String mac,
                          byte[] cmdId,
                          byte[] payload, OnBleManagerCallback callback) {
            // equals and hashCode depend only on this key.
            this.key = makeCmdKey(mac, cmdId);
            this.mac = mac;
            this.characteristic = characteristic;
            this.gatt = gatt;
            this.callback = callback;
            this.cmdId = cmdId;
            this.payLoad = payload;
            this.type = RecordPenProtocolAdapter.checkCmdType(cmdId);
        }

        /**
         * Always true for a non-subpackage command; a subpackage command counts as done only when
         * sentCount equals payloads.length, so 2 writes out of 3 return false and removeTask
         * requeues it.
         */
        public boolean hasSendOver() {
            return type != CmdType.subpackage || sentCount == payloads.length;
        }

        /**
         * Measured from the end of the last run; for example, a command sent at t=1000 ms is
         * overdue from t=11000 ms.
         */
        public boolean isOverTime() {
            return System.currentTimeMillis() - sendTime >= TIMEOUT_MS;
        }

        /**
         * Two commands are equal when they target the same device and command id, whatever their
         * payloads.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BleCommand that = (BleCommand) o;
            return this.key.equals(that.key);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key);
        }

        /**
         * Picks acknowledged writes only when the characteristic has PROPERTY_WRITE and lacks
         * PROPERTY_WRITE_NO_RESPONSE; with both bits set, or neither, it uses
         * WRITE_TYPE_NO_RESPONSE.
         */
        private int getWriteType(BluetoothGattCharacteristic characteristic) {
            boolean isWrite = (characteristic.getProperties()
                    & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;
            boolean isWriteNoResponse = (characteristic.getProperties()
                    & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
            return isWrite && !isWriteNoResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT :
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        }


        /**
         * Writes once, and if the stack refuses, sleeps 500 ms and tries exactly once more; sent
         * holds the outcome and sendTime the finish time. If characteristic or gatt is null, it
         * returns without writing or calling back.
         */
        @Override
        @SuppressLint("MissingPermission")
        public void run() {
            if (characteristic == null || gatt == null) return;
            byte[] data = null;
            // No value is set for a subpackage command, so the write sends whatever value the
            // characteristic currently holds.
            if (type == CmdType.subpackage) {
                sent = false;
            } else {
                // Other types are framed from cmdId and payload by spliceCommand, and written with
                // the type chosen by getWriteType.
                data = RecordPenProtocolAdapter.spliceCommand(cmdId, payLoad);
                characteristic.setValue(data);
                characteristic.setWriteType(getWriteType(characteristic));
            }

            sent = gatt.writeCharacteristic(characteristic);
            AppLog.i("BLE","writeCharacteristic(mac=" + mac + ", name=" + gatt.getDevice().getName() + ", uuid=" + characteristic.getUuid().toString() + ", " +
                            "values=" + HexUtil.bytesToHex(characteristic.getValue()) + ") ---> " + sent);

            if (!sent) {
                try {
                    Thread.sleep(500);
                    sent = gatt.writeCharacteristic(characteristic);
                    AppLog.i("BLE","retry writeCharacteristic(mac=" + mac + ", name=" + gatt.getDevice().getName() + ", uuid=" + characteristic.getUuid().toString() + ", " +
                                    "values=" + HexUtil.bytesToHex(characteristic.getValue()) + ") ---> " + sent);
                    if (!sent) {
                        if (callback != null) {
                            // Error 21002 is reported only after the second refusal.
                            callback.onError(gatt.getDevice().getAddress(), cmdId,
                                    21002,
                                    String.format("gatt write writeCharacteristic return false, write data = %s.",
                                            HexUtil.bytesToHex(data, true)));
                        }
                    } else {
                        if (type == CmdType.subpackage) {
                            sentCount++;
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt leaves sent false from the first attempt and reports nothing to
                    // the callback.
                    e.printStackTrace();
                }

            } else {
                if (type == CmdType.subpackage) {
                    sentCount++;
                }
            }
            // Set even when both writes fail, although checkOutAndSend keeps only commands whose
            // write succeeded.
            sendTime = System.currentTimeMillis();

        }

    }


    /**
     * Double-checked lazy creation; instance is volatile, so other threads see a fully built
     * object.
     */
    public static BleCmdUtils getInst() {
        if (instance == null) {
            synchronized (BleCmdUtils.class) {
                if (instance == null) {
                    instance = new BleCmdUtils();
                }
            }
        }
        return instance;
    }
    public static volatile BleCmdUtils instance;

    public void addTask(BluetoothGattCharacteristic characteristic,
                        BluetoothGatt gatt, byte[] cmdId, byte[] payLoad, OnBleManagerCallback callback) {
        synchronized (lock) {
            // Cancels any queued MSG_SEND so that only the one posted below remains.
            handler.removeMessages(MSG_SEND);
            String mac = gatt.getDevice().getAddress();
            BleCommand cmd = new BleCommand(characteristic,gatt,mac,cmdId,payLoad,callback);
            pendingTasks.put(cmd.key,cmd);
            // Keeps writes 200 ms apart: a last write 50 ms ago gives 200 - 50 = 150 ms; one 300
            // ms ago gives -100, so lastSendTime resets to now and the full 200 ms is used.
            long interval = System.currentTimeMillis() - lastSendTime;
            long sendDelay = SEND_INTERVAL_MS - interval;
            if (sendDelay <= 0) {
                lastSendTime = System.currentTimeMillis();
            }
            if (sendDelay <= 0) sendDelay = SEND_INTERVAL_MS;
            handler.sendEmptyMessageDelayed(MSG_SEND,sendDelay);
        }
    }

    /**
     * Drops all queued and awaiting commands without calling their callbacks, and cancels every
     * pending message on the handler.
     */
    public void clear() {
        synchronized (lock) {
            pendingTasks.clear();
            sentTasks.clear();
            handler.removeMessages(MSG_SEND);
            handler.removeMessages(MSG_TIMEOUT);
            handler.removeCallbacksAndMessages(null);
            lastSendTime = 0;
        }
    }

    /**
     * Matches a response against a sent command for this device and command id; a response with no
     * entry in sentTasks, because it was never sent, already timed out or was cleared, is ignored.
     */
    public void removeTask(String mac,byte[] value,
                           byte[] cmdId) {
        String key = makeCmdKey(mac, cmdId);
        Log.e("testtest", "removeTask[" + mac+ "]" + " ---> " + "cmd: " + HexUtil.bytesToHex(cmdId));
        synchronized (lock) {
            if (sentTasks.containsKey(key)) {
                BleCommand bleCmd = sentTasks.remove(key);
                if (bleCmd == null) return;
                RecordPenProtocolAdapter.checkAndGetData(value, (isCheckSuccess, data, tag, errorCode, errorMessage) -> {
                    // For subpackage commands isCheckSuccess is not consulted: onSuccess fires
                    // once all parts are written, and otherwise the command is queued again for
                    // its next part.
                    if (bleCmd.type == CmdType.subpackage) {

                        if (bleCmd.hasSendOver()) {
                            if (bleCmd.callback != null) {
                                bleCmd.callback.onSuccess(bleCmd.gatt.getDevice().getAddress(),value,data,tag);
                            }
                        } else {
                            pendingTasks.put(bleCmd.key,bleCmd);
                        }
                    } else {
                        // Other command types report error 22002, with the adapter's message, when
                        // the check fails.
                        if (isCheckSuccess) {
                            if (bleCmd.callback != null) {
                                bleCmd.callback.onSuccess(bleCmd.gatt.getDevice().getAddress(),value,data,tag);
                            }
                        } else {
                            if (bleCmd.callback != null) {
                                bleCmd.callback.onError(bleCmd.gatt.getDevice().getAddress(),bleCmd.cmdId,22002,errorMessage);
                            }
                        }
                    }
                    // Replaces the delayed send with an immediate one, so after a response the
                    // next command goes out without waiting SEND_INTERVAL_MS; the MSG_TIMEOUT
                    // posted for this command stays queued but no longer finds it.
                    handler.removeMessages(MSG_SEND);
                    handler.sendEmptyMessage(MSG_SEND);
                    return null;
                });
            }
        }
    }

    /**
     * Only subpackage gets special handling in this class; the other values are all treated alike.
     */
    public enum CmdType {
        coverable,
        discoverable,
        subpackage,
        multiPackageBack
    }
}
