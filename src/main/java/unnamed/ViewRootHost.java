/*
 * Declares two nullable view accessors, a root View and a sub-composition view. Default bodies are
 * provided for implementers to delegate to.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.compose.ui.platform.AbstractComposeView;

import kotlin.jvm.internal.Intrinsics;

@ApiMarker
public interface ViewRootHost {
    /**
     * Both defaults reject a null receiver and otherwise return null, meaning no view is supplied.
     */
    public final static class ViewRootHostDefaults {
        @Nullable
        public static View getViewRoot(@NonNull ViewRootHost this_) {
            // Throws if this_ is null.
            Intrinsics.checkNotNullParameter(this_, "this");
            return null;
        }

        @Nullable
        public static AbstractComposeView getSubCompositionView(@NonNull ViewRootHost this_) {
            Intrinsics.checkNotNullParameter(this_, "this");
            return null;
        }
    }

    @Nullable
    View getViewRoot();

    @Nullable
    AbstractComposeView getSubCompositionView();
}
