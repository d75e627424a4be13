// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
// The real class rides on Nordic's BLE library; this one talks to the platform GATT API itself.
package io.runtime.mcumgr.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;
import io.runtime.mcumgr.McuMgrCallback;
import io.runtime.mcumgr.McuMgrHeader;
import io.runtime.mcumgr.McuMgrScheme;
import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.response.McuMgrResponse;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * SMP over its own GATT link: service 8D53DC1D-…, one characteristic DA2E7828-… that takes
 * requests (write without response) and notifies answers.
 */
@SuppressLint("MissingPermission")
public class McuMgrBleTransport implements McuMgrTransport {
    public static final UUID SMP_SERVICE_UUID = UUID.fromString("8D53DC1D-1DB7-4CD3-868B-8A527460AA84");
    public static final UUID SMP_CHAR_UUID = UUID.fromString("DA2E7828-FBCE-4E01-AE9E-261174997C48");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String TAG = "McuMgrBleTransport";

    /** A GATT request that runs when enqueued (the link must be up). */
    public class Request {
        private final Runnable action;

        Request(Runnable action) {
            this.action = action;
        }

        /** Fire and forget: a request the stack refuses is dropped, as no callback awaits it. */
        public void enqueue() {
            // Unlike a request in Nordic's BLE library, which waits in a queue and runs after the
            // ones before it, this runs the action at once on the calling thread and has no done
            // or fail callback.
            try {
                if (gatt != null) action.run();
            } catch (RuntimeException e) {
                Log.w(TAG, "request refused: " + e);
            }
        }
    }

    private final Context context;
    private final BluetoothDevice device;
    private final List<ConnectionObserver> observers = new CopyOnWriteArrayList<>();
    private final List<ConnectionCallback> pending = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<Integer, CompletableFuture<byte[]>> waiters = new ConcurrentHashMap<>();
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCharacteristic smp;
    private volatile boolean ready;
    private boolean logging;
    private int initialMtu = 23;

    public McuMgrBleTransport(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setLoggingEnabled(boolean enabled) { logging = enabled; }

    public void setInitialMtu(int mtu) { initialMtu = mtu; }

    public BluetoothDevice getBluetoothDevice() { return device; }

    /** Called once the SMP characteristic is ready, before the link is reported connected. */
    protected void initializeAdditionalServices() {
    }

    protected Request requestConnectionPriority(int priority) {
        return new Request(() -> gatt.requestConnectionPriority(priority));
    }

    protected Request setPreferredPhy(int txPhy, int rxPhy, int phyOptions) {
        return new Request(() -> gatt.setPreferredPhy(txPhy, rxPhy, phyOptions));
    }

    @Override public McuMgrScheme getScheme() { return McuMgrScheme.BLE; }

    @Override public void addObserver(ConnectionObserver observer) { observers.add(observer); }

    @Override public void removeObserver(ConnectionObserver observer) { observers.remove(observer); }

    @Override
    public synchronized void connect(ConnectionCallback callback) {
        if (ready) {
            if (callback != null) callback.onConnected();
            return;
        }
        if (callback != null) pending.add(callback);
        if (gatt == null) gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    @Override
    public synchronized void release() {
        BluetoothGatt g = gatt;
        gatt = null;
        if (g != null) {
            g.disconnect();
            g.close();
        }
        linkLost("transport released");
    }

    private void linkLost(String why) {
        boolean wasReady = ready;
        ready = false;
        smp = null;
        McuMgrException e = new McuMgrException(why);
        for (CompletableFuture<byte[]> w : waiters.values()) w.completeExceptionally(e);
        waiters.clear();
        for (ConnectionCallback c : pending) c.onError(e);
        pending.clear();
        if (wasReady) for (ConnectionObserver o : observers) o.onDisconnected();
    }

    private void linkReady() {
        initializeAdditionalServices();
        ready = true;
        for (ConnectionCallback c : pending) c.onConnected();
        pending.clear();
        for (ConnectionObserver o : observers) o.onConnected();
    }

    @Override
    public <T extends McuMgrResponse> T send(byte[] payload, long timeout, Class<T> responseType) throws McuMgrException {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = smp;
        if (!ready || g == null || c == null) throw new McuMgrException("not connected");
        int seq = McuMgrHeader.fromBytes(payload).sequenceNum;
        CompletableFuture<byte[]> answer = new CompletableFuture<>();
        waiters.put(seq, answer);
        // The packet is handed to the platform as one value right here. It does not go through a
        // request queue as it would with Nordic's BLE library, so nothing orders this write behind
        // other GATT operations.
        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        c.setValue(payload);
        if (logging) Log.d(TAG, "send seq=" + seq + " size=" + payload.length);
        if (!g.writeCharacteristic(c)) {
            waiters.remove(seq);
            throw new McuMgrException("write failed");
        }
        try {
            return McuMgrResponse.buildResponse(McuMgrScheme.BLE, answer.get(timeout, TimeUnit.MILLISECONDS), responseType);
        } catch (McuMgrException e) {
            throw e;
        } catch (java.util.concurrent.ExecutionException e) {
            throw e.getCause() instanceof McuMgrException ? (McuMgrException) e.getCause() : new McuMgrException(e.getCause());
        } catch (Exception e) {
            waiters.remove(seq);
            throw new McuMgrException(e instanceof java.util.concurrent.TimeoutException ? "SMP response timeout" : e.toString());
        }
    }

    @Override
    public <T extends McuMgrResponse> void send(byte[] payload, long timeout, Class<T> responseType, McuMgrCallback<T> callback) {
        new Thread(() -> {
            try {
                callback.onResponse(send(payload, timeout, responseType));
            } catch (McuMgrException e) {
                callback.onError(e);
            }
        }, "mcumgr-send").start();
    }

    private void received(byte[] data) {
        synchronized (buffer) {
            buffer.write(data, 0, data.length);
            while (true) {
                byte[] all = buffer.toByteArray();
                int need;
                try {
                    if (all.length < McuMgrHeader.HEADER_LENGTH) return;
                    need = McuMgrResponse.getExpectedLength(McuMgrScheme.BLE, all);
                } catch (McuMgrException e) {
                    buffer.reset();
                    return;
                }
                if (all.length < need) return;
                buffer.reset();
                buffer.write(all, need, all.length - need);
                byte[] packet = java.util.Arrays.copyOf(all, need);
                CompletableFuture<byte[]> w = waiters.remove(McuMgrHeader.fromBytes(packet).sequenceNum);
                if (w != null) w.complete(packet);
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (!g.requestMtu(initialMtu)) g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (gatt == g) gatt = null;
                g.close();
                linkLost("BLE disconnected");
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            g.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SMP_SERVICE_UUID);
            BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(SMP_CHAR_UUID);
            if (c == null) {
                g.disconnect();
                linkLost("device has no SMP service");
                return;
            }
            smp = c;
            g.setCharacteristicNotification(c, true);
            BluetoothGattDescriptor d = c.getDescriptor(CCCD);
            if (d == null) {
                linkReady();
                return;
            }
            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!g.writeDescriptor(d)) linkReady();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (CCCD.equals(d.getUuid())) linkReady();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            if (SMP_CHAR_UUID.equals(c.getUuid())) received(c.getValue());
        }
    };
}
