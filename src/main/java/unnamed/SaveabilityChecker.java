/*
 * Single-method check deciding whether a given non-null object can be saved.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface SaveabilityChecker {
    boolean canBeSaved(@NonNull Object obj);
}
