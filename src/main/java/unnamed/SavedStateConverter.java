package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * Converts between an original value and a form that can be saved.
 */
public interface SavedStateConverter<Original, Saveable> {
    /**
     * May return null, so callers must handle a missing result.
     */
    @Nullable
    public Original restore(@NonNull Saveable savedState);

    @Nullable
    public Saveable save(@NonNull SaveabilityChecker saveabilityChecker, Original original);
}
