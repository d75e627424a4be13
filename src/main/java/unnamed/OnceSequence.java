package unnamed;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps a sequence so it can be iterated at most once.
 */
public final class OnceSequence<T> implements LazySequence<T> {
    @NonNull
    public final AtomicReference<LazySequence<T>> source;

    public OnceSequence(@NonNull LazySequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.source = new AtomicReference<>((LazySequence<T>) sequence);
    }

    @Override
    @NonNull
    public Iterator<T> iterator() {
        // getAndSet(null) lets exactly one caller take the source, even across threads. Every
        // later call throws.
        LazySequence<T> andSet = this.source.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
