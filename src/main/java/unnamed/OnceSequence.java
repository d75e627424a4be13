/*
 * Wraps a Sequence so it can be iterated only once, even across threads: iterator atomically swaps
 * the stored source for null, so exactly one call gets the real iterator and every later call
 * throws IllegalStateException.
 */
package unnamed;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.sequences.Sequence;

public final class OnceSequence<T> implements Sequence<T> {
    @NonNull
    public final AtomicReference<Sequence<T>> source;

    public OnceSequence(@NonNull Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.source = new AtomicReference<>((Sequence<T>) sequence);
    }

    @Override
    @NonNull
    public Iterator<T> iterator() {
        Sequence<T> andSet = this.source.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
