/*
 * Declares an empty marker interface that carries the TypeAnnotation annotation.
 */
package unnamed;

@TypeAnnotation
public interface Marker6 {
}
