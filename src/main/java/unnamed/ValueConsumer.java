package unnamed;

import androidx.media3.common.util.UnstableApi;

/**
 * Common interface for a consumer of a value of type {@code <T>}.
 *
 * @param <T> The type of the input.
 */
@UnstableApi
public interface ValueConsumer<T> {

  /**
   * Notifies this consumer that there is a new value available.
   *
   * @param value The value.
   */
  void accept(T value);
}
