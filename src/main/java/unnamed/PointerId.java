/*
 * Wraps a long as a value type whose equality, hash and text depend on that long alone. The static
 * _impl helpers apply the same rules to a raw long without creating a wrapper, and box_impl and
 * unbox_impl convert between the two forms.
 */
package unnamed;

import kotlin.jvm.JvmInline;

@JvmInline
public final class PointerId {

    public final long value;

    private PointerId(long j) {
        this.value = j;
    }

    public static final PointerId box_impl(long j) {
        return new PointerId(j);
    }

    public final long getValue() {
        return this.value;
    }

    public final long unbox_impl() {
        return this.value;
    }

    public static long constructor_impl(long j) {
        return j;
    }

    /**
     * Equal only to another PointerId holding the same long; any other type, including a boxed
     * Long, gives false.
     */
    public static boolean equals_impl(long j, Object obj) {
        return (obj instanceof PointerId) && j == ((PointerId) obj).unbox_impl();
    }

    public static final boolean equals_impl0(long j, long j2) {
        return j == j2;
    }

    public static int hashCode_impl(long j) {
        return Long.hashCode(j);
    }

    @Override
    public String toString() {
        return toString_impl(this.value);
    }

    public static String toString_impl(long j) {
        return "PointerId(value=" + j + ")";
    }


    @Override
    public int hashCode() {
        return hashCode_impl(this.value);
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }
}
