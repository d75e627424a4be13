/*
 * Passes a MapBuilder to ShardedMapBase together with a new array of eight KeyIterator instances,
 * using the key type as the base class's third type argument.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ShardedMap<K, V> extends ShardedMapBase<K, V, K> {
    public ShardedMap(@NotNull MapBuilder<K, V> mapBuilder) {
        super(mapBuilder, createIterators(mapBuilder));
    }

    /**
     * Static because it runs before the superclass constructor, so a null builder fails here
     * first.
     */
    private static AbstractMapIterator[] createIterators(MapBuilder<?, ?> mapBuilder) {
        Intrinsics.checkNotNullParameter(mapBuilder, "builder");
        AbstractMapIterator[] abstractMapIteratorArr = new AbstractMapIterator[8];
        for (int i = 0; i < 8; i++) {
            abstractMapIteratorArr[i] = new KeyIterator<>();
        }
        return abstractMapIteratorArr;
    }
}
