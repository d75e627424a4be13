/*
 * Empty interface with no members; it carries only the wg6 annotation.
 */
package unnamed;

@wg6
public interface BindingContract {}
