/*
 * Packs an int key code into a long's upper 32 bits and reads it back.
 */
package unnamed;

public final class KeyKt {
    public static final long Key(int nativeKeyCode) {
        return KeyImpl.constructor_impl((((long)nativeKeyCode) & 4294967295L) << 32 | 0L & 4294967295L);
    }
    
    public static final int getNativeKeyCode_YVgTNJs(long key) {
        return (int)(key >> 32);
    }
}
