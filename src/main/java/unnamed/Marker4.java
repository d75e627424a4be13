/*
 * Declares an empty marker interface annotated with Keep2; it has no members.
 */
package unnamed;

@Keep2
public interface Marker4 {
}
