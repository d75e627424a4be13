/*
 * Empty marker interface carrying the TypeAnnotation annotation.
 */
package unnamed;

@TypeAnnotation
public interface ValidityMarker {}
