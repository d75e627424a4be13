package unnamed;

import android.view.View;

import androidx.compose.ui.platform.AbstractComposeView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Views implementing this can expose a root View or a Compose view for sub-compositions; either
 * may be null.
 */
@ApiMarker
public interface ViewRootHost {
    /**
     * Default bodies for the interface methods; both ignore the receiver and return null.
     */
    public final static class ViewRootHostDefaults {
        @Nullable2
        public static View getViewRoot(@NonNull2 ViewRootHost this_) {
            Intrinsics.checkNotNullParameter(this_, "this");
            return null;
        }

        @Nullable2
        public static AbstractComposeView getSubCompositionView(@NonNull2 ViewRootHost this_) {
            Intrinsics.checkNotNullParameter(this_, "this");
            return null;
        }
    }

    @Nullable2
    View getViewRoot();

    @Nullable2
    AbstractComposeView getSubCompositionView();
}
