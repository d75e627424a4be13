/*
 * Generic interface whose single method, get, returns a value of type T.
 */
package unnamed;

@uc2
@Instance
public interface Provider<T> {
    @hv6
    T get();
}
