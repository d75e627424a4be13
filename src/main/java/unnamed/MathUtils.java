/*
 * Provides rounding of a float up to an int.
 */
package unnamed;

public final class MathUtils {
    /**
     * Rounds toward positive infinity, so 2.1f gives 3 and -2.7f gives -2.
     */
    public static int ceilToInt(float value) {
        return (int) Math.ceil(value);
    }
}
