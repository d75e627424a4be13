// Stand-in for a record pen (a device that isn't here), for tests under Robolectric. It is not the
// maker's firmware: it answers the app's BLE frames of the default HE/XLX family (protocol 1001),
// or of the "V1" family of XinWu (1007) and ChuanShi (1008) pens, through Robolectric's Bluetooth
// shadows and keeps the state it was told.
//
// Use:
//   FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:01", "HE-A1", "SN0001");
//   pen.addRecording("20250101120000", bytes, 1);     // files it serves (name = yyyyMMddHHmmss)
//   RecordPenManager.inst.connectPen(1001, pen.getDevice(), "SN0001");
//   pen.pump(3000);                                   // lets the app and the pen talk (ms)
// The app's BluetoothDevice comes from getDevice(); every GATT connection the app opens to it is
// served: service CBC0, write CBC1, notify CBC2 (command replies), CBC3 (file data), CBC4 (live
// audio). Frames: AA 0A 01 CMD LEN PAYLOAD CRC16 from the app, 0A AA 01 CMD LEN PAYLOAD CRC16 back.
// State: time, bindKey, recordState (0 stopped, 1 recording, 2 paused), wifiOn, pressTrans, files,
// settings (usb, soundControl, ancLevel, splitIndex; read back in the device info), battery, and
// every command byte received (commands). Format (0x10) empties files. pressKey sends the
// translation key's press and release (notify 0x30).
// It records as its family does: a recording is named by the pen's clock (the time the app set,
// running on from then by SystemClock, which tests advance; 20250101120000 until set) and holds
// audio of its recorded (not paused) time as the app stores pulled files: an MP3 (a tone, 16 kHz
// mono, 32 kbit/s: 4000 bytes a second, the rate its record info and file list count by) made by
// Debian's ffmpeg (audio(ms) makes one for tests too); its device info reports its storage
// (storage, less what its recordings take) and, in bytes 42-51, the SN it advertises (a serial of
// hex digits two to a byte, as the app shows it; any other serial as its ASCII bytes).
// Wi-Fi (HE/XLX): switched on (0x1B 1), it opens its hotspot (hotspot, a FakePenWifi on the port
// the app's XLX config names, serving its recordings) and answers with its notice (0x1F,
// "wifiSsid,wifiPwd"); switched off (0x1B 0), it answers status 0, closes the hotspot and keeps only
// the recordings the hotspot still holds. V1 family: the Wi-Fi answer (0xF3) is "wifiSsid,wifiPwd".
// V1 family: new FakeRecordPen(1007 or 1008, mac, name, serial), connected with connectPen(1007 or
// 1008, ...). Service D0D0 (1008: B1B0), write D0D1 (B1B1), notify D0D3 (B1B2, command replies),
// D0D2 (B1B3, file data), D0D4 (B1B4, live audio). Frames: CA AC CMD LEN PAYLOAD from the app,
// AC CA CMD LEN PAYLOAD back. It answers type/serial/MAC (0x52), device info (1), time (3),
// start/stop/pause/resume (4-7), record info (13), phone type (16) and Wi-Fi (0xF3), and in onV1File
// the file list (2), file data (8), delete (10) and format (11); any other command gets
// status 0 (onV1Frame is the one place that dispatches them).
// Firmware update (ChuanShi family): it also serves the MCUmgr SMP service 8D53DC1D-… (one
// characteristic DA2E7828-…): image state read/write, image upload and reset. State: smpImage (the
// image uploaded to slot 1), smpImageHash, smpPending, smpConfirmed, smpResets, smpRequests.
// Firmware update (XinWu family): the app's own frames 0x61 (MD5, length), 0x62 (packages), 0x63
// (start); otaImage is the image it took. After either update the pen restarts into the image and
// reports the image's version (version, read back in the device info; 1.0.0 at first).
// Firmware update (HE/XLX family): the Bluz OTA service E49A25F8-… takes the image as plain chunks
// on its write FIFO; when the link drops after them the pen restarts into it (otaImage) and reports
// the version its first three bytes name (major, minor, revision).
// LXW family: new FakeRecordPen(1003, mac, "AI PEN", serial), connected with connectPen(1003, ...).
// Service FFF0, write FFF1, notify FFF2 (command replies), and FFE0 with notify FFE2 (file data).
// Frames: 5A LEN CMD PAYLOAD CRC16 both ways (LEN counts CMD, PAYLOAD and CRC). It answers device
// info (0x1C), type/serial/MAC (0x1D, its serial), time (0x91) and record info (0x02); any other
// command gets status 1. The app never asks for the pen's Wi-Fi, so once the app listens the pen
// pushes its hotspot's SSID (0x0B) and password (0x0C) and its FTP server's host (0x03), port
// (0x04), account (0x05) and password (0x06): a FakePenFtp on 127.0.0.1 (wifiSsid, wifiPwd, ftp).
// Firmware update (LXW family): the image the phone stores on that FTP server is checked (its
// first three bytes name a version above the running one); a good one is taken (otaImage) and the
// pen restarts into it (drops the link if the phone still holds one, reports the new version); a bad
// one is refused and the pen keeps its version.
package com.aldazo.stubs.pen;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import io.runtime.mcumgr.McuMgrHeader;
import io.runtime.mcumgr.util.Cbor;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

