package unnamed;

import androidx.annotation.RestrictTo;

/**
 * Library-only marker, must not be used by clients.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryOnlyMarker2 {
}
