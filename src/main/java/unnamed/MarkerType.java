/*
 * Empty marker interface whose only content is the wg6 annotation.
 */
package unnamed;

@wg6
public interface MarkerType {}
