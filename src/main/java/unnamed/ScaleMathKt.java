/*
 * Helpers for a scale factor packed into one long as two 32-bit floats (x and y), and for applying
 * it to a packed Size. Each arithmetic helper unpacks its operands, works per axis and repacks the
 * result. The $annotations methods are empty and only carry @Stable.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;
import androidx.compose.runtime.Stable;

public final class ScaleMathKt {
    public static final boolean isSpecified_FK8aYYs(long $this$isSpecified) {
        return $this$isSpecified != ScaleFactor.Companion.getUnspecified__hLwfpc();
    }

    @Stable
    public static void isSpecified_FK8aYYs$annotations(long $this$isSpecified) {
    }

    public static final boolean isUnspecified_FK8aYYs(long $this$isUnspecified) {
        return $this$isUnspecified == ScaleFactor.Companion.getUnspecified__hLwfpc();
    }

    @Stable
    public static void isUnspecified_FK8aYYs$annotations(long $this$isUnspecified) {
    }

    public static final long takeOrElse_oyDd2qo(long $this$takeOrElse, @NotNull Function0<ScaleFactor> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        // block runs only when the value equals the unspecified sentinel; its boxed ScaleFactor
        // result is unwrapped to the packed long.
        return isSpecified_FK8aYYs($this$takeOrElse) ? $this$takeOrElse : block.invoke().unbox_impl();
    }

    @Stable
    public static final long div_UQTWf7w(long $this$div, long other) {
        // Width is divided by scaleX and height by scaleY; under float rules a zero scale gives
        // infinity or NaN.
        return SizeKt.Size(Size.getWidth_impl($this$div) / ScaleFactor.getScaleX_impl(other), Size.getHeight_impl($this$div) / ScaleFactor.getScaleY_impl(other));
    }

    @Stable
    public static final long times_UQTWf7w(long $this$times, long other) {
        float x = Size.getWidth_impl($this$times) * ScaleFactor.getScaleX_impl(other);
        float y = Size.getHeight_impl($this$times) * ScaleFactor.getScaleY_impl(other);
        return SizeKt.Size(x, y);
    }

    @Stable
    public static final long times_m_w2e94(long $this$times, long size) {
        // Lets the scale come first: the arguments are swapped, and the Size-first overload does
        // the work.
        return times_UQTWf7w(size, $this$times);
    }

    /**
     * The low half is masked so that a negative scaleY bit pattern does not sign-extend over
     * scaleX.
     */
    @Stable
    public static final long ScaleFactor(float scaleX, float scaleY) {
        // scaleX goes into the high 32 bits, scaleY into the low 32 bits
        return ScaleFactor.constructor_impl(Float.floatToIntBits(scaleY) & 4294967295L | ((long) Float.floatToIntBits(scaleX) << 32));
    }

    @Stable
    public static final long lerp__bDIf60(long start, long stop, float fraction) {
        return ScaleFactor(MathHelpersKt.lerp(ScaleFactor.getScaleX_impl(start), ScaleFactor.getScaleX_impl(stop), fraction), MathHelpersKt.lerp(ScaleFactor.getScaleY_impl(start), ScaleFactor.getScaleY_impl(stop), fraction));
    }

    /**
     * Rounds half up by truncating toward zero. Example: 1.26 gives 12.6, truncated to 12, diff
     * 0.6, result 1.3. For -1.26, truncation gives -12 and diff -0.6, so the result is -1.2.
     */
    static final float roundToTenths(float $this$roundToTenths) {
        float x = $this$roundToTenths * 10;
        int truncate = (int) x;
        float diff = x - truncate;
        int roundingFactor = diff >= 0.5f ? 1 : 0;
        return (truncate + roundingFactor) / 10f;
    }
}
