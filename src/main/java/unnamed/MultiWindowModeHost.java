/*
 * Lets callers add and remove listeners, each a ValueConsumer2 of MultiWindowModeChangedInfo, for
 * multi-window mode changes.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.app.MultiWindowModeChangedInfo;

public interface MultiWindowModeHost {
    void addOnMultiWindowModeChangedListener(@NonNull ValueConsumer2<MultiWindowModeChangedInfo> listener);
    void removeOnMultiWindowModeChangedListener(@NonNull ValueConsumer2<MultiWindowModeChangedInfo> listener);
}
