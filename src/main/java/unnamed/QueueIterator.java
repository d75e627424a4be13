package unnamed;

import com.google.common.collect.AbstractIterator;

import java.util.Queue;

/**
 * Iterator that removes each element from the supplied queue as it is returned.
 */
@MonotonicNonNullDecl
@AnnotationMarker
public final class QueueIterator<T> extends AbstractIterator<T> {

    public final Queue<T> queue;

    public QueueIterator(Queue<T> queue) {
        this.queue = Checks.checkNotNull(queue);
    }

    @Override
    @PolyNull
    public T computeNext() {
        // Checking first makes an empty queue end iteration instead of making remove() throw
        // NoSuchElementException.
        if (queue.isEmpty()) {
            return endOfData();
        }
        return queue.remove();
    }
}
