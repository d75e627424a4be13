/*
 * Gives the horizontal versions of the offset operations from AbstractOffsetHelper, moving a view
 * along the X axis either directly through its translation or through a property animation.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class HorizontalOffsetHelper extends AbstractOffsetHelper {

    @Override
    public <V extends View> int getOuterWidth(@NonNull V view, @NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
        // Only the right margin is counted, so a view 200 px wide with a 16 px right margin gives
        // 216; the left margin plays no part.
        return view.getMeasuredWidth() + marginLayoutParams.rightMargin;
    }

    @Override
    public int getMinOffset() {
        return 0;
    }

    @Override
    public int getMaxOffset() {
        return 0;
    }

    @Override
    public <V extends View> ViewPropertyAnimator animateTranslationX(@NonNull V view, int targetValue) {
        return view.animate().translationX(targetValue);
    }

    @Override
    public <V extends View> void setTranslationXWithOffset(@NonNull V view, int value, int offset) {
        view.setTranslationX(value + offset);
    }

    @Override
    public <V extends View> void setTranslationX(@NonNull V view, int value) {
        view.setTranslationX(value);
    }
}
