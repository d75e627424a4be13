/*
 * Builds androidx ArrayMap instances, either empty or filled from a list of key-value pairs.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import org.jetbrains.annotations.NotNull;
import androidx.collection.ArrayMap;

public final class ArrayMapKt {
   @NotNull
   public static final <K, V> ArrayMap<K, V> arrayMapOf() {
      return new ArrayMap();
   }

   @NotNull
   public static final <K, V> ArrayMap<K, V> arrayMapOf(@NotNull Pair<? extends K, ? extends V>... pairs) {
      Intrinsics.checkNotNullParameter(pairs, "pairs");
      // The map is presized to the pair count. When two pairs share a key, put keeps the later
      // pair's value, so the map may end up with fewer entries than there are pairs.
      ArrayMap map = new ArrayMap(pairs.length);

      for(Pair pair : pairs) {
         Object first = pair.component1();
         Object second = pair.component2();
         map.put(first, second);
      }

      return map;
   }
}
