package unnamed;

/**
 * Declares no members; it only carries the Experimental and Stable annotations.
 */
@Experimental
@Stable
public interface Flagged {}
