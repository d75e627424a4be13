package unnamed;

/**
 * Marker interface.
 */
@Stable
@Experimental
public interface ServiceMarker {
}
