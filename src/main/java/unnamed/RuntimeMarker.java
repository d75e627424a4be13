package unnamed;

/**
 * Declares no members and carries only these annotations.
 */
@Experimental
@Stable
public interface RuntimeMarker {
}
