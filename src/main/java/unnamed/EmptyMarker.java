package unnamed;

/**
 * Declares no members, so implementing it adds no obligations.
 */
@ExperimentalEmptyRents
@Stable
public interface EmptyMarker {}
