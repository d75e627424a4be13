/*
 * Marker interface with no members, annotated as stable for Compose and experimental.
 */
package unnamed;

import androidx.compose.runtime.Stable;

@ExperimentalEmptyRents
@Stable
public interface EmptyMarker {}
