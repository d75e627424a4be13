/*
 * Builds fixed-layout byte packets for a Wi-Fi transfer exchange and holds the framing constants,
 * command codes and status bytes that go with them. spliceCommand joins the head marker, one
 * command byte, serial, CRC, a caller-supplied length, the payload and the tail marker into a
 * fresh array. The offset constants give where the command and length land in that layout, and the
 * getters return the same constant arrays that spliceCommand reads.
 */
package unnamed;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class WifiTransferProtocol {
    @NonNull
    public static final WifiTransferProtocol INSTANCE = new WifiTransferProtocol();
    @NonNull
    public static final String HEAD = "XnoteWifiHead  ";
    /**
     * Fifteen bytes long, which is why the command byte lands at CmdIndex 15.
     */
    @NonNull
    public static final byte[] FIXED_HEAD = new byte[]{88, 110, 111, 116, 101, 87, 105, 102, 105, 72, 101, 97, 100, 32, 32};
    public static final int CmdIndex = 15;
    /**
     * Serial (16-17) and CRC (18-19) take two bytes each after the command, so the four length
     * bytes span 20 through 23 inclusive.
     */
    public static final int LenStartIndex = 20;
    public static final int LenEndIndex = 23;
    @NonNull
    public static final String TAIL = "XnoteWifiTail   ";
    @NonNull
    public static final byte[] FIXED_TAIL = new byte[]{88, 110, 111, 116, 101, 87, 105, 102, 105, 84, 97, 105, 108, 32, 32, 32};
    /**
     * Four bytes, filling the 20..23 length slot when no payload follows.
     */
    @NonNull
    public static final byte[] NULL_DATA_LEN = new byte[]{0, 0, 0, 0};
    @NonNull
    public static final byte[] NULL_DATA = new byte[0];
    @NonNull
    public static final byte[] PKG_SERIAL = new byte[]{0, 0};
    @NonNull
    public static final byte[] CRC = new byte[]{0, 0};
    public static final int FileListLenSize = 36;
    public static final int FileListOneFileSize = 76;
    public static final int FileListEndLenSize = 1;
    public static final int FileListEndSize = 41;
    public static final byte WIFI_NOTIFY = 32;
    public static final byte GET_FILE_LIST = 10;
    public static final byte START_FILE_DATA = 11;
    public static final byte STOP_FILE_DATA = 12;
    public static final byte DELETE_FILE = 13;
    public static final byte CLOSE_WIFI = 33;
    public static final byte WIFI_VERSION = 34;
    public static final byte TRANSFER_FAILED = 1;
    public static final byte TRANSFERRING = 0;
    public static final byte TRANSFERRED = 2;

    private WifiTransferProtocol() {
    }

    /** Builds a packet: head, command, serial, CRC, length, payload and tail. */
    @NonNull
    public final byte[] spliceCommand(byte command, @NonNull byte[] len, @NonNull byte[] payload) {
        Intrinsics.checkNotNullParameter(len, "len");
        Intrinsics.checkNotNullParameter(payload, "payload");
        // Each plus call returns a new array and leaves its inputs unchanged. len is copied as
        // given, so it must be four bytes for LenStartIndex and LenEndIndex to point at it.
        return ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(WifiTransferProtocol.FIXED_HEAD, command), this.handlePkgSerial()), this.handleCrc()), len), payload), WifiTransferProtocol.FIXED_TAIL);
    }

    private final byte[] handlePkgSerial() {
        return PKG_SERIAL;
    }

    private final byte[] handleCrc() {
        return CRC;
    }

    /**
     * Returns the shared array, not a copy, so writing into it changes every later packet that
     * uses it.
     */
    @NonNull
    public final byte[] getNullDataLen() {
        return NULL_DATA_LEN;
    }

    @NonNull
    public final byte[] getNullData() {
        return NULL_DATA;
    }

    @NonNull
    public final byte[] getPkgSerial() {
        return PKG_SERIAL;
    }

    @NonNull
    public final byte[] getCrc() {
        return CRC;
    }

    public final byte getTransferring() {
        return TRANSFERRING;
    }

    public final byte getTransferFailed() {
        return TRANSFER_FAILED;
    }

    public final byte getTransferred() {
        return TRANSFERRED;
    }

    @NonNull
    public final byte[] getKFixedHead() {
        return FIXED_HEAD;
    }

    @NonNull
    public final byte[] getKFixedTail() {
        return FIXED_TAIL;
    }
}