public class FakeRecordPen {

    /** One recording on the pen: its 14-digit name, its bytes and its type (0 call, 1 note). */
    public static class Recording {
        public final String name;
        public final byte[] data;
        public final int type;

        Recording(String name, byte[] data, int type) {
            this.name = name;
            this.data = data;
            this.type = type;
        }
    }

    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int CHUNK = 160;

    /** Protocol family: 1001 (HE/XLX), 1003 (LXW), 1007 (XinWu) or 1008 (ChuanShi). */
    public final int protocol;
    public final String mac;
    public final String name;
    public final String serial;
    public final Map<String, Recording> files = new LinkedHashMap<>();
    public final List<Integer> commands = new ArrayList<>();
    public String time = "";
    private long timeSetAt = SystemClock.elapsedRealtime();
    /** Storage in bytes; what its recordings don't take is free. */
    public long storage = 1L << 30;
    public String bindKey = "00000000";
    public int recordState = 0;
    public boolean wifiOn = false;
    public boolean pressTrans = false;
    public int battery = 80;
    /** Settings: USB mode, voice-activated recording, noise reduction level, split-length index. */
    public boolean usb = false;
    public boolean soundControl = false;
    public int ancLevel = 0;
    public int splitIndex = 0;
    public static final UUID SMP_SERVICE = UUID.fromString("8D53DC1D-1DB7-4CD3-868B-8A527460AA84");
    public static final UUID SMP_CHAR = UUID.fromString("DA2E7828-FBCE-4E01-AE9E-261174997C48");
    public byte[] activeHash = new byte[32];
    public byte[] smpImage;
    public byte[] smpImageHash;
    public boolean smpPending;
    public boolean smpConfirmed;
    public int smpResets;
    public int smpRequests;
    /** Firmware version (major, minor, revision) the pen runs. */
    public int[] version = {1, 0, 0};
    public byte[] otaImage;
    /** The hotspot the pen opens; LXW family: its FTP server (started on the first connection). */
    public String wifiSsid = "AI PEN-AP";
    public String wifiPwd = "12345678";
    public FakePenFtp ftp;
    public FakePenWifi hotspot;
    private byte[] otaMd5;
    private int otaLength;
    private ByteArrayOutputStream otaUpload;
    private byte[] smpUpload;
    private byte[] smpUploadHash;
    private BluetoothGattCharacteristic smpChara;

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyReply;
    private BluetoothGattCharacteristic notifyData;
    /** The recording under way (its name), null when none. */
    public String recordingName;
    private long recordStart;
    private long recordedMs;

    public FakeRecordPen(String mac, String name, String serial) {
        this(1001, mac, name, serial);
    }

