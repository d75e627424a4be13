/*
 * Generic callback that returns a T when given a DataSource of the same T.
 */
package unnamed;

public interface ValueProvider<T> {

    T getValue(DataSource<T> dataSource);
}
