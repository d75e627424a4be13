/*
 * Lets callers add and remove Listener instances on a registry.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ListenerRegistry {
  void addListener(@NonNull Listener listener);

  void removeListener(@NonNull Listener listener);
}
