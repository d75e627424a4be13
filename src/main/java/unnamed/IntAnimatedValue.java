/*
 * Integer animation value: it interpolates between a frame's start and end values at the
 * interpolated keyframe progress, then adds the stored value as an offset.
 */
package unnamed;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.utils.MiscUtils;

public class IntAnimatedValue extends AnimatedValue<Integer> {
    @Override
    public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
        return Integer.valueOf(MiscUtils.lerp(frameInfo.getStartValue().intValue(), frameInfo.getEndValue().intValue(), frameInfo.getInterpolatedKeyframeProgress()) + getOffset(frameInfo).intValue());
    }

    public Integer getOffset(LottieFrameInfo<Integer> keyframeInfo) {
        Object t = this.value;
        // With no stored value, getValue fails as well, because it always adds this offset.
        if (t == null) {
            throw new IllegalArgumentException("You must provide a static value in the constructor , call setValue, or override getValue.");
        }
        return (Integer) t;
    }
}
