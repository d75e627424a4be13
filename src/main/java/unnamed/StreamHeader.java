/*
 * Holds the fields read from a fixed-layout AVI header chunk and tells whether the data has an
 * index. parseFrom reads four little-endian ints at fixed offsets and skips the bytes between
 * them.
 */
package unnamed;

@Deprecated
public final class StreamHeader implements Header {

    /**
     * Flag bit marking that an index is present.
     */
    public static final int FLAG_HAS_INDEX = 0x10;

    public final int frameDurationUs;
    public final int flags;
    public final int totalFrames;
    public final int streams;

    private StreamHeader(
            int frameDurationUs, int flags, int totalFrames, int streams) {
        this.frameDurationUs = frameDurationUs;
        this.flags = flags;
        this.totalFrames = totalFrames;
        this.streams = streams;
    }

    public static StreamHeader parseFrom(ParsableByteArray input) {
        int frameDurationUs = input.readLittleEndianInt();
        // Consumes 40 bytes in all: four 4-byte ints plus 8, 4 and 12 skipped bytes, which leaves
        // the input just past the header.
        input.skipBytes(8);
        int flags = input.readLittleEndianInt();
        int totalFrames = input.readLittleEndianInt();
        input.skipBytes(4);
        int streams = input.readLittleEndianInt();
        input.skipBytes(12);

        return new StreamHeader(frameDurationUs, flags, totalFrames, streams);
    }

    @Override
    public int getType() {
        // little-endian FourCC of the chunk
        return 1751742049;
    }

    /**
     * Returns whether the AVI data contains an index.
     */
    public boolean hasIndex() {
        // For example, flags 0x30 masks to 0x10 and gives true, while 0x20 masks to 0 and gives
        // false.
        return (flags & FLAG_HAS_INDEX) == FLAG_HAS_INDEX;
    }

}
