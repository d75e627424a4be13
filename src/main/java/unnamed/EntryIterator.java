/*
 * Produces map entries by taking two consecutive elements of a() on each step and wrapping them,
 * together with the parent, in one entry object.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

public final class EntryIterator<K, V> extends gy9<K, V, Map.Entry<K, V>> {
   @NotNull
   public final k17<K, V> parent;

   @Override
   @NotNull
   public Map.Entry<K, V> next() {
      e01.assert_(this.hasNextKey());
      // The position is advanced by two before the entry is built, so the entry uses the elements
      // at the new position minus two and minus one.
      this.c(this.b() + 2);
      return new jb6<>(this.parent, this.a()[this.b() - 2], this.a()[this.b() - 1]);
   }

   public EntryIterator(@NotNull k17<K, V> parent) {
      super();
      Intrinsics.checkNotNullParameter(parent, "parentIterator");
      this.parent = parent;
   }
}
