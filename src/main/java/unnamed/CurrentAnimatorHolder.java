/*
 * Tracks a single running Animator so that starting a new one cancels the old one first.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.animation.Animator;

public class CurrentAnimatorHolder {

    @Nullable
    public Animator animator;

    public void cancelCurrent() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void clear() {
        animator = null;
    }

    public void onNextAnimationStart(Animator animator) {
        // Cancel runs before replacement; otherwise the earlier animator would keep running
        // untracked.
        cancelCurrent();
        this.animator = animator;
    }
}
