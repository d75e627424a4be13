/*
 * An empty interface with no members, carrying only two annotations.
 */
package unnamed;

@wg6
@InterfaceMarker
public interface KeepMarker {
}
