package unnamed;

import java.util.concurrent.Executor;
import androidx.media3.common.util.UnstableApi;

/**
 * An {@link Executor} that provides {@link #release()} for releasing resources and executing a
 * task to clean up the underlying infrastructure.
 */
@UnstableApi
public interface ReleasableExecutor extends Executor {

  /** Creates a {@link ReleasableExecutor} from a given {@link Executor}. */
  public static <T extends Executor> ReleasableExecutor from(
      T executor, ValueConsumer<T> releaseCallback) {
    return new ReleasableExecutor() {

      @Override
      public void execute(Runnable command) {
        // Forwards each command unchanged, with no queueing or wrapping.
        executor.execute(command);
      }

      @Override
      public void release() {
        // Hands the wrapped executor to the callback, which decides the cleanup; execute still
        // forwards commands after release.
        releaseCallback.accept(executor);
      }
    };
  }

  /**
   * Signals the underlying infrastructure to release any associated resources and execute any
   * final clean up task.
   */
  void release();
}
