/*
 * Checks HexUtil's conversions between device file names, hex text and bytes, and its big-endian
 * and little-endian reading and writing of integers.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HexUtilTest {

    /** Device file names are the hex of a yyyyMMddHHmmss text. */
    @Test
    public void deviceFileNameDecodesToItsTimeAndBack() {
        String name = "3230323430313031303030303031";

        assertEquals("20240101000001", HexUtil.utf8Name(HexUtil.hex2ByteArray(name)));
        assertEquals("2024-01-01 00:00:01", HexUtil.hex2AliasName(name));
        assertEquals("2024-01-01 00:00:01", HexUtil.fileNameFormatWithApi(HexUtil.hex2ByteArray(name.toLowerCase())));
        assertEquals(name, HexUtil.bytesToHex("20240101000001".getBytes(StandardCharsets.UTF_8)));
        // Bytes 0x80 and 0xFF are negative in Java, yet each prints as two hex digits, separated
        // by spaces when the flag is true.
        assertEquals("7F 80 FF", HexUtil.bytesToHex(new byte[]{0x7F, (byte) 0x80, (byte) 0xFF}, true));
    }

    @Test
    public void integersReadBigEndianUnlessLittleIsAsked() {
        byte[] bytes = {0x00, 0x01, 0x02, (byte) 0x80};

        assertEquals(0x00010280, HexUtil.byteArrayToInt(bytes));
        // Reversed, the bytes read 80 02 01 00; the literal 0x80020100 is a negative int because
        // its top bit is set.
        assertEquals(0x80020100, HexUtil.bytesToInt_Little(bytes));
        assertArrayEquals(bytes, HexUtil.intToBytes4(0x00010280));
        assertArrayEquals(new byte[]{0x01, 0x02}, HexUtil.intToBytes2(0x0102));
        assertEquals(255, HexUtil.unsignedByteToInt((byte) 0xFF));
    }
}
