/*
 * Supplies a descendants provider that always reports an empty, shared set.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.util.Collections;
import java.util.Set;

public final class EmptyDescendantsProvider implements DescendantsProvider {
  @NonNull
  @Override
  public Set<Descendant> getDescendants() {
    return Collections.emptySet();
  }
}
