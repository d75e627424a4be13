/*
 * A value type wraps one long that packs a color model's component count in the high 32 bits and
 * its index in the low 32 bits. The static `_impl` methods work on the raw long, and the instance
 * methods unbox and delegate to them. The static initializer builds the four constants, and
 * Companion exposes them through getters.
 */
package unnamed;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmInline;

/**
 * Packed color model id: the component count is kept in the high 32 bits,
 * the model index in the low 32 bits.
 */
@JvmInline
@BinaryRetentionAnnotation
public final class ColorSpace2 {

    @NonNull
    public static final Companion Companion;
    public static final long RGB;
    public static final long XYZ;
    public static final long LAB;
    public static final long CMYK;

    /**
     * The packed id, with the component count in bits 32 to 63 and the model index in bits 0 to
     * 31.
     */
    public final long value;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final long getRgb_xdoWZVw() {
            return RGB;
        }

        public final long getXyz_xdoWZVw() {
            return XYZ;
        }

        public final long getLab_xdoWZVw() {
            return LAB;
        }

        public final long getCmyk_xdoWZVw() {
            return CMYK;
        }
    }

    /**
     * Private, so boxed instances are made only through box_impl.
     */
    private ColorSpace2(long value) {
        this.value = value;
    }

    public static final ColorSpace2 box_impl(long value) {
        return new ColorSpace2(value);
    }

    /**
     * Returns its argument unchanged and performs no checks, so any long is accepted as a packed
     * id.
     */
    public static long constructor_impl(long value) {
        return value;
    }

    @HiddenAnnotationsMarker
    public static void getComponentCount$annotations() {
    }

    /**
     * Returns the number of component of this color space.
     */
    public static final int getComponentCount_impl(long value) {
        // An arithmetic shift drops the index bits. For example, RGB is 12884901888, and
        // 12884901888 >> 32 gives 3.
        return (int) (value >> 32);
    }

    /**
     * Only a boxed ColorSpace2 holding the same packed long is equal; a raw Long with the same
     * value is not.
     */
    public static boolean equals_impl(long value, Object other) {
        if (!(other instanceof ColorSpace2)) {
            return false;
        } else {
            return value == ((ColorSpace2) other).unbox_impl();
        }
    }

    public static final boolean equals_impl0(long p1, long p2) {
        return p1 == p2;
    }

    public static int hashCode_impl(long value) {
        return Long.hashCode(value);
    }

    @NonNull
    public static String toString_impl(long value) {
        String name;
        // Matches on the whole packed value, so a value with a valid count but another index is
        // named "Unknown".
        if (equals_impl0(value, RGB)) {
            name = "Rgb";
        } else if (equals_impl0(value, XYZ)) {
            name = "Xyz";
        } else if (equals_impl0(value, LAB)) {
            name = "Lab";
        } else {
            name = equals_impl0(value, CMYK) ? "Cmyk" : "Unknown";
        }

        return name;
    }

    public final long unbox_impl() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return ColorSpace2.equals_impl(unbox_impl(), other);
    }

    @Override
    public int hashCode() {
        return ColorSpace2.hashCode_impl(unbox_impl());
    }

    @Override
    @NonNull
    public String toString() {
        return ColorSpace2.toString_impl(unbox_impl());
    }

    static {
        // Companion is created before the constants, but its getters read the static fields when
        // called, not when it is created.
        Companion = new Companion((DefaultConstructorMarker) null);
        long componentCount = 3L;

        // & binds tighter than |, so each value is (3 << 32) | index. RGB, XYZ and LAB get indexes
        // 0, 1 and 2.
        long packed = ColorSpace2.constructor_impl(componentCount << 32 | 0L & 4294967295L);
        RGB = packed;
        packed = ColorSpace2.constructor_impl(componentCount << 32 | 1L & 4294967295L);
        XYZ = packed;
        packed = ColorSpace2.constructor_impl(componentCount << 32 | 2L & 4294967295L);
        LAB = packed;
        // The count is 4, and the index comes from componentCount, which is 3. This gives (4 <<
        // 32) | 3 = 17179869187.
        packed = ColorSpace2.constructor_impl(4L << 32 | componentCount & 4294967295L);
        CMYK = packed;
    }

}
