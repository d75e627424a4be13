package unnamed;

import androidx.annotation.Keep;
import androidx.compose.runtime.Stable;

/**
 * Marker interface.
 */
@Stable
@Experimental
@Keep
public interface ServiceMarker {
}
