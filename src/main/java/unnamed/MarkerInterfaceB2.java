package unnamed;

/**
 * Empty interface whose only content is its Marker7 annotation.
 */
@Marker7
public interface MarkerInterfaceB2 {
}
