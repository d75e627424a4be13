// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
// SMP payloads are CBOR; this is the small subset they use (RFC 8949): integers, byte and text
// strings, arrays, maps, booleans and null.
package io.runtime.mcumgr.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Cbor {
    private Cbor() {
    }

    public static byte[] encode(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, value);
        return out.toByteArray();
    }

    private static void head(ByteArrayOutputStream out, int major, long n) {
        int m = major << 5;
        if (n < 24) {
            out.write(m | (int) n);
        } else if (n < 0x100) {
            out.write(m | 24);
            out.write((int) n);
        } else if (n < 0x10000) {
            out.write(m | 25);
            out.write((int) (n >> 8));
            out.write((int) n);
        } else if (n < 0x100000000L) {
            out.write(m | 26);
            for (int s = 24; s >= 0; s -= 8) out.write((int) (n >> s));
        } else {
            out.write(m | 27);
            for (int s = 56; s >= 0; s -= 8) out.write((int) (n >> s));
        }
    }

    private static void write(ByteArrayOutputStream out, Object v) {
        if (v == null) {
            out.write(0xf6);
        } else if (v instanceof Boolean) {
            out.write((Boolean) v ? 0xf5 : 0xf4);
        } else if (v instanceof Number) {
            long n = ((Number) v).longValue();
            if (n >= 0) head(out, 0, n); else head(out, 1, -1 - n);
        } else if (v instanceof byte[]) {
            byte[] b = (byte[]) v;
            head(out, 2, b.length);
            out.write(b, 0, b.length);
        } else if (v instanceof String) {
            byte[] b = ((String) v).getBytes(StandardCharsets.UTF_8);
            head(out, 3, b.length);
            out.write(b, 0, b.length);
        } else if (v instanceof List) {
            List<?> l = (List<?>) v;
            head(out, 4, l.size());
            for (Object o : l) write(out, o);
        } else if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            head(out, 5, m.size());
            for (Map.Entry<?, ?> e : m.entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else {
            // Any other object type fails here. The library encodes through Jackson, which also
            // writes plain Java objects by their properties.
            throw new IllegalArgumentException("no CBOR form for " + v.getClass());
        }
    }

    /** Decodes the one item that starts at offset. */
    public static Object decode(byte[] data, int offset) {
        return new Reader(data, offset).read();
    }

    private static final class Reader {
        private final byte[] d;
        private int p;

        Reader(byte[] d, int p) {
            this.d = d;
            this.p = p;
        }

        private int u8() {
            if (p >= d.length) throw new IllegalArgumentException("CBOR ends early");
            return d[p++] & 0xff;
        }

        private long arg(int info) {
            if (info < 24) return info;
            int bytes = info == 24 ? 1 : info == 25 ? 2 : info == 26 ? 4 : info == 27 ? 8 : -1;
            if (bytes < 0) throw new IllegalArgumentException("bad CBOR length " + info);
            long n = 0;
            for (int i = 0; i < bytes; i++) n = (n << 8) | u8();
            return n;
        }

        Object read() {
            int ib = u8();
            int major = ib >> 5, info = ib & 0x1f;
            if (major == 7) {
                if (info == 20) return false;
                if (info == 21) return true;
                if (info == 22 || info == 23) return null;
                // This stub rejects floating-point values and any simple value other than false,
                // true, null and undefined, and below it also rejects tags (major 6). Jackson's
                // CBOR parser in the library reads all of these.
                throw new IllegalArgumentException("unsupported CBOR simple " + info);
            }
            if (info == 31 && (major == 4 || major == 5)) {
                return major == 4 ? readList(-1) : readMap(-1);
            }
            long n = arg(info);
            switch (major) {
                case 0: return n;
                case 1: return -1 - n;
                case 2: {
                    byte[] b = new byte[(int) n];
                    System.arraycopy(d, p, b, 0, b.length);
                    p += b.length;
                    return b;
                }
                case 3: {
                    String s = new String(d, p, (int) n, StandardCharsets.UTF_8);
                    p += (int) n;
                    return s;
                }
                case 4: return readList((int) n);
                case 5: return readMap((int) n);
                default: throw new IllegalArgumentException("unsupported CBOR major " + major);
            }
        }

        private List<Object> readList(int n) {
            List<Object> l = new ArrayList<>();
            while (n < 0 ? d[p] != (byte) 0xff : l.size() < n) l.add(read());
            if (n < 0) p++;
            return l;
        }

        private Map<Object, Object> readMap(int n) {
            Map<Object, Object> m = new LinkedHashMap<>();
            while (n < 0 ? d[p] != (byte) 0xff : m.size() < n) m.put(read(), read());
            if (n < 0) p++;
            return m;
        }
    }
}
