package unnamed;

import androidx.compose.runtime.Stable;

/**
 * Marker interface.
 */
@Stable
@Experimental
public interface ServiceMarker {
}
