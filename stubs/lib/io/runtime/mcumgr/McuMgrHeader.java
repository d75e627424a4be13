// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr;

/**
 * The 8-byte SMP header: op, flags, payload length (big endian), group (big endian), sequence
 * number and command id.
 */
public class McuMgrHeader {
    public static final int HEADER_LENGTH = 8;

    public static final int OP_READ = 0;
    public static final int OP_READ_RSP = 1;
    public static final int OP_WRITE = 2;
    public static final int OP_WRITE_RSP = 3;

    public final int op;
    public final int flags;
    public final int len;
    public final int groupId;
    public final int sequenceNum;
    public final int commandId;

    public McuMgrHeader(int op, int flags, int len, int groupId, int sequenceNum, int commandId) {
        this.op = op;
        this.flags = flags;
        this.len = len;
        this.groupId = groupId;
        this.sequenceNum = sequenceNum;
        this.commandId = commandId;
    }

    public int getOp() { return op; }
    public int getLen() { return len; }
    public int getGroupId() { return groupId; }
    public int getSequenceNum() { return sequenceNum; }
    public int getCommandId() { return commandId; }

    public static McuMgrHeader fromBytes(byte[] b) {
        if (b == null || b.length < HEADER_LENGTH) {
            throw new IllegalArgumentException("SMP header needs " + HEADER_LENGTH + " bytes");
        }
        return new McuMgrHeader(b[0] & 0x07, b[1] & 0xff, ((b[2] & 0xff) << 8) | (b[3] & 0xff),
                ((b[4] & 0xff) << 8) | (b[5] & 0xff), b[6] & 0xff, b[7] & 0xff);
    }

    public byte[] toBytes() {
        return build(op, flags, len, groupId, sequenceNum, commandId);
    }

    public static byte[] build(int op, int flags, int len, int groupId, int sequenceNum, int commandId) {
        return new byte[]{(byte) op, (byte) flags, (byte) (len >> 8), (byte) len,
                (byte) (groupId >> 8), (byte) groupId, (byte) sequenceNum, (byte) commandId};
    }
}
