/*
 * Static facade that forwards each call to Kotlin's range helpers, RangesKt___RangesKt or, for
 * rangeTo, RangesKt__RangesKt, adding no logic of its own. It covers clamping for int, long, float
 * and double, building ranges and progressions, and picking a random element of a range.
 */
package unnamed;

import kotlin.random.Random;
import org.jetbrains.annotations.NotNull;
import kotlin.SinceKotlin;

public final class RangesKt extends RangesKt___RangesKt {
    /**
     * Private constructor: the class exposes only static methods.
     */
    private RangesKt() {
    }

    /**
     * Returns f2 when f is smaller, else f; for example coerceAtLeast(-1f, 0f) gives 0f.
     */
    public static float coerceAtLeast(float f, float f2) {
        return RangesKt___RangesKt.coerceAtLeast(f, f2);
    }

    public static float coerceAtMost(float f, float f2) {
        return RangesKt___RangesKt.coerceAtMost(f, f2);
    }

    /**
     * Clamps d into d2..d3, for example coerceIn(5.0, 0.0, 3.0) gives 3.0; Kotlin's coerceIn
     * throws IllegalArgumentException when the minimum exceeds the maximum.
     */
    public static double coerceIn(double d, double d2, double d3) {
        return RangesKt___RangesKt.coerceIn(d, d2, d3);
    }

    public static int coerceAtLeast(int i, int i2) {
        return RangesKt___RangesKt.coerceAtLeast(i, i2);
    }

    public static int coerceAtMost(int i, int i2) {
        return RangesKt___RangesKt.coerceAtMost(i, i2);
    }

    public static float coerceIn(float f, float f2, float f3) {
        return RangesKt___RangesKt.coerceIn(f, f2, f3);
    }

    public static long coerceAtLeast(long j, long j2) {
        return RangesKt___RangesKt.coerceAtLeast(j, j2);
    }

    public static long coerceAtMost(long j, long j2) {
        return RangesKt___RangesKt.coerceAtMost(j, j2);
    }

    public static int coerceIn(int i, int i2, int i3) {
        return RangesKt___RangesKt.coerceIn(i, i2, i3);
    }

    public static long coerceIn(long j, long j2, long j3) {
        return RangesKt___RangesKt.coerceIn(j, j2, j3);
    }

    public static long coerceIn(long j, @NotNull ClosedRange range) {
        return RangesKt___RangesKt.coerceIn(j, range);
    }

    @NotNull
    public static IntProgression downTo(int i, int i2) {
        // Counts down with both ends included: downTo(5, 2) yields 5, 4, 3, 2.
        return RangesKt___RangesKt.downTo(i, i2);
    }

    @SinceKotlin(version = "1.3")
    public static int random(@NotNull IntRange intRange, @NotNull Random random) {
        // Kotlin throws NoSuchElementException when the range is empty.
        return RangesKt___RangesKt.random(intRange, random);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static ClosedFloatingPointRange rangeTo(float f, float f2) {
        return RangesKt__RangesKt.rangeTo(f, f2);
    }

    @NotNull
    public static IntProgression step(@NotNull IntProgression progression, int i) {
        // The step must be positive or Kotlin throws; the direction comes from the progression
        // itself.
        return RangesKt___RangesKt.step(progression, i);
    }

    @NotNull
    public static IntRange until(int i, int i2) {
        // Excludes the upper end: until(0, 3) yields 0, 1, 2, and until(3, 3) is empty.
        return RangesKt___RangesKt.until(i, i2);
    }
}
