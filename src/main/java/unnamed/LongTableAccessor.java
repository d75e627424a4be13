/*
 * Reads longs from a FlatBuffers vector; __assign must come first to set its offset and 8-byte
 * stride.
 */
package unnamed;

import java.nio.ByteBuffer;
import com.google.flatbuffers.BaseVector;

public final class LongTableAccessor extends BaseVector {

    public LongTableAccessor __assign(int _i, ByteBuffer _bb) {
        __reset(_i, 8, _bb);
        return this;
    }

    public long get(int i) {
        return bb.getLong(__element(i));
    }
}
