/*
 * Lottie value callback that returns a value between startValue and endValue; subclasses supply
 * the blending in interpolate.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.value.LottieFrameInfo;

public abstract class InterpolatedValueProperty<T> extends LottieValueCallback<T> {
    public final T startValue;
    public final T endValue;
    public final Interpolator interpolator;

    public InterpolatedValueProperty(T from, T to) {
        this(from, to, new LinearInterpolator());
    }

    public InterpolatedValueProperty(T from, T to, Interpolator interpolator){
        this.startValue = from;
        this.endValue = to;
        this.interpolator = interpolator;
    }

    public abstract T interpolate(T start, T end, float fraction);
    @Override
    public T getValue(LottieFrameInfo<T> state) {

        // Overall progress is eased through the interpolator first. With the default linear one,
        // progress 0.25 gives fraction 0.25, so interpolate is asked for the value a quarter of
        // the way from start to end.
        float fraction = interpolator.getInterpolation(state.getOverallProgress());

        return interpolate(startValue, endValue, fraction);
    }

}
