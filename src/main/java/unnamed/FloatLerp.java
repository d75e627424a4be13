package unnamed;

public final class FloatLerp {
    @StableFunction
    public static final float lerp_jWV1Mfo(float startValue, float stopValue, float fraction) {
        // The result of MathHelper.lerp for these three arguments is wrapped as a FloatValue.
        return FloatValue.constructor_impl(MathHelper.lerp(startValue, stopValue, fraction));
    }
}
