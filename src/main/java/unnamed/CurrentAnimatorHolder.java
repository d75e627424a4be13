package unnamed;

import android.animation.Animator;

public class CurrentAnimatorHolder {

    @Nullable3
    public Animator animator;

    public void cancelCurrent() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void clear() {
        animator = null;
    }

    /**
     * Cancels the previous animator before keeping the new one. clear() forgets the animator
     * without cancelling it.
     */
    public void onNextAnimationStart(Animator animator) {
        cancelCurrent();
        this.animator = animator;
    }
}
