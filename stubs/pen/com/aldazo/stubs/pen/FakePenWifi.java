// Stand-in for the Wi-Fi side of a record pen of the HE/XLX family (protocol 1001), a device that
// isn't here: the TCP service the pen's access point offers, served on 127.0.0.1 for tests. It is
// not the maker's firmware. It speaks the packet protocol the app's XlxController uses:
//   HEAD(15) CMD(1) SERIAL(2) CRC(2) LEN(4, big-endian) PAYLOAD TAIL(16)
// It says hello with WIFI_NOTIFY (32) once the phone connects; START_FILE_DATA (11, the 14-byte
// name after the CRC) is answered by the file's bytes in data packets, then a packet of length 1
// (end of file); DELETE_FILE (13) removes the file; CLOSE_WIFI (33) turns its Wi-Fi off. Each
// command is answered with a packet of the same command.
//
// Use:
//   FakePenWifi pen = new FakePenWifi(8475);          // the port the app's XLX config names
//   pen.files.put("20250101120000", bytes);            // files it serves (14-character names)
//   ... the app connects to 127.0.0.1:8475 ...
//   pen.close();
package com.aldazo.stubs.pen;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FakePenWifi implements Closeable {

    static final byte[] HEAD = "XnoteWifiHead  ".getBytes(StandardCharsets.US_ASCII);
    static final byte[] TAIL = "XnoteWifiTail   ".getBytes(StandardCharsets.US_ASCII);
    private static final int CHUNK = 700;

    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Integer> commands = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean wifiOn = true;

    private final ServerSocket server;

    public FakePenWifi(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread t = new Thread(this::acceptLoop, "fake-pen-wifi");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                serve(s);
            } catch (IOException e) {
                // the phone left or the pen was closed
            }
        }
    }

    private void serve(Socket s) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write(packet(32, new byte[0]));
        out.flush();
        InputStream in = s.getInputStream();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            pending.write(buf, 0, n);
            byte[] all = pending.toByteArray();
            int start = 0;
            int end;
            while ((end = indexOf(all, TAIL, start)) >= 0) {
                handle(Arrays.copyOfRange(all, start, end), out);
                start = end + TAIL.length;
            }
            pending.reset();
            pending.write(all, start, all.length - start);
        }
    }

    private void handle(byte[] p, OutputStream out) throws IOException {
        if (p.length < 20) return;
        int cmd = p[15];
        commands.add(cmd);
        String name = p.length >= 34 ? new String(p, 20, 14, StandardCharsets.UTF_8) : "";
        switch (cmd) {
            case 11: {
                byte[] data = files.get(name);
                if (data != null) {
                    for (int i = 0; i < data.length; i += CHUNK) {
                        out.write(packet(11, Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK))));
                    }
                }
                out.write(packet(11, new byte[]{0}));
                break;
            }
            case 13:
                files.remove(name);
                out.write(packet(13, new byte[0]));
                break;
            case 33:
                wifiOn = false;
                out.write(packet(33, new byte[0]));
                break;
            default:
                out.write(packet(cmd, new byte[0]));
        }
        out.flush();
    }

    static byte[] packet(int cmd, byte[] payload) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(HEAD, 0, HEAD.length);
        b.write(cmd);
        b.write(new byte[4], 0, 4);
        int len = payload.length;
        b.write(len >>> 24);
        b.write(len >>> 16);
        b.write(len >>> 8);
        b.write(len);
        b.write(payload, 0, payload.length);
        b.write(TAIL, 0, TAIL.length);
        return b.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
