package unnamed;

import androidx.annotation.NonNull;

/**
 * A LifecycleOwner that also exposes its SavedStateRegistry.
 */
public interface SavedStateHolder extends LifecycleOwner {
    @NonNull
    SavedStateRegistry getSavedStateRegistry();
}
