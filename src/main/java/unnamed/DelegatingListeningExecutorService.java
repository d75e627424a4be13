package unnamed;

import java.util.concurrent.Callable;

/**
 * 将任务提交直接委托给另一个监听执行器服务的抽象类。
 */
@jc2
@bw3
@nl4
public abstract class DelegatingListeningExecutorService extends dj3 implements wy4 {

  /**
   * Each submit calls delegate() afresh and returns the delegate's future directly, with no
   * wrapping.
   */
  @Override
  public abstract wy4 delegate();

  @Override
  public <T> my4<T> submit(Callable<T> task) {
    return delegate().submit(task);
  }

  @Override
  public my4<?> submit(Runnable task) {
    return delegate().submit(task);
  }

  @Override
  public <T> my4<T> submit(Runnable task, @wu6 T result) {
    return delegate().submit(task, result);
  }
}
