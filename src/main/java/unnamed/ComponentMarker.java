package unnamed;

/**
 * Empty marker interface.
 */
@Keep
public interface ComponentMarker {
}
