/*
 * Builds, for each Lottie mask, a path animation and an opacity animation, and keeps them in lists
 * that line up index by index with the masks.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.Mask;

import java.util.ArrayList;
import java.util.List;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeData;

public class MaskAnimator {
    public final List<Mask> masks;
    public final List<BaseKeyframeAnimation<ShapeData, Path>> maskAnimations;
    public final List<BaseKeyframeAnimation<Integer, Integer>> opacityAnimations;

    /**
     * Index i of both animation lists belongs to masks.get(i); a null list throws on size(), and
     * an empty list gives two empty lists. The masks list is kept, not copied, so later changes to
     * it break that alignment.
     */
    public MaskAnimator(List<Mask> masks) {
        this.masks = masks;
        this.maskAnimations = new ArrayList<>(masks.size());
        this.opacityAnimations = new ArrayList<>(masks.size());

        for (int i = 0; i < masks.size(); i++) {
            maskAnimations.add(masks.get(i).getMaskPath().createAnimation());
            opacityAnimations.add(masks.get(i).getOpacity().createAnimation());
        }
    }

    public List<Mask> getMasks() {
        return masks;
    }

    public List<BaseKeyframeAnimation<ShapeData, Path>> getMaskAnimations() {
        return maskAnimations;
    }

    public List<BaseKeyframeAnimation<Integer, Integer>> getOpacityAnimations() {
        return opacityAnimations;
    }
}
