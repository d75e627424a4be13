/*
 * Single-method contract for something that can be cancelled; marked deprecated.
 */
package unnamed;

@Deprecated
public interface Cancellable {
    void cancel();
}
