package unnamed;

import java.util.ListIterator;

/**
 * A list iterator whose modifying operations always throw.
 */
@mc2
@yv3
public abstract class ReadOnlyListIterator<E> extends u7a<E> implements ListIterator<E> {
    /**
     * add and set are final and always throw, so subclasses cannot turn them back on.
     */
    @Deprecated
    @m32("Always throws UnsupportedOperationException")
    @Override
    public final void add(@zu6 E e) { throw new UnsupportedOperationException(); }

    @Deprecated
    @m32("Always throws UnsupportedOperationException")
    @Override
    public final void set(@zu6 E element) { throw new UnsupportedOperationException(); }
}
