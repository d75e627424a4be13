package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A {@link Multimap} whose value collections are lists.
 *
 * <p>The {@link #get}, {@link #removeAll}, and {@link #replaceValues} methods each return a {@link
 * List} of values.
 */
@CompatMarker
@AnnotationMarker
public interface ListMultimap<K, V> extends Multimap<K, V> {

  /**
   * Returns the values associated with {@code key} as a list.
   */
  @Override
  List<V> get(@TypeNullness K key);

  /**
   * Replaces the values associated with {@code key} and returns the previous values as a list.
   */
  @Override
  @IgnoreReturnValue
  List<V> replaceValues(@TypeNullness K key, Iterable<? extends V> values);

  /**
   * Removes all values associated with the key {@code key} and returns them as a list.
   */
  @Override
  @IgnoreReturnValue
  List<V> removeAll(@NonNullValue Object key);

  /**
   * Redeclared without a body, so each implementation's own equals decides equality.
   */
  @Override
  boolean equals(@NonNullValue Object obj);

  /**
   * {@inheritDoc}
   */
  @Override
  Map<K, Collection<V>> asMap();
}
