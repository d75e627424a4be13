package unnamed;

/**
 * Empty interface whose only content is its InterfaceMarker annotation.
 */
@InterfaceMarker
public interface MarkerInterfaceC2 {
}
