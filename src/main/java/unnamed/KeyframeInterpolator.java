package unnamed;

import android.view.animation.Interpolator;

/**
 * Provides linear interpolation with same interval between key frames.
 */
public abstract class KeyframeInterpolator implements Interpolator {

    public final float[] keyframes;
    public final float interval;

    /**
     * Create a linear interpolation with same interval between the key frames
     */
    public KeyframeInterpolator(float[] keyframes) {
        this.keyframes = keyframes;
        // At least two keyframes are needed; with fewer, position below becomes negative. Example:
        // 5 keyframes give an interval of 0.25.
        this.interval = 1.0f / (keyframes.length - 1);
    }

    @Override
    public float getInterpolation(float t) {
        // The ends are pinned to 0 and 1, so the curve is continuous only if the first keyframe is
        // 0 and the last is 1.
        if (t >= 1.0f) {
            return 1.0f;
        }
        if (t <= 0.0f) {
            return 0f;
        }
        // Example with 5 keyframes and t = 0.6: position 2, quantized 0.5, result keyframes[2] +
        // 0.4 × (keyframes[3] − keyframes[2]).
        int position = Math.min((int)(t * (keyframes.length - 1)), keyframes.length - 2);
        float quantized = position * interval;
        return keyframes[position] + ((t - quantized) / interval) * (keyframes[position + 1] - keyframes[position]);
    }
}
