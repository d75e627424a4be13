/*
 * Empty marker interface with no members, tagged with wg6.
 */
package unnamed;

@wg6
public interface ExternalMarker {}
