/*
 * A lifecycle owner that also exposes the SavedStateRegistry used to save and restore its state.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public interface SavedStateHolder extends LifecycleOwner {
    @NonNull
    SavedStateRegistry getSavedStateRegistry();
}
