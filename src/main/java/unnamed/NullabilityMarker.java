/*
 * Empty marker interface carrying the InterfaceAnnotation annotation.
 */
package unnamed;

@InterfaceAnnotation
public interface NullabilityMarker { }
