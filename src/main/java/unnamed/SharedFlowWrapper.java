/*
 * Wraps a SharedFlow and passes collection and the replay cache straight to it, keeping a nullable
 * Job alongside. Fusion with a context, buffer size or overflow policy goes through the library's
 * shared-flow fusion helper, with this wrapper as the source flow.
 */
package unnamed;

import java.util.List;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.Job;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.CancellableFlow;
import kotlinx.coroutines.flow.internal.FusibleFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class SharedFlowWrapper<T> implements SharedFlow<T>, CancellableFlow<T>, FusibleFlow<T> {
    @Nullable
    public final Job config;
    public final SharedFlow<T> upstream;

    @Override
    @Nullable
    public Object collect(@NotNull FlowCollector<? super T> flowCollector, @NotNull Continuation<?> continuation) {
        // Collection runs entirely on the upstream flow, and the wrapper adds no operators of its
        // own.
        return this.upstream.collect(flowCollector, continuation);
    }

    @Override
    @NotNull
    public Flow<T> fuse(@NotNull CoroutineContext context, int i, @NotNull BufferOverflow onBufferOverflow) {
        return SharedFlowKt.fuseSharedFlow(this, context, i, onBufferOverflow);
    }

    @Override
    @NotNull
    public List<T> getReplayCache() {
        return this.upstream.getReplayCache();
    }

    public SharedFlowWrapper(@NotNull SharedFlow<? extends T> upstream, @Nullable Job config) {
        this.config = config;
        // The unchecked cast only serves reads, and every value read from upstream is a T.
        this.upstream = (SharedFlow<T>) upstream;
    }
}
