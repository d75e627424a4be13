package unnamed;

import java.util.List;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.t;

/**
 * Collection and the replay cache go straight to upstream, but fusion is routed with this wrapper
 * itself.
 */
public final class SharedFlowWrapper<T> implements SharedFlowSource<T>, FlowMarker<T>, FlowExtension<T> {
    @NullableParam
    public final t config;
    public final SharedFlowSource<T> upstream;

    @Override
    @NullableParam
    public Object collect(@NonNullParam FlowCollector<? super T> flowCollector, @NonNullParam Continuation<?> continuation) {
        return this.upstream.collect(flowCollector, continuation);
    }

    @Override
    @NonNullParam
    public FlowStream<T> fuse(@NonNullParam CoroutineContext context, int i, @NonNullParam BufferOverflow onBufferOverflow) {
        return SharedFlowFusionKt.fuseSharedFlow(this, context, i, onBufferOverflow);
    }

    @Override
    @NonNullParam
    public List<T> getReplayCache() {
        return this.upstream.getReplayCache();
    }

    public SharedFlowWrapper(@NonNullParam SharedFlowSource<? extends T> upstream, @NullableParam t config) {
        this.config = config;
        // This unchecked cast holds because a source of a subtype of T only emits T values.
        this.upstream = (SharedFlowSource<T>) upstream;
    }
}
