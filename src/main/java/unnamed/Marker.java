/*
 * Empty interface marked with the Tagged annotation.
 */
package unnamed;

@Tagged
public interface Marker {
}
