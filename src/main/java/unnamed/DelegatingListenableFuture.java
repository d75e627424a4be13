/*
 * Wraps another ListenableFuture and forwards listener registration, cancellation, result
 * retrieval, state queries and toString to it unchanged. The wrapper keeps no state of its own, so
 * everything it reports is the delegate's state. The constructor passes the delegate through
 * Preconditions.checkNotNull before storing it.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@jc2
@yv3
public final class DelegatingListenableFuture<V> extends com.google.common.util.concurrent.j<V> {

    public final ListenableFuture<V> delegate;

    public DelegatingListenableFuture(ListenableFuture<V> delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling the wrapper cancels the delegate itself, so any other holder of the delegate
        // sees it cancelled too.
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    @wu6
    public V get() throws InterruptedException, ExecutionException {
        // Blocks on the delegate; its exceptions, including interruption, propagate unchanged.
        return delegate.get();
    }

    @Override
    @wu6
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
