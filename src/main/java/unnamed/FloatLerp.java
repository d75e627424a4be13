/*
 * Linearly interpolates between two floats and wraps the result as a FloatValue.
 */
package unnamed;

import androidx.compose.runtime.Stable;

public final class FloatLerp {
    @Stable
    public static final float lerp_jWV1Mfo(float startValue, float stopValue, float fraction) {
        return FloatValue.constructor_impl(MathHelper.lerp(startValue, stopValue, fraction));
    }
}
