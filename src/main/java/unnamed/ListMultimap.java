package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.Multimap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import javax.annotation.CheckForNull;

/**
 * A {@link Multimap} whose value collections are lists.
 *
 * <p>The {@link #get}, {@link #removeAll}, and {@link #replaceValues} methods each return a {@link
 * List} of values.
 */
@GwtCompatible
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
  @CanIgnoreReturnValue
  List<V> replaceValues(@TypeNullness K key, Iterable<? extends V> values);

  /**
   * Removes all values associated with the key {@code key} and returns them as a list.
   */
  @Override
  @CanIgnoreReturnValue
  List<V> removeAll(@CheckForNull Object key);

  /**
   * Redeclared without a body, so each implementation's own equals decides equality.
   */
  @Override
  boolean equals(@CheckForNull Object obj);

  /**
   * {@inheritDoc}
   */
  @Override
  Map<K, Collection<V>> asMap();
}
