package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates animators for views that appear in or disappear from a scene root.
 */
@RequiresApi(21)
public interface AppearDisappearAnimator {

    /**
     * Creates the animator for a view that appears.
     *
     * @param sceneRoot The root view of the scene.
     * @param appearingView The view that appears.
     * @return The animator, or null for none.
     */
    @Nullable
    Animator createAppear(@NonNull ViewGroup sceneRoot, @NonNull View appearingView);

    /**
     * Creates the animator for a view that disappears.
     *
     * @param sceneRoot The root view of the scene.
     * @param disappearingView The view that disappears.
     * @return The animator, or null for none.
     */
    @Nullable
    Animator createDisappear(@NonNull ViewGroup sceneRoot, @NonNull View disappearingView);
}
