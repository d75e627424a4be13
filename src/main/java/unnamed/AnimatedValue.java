package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * Holds a value that can be read by an animation; setting it notifies that animation.
 *
 * @param <T> The value type.
 */
public class AnimatedValue<T> {
    /**
     * One state instance is reused; each getValueInternal call overwrites it, so getValue
     * overrides should not keep it after returning.
     */
    public final LottieFrameInfo<T> lerpState = new LottieFrameInfo<>();

    /**
     * Returns the current value of this value holder.
     *
     * <p>Subclasses may override this to compute a value from the given state.
     */
    @Nullable
    public T getValue(LottieFrameInfo<T> lerpState) {
        // The default ignores the state and returns the stored value, which is null unless one was
        // given.
        return value;
    }

    /**
     * Fills the shared state with the given values and returns {@link #getValue(c75)} for it.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public final T getValueInternal(
            float interpolationFraction,
            float velocityFraction,
            T interpolationRangeA,
            T velocityRangeA,
            float delta,
            float previousInterpolationFraction,
            float velocityPerSecond) {
        return getValue(
                lerpState.set(
                        interpolationFraction,
                        velocityFraction,
                        interpolationRangeA,
                        velocityRangeA,
                        delta,
                        previousInterpolationFraction,
                        velocityPerSecond));
    }

    /**
     * The current animation associated with this value.
     */
    @Nullable
    public BaseKeyframeAnimation<?, ?> animation;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
        this.animation = animation;
    }

    /**
     * This is the custom value objects can set on themselves.
     */
    @Nullable
    protected T value;

    public AnimatedValue() {
        this.value = null;
    }

    /**
     * Initial value to use for this holder.
     */
    public AnimatedValue(@Nullable T value) {
        this.value = value;
    }

    public final void setValue(@Nullable T value) {
        this.value = value;
        // Copied to a local so the null check and the notify use the same reference even if the
        // field changes meanwhile.
        BaseKeyframeAnimation<?, ?> animation = this.animation;
        if (animation != null) {
            animation.notifyListeners();
        }
    }
}
