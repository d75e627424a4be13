/*
 * Holds a list of hu3 keyframes and turns them into a ju3 animation each time one is requested.
 */
package unnamed;

import java.util.List;

public class AnimatableKeyframeValue extends f30<hu3, hu3> {

    public AnimatableKeyframeValue(List<Keyframe<hu3>> keyframes) {
        super(keyframes);
    }

    @Override
    public s40<hu3, hu3> createAnimation() {
        return new ju3(keyframes);
    }
}
