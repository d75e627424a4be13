/*
 * Sends coroutine blocks to the shared default scheduler and tags each one with the blocking task
 * context. Normal dispatch and yield dispatch differ only in the last flag passed to the
 * scheduler. Callers use the single static instance, because the constructor is private.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.scheduling.DefaultScheduler;
import kotlinx.coroutines.scheduling.TasksKt;
import kotlinx.coroutines.internal.LimitedDispatcherKt;
import kotlinx.coroutines.InternalCoroutinesApi;
import kotlinx.coroutines.ExperimentalCoroutinesApi;

/**
 * Dispatcher that hands its blocks to the shared scheduler with the blocking task context.
 */
public final class BlockingDispatcher extends CoroutineDispatcher {

    @Override
    public void dispatch(@NotNull CoroutineContext context, @NotNull Runnable block) {
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(block, TasksKt.BlockingContext, false);
    }

    @InternalCoroutinesApi
    @Override
    public void dispatchYield(@NotNull CoroutineContext context, @NotNull Runnable block) {
        // Passes true to mark a yield, where dispatch passes false.
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(block, TasksKt.BlockingContext, true);
    }

    /**
     * 将可以并行运行的数量限制在此限制器。
     */
    @NotNull
    @ExperimentalCoroutinesApi
    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        // Rejects values below one before any other check.
        LimitedDispatcherKt.checkParallelism(parallelism);
        // No limit is needed at or above the pool's maximum size, so the dispatcher returns
        // itself. A smaller value such as 4 gets a limited view from the superclass.
        if (parallelism >= TasksKt.MAX_POOL_SIZE) return this;
        return super.limitedParallelism(parallelism);
    }

    private BlockingDispatcher() {

    }

    @NotNull
    public static final BlockingDispatcher INSTANCE = new BlockingDispatcher();
}
