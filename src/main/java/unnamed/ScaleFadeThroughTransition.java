package unnamed;

import androidx.annotation.RequiresApi;
import com.google.android.material.R;
import androidx.annotation.AttrRes;

@RequiresApi(21)
public final class ScaleFadeThroughTransition
        extends VisibilityTransitionBase<FadeThroughAnimatorProvider> {

    /**
     * The incoming view starts at 92% of its size and grows to full size.
     */
    public static final float INCOMING_START_SCALE = 0.92f;

    /** Duration attribute used to specify the duration of the effect. */
    @AttrRes public static final int DURATION_LONG = R.attr.motionDurationLong1;

    /** Easing attribute used to specify the easing of the effect. */
    @AttrRes public static final int EASING_EMPHASIZED = R.attr.motionEasingEmphasizedInterpolator;

    /** Creates a new instance of {@link ScaleFadeThroughTransition}. */
    public ScaleFadeThroughTransition() {
        // The fade-through is the primary effect and scaling is the secondary one.
        super(createPrimaryAnimatorProvider(), createSecondaryAnimatorProvider());
    }

    /** Returns the animator provider to be used as the {@code primary} participant. */
    private static FadeThroughAnimatorProvider createPrimaryAnimatorProvider() {
        return new FadeThroughAnimatorProvider();
    }

    /** Returns the animator provider to be used as the {@code secondary} participant. */
    private static AppearDisappearAnimator createSecondaryAnimatorProvider() {
        ScaleVisibilityAnimatorProvider provider = new ScaleVisibilityAnimatorProvider();
        // Only appearing views scale; disappearing views just fade out through the primary
        // provider.
        provider.setScaleOnDisappear(false);
        provider.setIncomingStartScale(INCOMING_START_SCALE);
        return provider;
    }

    /**
     * The same long duration and easing apply whether growing or shrinking.
     */
    @AttrRes
    @Override
    public int getDurationAttr(boolean growing) {
        return DURATION_LONG;
    }

    @AttrRes
    @Override
    public int getEasingAttr(boolean growing) {
        return EASING_EMPHASIZED;
    }
}
