/*
 * Turns a queue into a consuming iterator: each next removes and returns the head, and iteration
 * ends once the queue is empty, leaving it drained.
 */
package unnamed;

import com.google.common.collect.AbstractIterator;

import java.util.Queue;
import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Preconditions;
import javax.annotation.CheckForNull;

/**
 * Iterator that removes each element from the supplied queue as it is returned.
 */
@GwtCompatible
@AnnotationMarker
public final class QueueIterator<T> extends AbstractIterator<T> {

    public final Queue<T> queue;

    public QueueIterator(Queue<T> queue) {
        this.queue = Preconditions.checkNotNull(queue);
    }

    @Override
    @CheckForNull
    public T computeNext() {
        // After endOfData, AbstractIterator reports no further elements, even if the queue is
        // refilled.
        if (queue.isEmpty()) {
            return endOfData();
        }
        return queue.remove();
    }
}
