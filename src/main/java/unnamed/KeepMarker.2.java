package unnamed;

/**
 * An empty interface that marks types only by their implementing it.
 */
@InterfaceMarker
public interface KeepMarker {
}
