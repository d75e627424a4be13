/*
 * Holds one empty static method with no parameters and no effect.
 */
package unnamed;

public final class ValueTimeMarkKt {
    public static void ValueTimeMarkReading$annotations() {
    }
}
