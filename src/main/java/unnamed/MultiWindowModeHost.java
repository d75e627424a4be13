package unnamed;

import androidx.annotation.NonNull;

/**
 * Lets callers subscribe to and unsubscribe from multi-window mode changes.
 */
public interface MultiWindowModeHost {
    void addOnMultiWindowModeChangedListener(@NonNull ValueConsumer2<WindowMode> listener);
    void removeOnMultiWindowModeChangedListener(@NonNull ValueConsumer2<WindowMode> listener);
}
