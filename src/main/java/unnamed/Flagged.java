/*
 * Empty interface marked with the Experimental and Compose Stable annotations.
 */
package unnamed;

import androidx.compose.runtime.Stable;

@Experimental
@Stable
public interface Flagged {}
