/*
 * Abstract executor service whose three submit overloads hand each task straight to the
 * ListeningExecutorService from delegate() and return that service's ListenableFuture. The
 * remaining ExecutorService methods are inherited from ForwardingExecutorService, which also
 * routes them to delegate().
 */
package unnamed;

import java.util.concurrent.Callable;
import com.google.common.annotations.J2ktIncompatible;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.util.concurrent.ForwardingExecutorService;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * 将任务提交直接委托给另一个监听执行器服务的抽象类。
 */
@jc2
@GwtIncompatible
@J2ktIncompatible
public abstract class DelegatingListeningExecutorService extends ForwardingExecutorService implements ListeningExecutorService {

  /**
   * Re-declared with the narrower listening type so the submit overloads can return futures
   * without casts.
   */
  @Override
  public abstract ListeningExecutorService delegate();

  @Override
  public <T> ListenableFuture<T> submit(Callable<T> task) {
    return delegate().submit(task);
  }

  @Override
  public ListenableFuture<?> submit(Runnable task) {
    return delegate().submit(task);
  }

  @Override
  public <T> ListenableFuture<T> submit(Runnable task, @wu6 T result) {
    return delegate().submit(task, result);
  }
}
