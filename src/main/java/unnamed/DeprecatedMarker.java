/*
 * Empty marker interface with no members, marked deprecated so that any use of it draws a compiler
 * warning.
 */
package unnamed;

@Deprecated
public interface DeprecatedMarker {
}
