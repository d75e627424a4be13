package unnamed;

import androidx.annotation.Keep;

/**
 * Empty marker interface.
 */
@Keep
public interface ComponentMarker {
}
