/*
 * Adapts a Compose TextActionModeCallback to the platform ActionMode.Callback interface, so the
 * framework's action-mode events reach it. Each method forwards to the wrapped callback and
 * returns its answer unchanged.
 */
package unnamed;

import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import android.view.Menu;
import android.view.MenuItem;
import org.jetbrains.annotations.NotNull;
import androidx.compose.ui.platform.actionmodecallback.TextActionModeCallback;

public final class ActionModeCallbackWrapper implements android.view.ActionMode.Callback {
    @NotNull
    public final TextActionModeCallback callback;

    public ActionModeCallbackWrapper(@NotNull TextActionModeCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    public boolean onActionItemClicked(@Nullable android.view.ActionMode mode, @Nullable MenuItem item) {
        return this.callback.onActionItemClicked(mode, item);
    }

    public boolean onCreateActionMode(@Nullable android.view.ActionMode mode, @Nullable Menu menu) {
        return this.callback.onCreateActionMode(mode, menu);
    }

    /**
     * The mode argument is dropped, because the wrapped callback's destroy hook takes no
     * arguments.
     */
    public void onDestroyActionMode(@Nullable android.view.ActionMode mode) {
        this.callback.onDestroyActionMode();
    }

    /**
     * Both mode and menu are dropped, so the wrapped callback picks its return value without
     * seeing the menu being prepared.
     */
    public boolean onPrepareActionMode(@Nullable android.view.ActionMode mode, @Nullable Menu menu) {
        return this.callback.onPrepareActionMode();
    }
}
