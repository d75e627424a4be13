// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr.image;

import io.runtime.mcumgr.exception.McuMgrException;

/**
 * A signed MCUboot image: the 32-byte header (magic 0x96f3b83d, little endian), the body, then
 * the TLV area whose SHA-256 entry (type 0x10) is the image's hash, as the device reports it.
 */
public class McuMgrImage {
    public static final int IMAGE_MAGIC = 0x96f3b83d;
    private static final int TLV_INFO_MAGIC = 0x6907;
    private static final int TLV_PROT_INFO_MAGIC = 0x6908;
    private static final int TLV_SHA256 = 0x10;

    private final byte[] data;
    private final byte[] hash;

    public McuMgrImage(byte[] data) throws McuMgrException {
        this.data = data;
        this.hash = readHash(data);
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getHash() {
        return hash;
    }

    private static int u16(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8);
    }

    private static int u32(byte[] b, int o) {
        return u16(b, o) | (u16(b, o + 2) << 16);
    }

    private static byte[] readHash(byte[] b) throws McuMgrException {
        if (b == null || b.length < 32 || u32(b, 0) != IMAGE_MAGIC) {
            throw new McuMgrException("not an MCUboot image");
        }
        int p = u16(b, 8) + u32(b, 12);
        int protect = u16(b, 10);
        if (protect > 0) {
            if (p + 4 > b.length || u16(b, p) != TLV_PROT_INFO_MAGIC) throw new McuMgrException("bad protected TLVs");
            p += protect;
        }
        if (p < 0 || p + 4 > b.length || u16(b, p) != TLV_INFO_MAGIC) throw new McuMgrException("image has no TLVs");
        int end = Math.min(b.length, p + u16(b, p + 2));
        p += 4;
        while (p + 4 <= end) {
            int type = u16(b, p), len = u16(b, p + 2);
            if (type == TLV_SHA256 && len == 32 && p + 4 + len <= end) {
                byte[] h = new byte[32];
                System.arraycopy(b, p + 4, h, 0, 32);
                return h;
            }
            p += 4 + len;
        }
        throw new McuMgrException("image has no SHA-256 TLV");
    }
}
