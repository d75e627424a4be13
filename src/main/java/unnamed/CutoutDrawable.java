/*
 * Shape drawable, built on rl5, that can leave a rectangular hole where nothing is drawn. Its
 * state, CutoutState, extends rl5.d and holds the hole as a RectF. Every instance is created as a
 * ClippedCutoutDrawable, whose draw method l clips that rectangle out of the canvas when it is
 * non-empty. The setters change the RectF in place and call invalidateSelf only when an edge
 * actually changes.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CutoutDrawable extends rl5 {

    @NonNull
    CutoutDrawable.CutoutState drawableState;

    public static class ClippedCutoutDrawable extends CutoutDrawable {
        public ClippedCutoutDrawable(@NonNull CutoutDrawable.CutoutState cutoutState) {
            super(cutoutState);
        }

        // Clips the cutout area out of the canvas while drawing, if one is set
        @Override
        public void l(@NonNull Canvas canvas) {
            if (drawableState.getCutoutBounds(drawableState).isEmpty()) {
                super.l(canvas);
            } else {
                // save and restore wrap the clip, so the cut-out region does not stay clipped for
                // later drawing on the same canvas.
                canvas.save();
                // Canvas.clipOutRect exists from Android API 26.
                canvas.clipOutRect(drawableState.getCutoutBounds(drawableState));
                super.l(canvas);
                canvas.restore();
            }
        }
    }

    public static final class CutoutState extends rl5.d {
        @NonNull
        public final RectF cutoutBounds;

        private CutoutState(@NonNull CutoutDrawable.CutoutState state) {
            super(state);
            // The bounds reference is copied, not the rectangle, so the new state and the old one
            // share one RectF.
            cutoutBounds = state.cutoutBounds;
        }

        private CutoutState(@NonNull qe8 shapeAppearanceModel, @NonNull RectF rectF) {
            super(shapeAppearanceModel, null);
            cutoutBounds = rectF;
        }

        /**
         * Static accessor; the call sites also go through it via the instance expression
         * drawableState.getCutoutBounds(drawableState).
         */
        public static RectF getCutoutBounds(CutoutDrawable.CutoutState state) {
            return state.cutoutBounds;
        }

        @Override
        @NonNull
        public Drawable newDrawable() {
            // Builds a new drawable on this same state object, so both drawables read the same
            // cutout bounds.
            CutoutDrawable drawable = CutoutDrawable.fromState(this);
            drawable.invalidateSelf();
            return drawable;
        }
    }

    private CutoutDrawable(@NonNull CutoutState cutoutState) {
        super(cutoutState);
        drawableState = cutoutState;
    }

    /**
     * All factory paths end here, which makes every CutoutDrawable clip when drawn.
     */
    private static CutoutDrawable create(@NonNull CutoutDrawable.CutoutState cutoutState) {
        return new ClippedCutoutDrawable(cutoutState);
    }

    public static CutoutDrawable fromState(CutoutDrawable.CutoutState state) {
        return create(state);
    }

    public static CutoutDrawable fromShapeAppearance(@Nullable qe8 shapeAppearanceModel) {
        // A null shape model is replaced by a default qe8; the bounds start as an empty RectF at
        // 0,0,0,0, so there is no clipping until a cutout is set.
        CutoutDrawable.CutoutState cutoutState = new CutoutState(shapeAppearanceModel == null ?
                new qe8() : shapeAppearanceModel, new RectF());

        return create(cutoutState);
    }

    @NonNull
    @Override
    public Drawable mutate() {
        // Swaps in a copied state for this drawable, though per the shared-reference copy above,
        // the cutout RectF stays the same object.
        drawableState = new CutoutState(drawableState);
        return this;
    }

    public boolean hasCutout() {
        // RectF.isEmpty is true when left >= right or top >= bottom, so a zero-width rectangle
        // such as 10,10,10,50 counts as no cutout.
        return !CutoutState.getCutoutBounds(drawableState).isEmpty();
    }

    public void clearCutout() {
        // All-zero bounds are empty, so later draws skip the clip.
        setCutoutCoordinates(0.0F, 0.0F, 0.0F, 0.0F);
    }

    public void setCutoutCoordinates(float left, float top, float right, float bottom) {
        // Edges are compared one by one; setting the same rectangle twice changes nothing the
        // second time and skips the redraw.
        if (left != CutoutState.getCutoutBounds(drawableState).left || top != CutoutState.getCutoutBounds(drawableState).top || right != CutoutState.getCutoutBounds(drawableState).right || bottom != CutoutState.getCutoutBounds(drawableState).bottom) {
            CutoutState.getCutoutBounds(drawableState).set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    public void setCutoutRect(@NonNull RectF rectF) {
        setCutoutCoordinates(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }
}
