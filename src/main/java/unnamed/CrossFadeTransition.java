/*
 * Glide transition that blends whatever the target already shows into the newly loaded drawable
 * over durationMillis. If the target is empty, it starts from a transparent layer instead.
 */
package unnamed;

import com.bumptech.glide.request.transition.Transition;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition  implements Transition<Drawable> {

    public final int durationMillis;
    public final boolean crossFade;
    public CrossFadeTransition(int durationMillis, boolean crossFade) {
        this.durationMillis = durationMillis;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Drawable current, Transition.ViewAdapter adapter) {
        Drawable previous = adapter.getCurrentDrawable();
        // Fade in from a transparent drawable when nothing is shown yet.
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }
        // Layer 0 is the old image and layer 1 the new one; startTransition animates from layer 0
        // to layer 1.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {previous, current});


        // With cross-fade off, the old layer stays fully opaque underneath while the new one fades
        // in over it.
        transitionDrawable.setCrossFadeEnabled(crossFade);
        transitionDrawable.startTransition(durationMillis);
        adapter.setDrawable(transitionDrawable);
        // Returning true tells Glide the drawable was already set on the adapter here, so Glide
        // does not set the resource itself.
        return true;
    }
}
