/*
 * Holds one shared empty persistent hash map, typed for composition locals mapped to state values
 * and built once when the class loads. Persistent maps return new instances on update, so the
 * shared one stays empty.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentMap;
import androidx.compose.runtime.external.kotlinx.collections.immutable.ExtensionsKt;
import androidx.compose.runtime.State;

public final class PersistentMapHolder {
   @NotNull
   public static final PersistentMap<CompositionLocal<Object>, State<Object>> emptyPersistentMap;

   static {
      // The raw PersistentMap type lets the untyped factory result go into the generic field.
      PersistentMap map = ExtensionsKt.persistentHashMapOf();
      emptyPersistentMap = map;
   }
}
