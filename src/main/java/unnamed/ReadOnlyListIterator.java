/*
 * Base for list iterators that only read: subclasses supply the traversal, add and set always
 * throw UnsupportedOperationException, and remove comes from UnmodifiableIterator.
 */
package unnamed;

import java.util.ListIterator;
import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.UnmodifiableIterator;
import com.google.errorprone.annotations.DoNotCall;

/**
 * A list iterator whose modifying operations always throw.
 */
@mc2
@GwtCompatible
public abstract class ReadOnlyListIterator<E> extends UnmodifiableIterator<E> implements ListIterator<E> {
    /**
     * Declared final so no subclass can allow inserts; DoNotCall makes Error Prone flag any call
     * at compile time.
     */
    @Deprecated
    @DoNotCall("Always throws UnsupportedOperationException")
    @Override
    public final void add(@zu6 E e) { throw new UnsupportedOperationException(); }

    @Deprecated
    @DoNotCall("Always throws UnsupportedOperationException")
    @Override
    public final void set(@zu6 E element) { throw new UnsupportedOperationException(); }
}
