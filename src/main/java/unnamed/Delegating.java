package unnamed;

import androidx.annotation.NonNull;

/**
 * Gives access to the {@link Delegate} behind an object.
 */
public interface Delegating {
  /**
   * Must never return null, so callers can use the delegate without checking.
   */
  @NonNull Delegate getDelegate();
}
