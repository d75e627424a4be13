/*
 * Runs a caller-supplied fetch block over a large keyed collection in fixed-size batches, with one
 * variant each for ArrayMap, HashMap and LongSparseArray. Each variant fills one reusable batch,
 * invokes the block whenever the batch reaches its limit and once more for any remainder, and,
 * when values are not copied, writes the batch back into the source after each call.
 */
package unnamed;

import kotlin.Unit;
import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the keys of a map to the fetch block in batches of at most 999 entries.
 * If copyValues is false, the batch holds null values and whatever the block filled in
 * is written back into the map.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public final class RecursiveFetchKt {
    public static final <K, V> void recursiveFetchArrayMap(@NotNull ArrayMap<K, V> map, boolean copyValues, @NotNull Function1<? super ArrayMap<K, V>, Unit> fetchBlock) {
        ArrayMap<K, V> batch = new ArrayMap<>(999);
        // Traversal goes by index through keyAt and valueAt, with the size read once before the
        // loop.
        int size = map.size();
        int i = 0;
        int batchCount = 0;
        while (i < size) {
            if (copyValues) {
                batch.put(map.keyAt(i), map.valueAt(i));
            } else {
                batch.put(map.keyAt(i), null);
            }
            i++;
            batchCount++;
            // With 2500 entries the block runs at 999 and again at 1998, and the tail check below
            // handles the remaining 502.
            if (batchCount == 999) {
                fetchBlock.invoke(batch);
                if (!copyValues) {
                    // putAll replaces the values of keys already in the map with whatever the
                    // block stored in the batch.
                    map.putAll((Map<K, V>) batch);
                }
                // The same batch object is cleared and reused, so a block that keeps a reference
                // to it sees its contents change on the next round.
                batch.clear();
                batchCount = 0;
            }
        }
        // An empty map never invokes the block.
        if (batchCount > 0) {
            fetchBlock.invoke(batch);
            if (!copyValues) {
                map.putAll((Map<K, V>) batch);
            }
        }
    }

    // Walks keySet with an iterator and writes each full batch back through putAll while that
    // iteration is still in progress.
    public static final <K, V> void recursiveFetchHashMap(@NotNull HashMap<K, V> map, boolean copyValues, @NotNull Function1<? super HashMap<K, V>, Unit> fetchBlock) {
        HashMap<K, V> batch = new HashMap<>(999);
        Iterator<K> iterator = map.keySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            K key = iterator.next();
            if (copyValues) {
                batch.put(key, map.get(key));
            } else {
                batch.put(key, null);
            }
            i++;
            if (i == 999) {
                fetchBlock.invoke(batch);
                if (!copyValues) {
                    map.putAll(batch);
                }
                batch.clear();
                i = 0;
            }
        }
        if (i > 0) {
            fetchBlock.invoke(batch);
            if (!copyValues) {
                map.putAll(batch);
            }
        }
    }

    // Same batching over primitive long keys, with LongSparseArray's own putAll used for the
    // write-back.
    public static final <V> void recursiveFetchLongSparseArray(@NotNull LongSparseArray<V> map, boolean copyValues, @NotNull Function1<? super LongSparseArray<V>, Unit> fetchBlock) {
        LongSparseArray<V> batch = new LongSparseArray<>(999);
        int size = map.size();
        int i = 0;
        int batchCount = 0;
        while (i < size) {
            if (copyValues) {
                batch.put(map.keyAt(i), map.valueAt(i));
            } else {
                batch.put(map.keyAt(i), null);
            }
            i++;
            batchCount++;
            if (batchCount == 999) {
                fetchBlock.invoke(batch);
                if (!copyValues) {
                    map.putAll(batch);
                }
                batch.clear();
                batchCount = 0;
            }
        }
        if (batchCount > 0) {
            fetchBlock.invoke(batch);
            if (!copyValues) {
                map.putAll(batch);
            }
        }
    }
}
