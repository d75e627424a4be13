package unnamed;

/**
 * Hex values are 512, 4096 and 8192; the buffer holds two default blocks.
 */
public final class IoConstants {
    /**
     * Minimum stream block size.
     */
    public static final int MINIMUM_BLOCK_SIZE = 0x200;

    /**
     * Default stream block size.
     */
    public static final int DEFAULT_BLOCK_SIZE = 0x1000;

    /**
     * Default stream buffer size.
     */
    public static final int DEFAULT_BUFFER_SIZE = 0x2000;
}
