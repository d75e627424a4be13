/*
 * Empty marker interface whose only content is the Retained annotation.
 */
package unnamed;

@Retained
public interface Marker5 {
}
