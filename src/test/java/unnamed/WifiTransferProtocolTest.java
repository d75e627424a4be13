/*
 * Checks the byte layout spliceCommand builds. It has the fixed head, the command byte at
 * CmdIndex, four length bytes from LenStartIndex to LenEndIndex, the payload from offset 24 and a
 * 16-byte fixed tail.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class WifiTransferProtocolTest {

    @Test
    public void packetPutsCommandAndLengthWhereTheParsersReadThem() {
        WifiTransferProtocol protocol = WifiTransferProtocol.INSTANCE;
        byte[] payload = {7, 8, 9};
        byte[] packet = protocol.spliceCommand(WifiTransferProtocol.GET_FILE_LIST, new byte[]{0, 0, 0, 3}, payload);

        // The framing is 40 bytes, so a 3-byte payload gives a 43-byte packet.
        assertEquals(40 + payload.length, packet.length);
        assertArrayEquals(WifiTransferProtocol.FIXED_HEAD, Arrays.copyOfRange(packet, 0, WifiTransferProtocol.CmdIndex));
        assertEquals(WifiTransferProtocol.GET_FILE_LIST, packet[WifiTransferProtocol.CmdIndex]);
        assertArrayEquals(new byte[]{0, 0, 0, 3},
                Arrays.copyOfRange(packet, WifiTransferProtocol.LenStartIndex, WifiTransferProtocol.LenEndIndex + 1));
        // The payload begins at 24; those 24 head bytes plus the 16 tail bytes make up the 40
        // bytes of framing.
        assertArrayEquals(payload, Arrays.copyOfRange(packet, 24, 24 + payload.length));
        assertArrayEquals(WifiTransferProtocol.FIXED_TAIL, Arrays.copyOfRange(packet, packet.length - 16, packet.length));
    }
}