    public FakeRecordPen(int protocol, String mac, String name, String serial) {
        this.protocol = protocol;
        this.mac = mac;
        this.name = name;
        this.serial = serial;
        device = ShadowBluetoothDevice.newInstance(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::onNewGatt);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** What a scan hears from the pen: its advertisement names its serial after its family's maker key (HE/XLX 0x313A, LXW 0x0AA0, XinWu 0x0A35, ChuanShi 0x0A4B). */
    public android.bluetooth.le.ScanResult advertisement() {
        byte[] sn = serial.getBytes(StandardCharsets.US_ASCII);
        byte[] ad = new byte[4 + sn.length];
        ad[0] = (byte) (3 + sn.length);
        ad[1] = (byte) 0xFF;
        ad[2] = (byte) (protocol == 1007 || protocol == 1008 || protocol == 1003 ? 0x0A : 0x31);
        ad[3] = (byte) (protocol == 1007 ? 0x35 : protocol == 1008 ? 0x4B : protocol == 1003 ? 0xA0 : 0x3A);
        System.arraycopy(sn, 0, ad, 4, sn.length);
        byte[] record = Arrays.copyOf(ad, ad.length + 1); // the stack pads the record
        try {
            java.lang.reflect.Method parse = android.bluetooth.le.ScanRecord.class.getMethod("parseFromBytes", byte[].class);
            return new android.bluetooth.le.ScanResult(device, (android.bluetooth.le.ScanRecord) parse.invoke(null, (Object) record), -50, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addRecording(String name14, byte[] data, int type) {
        files.put(name14, new Recording(name14, data, type));
    }

    /** Runs the main looper for [ms] of fake time in small steps, letting background threads work. */
    public static void pump(long ms) {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The user holds down (true) or lets go of (false) the pen's translation key: notify 0x30. */
    public void pressKey(boolean down) {
        reply(0x30, (byte) (down ? 1 : 0));
    }

    /** Drops the link as if the pen went out of range. */
    public void goAway() {
        if (gatt != null) shadowOf(gatt).notifyDisconnection(mac);
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId.toLowerCase() + "-0000-1000-8000-00805f9b34fb");
    }

    private static BluetoothGattCharacteristic notifyChara(String shortId) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(shortId),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(newGatt).getGattCallback();
        // Service, write, command replies, file data, live audio.
        String[] ids = protocol == 1007 ? new String[]{"D0D0", "D0D1", "D0D3", "D0D2", "D0D4"}
                : protocol == 1008 ? new String[]{"B1B0", "B1B1", "B1B2", "B1B3", "B1B4"}
                : protocol == 1003 ? new String[]{"FFF0", "FFF1", "FFF2", "FFE2", "FFF4"}
                : new String[]{"CBC0", "CBC1", "CBC2", "CBC3", "CBC4"};
        BluetoothGattService service = new BluetoothGattService(uuid(ids[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid(ids[1]),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyReply = notifyChara(ids[2]);
        notifyData = notifyChara(ids[3]);
        BluetoothGattCharacteristic notifyLive = notifyChara(ids[4]);
        service.addCharacteristic(write);
        service.addCharacteristic(notifyReply);
        // LXW keeps its file data in a second service, FFE0.
        BluetoothGattService dataService = protocol == 1003
                ? new BluetoothGattService(uuid("FFE0"), BluetoothGattService.SERVICE_TYPE_PRIMARY) : service;
        dataService.addCharacteristic(notifyData);
        service.addCharacteristic(notifyLive);
        shadowOf(newGatt).addDiscoverableService(service);
        if (dataService != service) shadowOf(newGatt).addDiscoverableService(dataService);
        BluetoothGattService smpService = new BluetoothGattService(SMP_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        smpChara = new BluetoothGattCharacteristic(SMP_CHAR, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        smpChara.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        smpService.addCharacteristic(smpChara);
        shadowOf(newGatt).addDiscoverableService(smpService);
        shadowOf(newGatt).allowCharacteristicNotification(smpChara);
        if (protocol == 1001) addBluzOtaService(newGatt);
        for (BluetoothGattCharacteristic c : Arrays.asList(notifyReply, notifyData, notifyLive)) {
            shadowOf(newGatt).allowCharacteristicNotification(c);
        }
        // Hear the app's writes and hand the callbacks on later, as a real stack does (the shadow
        // calls them before the request returns). Each link reports to its own client: a link
        // opened later (the SMP upload's own) doesn't hear an earlier link's drop.
        BluetoothGattCallback own = app;
        int[] linkState = {-1};
        shadowOf(newGatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // A link changes state once; the shadow repeats DISCONNECTED on every disconnect().
                if (newState == linkState[0]) return;
                linkState[0] = newState;
                if (newState == BluetoothProfile.STATE_DISCONNECTED) main.post(() -> onBluzLinkDropped());
                own.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                main.post(() -> own.onMtuChanged(g, mtu <= 0 ? 512 : mtu, status));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                main.post(() -> own.onServicesDiscovered(g, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                main.post(() -> own.onDescriptorWrite(g, d, status));
                if (protocol == 1003 && d.getCharacteristic() == notifyReply) main.postDelayed(FakeRecordPen.this::pushLxwWifi, 300);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                own.onCharacteristicWrite(g, c, status);
                byte[] frame = c.getValue();
                if (frame != null) {
                    byte[] copy = frame.clone();
                    // Answer after the app has queued the command as sent.
                    if (SMP_CHAR.equals(c.getUuid())) main.post(() -> onSmp(copy));
                    else if (BLUZ_WRITE.equals(c.getUuid())) main.post(() -> onBluzChunk(copy));
                    else if (protocol == 1007 || protocol == 1008) main.post(() -> onV1Frame(copy));
                    else if (protocol == 1003) main.post(() -> onLxwFrame(copy));
                    else main.post(() -> onFrame(copy));
                }
            }
        });
        main.post(() -> shadowOf(newGatt).notifyConnection(mac));
    }

    // ---- frames ----

    static byte[] crc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return new byte[]{(byte) (crc >>> 8), (byte) crc};
    }

    private static byte[] frame(int cmd, byte[] payload) {
        byte[] f = new byte[7 + payload.length];
        f[0] = 0x0A;
        f[1] = (byte) 0xAA;
        f[2] = 0x01;
        f[3] = (byte) cmd;
        f[4] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 5, payload.length);
        return withCrc(f);
    }

    /** Fills a frame's last two bytes with the CRC16 of the frame (those two bytes still zero). */
    private static byte[] withCrc(byte[] f) {
        byte[] crc = crc16(f);
        f[f.length - 2] = crc[0];
        f[f.length - 1] = crc[1];
        return f;
    }

    private void send(BluetoothGattCharacteristic c, byte[] value) {
        if (gatt == null || app == null) return;
        c.setValue(value);
        app.onCharacteristicChanged(gatt, c);
    }

    private void reply(int cmd, byte... payload) {
        send(notifyReply, frame(cmd, payload));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] nameBytes(String name14) {
        return Arrays.copyOf(name14.getBytes(StandardCharsets.US_ASCII), 14);
    }

    private static String nameOf(byte[] payload, int from) {
        return new String(payload, from, Math.min(14, payload.length - from), StandardCharsets.US_ASCII);
    }

    /** 25 bytes: status, record state, name, size, time, type. */
    private byte[] recordInfo(int status, String name14, int size, int seconds, int type) {
        byte[] p = new byte[25];
        p[0] = (byte) status;
        p[1] = (byte) recordState;
        System.arraycopy(nameBytes(name14), 0, p, 2, 14);
        System.arraycopy(int4(size), 0, p, 16, 4);
        System.arraycopy(int4(seconds), 0, p, 20, 4);
        p[24] = (byte) type;
        return p;
    }

    /** 52 bytes of device info (all families): battery, version, settings and name. */
    private byte[] deviceInfo() {
        byte[] info = new byte[52];
        // Storage, free then total, in each family's unit: MB (HE/XLX), bytes (LXW), KB (V1).
        long free = storage;
        for (Recording r : files.values()) free -= r.data.length;
        int shift = protocol == 1001 ? 20 : protocol == 1003 ? 0 : 10;
        System.arraycopy(int4((int) (free >> shift)), 0, info, 0, 4);
        System.arraycopy(int4((int) (storage >> shift)), 0, info, 4, 4);
        info[9] = (byte) battery;
        for (int i = 0; i < 3; i++) info[11 + i] = (byte) version[i];
        info[14] = (byte) (usb ? 1 : 0);
        info[16] = (byte) (soundControl ? 1 : 0);
        info[38] = (byte) ancLevel;
        info[41] = (byte) splitIndex;
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(n, 0, info, 17, Math.min(21, n.length));
        byte[] sn = serial.matches("([0-9A-Fa-f]{2})+") ? HexFormat.of().parseHex(serial) : serial.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(sn, 0, info, 42, Math.min(10, sn.length));
        return info;
    }

    private void onFrame(byte[] f) {
        if (f.length < 7 || (f[0] & 0xFF) != 0xAA) return;
        int cmd = f[3] & 0xFF;
        byte[] p = Arrays.copyOfRange(f, 5, 5 + (f[4] & 0xFF));
        commands.add(cmd);
        switch (cmd) {
            case 0x01:
                reply(cmd, serial.getBytes(StandardCharsets.US_ASCII));
                break;
            case 0x32: {
                byte[] s = serial.getBytes(StandardCharsets.US_ASCII);
                byte[] out = new byte[7 + s.length];
                out[0] = 1;
                String[] parts = mac.split(":");
                for (int i = 0; i < 6; i++) out[1 + i] = (byte) Integer.parseInt(parts[i], 16);
                System.arraycopy(s, 0, out, 7, s.length);
                reply(cmd, out);
                break;
            }
            case 0x02: {
                byte[] key = new byte[bindKey.length() / 2];
                for (int i = 0; i < key.length; i++) key[i] = (byte) Integer.parseInt(bindKey.substring(2 * i, 2 * i + 2), 16);
                reply(cmd, key);
                break;
            }
            case 0x03: {
                StringBuilder sb = new StringBuilder();
                for (byte b : p) sb.append(String.format("%02X", b & 0xFF));
                bindKey = sb.toString();
                reply(cmd, (byte) 0);
                break;
            }
            case 0x04:
                time = new String(p, StandardCharsets.US_ASCII);
                timeSetAt = SystemClock.elapsedRealtime();
                reply(cmd, (byte) 0);
                break;
            case 0x05:
                reply(cmd, deviceInfo());
                break;
            case 0x06:
                startRecording();
                reply(cmd, recordInfo(0, recordingName, 0, 0, 1));
                break;
            case 0x08:
                if (recordState == 1) recordTo(2);
                reply(cmd, recordInfo(0, recordingName == null ? "" : recordingName, recordedSize(), recordSeconds(), 1));
                break;
            case 0x09:
                if (recordState == 2) recordTo(1);
                reply(cmd, recordInfo(0, recordingName == null ? "" : recordingName, recordedSize(), recordSeconds(), 1));
                break;
            case 0x07: {
                if (recordingName == null) {
                    reply(cmd, (byte) 1);
                    break;
                }
                Recording r = stopRecording();
                reply(cmd, recordInfo(0, r.name, r.data.length, Math.max(1, r.data.length / 4000), 1));
                break;
            }
            case 0x15:
                if (recordState == 0 || recordingName == null) reply(cmd, (byte) 0);
                else reply(cmd, recordInfo(0, recordingName, recordedSize(), recordSeconds(), 1));
                break;
            case 0x0A: {
                int i = 0;
                for (Recording r : files.values()) {
                    byte[] e = new byte[24];
                    e[0] = (byte) i++;
                    System.arraycopy(nameBytes(r.name), 0, e, 1, 14);
                    System.arraycopy(int4(r.data.length), 0, e, 15, 4);
                    int seconds = Math.max(1, r.data.length / 4000);
                    e[19] = (byte) seconds; // little-endian time
                    e[20] = (byte) (seconds >>> 8);
                    e[23] = (byte) r.type;
                    reply(cmd, e);
                }
                reply(cmd, (byte) 0);
                break;
            }
            case 0x0B: {
                Recording r = files.get(nameOf(hexName(p), 0));
                if (r == null) {
                    reply(cmd, (byte) 1);
                    break;
                }
                int seek = p.length >= 18 ? ((p[14] & 0xFF) << 24) | ((p[15] & 0xFF) << 16) | ((p[16] & 0xFF) << 8) | (p[17] & 0xFF) : 0;
                reply(cmd, (byte) 0);
                for (int off = Math.max(0, seek); off < r.data.length; off += CHUNK) {
                    send(notifyData, Arrays.copyOfRange(r.data, off, Math.min(r.data.length, off + CHUNK)));
                }
                main.postDelayed(() -> reply(0x0B, (byte) 2), 100);
                break;
            }
            case 0x0D:
                files.remove(nameOf(hexName(p), 0));
                reply(cmd, (byte) 0);
                break;
            case 0x10:
                files.clear();
                reply(cmd, (byte) 0);
                break;
            case 0x1B:
                wifiOn = p.length > 0 && p[0] == 1;
                if (wifiOn) {
                    openHotspot();
                    reply(0x1F, (wifiSsid + "," + wifiPwd).getBytes(StandardCharsets.US_ASCII));
                } else {
                    closeHotspot();
                    reply(cmd, (byte) 0);
                }
                break;
            case 0x13:
            case 0x14:
            case 0x16:
            case 0x17:
                if (p.length > 0) {
                    if (cmd == 0x13) usb = p[0] == 1;
                    else if (cmd == 0x14) soundControl = p[0] == 1;
                    else if (cmd == 0x16) splitIndex = p[0];
                    else ancLevel = p[0];
                }
                reply(cmd, (byte) 0);
                break;
            case 0x34:
                pressTrans = p.length > 0 && p[0] == 1;
                reply(cmd, (byte) 0);
                break;
            default:
                reply(cmd, (byte) 0);
        }
    }

    // ---- V1 frames (XinWu 1007, ChuanShi 1008) ----

    private void replyV1(int cmd, byte... payload) {
        byte[] f = new byte[4 + payload.length];
        f[0] = (byte) 0xAC;
        f[1] = (byte) 0xCA;
        f[2] = (byte) cmd;
        f[3] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 4, payload.length);
        send(notifyReply, f);
    }

    /** 24 bytes: status (record info: 0 recording, 1 stopped, 2 paused), name, size, seconds, type. */
    private byte[] recordInfoV1(int status, String name14, int size, int seconds) {
        byte[] p = new byte[24];
        p[0] = (byte) status;
        System.arraycopy(nameBytes(name14), 0, p, 1, 14);
        System.arraycopy(int4(size), 0, p, 15, 4);
        System.arraycopy(int4(seconds), 0, p, 19, 4);
        p[23] = (byte) (protocol == 1008 ? 0 : 1); // type "note" as each family's parser reads it
        return p;
    }

    /** The pen's clock now, as a recording's name (yyyyMMddHHmmss). */
    private String clockName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Date set = format.parse(time, new ParsePosition(0));
        if (set == null) set = format.parse("20250101120000", new ParsePosition(0));
        return format.format(new Date(set.getTime() + SystemClock.elapsedRealtime() - timeSetAt));
    }

    private void startRecording() {
        recordingName = clockName();
        recordedMs = 0;
        recordState = 0;
        recordTo(1);
    }

    /** Moves the recording to [state] (0 stopped, 1 recording, 2 paused); its time runs only while it records. */
    private void recordTo(int state) {
        long now = SystemClock.elapsedRealtime();
        if (recordState == 1) recordedMs += now - recordStart;
        recordStart = state == 1 ? now : 0;
        recordState = state;
    }

    private long recordedMs() {
        return recordedMs + (recordState == 1 ? SystemClock.elapsedRealtime() - recordStart : 0);
    }

    private int recordSeconds() {
        return (int) (recordedMs() / 1000);
    }

    /** 4000 bytes a second (the rate its file list and record info count by). */
    private int recordedSize() {
        return (int) (recordedMs() * 4);
    }

    /** Stops the recording and keeps it: audio of its recorded length. */
    private Recording stopRecording() {
        recordTo(0);
        Recording r = new Recording(recordingName, audio(recordedMs()), 1);
        files.put(r.name, r);
        recordingName = null;
        return r;
    }

    /** [ms] of audio as the pen keeps it: a 440 Hz tone, MP3 of 16 kHz mono at 32 kbit/s, by Debian's ffmpeg (none for 0 ms). */
    public static byte[] audio(long ms) {
        if (ms <= 0) return new byte[0];
        try {
            File mp3 = File.createTempFile("pen", ".mp3");
            Process ffmpeg = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi",
                    "-i", "sine=frequency=440:sample_rate=16000:duration=" + ms / 1000.0, "-ac", "1", "-b:a", "32k", mp3.getPath())
                    .redirectErrorStream(true).start();
            String errors = new String(ffmpeg.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (ffmpeg.waitFor() != 0) throw new IllegalStateException("ffmpeg: " + errors);
            byte[] bytes = Files.readAllBytes(mp3.toPath());
            mp3.delete();
            return bytes;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** HE/XLX: opens the hotspot, serving the recordings. */
    private void openHotspot() {
        try {
            if (hotspot == null) hotspot = new FakePenWifi(8475);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        hotspot.wifiOn = true;
        for (Recording r : files.values()) hotspot.files.put(r.name, r.data);
    }

    /** Closes the hotspot; recordings it gave away (deleted there) are gone. */
    private void closeHotspot() {
        if (hotspot == null) return;
        files.keySet().retainAll(hotspot.files.keySet());
        try {
            hotspot.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        hotspot = null;
    }

    private void onV1Frame(byte[] f) {
        if (f.length < 4 || (f[0] & 0xFF) != 0xCA || (f[1] & 0xFF) != 0xAC) return;
        int cmd = f[2] & 0xFF;
        byte[] p = Arrays.copyOfRange(f, 4, Math.min(f.length, 4 + (f[3] & 0xFF)));
        commands.add(cmd);
        switch (cmd) {
            case 0x52: {
                byte[] s = serial.getBytes(StandardCharsets.US_ASCII);
                byte[] out = new byte[7 + s.length];
                out[0] = 1;
                String[] parts = mac.split(":");
                for (int i = 0; i < 6; i++) out[1 + i] = (byte) Integer.parseInt(parts[i], 16);
                System.arraycopy(s, 0, out, 7, s.length);
                replyV1(cmd, out);
                break;
            }
            case 0x01:
                replyV1(cmd, deviceInfo());
                break;
            case 0x03:
                time = new String(p, StandardCharsets.US_ASCII);
                timeSetAt = SystemClock.elapsedRealtime();
                replyV1(cmd, (byte) 0);
                break;
            case 0x04:
                startRecording();
                replyV1(cmd, recordInfoV1(0, recordingName, 0, 0));
                break;
            case 0x06:
            case 0x07:
                if (recordingName == null) {
                    replyV1(cmd, (byte) 1);
                    break;
                }
                recordTo(cmd == 0x06 ? 2 : 1);
                replyV1(cmd, recordInfoV1(0, recordingName, recordedSize(), recordSeconds()));
                break;
            case 0x05: {
                if (recordingName == null) {
                    replyV1(cmd, (byte) 1);
                    break;
                }
                Recording r = stopRecording();
                replyV1(cmd, recordInfoV1(0, r.name, r.data.length, Math.max(1, r.data.length / 4000)));
                break;
            }
            case 0x0D:
                if (recordState == 0 || recordingName == null) replyV1(cmd, (byte) 1);
                else replyV1(cmd, recordInfoV1(recordState == 1 ? 0 : 2, recordingName, recordedSize(), recordSeconds()));
                break;
            case 0xF3:
                wifiOn = p.length > 0 && p[0] == 1;
                if (wifiOn) replyV1(cmd, (wifiSsid + "," + wifiPwd).getBytes(StandardCharsets.US_ASCII));
                else replyV1(cmd, (byte) 0);
                break;
            case 0x61:
            case 0x62:
            case 0x63:
                if (protocol == 1007) onXinWuOta(cmd, f);
                else replyV1(cmd, (byte) 0);
                break;
            default:
                if (!onV1File(cmd, p)) replyV1(cmd, (byte) 0);
        }
    }

    /** V1 file list (2), file data start/stop (8/9), delete (10) and format (11); false for other commands. */
    private boolean onV1File(int cmd, byte[] p) {
        switch (cmd) {
            case 0x02: {
                // One reply per file: index, name, size, seconds (big-endian), type; one status byte ends it.
                int i = 0;
                for (Recording r : files.values()) {
                    byte[] e = new byte[24];
                    e[0] = (byte) i++;
                    System.arraycopy(nameBytes(r.name), 0, e, 1, 14);
                    System.arraycopy(int4(r.data.length), 0, e, 15, 4);
                    System.arraycopy(int4(Math.max(1, r.data.length / 4000)), 0, e, 19, 4);
                    e[23] = (byte) (protocol == 1008 ? 1 - r.type : r.type);
                    replyV1(cmd, e);
                }
                replyV1(cmd, (byte) 0);
                return true;
            }
            case 0x08: {
                // Name and seek; status 0, the bytes on the file-data characteristic, then status 2.
                Recording r = files.get(nameOf(hexName(p), 0));
                if (r == null) {
                    replyV1(cmd, (byte) 1);
                    return true;
                }
                int seek = p.length >= 18 ? ((p[14] & 0xFF) << 24) | ((p[15] & 0xFF) << 16) | ((p[16] & 0xFF) << 8) | (p[17] & 0xFF) : 0;
                replyV1(cmd, (byte) 0);
                for (int off = Math.max(0, seek); off < r.data.length; off += CHUNK) {
                    send(notifyData, Arrays.copyOfRange(r.data, off, Math.min(r.data.length, off + CHUNK)));
                }
                main.postDelayed(() -> replyV1(0x08, (byte) 2), 100);
                return true;
            }
            case 0x0A:
                files.remove(nameOf(hexName(p), 0));
                replyV1(cmd, (byte) 0);
                return true;
            case 0x0B:
                files.clear();
                replyV1(cmd, (byte) 0);
                return true;
            default:
                return false;
        }
    }

    // ---- XinWu firmware update (1007) ----

    /**
     * 0x61 announces the image (MD5 16, length 4, package count 4), 0x62 brings it in packages
     * (CA AC 62 LEN2 INDEX4 DATA; answered 0 for the next, 2 once all of it is here), 0x63 starts it:
     * refused (1) unless the image is whole, has the announced MD5 and is an RBL package; else the
     * pen restarts into it (drops the link) and reports its version from then on.
     */
    private void onXinWuOta(int cmd, byte[] f) {
        if (cmd == 0x61) {
            otaMd5 = Arrays.copyOfRange(f, 4, 20);
            otaLength = ByteBuffer.wrap(f, 20, 4).getInt();
            otaUpload = new ByteArrayOutputStream();
            replyV1(cmd, (byte) 0);
        } else if (cmd == 0x62) {
            otaUpload.write(f, 9, ((f[3] & 0xFF) << 8 | (f[4] & 0xFF)) - 4);
            replyV1(cmd, (byte) (otaUpload.size() >= otaLength ? 2 : 0));
        } else {
            byte[] image = otaUpload == null ? new byte[0] : otaUpload.toByteArray();
            boolean whole = image.length == otaLength && Arrays.equals(md5(image), otaMd5);
            boolean rbl = image.length >= 96 && image[0] == 'R' && image[1] == 'B' && image[2] == 'L';
            replyV1(cmd, (byte) (whole && rbl ? 0 : 1));
            if (whole && rbl) {
                otaImage = image;
                version = versionOf(new String(image, 28, 24, StandardCharsets.US_ASCII));
                main.postDelayed(this::goAway, 100);
            }
        }
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "1.0.1" (NUL-padded) as three numbers. */
    private static int[] versionOf(String text) {
        String[] parts = text.trim().split("\\.");
        int[] v = new int[3];
        for (int i = 0; i < 3 && i < parts.length; i++) v[i] = Integer.parseInt("0" + parts[i].replaceAll("\\D", ""));
        return v;
    }

    // ---- LXW frames and firmware update (1003) ----

    private void replyLxw(int cmd, byte... payload) {
        byte[] f = new byte[5 + payload.length];
        f[0] = 0x5A;
        f[1] = (byte) (payload.length + 3);
        f[2] = (byte) cmd;
        System.arraycopy(payload, 0, f, 3, payload.length);
        send(notifyReply, withCrc(f));
    }

    private void onLxwFrame(byte[] f) {
        if (f.length < 5 || (f[0] & 0xFF) != 0x5A) return;
        int cmd = f[2] & 0xFF;
        byte[] p = Arrays.copyOfRange(f, 3, Math.min(f.length, f[1] & 0xFF));
        commands.add(cmd);
        switch (cmd) {
            case 0x1C:
                replyLxw(cmd, deviceInfo());
                break;
            case 0x1D:
                replyLxw(cmd, serial.getBytes(StandardCharsets.US_ASCII));
                break;
            case 0x91:
                time = new String(p, StandardCharsets.US_ASCII);
                replyLxw(cmd, (byte) 1);
                break;
            case 0x02:
                replyLxw(cmd, (byte) (recordState == 2 ? 3 : recordState)); // the family's states: 3 paused
                break;
            default:
                replyLxw(cmd, (byte) 1);
        }
    }

    /** The hotspot and FTP settings, pushed once the app listens (its FTP server started on the first push). */
    private void pushLxwWifi() {
        try {
            if (ftp == null) ftp = new FakePenFtp(this::onLxwImage);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String[] values = {wifiSsid, wifiPwd, ftp.host, String.valueOf(ftp.port), ftp.account, ftp.password};
        int[] cmds = {0x0B, 0x0C, 0x03, 0x04, 0x05, 0x06};
        for (int i = 0; i < cmds.length; i++) replyLxw(cmds[i], values[i].getBytes(StandardCharsets.US_ASCII));
    }

    /** An image stored on the FTP server: taken and restarted into if it names a newer version, else refused. */
    private boolean onLxwImage(byte[] image) {
        int[] named = image.length > 3 ? new int[]{image[0] & 0xFF, image[1] & 0xFF, image[2] & 0xFF} : version;
        if (Arrays.compare(named, version) <= 0) return false;
        otaImage = image;
        version = named;
        main.post(this::goAway);
        return true;
    }

    // ---- HE/XLX firmware update (1001, Bluz OTA service) ----

    public static final UUID BLUZ_SERVICE = UUID.fromString("e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1");
    public static final UUID BLUZ_WRITE = UUID.fromString("e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1");
    public static final UUID BLUZ_READ = UUID.fromString("e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1");

    private void addBluzOtaService(BluetoothGatt newGatt) {
        BluetoothGattService s = new BluetoothGattService(BLUZ_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(BLUZ_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(BLUZ_READ,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        read.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(read);
        shadowOf(newGatt).addDiscoverableService(s);
        shadowOf(newGatt).allowCharacteristicNotification(read);
    }

    private void onBluzChunk(byte[] chunk) {
        if (otaUpload == null) otaUpload = new ByteArrayOutputStream();
        otaUpload.write(chunk, 0, chunk.length);
    }

    /** The image is in once the link drops after it: the pen restarts into it. */
    private void onBluzLinkDropped() {
        if (protocol != 1001 || otaUpload == null || otaUpload.size() < 3) return;
        otaImage = otaUpload.toByteArray();
        otaUpload = null;
        version = new int[]{otaImage[0] & 0xFF, otaImage[1] & 0xFF, otaImage[2] & 0xFF};
    }

    // ---- SMP (MCUmgr) ----

    private void smpReply(McuMgrHeader h, Map<String, Object> body) {
        byte[] cbor = Cbor.encode(body);
        byte[] out = Arrays.copyOf(McuMgrHeader.build(h.op + 1, 0, cbor.length, h.groupId, h.sequenceNum, h.commandId),
                McuMgrHeader.HEADER_LENGTH + cbor.length);
        System.arraycopy(cbor, 0, out, McuMgrHeader.HEADER_LENGTH, cbor.length);
        send(smpChara, out);
    }

    private static long num(Map<?, ?> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).longValue() : -1;
    }

    private void onSmp(byte[] packet) {
        if (packet.length < McuMgrHeader.HEADER_LENGTH) return;
        McuMgrHeader h = McuMgrHeader.fromBytes(packet);
        Map<?, ?> req = h.len > 0 ? (Map<?, ?>) Cbor.decode(packet, McuMgrHeader.HEADER_LENGTH) : new LinkedHashMap<>();
        smpRequests++;
        Map<String, Object> rsp = new LinkedHashMap<>();
        if (h.groupId == 1 && h.commandId == 1) {
            long off = num(req, "off");
            byte[] data = (byte[]) req.get("data");
            if (off == 0) {
                smpUpload = new byte[(int) num(req, "len")];
                smpUploadHash = (byte[]) req.get("sha");
            }
            if (smpUpload == null || data == null || off < 0 || off + data.length > smpUpload.length) {
                rsp.put("rc", 3);
            } else {
                System.arraycopy(data, 0, smpUpload, (int) off, data.length);
                rsp.put("rc", 0);
                rsp.put("off", off + data.length);
                if (off + data.length == smpUpload.length) {
                    smpImage = smpUpload;
                    smpImageHash = smpUploadHash;
                }
            }
        } else if (h.groupId == 1 && h.commandId == 0 && h.op == McuMgrHeader.OP_WRITE) {
            if (smpImageHash == null || !Arrays.equals(smpImageHash, (byte[]) req.get("hash"))) {
                rsp.put("rc", 3);
            } else if (Boolean.TRUE.equals(req.get("confirm"))) {
                smpConfirmed = true;
                smpPending = false;
            } else {
                smpPending = true;
            }
        } else if (h.groupId == 1 && h.commandId == 0) {
            Map<String, Object> slot0 = new LinkedHashMap<>();
            slot0.put("slot", 0);
            slot0.put("hash", activeHash);
            slot0.put("active", true);
            slot0.put("confirmed", true);
            List<Object> images = new ArrayList<>();
            images.add(slot0);
            rsp.put("images", images);
        } else if (h.groupId == 0 && h.commandId == 5) {
            smpResets++;
            if (smpConfirmed || smpPending) {
                activeHash = smpImageHash;
                ByteBuffer header = ByteBuffer.wrap(smpImage).order(ByteOrder.LITTLE_ENDIAN);
                version = new int[]{header.get(20) & 0xFF, header.get(21) & 0xFF, header.getShort(22) & 0xFFFF};
            }
        } else {
            rsp.put("rc", 8);
        }
        smpReply(h, rsp);
    }

    /** The app sends a file's name as the 14 ASCII bytes its hex key stands for. */
    private static byte[] hexName(byte[] p) {
        return Arrays.copyOf(p, Math.min(14, p.length));
    }
}
