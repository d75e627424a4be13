/*
 * Animates a gradient by blending the start and end gradients of the current keyframe into one
 * reused GradientColor.
 */
package unnamed;

import java.util.List;

public class GradientColorKeyframeAnimation extends BaseKeyframeAnimation<GradientColor> {
  public final GradientColor colorValue;

  public GradientColorKeyframeAnimation(List<Keyframe<GradientColor>> keyframes) {
    super(keyframes);
    // Buffer sizes come from the first keyframe's start value; without one they hold zero entries.
    int numColors = keyframes.get(0).startValue != null ? keyframes.get(0).startValue.getSize() : 0;
    colorValue = new GradientColor(new float[numColors], new int[numColors]);
  }

  @Override
  public GradientColor getValue(Keyframe<GradientColor> keyframe, float keyframeProgress) {
    // lerp writes into the shared instance, so each call overwrites the previous result.
    colorValue.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
    return colorValue;
  }
}
